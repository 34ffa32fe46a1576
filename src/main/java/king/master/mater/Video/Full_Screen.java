/*
 * Reads the video list from the intent as JSON, builds one ExoPlayer and hands the rows to
 * VideoAdapter with this activity as click listener. onItemClick sends share and download taps to
 * system services and every other tap to the player. playingPosition and playingView record which
 * row holds the player and must change together with the player's media. The player lives from
 * onCreate until onDestroy releases it.
 */
package king.master.mater.Video;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import king.master.hindibadboy.R;

/**
 * Plays the videos of the list VideoList hands on ("list", ad entries included), scrolled to
 * "pos". One player serves every row: it moves to the PlayerView of the row that asks for it.
 */
public class Full_Screen extends AppCompatActivity implements OnItemClickListener {

    ArrayList<VideoItem> videos;
    ExoPlayer player;
    /**
     * The row whose video the player holds, -1 before the first play.
     */
    int playingPosition = -1;
    PlayerView playingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        // The "list" extra must be JSON of a VideoItem array; the positions passed to onItemClick
        // index this list.
        videos = new Gson().fromJson(getIntent().getStringExtra("list"),
                new TypeToken<ArrayList<VideoItem>>() {}.getType());
        player = new ExoPlayer.Builder(this).build();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoAdapter(this, videos, 1, this));
        // Scrolls to the row given by "pos", or to the first row when the extra is absent.
        recyclerView.scrollToPosition(getIntent().getIntExtra("pos", 0));
    }

    @Override
    public void onItemClick(int position, VideoAdapter.VideoViewHolder holder, View view) {
        String url = videos.get(position).getVideoUrl();
        // The buttons are told apart by comparing the tapped view with the holder's own views.
        if (view == holder.shareButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } else if (view == holder.downloadButton) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // DownloadManager fetches the URL in the background and keeps a notification visible
            // during and after the download.
            downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        } else if (position == playingPosition && player.getPlayWhenReady()) {
            player.pause();
        } else {
            // The play/pause button or the row itself: a new row takes the player over.
            if (position != playingPosition) {
                PlayerView rowView = holder.itemView.findViewById(R.id.playerview);
                // Moves the player's video output from the previous row's view to this row's, so
                // only one row shows video.
                PlayerView.switchTargetView(player, playingView, rowView);
                playingView = rowView;
                playingPosition = position;
                player.setMediaItem(MediaItem.fromUri(url));
                // setMediaItem replaces the previous row's video, and prepare loads it before play
                // starts it.
                player.prepare();
            }
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's decoders and resources; the player can't be used after this.
        player.release();
        super.onDestroy();
    }
}
