/*
 * Robolectric tests for the category list (Recycle2Activity), the status pager (Page3Activity) and
 * the favourites list (favorite), each started through AppHarness with intent extras. A tapped row
 * produces an intent whose "activity" and "position" extras pick the list the pager pages through
 * and the page it opens on, and the tests follow those same extras. Favourites live in a
 * FavoriteDb on the application context, shared by the screens and the assertions. Ad rows and ad
 * loads depend on seedAds and on the stub fill flags, which are set before a screen starts.
 */
package king.master.mater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.android.gms.ads.AdMobStandIn;

import king.master.hindibadboy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StatusScreensTest extends AppHarness {
    /**
     * First four texts of the eight-status list, in list order; category id 2 shows this list and
     * a page with id 3 pages through it.
     */
    static final String[] CATEGORY_3 = {"Zindagi ek safar hai, muskurate raho", "Haar mat maano, kal tumhara hoga",
            "Dosti woh rishta hai jo dil se banta hai", "Sapne dekho, aur unhe poora karo"};

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The "name" extra is what the header txt_name shows.
     */
    private Recycle2Activity startCategory() {
        return start(Recycle2Activity.class, new Intent(app, Recycle2Activity.class).putExtra("id", 2).putExtra("name", "Funny"));
    }

    /**
     * source is the "activity" extra: "main2activity" pages the eight category statuses and
     * "favorite" pages the favourites; position is the first page shown.
     */
    private Page3Activity startPage(String source, int position) {
        return start(Page3Activity.class, new Intent(app, Page3Activity.class)
                .putExtra("activity", source).putExtra("position", position).putExtra("id", 3));
    }

    /**
     * Lays the list out first because findViewHolderForAdapterPosition returns null for a row with
     * no bound view, which would throw here.
     */
    private static String rowText(RecyclerView list, int position) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.Name)).getText().toString();
    }

    /**
     * The shadow keeps the resource id a drawable came from, so icons are compared by mipmap id.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * With nothing copied, getPrimaryClip gives null and this throws, failing the test.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void categoryListsItsStatusesWithAnAdRowBeforeTheSeventh() {
        seedAds("0", 3);
        Recycle2Activity activity = startCategory();
        assertEquals("Funny", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Eight statuses plus one ad row: view type 1 appears only at index 6, between the sixth
        // and seventh status, so index 0 is still the first status.
        assertEquals(9, adapter.getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 6 ? 1 : 0, adapter.getItemViewType(i));
        }
        assertEquals(CATEGORY_3[0], rowText(list, 0));
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void reboundAdRowHoldsOneAd() {
        seedAds("1", 3);
        // Each bind starts a native load whose result is posted to the main looper; two binds
        // followed by idle run both loads, and a single child left means the later fill replaced
        // the earlier view.
        AudienceNetworkStandIn.fill = true;
        RecyclerView list = startCategory().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        ItemAdapter.NativeAdViewHolder row = (ItemAdapter.NativeAdViewHolder) adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(row, 6);
        adapter.bindViewHolder(row, 6);
        idle();
        assertEquals(1, row.getNativeAdLayout().getChildCount());
    }

    @Test
    public void withAdsOffEveryRowIsAStatus() {
        seedAds("1", 3);
        // Turning ads off removes the ad row: 8 rows for 8 statuses, all of view type 0.
        prefs().setAdEnabled(false);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) startCategory().findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(8, adapter.getItemCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(0, adapter.getItemViewType(i));
        }
    }

    @Test
    public void tappingAStatusOpensItsPage() {
        seedAds("1", 3);
        Recycle2Activity activity = startCategory();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layout(list);
        // Adapter position 7 lies past the ad row at 6, so its status index is 7 - 1 = 6, which is
        // the "position" the page receives.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Page3Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("main2activity", page.getStringExtra("activity"));
        assertEquals(6, page.getIntExtra("position", -1));
        assertEquals(3, page.getIntExtra("id", -1));
    }

    @Test
    public void backShowsTheRewardedAdOnlyWhileScoreIsZero() {
        seedAds("0", 3);
        // With fill on, the rewarded ad loads while idle runs, so the first back press shows the
        // ad instead of leaving.
        AdMobStandIn.fill = true;
        Recycle2Activity activity = startCategory();
        idle();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Running the posted ad callbacks stores score "1" in the "demo" preferences and finishes
        // the screen.
        idle();
        assertEquals("1", activity.getSharedPreferences("demo", 0).getString("score", null));
        assertTrue(activity.isFinishing());

        // Score 1 now: no rewarded ad is loaded and back leaves at once.
        Recycle2Activity second = startCategory();
        idle();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void pageCopiesSharesAndTogglesFavourites() {
        Page3Activity page = startPage("main2activity", 2);
        ViewPager pager = page.findViewById(R.id.vpJox);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        page.findViewById(R.id.imgCopy).performClick();
        assertEquals(CATEGORY_3[2], clipboard());
        assertEquals("Copy Sucess..!!", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser carries the send intent in EXTRA_INTENT; its text is the status with one
        // newline on each side.
        assertEquals("\n" + CATEGORY_3[2] + "\n", share.getStringExtra(Intent.EXTRA_TEXT));

        ImageView fav = page.findViewById(R.id.imgFav);
        FavoriteDb favorites = new FavoriteDb(app);
        fav.performClick();
        assertTrue(favorites.isFavorite(CATEGORY_3[2]));
        assertEquals("Favorite", ShadowToast.getTextOfLatestToast());
        // A favourited status shows ic_unfav and a plain one shows ic_fav; the second tap undoes
        // both the database row and the icon.
        assertEquals(R.mipmap.ic_unfav, iconOf(fav));
        fav.performClick();
        assertFalse(favorites.isFavorite(CATEGORY_3[2]));
        assertEquals("Unfavorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_fav, iconOf(fav));

        // A page change moves the text and the icon to the new page.
        favorites.addFavorite(CATEGORY_3[3]);
        pager.setCurrentItem(3);
        assertEquals(R.mipmap.ic_unfav, iconOf(fav));
        page.findViewById(R.id.imgCopy).performClick();
        assertEquals(CATEGORY_3[3], clipboard());
    }

    @Test
    public void firstPageActsOnTheFirstStatus() {
        // Starting on page 0 checks that copy and favourite act on the start page when no page
        // change has happened.
        Page3Activity page = startPage("main2activity", 0);
        page.findViewById(R.id.imgCopy).performClick();
        assertEquals(CATEGORY_3[0], clipboard());
        page.findViewById(R.id.imgFav).performClick();
        assertTrue(new FavoriteDb(app).isFavorite(CATEGORY_3[0]));
    }

    @Test
    public void favouritesScreenListsReloadsAndOpensThePager() {
        // With no favourites stored, the placeholder shows and the list is hidden.
        ActivityController<favorite> empty = Robolectric.buildActivity(favorite.class).setup();
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.txt_fav).getVisibility());
        assertEquals(View.GONE, empty.get().findViewById(R.id.recycleview1).getVisibility());

        seedAds("0", 3);
        FavoriteDb favorites = new FavoriteDb(app);
        favorites.addFavorite(CATEGORY_3[1]);
        favorites.addFavorite(CATEGORY_3[3]);
        // Pause and resume make the screen re-read the database, so the two new favourites bring
        // the list into view.
        empty.pause().resume();
        assertEquals(View.GONE, empty.get().findViewById(R.id.txt_fav).getVisibility());
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.recycleview1).getVisibility());

        ActivityController<favorite> controller = Robolectric.buildActivity(favorite.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycleview1);
        // Two rows for two favourites, with no ad row even though ads are seeded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(CATEGORY_3[3], rowText(list, 1));

        // Paused but still visible, the list keeps its rows.
        controller.pause();
        assertEquals(2, list.getAdapter().getItemCount());
        favorites.addFavorite(CATEGORY_3[0]);
        controller.resume();
        list = controller.get().findViewById(R.id.recycleview1);
        assertEquals(3, list.getAdapter().getItemCount());

        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Page3Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("favorite", opened.getStringExtra("activity"));
        // The tapped row index goes over unchanged, because this list has no ad rows.
        assertEquals(1, opened.getIntExtra("position", -1));

        // Started from the exact intent the row produced: "favorite" pages the three favourites,
        // opening on index 1.
        Page3Activity page = start(Page3Activity.class, opened);
        ViewPager pager = page.findViewById(R.id.vpJox);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.imgCopy).performClick();
        assertEquals(CATEGORY_3[3], clipboard());
    }
}
