/*
 * Binds ListItem rows to a RecyclerView, showing each row as a tappable card unless its text is
 * exactly "ad", in which case the row becomes a native ad slot. statusList drives the item count,
 * the view types and the binding. onCreateViewHolder builds the AdPrefs that bind-time code reads.
 * AD_TYPE_KEY set to "0" selects AdMob for both native ads and interstitials, and any other value
 * selects Facebook. A card tap advances a shared interstitial counter, may show an interstitial
 * through one of the singleton managers, and then opens Page3Activity for the tapped item.
 */
package king.master.mater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.List;

import king.master.hindibadboy.R;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every animateClick call; an OvershootInterpolator passes the target and settles
     * back, so the card briefly grows past full size.
     */
    public static Interpolator overshootInterpolator = new OvershootInterpolator();
    /**
     * Null until the first onCreateViewHolder; RecyclerView creates a holder before it binds one,
     * so onBindViewHolder and the ad loaders can read it.
     */
    AdPrefs settings;
    Context context;
    private List<ListItem> items;
    /**
     * The list actually rendered: getItemCount, getItemViewType and onBindViewHolder all index
     * into it.
     */
    List<ListItem> statusList;
    private final String tag = Recycle2Activity.class.getSimpleName();

    /**
     * Holds both ad containers from ad_unified; only the one for the selected network is filled on
     * bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;
        NativeAdLayout nativeAdContainer;

        AdViewHolder(View view) {
            super(view);
            templateView = view.findViewById(R.id.my_template);
            nativeAdContainer = view.findViewById(R.id.native_ad_container);
        }

        public TemplateView getTemplateView() {
            return templateView;
        }

        public NativeAdLayout getNativeAdContainer() {
            return nativeAdContainer;
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public TextView title;

        public CardViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.Name);
            cardView = view.findViewById(R.id.cardview);
        }
    }

    public CardAdapter(Context context, List<ListItem> items, int category, List<ListItem> statusList) {
        this.items = items;
        this.context = context;
        this.statusList = statusList;
    }

    private void loadNativeAd(final NativeAdLayout container) {
        // The placement id comes from AdPrefs, so settings must already exist; every call creates
        // and loads a fresh NativeAd.
        final NativeAd nativeAd = new NativeAd(context, settings.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                                Log.e(tag, "Native ad finished downloading all assets.");
                            }

                            // Failures are only logged; the container keeps whatever visibility
                            // the layout gave it.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load
                                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed

                                container.setVisibility(View.VISIBLE);

                                Log.d("Fb_Native", "Native ad is loaded and ready to be displayed!");

                                // Render Native Ad
                                View adView = NativeAdView.render(context, nativeAd);

                                // Converts 250 dp to pixels for the current screen; for example a
                                // density of 2.0 gives 500 px, used as the ad's fixed height at
                                // full width.
                                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());

                                LinearLayout.LayoutParams params_master = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        height
                                );

                                // Clears anything already in the container, so a recycled holder
                                // that is bound again shows one ad instead of a stack.
                                container.removeAllViews();
                                container.addView(adView, params_master);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                                Log.d(tag, "Native ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                                Log.d(tag, "Native ad impression logged!");
                            }
                        })
                        .build());
    }

    /**
     * Starts the view at 90% scale and animates it back to 100% over 200 ms with the overshoot
     * interpolator; a null view is ignored.
     */
    public static void animateClick(View view) {
        if (view != null) {
            view.setScaleY(0.9f);
            view.setScaleX(0.9f);
            view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(overshootInterpolator).start();
        }
    }

    @Override
    public int getItemCount() {
        Log.e("Size", String.valueOf(statusList.size()));
        // One row per statusList entry; an empty list renders nothing.
        return statusList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An exact, case-sensitive match on the row text marks an ad row (type 1); every other row
        // is a card (type 0).
        if (statusList.get(position).getText().equals("ad")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any type other than 1 is bound as a card. The holder cast must agree with the holder
        // onCreateViewHolder created for the same type.
        if (getItemViewType(position) != 1) {
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            // The item is captured by the click listener, so navigation uses the item bound at
            // this position.
            final ListItem item = statusList.get(position);
            cardViewHolder.title.setText(item.getText());
            cardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The value passed to the counter is INTER_AD_CLICK_KEY minus 2. For example, an
                    // interval of 5 passes 3.
                    int adOffset = settings.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) - 2;
                    settings.incrementInterstitialCount(adOffset);
                    // The count is read back after the increment, so the modulo test below sees
                    // this tap's update.
                    int currentCount = settings.getInterstitialCount();
                    int step = settings.getIntValue(AdPrefs.INTER_AD_CLICK_KEY);
                    // An interstitial is tried only when the count is a multiple of INTER_AD_CLICK_KEY.
                    // An interval of 0 makes this modulo throw ArithmeticException.
                    if (currentCount % step == 0) {
                        // AD_TYPE_KEY "0" shows the AdMob interstitial and any other value the
                        // Facebook one; in both cases the callback runs after the ad closes, or at
                        // once when no ad can be shown.
                        if (settings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                            AdMobInterstitialManager.getInstance().show(new AdMobInterstitialManager.AdMobCloseListener() {
                                @Override
                                public void onClosed() {
                                    // Navigation runs only inside the callback here, so the next
                                    // screen opens after the interstitial is gone.
                                    Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                                    CardAdapter.animateClick(view);
                                    Intent intent = new Intent(context, Page3Activity.class);
                                    intent.putExtra("activity", "favorite");
                                    intent.putExtra("position", item.position);
                                    context.startActivity(intent);
                                }
                            });
                        }else {
                            FbInterstitialManager.getInstance().show(new FbInterstitialManager.FbDismissListener() {
                                @Override
                                public void onDismissed() {
                                    Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                                    CardAdapter.animateClick(view);
                                    Intent intent = new Intent(context, Page3Activity.class);
                                    intent.putExtra("activity", "favorite");
                                    intent.putExtra("position", item.position);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // No ad is due: Page3Activity opens straight away with the same extras as
                        // the ad paths.
                        Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                        CardAdapter.animateClick(view);
                        Intent intent = new Intent(context, Page3Activity.class);
                        intent.putExtra("activity", "favorite");
                        intent.putExtra("position", item.position);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Each bind of an ad row sends a new load request for the chosen network, including
            // when a recycled holder is rebound.
            boolean isAd_mob = settings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0");
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            if (isAd_mob) {
                loadAdMobNative(adViewHolder.getTemplateView());
            } else {
                loadNativeAd(adViewHolder.getNativeAdContainer());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A new AdPrefs is built on every holder creation, reading the stored preferences at that
        // moment.
        settings = new AdPrefs(context);
        RecyclerView.ViewHolder recyclerViewHolder;
        // Any type other than 1 inflates cardview and type 1 inflates ad_unified; onBindViewHolder
        // casts with the same split.
        if (viewType != 1) {
            recyclerViewHolder = new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview, viewGroup, false));
        }
        else {
            recyclerViewHolder = new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_unified, viewGroup, false));
        }
        return recyclerViewHolder;
    }

    public void loadAdMobNative(final TemplateView templateView) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, settings.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));

        builder.forUnifiedNativeAd(
                new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                        // A loaded ad makes the template visible and hands it the ad to render.
                        templateView.setVisibility(View.VISIBLE);
                        templateView.setNativeAd(nativeAd);
                    }
                });

        com.google.android.gms.ads.AdListener adListener =
                new com.google.android.gms.ads.AdListener() {
                    // Load failures are ignored, leaving the template as it was.
                    @Override
                    public void onAdFailedToLoad(int error) {
                    }
                };

        builder.withAdListener(adListener);

        com.google.android.gms.ads.formats.NativeAdOptions adOptions =
                new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build();

        builder.withNativeAdOptions(adOptions);

        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        // The request is a default AdRequest with no network extras bundle.
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
