/*
 * Fetches a category's videos from a web service, shuffles them, and shows them in a two-column
 * grid that grows page by page as the user scrolls. allVideos holds the parsed items, itemsWithAds
 * holds the same order with ad markers mixed in when ads are enabled, and displayedVideos holds
 * the leading part of itemsWithAds that the adapter shows. loadVideos fills all three once the
 * response arrives and sets the adapter; the scroll listener then calls loadMore, which after a
 * delay copies the next pageSize entries across. Pull-to-refresh reshuffles the already fetched
 * items and rebuilds both lists without a new request.
 */
package king.master.mater.Video;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import king.master.hindibadboy.R;
import king.master.mater.AdPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoList extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Assigned only when a response or a refresh builds a new HistoryAdapter, so loadMore and the
     * span lookup rely on that having happened first.
     */
    private RecyclerView.Adapter adapter;
    private List<VideoItem> allVideos;
    private List<VideoItem> displayedVideos;
    private GridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Log tag used for the raw response body and for parse and network errors.
     */
    String logTag = "Back_Press_More";
    /**
     * Set once a page load is scheduled and cleared when the delayed load finishes, so repeated
     * scroll events at the bottom schedule one page at a time.
     */
    boolean isLoadingMore = false;
    /**
     * Number of entries shown before any scrolling; fewer are shown when the full list is shorter.
     */
    int initialCount = 8;
    /**
     * Entries appended per loadMore call; the last page may hold fewer.
     */
    int pageSize = 6;
    AdPrefs settings;
    /**
     * The full ordered list whose leading entries make up displayedVideos; loadMore copies from it
     * by index.
     */
    private List<VideoItem> itemsWithAds = new ArrayList<>();


    /**
     * Registers the listener that detects the bottom of the grid; it checks on every scroll event,
     * not only when scrolling stops.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if ((!isLoadingMore && null != layoutManager)) {
                    // Only the last completely visible position counts, so the final row must be
                    // fully on screen; with 8 entries shown this fires when position 7 is fully
                    // visible.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == displayedVideos.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // Set after the call returns; loadMore only posts its work, so the flag is
                        // already true well before the delayed block clears it.
                        isLoadingMore = true;
                    }
                }
            }
        });
    }

    /**
     * Shows a placeholder row, then after 2000 ms removes it and appends the next page from
     * itemsWithAds, or shows a toast when nothing is left to add.
     */
    private void loadMore() {
        // The null entry is the placeholder row; its index is the old size, which is the position
        // reported as inserted.
        displayedVideos.add(null);
        adapter.notifyItemInserted(displayedVideos.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //Remove loading item
                displayedVideos.remove(displayedVideos.size() - 1);
                // After removing the placeholder the size equals its former index, so the same
                // number serves as the removed position and as the next index to copy from
                // itemsWithAds.
                int scrollPosition = displayedVideos.size();
                adapter.notifyItemRemoved(scrollPosition);

                //Load data
                int currentSize = scrollPosition;



                if (currentSize < itemsWithAds.size()) {
                    try {
                        // Example: 15 entries with 8 shown gives nextLimit 14, so indexes 8 to 13
                        // are copied.
                        int nextLimit = currentSize + pageSize;
                        while (currentSize < nextLimit) {
                            displayedVideos.add(itemsWithAds.get(currentSize));
                            currentSize++;
                        }
                        adapter.notifyDataSetChanged();
                    } catch (IndexOutOfBoundsException e) {
                        // Reached once get runs past the end of itemsWithAds; the increments made
                        // in the try block persist, so nextLimit works out to itemsWithAds.size()
                        // and the notify call reports the entries already copied. With 15 entries
                        // and 12 shown, indexes 12 to 14 are copied before get(15) throws.
                        int nextLimit = (itemsWithAds.size() - currentSize) + currentSize;
                        while (currentSize < nextLimit) {
                            displayedVideos.add(itemsWithAds.get(currentSize));
                            currentSize++;
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    Toast.makeText(VideoList.this, "NO More Videos Found !!", Toast.LENGTH_SHORT).show();
                }
                // Cleared in every outcome, including when nothing was left, so reaching the
                // bottom again tries another load.
                isLoadingMore = false;

            }
        }, 2000);
    }


    /**
     * The toolbar's up arrow behaves like the back button and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posts the category request and, on success, parses, shuffles, mixes in ad markers and shows
     * the first page; the refresh spinner stays on until either listener runs.
     */
    public void loadVideos() {
        swipeRefresh.setRefreshing(true);
        Request<String> videoRequest = new StringRequest(Request.Method.POST, "http://api.example/Video_Status/php_web_services/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(logTag, response);
                try {
                    // If the body is not JSON or lacks a data array, parsing stops here and the
                    // rest of the handler still runs with whatever allVideos already holds.
                    JSONObject obj = new JSONObject(response);
                    JSONArray videoArray = obj.getJSONArray("data");
                    for (int i = 0; i < videoArray.length(); i++) {
                        // A failure in one entry, such as a missing field, drops only that entry
                        // and the loop moves on.
                        try {
                            JSONObject jObj = videoArray.getJSONObject(i);
                            String vid = jObj.getString("id");
                            String vtitle = jObj.getString("video_title");
                            String vthumb = jObj.getString("video_thumbnail");
                            // Only the video address is trimmed; imageUrl is never set here, so it
                            // stays null.
                            String vurl = jObj.getString("video_url").trim();
                            VideoItem item = new VideoItem();
                            item.setId(vid);
                            item.setTitle(vtitle);
                            // The thumbnail field is treated as a file id and appended to a fixed
                            // download address.
                            item.setThumbnailUrl("https://drive.google.com/uc?id="+vthumb);
                            item.setVideoUrl(vurl);


                            allVideos.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(logTag, e.toString());

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, e.toString());

                }

                // Seeded with the current time so each load gives a different order.
                Collections.shuffle(allVideos, new Random(System.currentTimeMillis()));

                // With ads on, itemsWithAds receives copies of the videos and each ad marker takes
                // the id of the video that follows it; with ads off it receives the same VideoItem
                // objects as allVideos.
                if(settings.isAdEnabled()){
                    for(int k=0;k<allVideos.size();k++){
                        VideoItem item;
                        // Puts an ad before every sixth video, never first. Thirteen videos give
                        // ads before indexes 6 and 12, for 15 entries in total. The title "ad" is
                        // the marker that VideoAdapter.getItemViewType checks.
                        if(k%6 ==0 && k!=0){
                            VideoItem ad = new VideoItem();
                            ad.setId(allVideos.get(k).getId());
                            ad.setTitle("ad");
                            ad.setThumbnailUrl("ad");
                            ad.setImageUrl("ad");
                            ad.setVideoUrl("ad");
                            itemsWithAds.add(ad);
                            item = new VideoItem();
                        }else{
                            item = new VideoItem();
                        }
                        item.setId(allVideos.get(k).getId());
                        item.setTitle(allVideos.get(k).getTitle());
                        item.setThumbnailUrl(allVideos.get(k).getThumbnailUrl());
                        item.setImageUrl(allVideos.get(k).getImageUrl());
                        item.setVideoUrl(allVideos.get(k).getVideoUrl());
                        itemsWithAds.add(item);
                    }

                    // View type 2 spans both grid columns and every other type takes one; the
                    // lookup reads whichever adapter the field holds when the grid lays out.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            switch (adapter.getItemViewType(i)) {
                                case 2:
                                    return 2;
                                default:
                                    return 1;
                            }
                        }
                    });
                }else{
                    // Without ads no span lookup is installed here, and the entries are the parsed
                    // objects themselves.
                    for(int k=0;k<allVideos.size();k++){
                        itemsWithAds.add(allVideos.get(k));
                    }
                }

                // Shows the first initialCount entries, or all of them when there are fewer; 15
                // entries show 8, while 5 entries show all 5.
                if(itemsWithAds.size()>=initialCount){
                    for(int k=0;k<initialCount;k++){
                        displayedVideos.add(itemsWithAds.get(k));
                    }
                }else{
                    for(int k=0;k<itemsWithAds.size();k++){
                        displayedVideos.add(itemsWithAds.get(k));
                    }
                }

                Log.e("FinalListSize", String.valueOf(displayedVideos.size()) + "-" +String.valueOf(allVideos.size()) + "-" +String.valueOf(itemsWithAds.size()));
                // A new adapter is built over both the shown list and the full list, then attached
                // to the grid.
                adapter = new HistoryAdapter(VideoList.this, displayedVideos, itemsWithAds);
                recyclerView.setAdapter(adapter);
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            // After the request and its retry fail, the lists are left as they were and only the
            // spinner and a toast change.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, error.toString());
                swipeRefresh.setRefreshing(false);
                Toast.makeText(VideoList.this, "Network Error !!", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sent as form fields of the POST body; the category id comes from a string resource.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("method_name", "get_video_cat_id");
                map.put("video_cat_id", getResources().getString(R.string.video_catagory));
                return map;
            }
        };
        // 5000 ms first timeout, one retry, and a backoff multiplier of 1.0.
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // A new request queue is created for each call.
        Volley.newRequestQueue(VideoList.this).add(videoRequest);
    }

    /**
     * Sets up the full-screen window, toolbar and grid, then starts the first load; settings and
     * both lists must exist before loadVideos, since its response handler uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window is
        // configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back__press__more);
        settings = new AdPrefs(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        allVideos = new ArrayList<>();
        displayedVideos = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle_ad);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        // Calling the RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Two columns; the span lookup decides which rows cover both.
        layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);

        setupScrollListener();
        loadVideos();

        // Refresh works only on the already fetched items: it reshuffles allVideos and rebuilds
        // itemsWithAds and displayedVideos the same way the response handler does, without a
        // network request.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Collections.shuffle(allVideos, new Random(System.currentTimeMillis()));
                // Both lists are cleared first because the rebuild below only appends to them.
                itemsWithAds.clear();
                displayedVideos.clear();
                if(settings.isAdEnabled()){
                    for(int k=0;k<allVideos.size();k++){
                        VideoItem item;
                        if(k%6 ==0 && k!=0){
                            VideoItem ad = new VideoItem();
                            ad.setId(allVideos.get(k).getId());
                            ad.setTitle("ad");
                            ad.setThumbnailUrl("ad");
                            ad.setImageUrl("ad");
                            ad.setVideoUrl("ad");
                            itemsWithAds.add(ad);
                            item = new VideoItem();
                        }else{
                            item = new VideoItem();
                        }
                        item.setId(allVideos.get(k).getId());
                        item.setTitle(allVideos.get(k).getTitle());
                        item.setThumbnailUrl(allVideos.get(k).getThumbnailUrl());
                        item.setImageUrl(allVideos.get(k).getImageUrl());
                        item.setVideoUrl(allVideos.get(k).getVideoUrl());
                        itemsWithAds.add(item);
                    }

                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            switch (adapter.getItemViewType(i)) {
                                case 2:
                                    return 2;
                                default:
                                    return 1;
                            }
                        }
                    });
                }else{
                    for(int k=0;k<allVideos.size();k++){
                        itemsWithAds.add(allVideos.get(k));
                    }
                }

                if(itemsWithAds.size()>=initialCount){
                    for(int k=0;k<initialCount;k++){
                        displayedVideos.add(itemsWithAds.get(k));
                    }
                }else{
                    for(int k=0;k<itemsWithAds.size();k++){
                        displayedVideos.add(itemsWithAds.get(k));
                    }
                }


                // A new adapter replaces the old one so the grid redraws from the rebuilt lists.
                adapter = new HistoryAdapter(VideoList.this, displayedVideos, itemsWithAds);
                recyclerView.setAdapter(adapter);

                Log.e("DATASIZE", String.valueOf(allVideos.size()));

                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
