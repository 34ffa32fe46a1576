/*
 * Binds a list of VideoItem entries into two kinds of rows: video rows that pass every tap to an
 * OnItemClickListener, and ad rows that request a native ad when bound. onCreateViewHolder picks
 * the layout from getItemViewType and also creates the AdPrefs instance that the later reads
 * depend on. For an ad row, onBindViewHolder reads the ad type from AdPrefs and calls loadAdMobAd
 * or loadFacebookAd. These fill the row's template or container asynchronously once the ad network
 * answers, so the row's content appears after binding has returned.
 */
package king.master.mater.Video;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

import king.master.hindibadboy.R;
import king.master.mater.AdPrefs;
import king.master.mater.TemplateView;

/**
 * Adapter with two view types: 1 for entries titled "ad", 0 for videos. Every row is read from
 * videos, so the item count comes from videos in every mode.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String[] titles;
    public Context context;
    /**
     * The caller's list, kept by reference; getItemCount and getItemViewType read it directly on
     * each call.
     */
    ArrayList<VideoItem> videos;

    /**
     * Receives taps from every video row; set once in the constructor and handed to each holder on
     * bind.
     */
    OnItemClickListener clickListener;
    int mode = 1;
    /**
     * Only assigned in onCreateViewHolder. loadFacebookAd, loadAdMobAd and onBindViewHolder all read
     * it, so they depend on onCreateViewHolder having run first.
     */
    AdPrefs settings;


    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it
     * appear once the adapter is notified.
     */
    public VideoAdapter(Context context, ArrayList<VideoItem> videos, int mode, OnItemClickListener clickListener) {
        this.context = context;
        this.videos = videos;
        this.mode = mode;
        this.clickListener = clickListener;
    }
    /**
     * Starts a Facebook native ad request for one row, using the placement id stored in AdPrefs.
     * Nothing is placed until onAdLoaded runs, which renders the ad and puts it in the container;
     * on error only a log line is written and the container is left untouched.
     */
    private void loadFacebookAd(final NativeAdLayout container){

        final NativeAd nativeAd = new NativeAd(context, settings.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                        Log.e("ContentValues", "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        Log.e("ContentValues", "Native ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                                .setBackgroundColor(Color.BLACK)
                                .setTitleTextColor(Color.WHITE)
                                .setDescriptionTextColor(Color.LTGRAY)
                                .setButtonColor(Color.WHITE)
                                .setButtonTextColor(Color.BLACK);

                        container.setVisibility(View.VISIBLE);
                        Log.d("Fb_Native", "Native ad is loaded and ready to be displayed!");
                        // The ad view is built from the loaded ad with the black background and
                        // light text colours set just above.
                        View adView = NativeAdView.render(context, nativeAd, attributes);
                        int dp = 500;
                        // Converts 500 dp to pixels for the screen density so the ad keeps the
                        // same physical height on every device; at density 2.0 this gives 1000 px,
                        // at 3.0 it gives 1500 px.
                        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams lpNative = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);

                        // A recycled ad row may still hold a view from an earlier bind; clearing
                        // first keeps exactly one ad in the container.
                        container.removeAllViews();
                        container.addView(adView, lpNative);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        Log.d("ContentValues", "Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        Log.d("ContentValues", "Native ad impression logged!");
                    }
                }).build());
    }

    @Override
    public int getItemCount() {
        // Both branches return videos.size(), so the count is the same whatever mode the
        // constructor received.
        if (mode == 1) {
            return videos.size();
        }
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list rather than the
        // item stored there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact, case-sensitive title of "ad" gives type 1; a title of "Ad" gives 0. A
        // null title throws here, since equals is called on it.
        return videos.get(position).getTitle().equals("ad")? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Non-ad rows are cast to VideoViewHolder, matching the holder type onCreateViewHolder
        // creates for each view type.
        if(getItemViewType(position) != 1){
            VideoViewHolder newHolder = (VideoViewHolder) holder;
            // Listeners are set again on every bind so the position they capture is the one for
            // the item now shown; the holder passes itself as the holder argument.
            newHolder.setClickListeners(position, newHolder, clickListener);

        }else{
            boolean admobMode;
            // AD_TYPE_KEY "0" selects the AdMob template; any other value selects the Facebook
            // container.
            if(settings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")){
                admobMode = true;
            }else {
                admobMode = false;
            }

            AdViewHolder ad = (AdViewHolder) holder;
            if(admobMode) {
                // A fresh request is made on every bind, so scrolling an ad row out of view and
                // back loads another ad.
                loadAdMobAd(ad.getAdTemplate());
            }else{
                loadFacebookAd(ad.getAdContainer());
            }
        }
    }

    /**
     * Holds the three action buttons of a video row so setClickListeners can wire them on each
     * bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadButton, shareButton, playPauseButton;
        public VideoViewHolder(View view) {
            super(view);
            RelativeLayout img = view.findViewById(R.id.lay_live);
            PlayerView playerView = view.findViewById(R.id.playerview);
            downloadButton = view.findViewById(R.id.imgDownload);
            shareButton = view.findViewById(R.id.imgShare);
            playPauseButton = view.findViewById(R.id.imgPlayPause);

        }
        /**
         * Wires the whole row and its three buttons to the same listener call; the listener tells
         * them apart by the View it receives, which is the one tapped.
         */
        public void setClickListeners(final int position,
                                      final VideoViewHolder holder,
                                      final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, holder, view);
                }
            });
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, holder, view);
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, holder, view);
                }
            });
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, holder, view);
                }
            });
        }
    }

    /**
     * Holds both possible ad targets of an ad row; each bind fills only one of them, chosen by the
     * ad type in AdPrefs.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView adTemplate;
        NativeAdLayout adContainer;
        AdViewHolder(View view) {
            super(view);

            adTemplate = view.findViewById(R.id.my_template);
            adContainer = view.findViewById(R.id.native_ad_container);
        }

        public TemplateView getAdTemplate() {
            return adTemplate;
        }

        public NativeAdLayout getAdContainer() {
            return adContainer;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Recreated on every holder creation; onBindViewHolder and both ad loaders read whichever
        // instance was made last.
        settings = new AdPrefs(context);
        // View type 1 gets the ad layout, matching what getItemViewType returns for "ad" entries.
        if(viewType != 1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_all_video,parent,false);
            return new VideoViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified2,parent,false);
            return new AdViewHolder(v);
        }
    }
    /**
     * Requests one AdMob unified native ad for the given template using the unit id from AdPrefs;
     * the template is made visible and filled only when the ad arrives.
     */
    public void loadAdMobAd(final TemplateView template){
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, settings.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener(){
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd actualAd) {
                template.setVisibility(View.VISIBLE);
                template.setNativeAd(actualAd);
            }
        });

        // The failure callback is empty, so a failed load leaves the template exactly as it was.
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        builder.withAdListener(adListener);

        // Default native ad options; no extra settings are applied to the request.
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();
        builder.withNativeAdOptions(adOptions);

        // Builds the loader and sends a request with no extra targeting; results arrive later
        // through the listeners set above.
        builder.build().loadAd( new com.google.android.gms.ads.AdRequest.Builder()
                .build());
    }

}
