/*
 * Robolectric tests for the VideoList grid, which loads videos page by page with full-width ad
 * tiles, and for the Full_Screen player that a tile opens. The grid fills asynchronously, so the
 * tests wait for its adapter, then page by scrolling to the end and advancing the main looper's
 * clock. A tapped tile passes its position and the whole list as Gson JSON. The player screen
 * moves one shared player between its rows.
 */
package king.master.mater.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import king.master.hindibadboy.R;
import king.master.mater.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoScreensTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The grid has no adapter until the first load completes, so this waits on the adapter rather
     * than on the looper.
     */
    private RecyclerView startVideoList() throws InterruptedException {
        VideoList videoList = start(VideoList.class, new Intent(app, VideoList.class));
        RecyclerView grid = videoList.findViewById(R.id.recycle_ad);
        waitUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Brings the last entry into view, shows the loading row, then what arrives 2 s later. */
    private static List<Integer> pageToEnd(RecyclerView grid) {
        List<Integer> counts = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // before starts at -1 so the first pass always runs; the loop ends on a pass that leaves
        // the count unchanged, so the last entry repeats the one before it.
        for (int before = -1; before != adapter.getItemCount(); ) {
            before = adapter.getItemCount();
            grid.scrollToPosition(before - 1);
            // A short idle lets the scroll listener append the loading row, of view type 1, before
            // the page arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(1, adapter.getItemViewType(adapter.getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            counts.add(adapter.getItemCount());
        }
        return counts;
    }

    @Test
    public void gridShowsEightVideosWithFullWidthAdsAndPagesToTheEnd() throws Exception {
        seedAds("0", 3);
        RecyclerView grid = startVideoList();
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        assertEquals(8, adapter.getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 6 ? 2 : 0, adapter.getItemViewType(i));
            // The grid has two columns: the ad tile, view type 2 at index 6, spans both and each
            // video spans one.
            assertEquals(i == 6 ? 2 : 1, spans.getSpanSize(i));
        }
        // 15 videos and ads before the 7th and 13th: 8, then 14, then 17, then nothing more.
        assertEquals(Arrays.asList(14, 17, 17), pageToEnd(grid));
        assertEquals("NO More Videos Found !!", ShadowToast.getTextOfLatestToast());

        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection to fire a refresh as a pull would; if AndroidX renames the field, this lookup
        // breaks.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.getParent())).onRefresh();
        // Refresh returns to the first page: 8 entries, with the ad at index 6 again.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getAdapter().getItemViewType(6));
    }

    @Test
    public void reboundAdSlotHoldsOneAd() throws Exception {
        seedAds("1", 3);
        AudienceNetworkStandIn.fill = true;
        RecyclerView grid = startVideoList();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        // View type 2 builds the ad holder; two binds at 6 followed by idle must leave one ad
        // view, so the later fill replaces the earlier one.
        HistoryAdapter.AdViewHolder slot = (HistoryAdapter.AdViewHolder) adapter.createViewHolder(grid, 2);
        adapter.bindViewHolder(slot, 6);
        adapter.bindViewHolder(slot, 6);
        idle();
        assertEquals(1, slot.getAdContainer().getChildCount());
    }

    @Test
    public void failedRequestStopsTheSpinnerAndSaysSo() throws Exception {
        // useClosedPort makes the first load fail, so this test waits on the refresh spinner
        // instead of on the adapter.
        useClosedPort();
        VideoList videoList = start(VideoList.class, new Intent(app, VideoList.class));
        SwipeRefreshLayout swipe = videoList.findViewById(R.id.swipeToRefresh);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("Network Error !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAdsOffTheGridHoldsOnlyVideos() throws Exception {
        seedAds("0", 3);
        prefs().setAdEnabled(false);
        RecyclerView grid = startVideoList();
        // With ads off the grid grows to 14 and then 15 entries, all of view type 0.
        assertEquals(Arrays.asList(14, 15, 15), pageToEnd(grid));
        for (int i = 0; i < 15; i++) {
            assertEquals(0, grid.getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void upArrowGoesBack() throws Exception {
        VideoList videoList = start(VideoList.class, new Intent(app, VideoList.class));
        shadowOf(videoList).clickMenuItem(android.R.id.home);
        assertTrue(videoList.isFinishing());
    }

    @Test
    public void tappingATileOpensThePlayerWithTheWholeList() throws Exception {
        seedAds("1", 3);
        RecyclerView grid = startVideoList();
        layout(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(Full_Screen.class.getName(), opened.getComponent().getClassName());
        // Tile 2 lies before the ad at 6, so its adapter position goes over as it is.
        assertEquals(2, opened.getIntExtra("pos", -1));
        List<VideoItem> list = new Gson().fromJson(opened.getStringExtra("list"), new TypeToken<List<VideoItem>>() {}.getType());
        // 17 entries even though the grid showed only 8: the whole list goes over, with the ad
        // slot kept as an entry titled "ad" at index 6.
        assertEquals(17, list.size());
        assertEquals("ad", list.get(6).getTitle());
    }

    /**
     * The URL is derived from the id, so later checks can tell which row played, was shared or was
     * downloaded.
     */
    private static VideoItem video(String id, String title) {
        VideoItem item = new VideoItem();
        item.setId(id);
        item.setTitle(title);
        item.setVideoUrl("http://api.example/videos/v" + id + ".mp4");
        return item;
    }

    @Test
    public void fullScreenPlaysPausesSharesAndDownloads() {
        seedAds("0", 3);
        List<VideoItem> list = Arrays.asList(video("1", "One"), video("2", "ad"), video("3", "Three"));
        Full_Screen screen = start(Full_Screen.class, new Intent(app, Full_Screen.class)
                .putExtra("pos", 2).putExtra("list", new Gson().toJson(list)));
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The screen opens on pos 2, yet its adapter, like one built directly on the same list,
        // holds all three entries.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(3, new VideoAdapter(screen, new ArrayList<>(list), 0, screen).getItemCount());
        // The entry titled "ad" is view type 1.
        assertEquals(1, rows.getAdapter().getItemViewType(1));
        layout(rows);
        VideoAdapter.VideoViewHolder first = (VideoAdapter.VideoViewHolder) rows.findViewHolderForAdapterPosition(0);
        VideoAdapter.VideoViewHolder third = (VideoAdapter.VideoViewHolder) rows.findViewHolderForAdapterPosition(2);

        // The first tap loads the row's URL into the screen's one player, starts it and attaches
        // it to that row's PlayerView; a second tap pauses it.
        first.playPauseButton.performClick();
        assertTrue(screen.player.getPlayWhenReady());
        assertEquals("http://api.example/videos/v1.mp4", screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertSame(screen.player, ((PlayerView) first.itemView.findViewById(R.id.playerview)).getPlayer());
        first.playPauseButton.performClick();
        assertFalse(screen.player.getPlayWhenReady());

        // Tapping another row moves that one player to the new row and plays; the first row's view
        // no longer holds it.
        third.itemView.performClick();
        assertTrue(screen.player.getPlayWhenReady());
        assertSame(screen.player, ((PlayerView) third.itemView.findViewById(R.id.playerview)).getPlayer());
        assertNotEquals(screen.player, ((PlayerView) first.itemView.findViewById(R.id.playerview)).getPlayer());

        third.shareButton.performClick();
        // The chooser carries the send intent in EXTRA_INTENT, whose text is the video URL itself.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://api.example/videos/v3.mp4", share.getStringExtra(Intent.EXTRA_TEXT));

        third.downloadButton.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // One DownloadManager request for the row's URL, recorded by the Robolectric shadow.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://api.example/videos/v3.mp4",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
