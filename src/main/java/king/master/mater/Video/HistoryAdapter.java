/*
 * Shows a RecyclerView of watched videos mixed with native ad slots and loading rows.
 * getItemViewType sorts each entry of items into a history card, an ad slot or a loading row;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. History cards
 * load a thumbnail with Glide. On click they open Full_Screen with the position and the
 * historyItems list as JSON, sometimes after an interstitial counted through AdPrefs. Ad slots
 * load an AdMob or Facebook native ad depending on the stored ad type, and prefs is only set in
 * onCreateViewHolder, so binding depends on a holder having been created first.
 */
package king.master.mater.Video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.List;
import java.util.Random;

import king.master.hindibadboy.R;
import king.master.mater.AdMobInterstitialManager;
import king.master.mater.AdPrefs;
import king.master.mater.FbInterstitialManager;
import king.master.mater.TemplateView;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned a new AdPrefs in onCreateViewHolder rather than in the constructor; the click
     * handlers and both ad loaders read it, so they rely on a holder having been created before
     * any bind.
     */
    AdPrefs prefs;
    int[] randomSizes = {220, 230, 240, 250, 260, 270, 280};
    /**
     * Position marker; when a bind reaches or passes it, it is moved to the item count captured by
     * the constructor.
     */
    int adPosition = 0;

    /**
     * Shared by every adapter instance and used as the timing curve of the animation started in
     * resetScale.
     */
    public static Interpolator bounceInterpolator = new OvershootInterpolator();
    private List<VideoItem> items;
    private List<VideoItem> historyItems;

    private Context context;
    /**
     * Snapshot of items.size() taken at construction; it is not updated when items grows, unlike
     * getItemCount, which reads the list live.
     */
    int itemCount = 0;

    /**
     * items decides the rows and their types, while historyItems is only what gets serialized and
     * sent to Full_Screen on a click.
     */
    public HistoryAdapter(Context context, List<VideoItem> items, List<VideoItem> historyItems) {
        this.context = context;
        this.items = items;
        this.historyItems = historyItems;
        itemCount = items.size();

    }

    /**
     * Loading rows carry no per-position data; the inflated progress bar is shown as it is.
     */
    private void bindLoadingHolder(LoadingViewHolder holder, int position) {

    }

    private void loadNativeAd(NativeAdLayout adLayout) {

        // The placement ID comes from AdPrefs, and a new NativeAd is created per bind, so an ad
        // slot that is bound again requests a fresh ad.
        NativeAd nativeAd = new NativeAd(context, prefs.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            // On failure the layout is left as it was, so a slot that never loads keeps whatever
            // visibility the inflated layout gives it.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
                Log.e("ContentValues", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                adLayout.setVisibility(View.VISIBLE);
                Log.d("Fb_Native", "Native ad is loaded and ready to be displayed!");
                View adView = NativeAdView.render(context, nativeAd);
                // Converts 250 dp to pixels for the current screen, e.g. 500 px at density 2.0, so
                // the rendered ad keeps the same physical height across devices.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                // Every bind starts a new load; the newest ad replaces what a recycled slot held.
                adLayout.removeAllViews();
                adLayout.addView(adView, params);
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

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("ContentValues", "Native ad finished downloading all assets.");
            }
        }).build());
    }

    @Override
    public int getItemCount() {
        // Read live from the list, so entries appended later (including null loading entries) show
        // up once the adapter is notified.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID equals the position, so an entry's ID changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;
        NativeAdLayout adContainer;

        /**
         * The AdMob template and the Facebook container are both found in the same ad layout;
         * onBindViewHolder fills only one of them according to AD_TYPE_KEY.
         */
        AdViewHolder(View adView) {
            super(adView);
            templateView = adView.findViewById(R.id.my_template);
            adContainer = adView.findViewById(R.id.native_ad_container);
        }

        public TemplateView getTemplateView() {
            return templateView;
        }

        public NativeAdLayout getAdContainer() {
            return adContainer;
        }
    }

    // 2 = ad slot, 1 = loading placeholder (null entry), 0 = history item
    @Override
    public int getItemViewType(int position) {
        // A null entry or a null title throws here and the exception is swallowed; a null entry
        // then falls to the loading check below, while an item with a null title becomes a history
        // card (type 0).
        try {
            if (items.get(position).getTitle().equals("ad")) {
                return 2;
            }
        } catch (Exception e) {
        }
        if(items.get(position) == null)
        {
            return 1 ;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HistoryViewHolder) {

            // position is the adapter position at bind time and is captured by the click handler
            // below, so it is what Full_Screen receives as "pos".
            final VideoItem thisItem = items.get(position);
            Log.e("DATA",thisItem.id);
            Random random = new Random();
            int value = random.nextInt(randomSizes.length);
            if (adPosition <= position) {
                adPosition = itemCount;
            }

            RequestOptions requestOptions = new RequestOptions().frame(5000L);

            // R.drawable.load is shown as a thumbnail request until the real image arrives;
            // DiskCacheStrategy.ALL keeps both the downloaded and the center-cropped image on
            // disk.
            Glide.with(context)
                    .load(thisItem.getThumbnailUrl())
                    .centerCrop().thumbnail(Glide.with(context).load(R.drawable.load))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(((HistoryViewHolder) holder).iconView);

            ((HistoryViewHolder) holder).cardView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires after the scale is reset.
                    resetScale(v);
                    return false;
                }
            });

            ((HistoryViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click counter is advanced through AdPrefs. An interstitial is shown only
                    // when the stored count is an exact multiple of INTER_AD_CLICK_KEY; otherwise
                    // Full_Screen opens at once.
                    int counterValue = prefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) - 2;
                    prefs.incrementInterstitialCount(counterValue);
                    if (prefs.getInterstitialCount() % prefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) == 0) {

                        // Same rule as for ad slots, where "0" means AdMob. In both branches
                        // Full_Screen starts only from the close or dismiss callback, so the video
                        // opens after the interstitial goes away.
                        if (prefs.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                            AdMobInterstitialManager.getInstance().show(new AdMobInterstitialManager.AdMobCloseListener() {
                                @Override
                                public void onClosed() {

                                    Gson converter = new Gson();
                                    // The list travels as a Gson JSON string under "list", and
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context
                                    // that is not an Activity.
                                    Intent i = new Intent(context, Full_Screen.class);
                                    i.putExtra("pos", position);
                                    i.putExtra("list", converter.toJson(historyItems));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                            });

                        } else {

                            FbInterstitialManager.getInstance().show(new FbInterstitialManager.FbDismissListener() {
                                @Override
                                public void onDismissed() {

                                    Gson converter = new Gson();
                                    Intent i = new Intent(context, Full_Screen.class);
                                    i.putExtra("pos", position);
                                    i.putExtra("list", converter.toJson(historyItems));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);

                                }
                            });

                        }


                    } else {
                        Gson converter = new Gson();
                        Intent i = new Intent(context, Full_Screen.class);
                        i.putExtra("pos", position);
                        i.putExtra("list", converter.toJson(historyItems));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            bindLoadingHolder((LoadingViewHolder) holder, position);
        } else {
            // An ad slot loads from the network chosen by AD_TYPE_KEY. "0" selects the AdMob template,
            // and any other value selects the Facebook container.
            if (prefs.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                loadAdmobNative(((AdViewHolder) holder).getTemplateView());
            } else {
                loadNativeAd(((AdViewHolder) holder).getAdContainer());
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type codes match getItemViewType, and any code other than 0 or 2 gets the loading
        // layout.
        prefs = new AdPrefs(context);
        if (viewType == 0) {
            View layoutView;
            layoutView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
            return new HistoryViewHolder(layoutView);
        } else if (viewType == 2) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified_new, parent, false);
            return new AdViewHolder(adView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(layoutView);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        CardView cardView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Sets the scale to 1 at once and then animates to 1 over 300 ms, so a view left scaled by
     * another animation returns to normal size on touch; a null view is ignored.
     */
    public static void resetScale(final View v) {
        if (v != null) {
            v.setScaleY(1.f);
            v.setScaleX(1.f);
            v.animate().scaleY(1.f).scaleX(1.f).setDuration(300).setInterpolator(bounceInterpolator).start();

        }
    }

    /**
     * Builds an AdMob loader for the native unit ID stored in AdPrefs with default
     * NativeAdOptions. On success the template is made visible and given the ad, and a failed load
     * leaves the template untouched.
     */
    public void loadAdmobNative(TemplateView nativeAdContainer) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, prefs.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad) {

                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdContainer.setNativeAd(ad);
            }
        });
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        builder.withAdListener(adListener);
        com.google.android.gms.ads.formats.NativeAdOptions options = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();
        builder.withNativeAdOptions(options);
        com.google.android.gms.ads.AdLoader adLoader = builder.build();

        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
