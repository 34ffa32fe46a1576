/*
 * Callback for taps on a video row, giving the row's position, its holder and the exact view that
 * was tapped.
 */
package king.master.mater.Video;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, VideoAdapter.VideoViewHolder holder, View view);
}
