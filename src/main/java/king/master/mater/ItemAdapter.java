/*
 * RecyclerView adapter over displayItems that shows each entry either as a text card or as a
 * native ad slot, choosing by whether its text is "ad". Tapping a card bumps the interstitial
 * counter in AdPrefs. Some taps, set by the stored Inter_Ad_Click interval, first show an AdMob or
 * Facebook interstitial and start Page3Activity from its close callback; other taps start
 * Page3Activity at once. Ad rows load a fresh native ad on every bind, from AdMob into a
 * TemplateView or from Facebook into a NativeAdLayout, depending on Ad_Type. adPrefs is created in
 * onCreateViewHolder, which RecyclerView always calls before binding a holder.
 */
package king.master.mater;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListItem> items;
    Context context;
    int categoryId;
    /**
     * Positions passed to the adapter index this list; each item's own position field is what goes
     * to Page3Activity.
     */
    List<ListItem> displayItems;
    AdPrefs adPrefs;
    private final String tag= Recycle2Activity.class.getSimpleName();

    public ItemAdapter(Context context, List<ListItem> items, int category, List<ListItem> displayItems) {
        this.items = items;
        this.context = context;
        this.categoryId = category;
        this.displayItems = displayItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new AdPrefs is made for every holder created; all of them read the same preferences
        // file.
        adPrefs = new AdPrefs(context);

        // viewType 1 comes from getItemViewType for "ad" entries and gets the native ad layout;
        // every other type gets the card layout.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position) != 1) {

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final ListItem item = displayItems.get(position);

            holder.nameText.setText(item.getText());

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // With an interval N, the start value is N-2. For N = 3 and no stored counter,
                    // the first tap stores 2 and opens the page directly, and the second stores 3
                    // and shows an ad. After that an ad shows on every third tap (5, 8, …).
                    int clicks = adPrefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) - 2;
                    adPrefs.incrementInterstitialCount(clicks);

                    // N = 1 gives a counter of 0 on the first tap, so every tap shows an ad. A
                    // stored interval of 0 makes this modulo throw ArithmeticException.
                    if (adPrefs.getInterstitialCount() % adPrefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) == 0) {
                        // show an interstitial, then open the page

                        if(adPrefs.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                                // Ad_Type "0" selects AdMob; any other value, including the "123"
                                // default, selects Facebook.
                                AdMobInterstitialManager.getInstance().show(new AdMobInterstitialManager.AdMobCloseListener() {
                                    @Override
                                    public void onClosed() {
                                        // In both ad branches the page is started only inside the
                                        // close callback, so navigation waits until the
                                        // interstitial manager reports the ad closed.
                                        Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                                        animateClick(view);
                                        // Page3Activity gets the item's own position and the
                                        // adapter's category id, plus a fixed "activity" marker.
                                        Intent intent = new Intent(context, Page3Activity.class);
                                        intent.putExtra("activity", "main2activity");
                                        intent.putExtra("position", item.position);
                                        intent.putExtra("id", categoryId);
                                        context.startActivity(intent);
                                    }
                                });
                        }else {
                            // Facebook counterpart of the AdMob branch, with the same navigation
                            // inside the dismiss callback.
                            FbInterstitialManager.getInstance().show(new FbInterstitialManager.FbDismissListener() {
                                @Override
                                public void onDismissed() {
                                    Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                                    animateClick(view);
                                    Intent intent = new Intent(context, Page3Activity.class);
                                    intent.putExtra("activity", "main2activity");
                                    intent.putExtra("position", item.position);
                                    intent.putExtra("id", categoryId);
                                    context.startActivity(intent);
                                }
                            });
                        }

                    } else {

                        // Taps that miss an ad slot run the same navigation without any ad.
                        Log.e("position", String.valueOf(position) + String.valueOf(item.position));
                        animateClick(view);
                        Intent intent = new Intent(context, Page3Activity.class);
                        intent.putExtra("activity", "main2activity");
                        intent.putExtra("position", item.position);
                        intent.putExtra("id", categoryId);
                        context.startActivity(intent);
                    }//end else
                }//end onclick
            });
        }//end if
        else {
            // The ad type is read again on every bind, so a config change takes effect on the next
            // bind.
            boolean isAdmob = adPrefs.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0");

            NativeAdViewHolder holder = (NativeAdViewHolder) viewHolder;
            if (isAdmob) {
                // A new native ad is requested each time the row is bound, including when a
                // recycled holder is rebound.
                loadTemplateAd(holder.getTemplateView());
            } else{
                loadNativeAd(holder.getNativeAdLayout());
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Entries whose text is exactly "ad" are ad slots; an entry with null text throws here.
        if (displayItems.get(position).getText().equals("ad")) {
            return 1;
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        // Logged on every call RecyclerView makes, not once per data change.
        Log.e("Size", String.valueOf(displayItems.size()));
        return displayItems.size();
    }
    /**
     * Shared by all rows; OvershootInterpolator runs past the end value before settling, which
     * gives the bounce.
     */
    public static Interpolator bounceInterpolator = new OvershootInterpolator();

    /**
     * Shrinks the view to 90% at once, then animates it back to full size over 200 ms. A null view
     * is ignored.
     */
    public static void animateClick(View view) {
        if (view != null) {
            view.setScaleY(0.9f);
            view.setScaleX(0.9f);
            view.animate().scaleY(1).scaleX(1)
                    .setDuration(200)
                    .setInterpolator(bounceInterpolator)
                    .start();

        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.Name);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * Holds both ad containers from ad_unified; each bind fills only one of them, chosen by ad
     * type.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        TemplateView templateView;
        NativeAdLayout nativeAdLayout;

        NativeAdViewHolder(View itemView) {
            super(itemView);

            templateView = itemView.findViewById(R.id.my_template);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
        }

        public TemplateView getTemplateView() {
            return this.templateView;
        }

        public NativeAdLayout getNativeAdLayout() {
            return this.nativeAdLayout;
        }

    }
    /**
     * Requests one AdMob unified native ad with the stored native unit id. On success the template
     * is made visible and given the ad.
     */
    public void loadTemplateAd(final TemplateView templateView) {
        com.google.android.gms.ads.AdLoader.Builder builder =
                new com.google.android.gms.ads.AdLoader.Builder(context, adPrefs.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }
        });

        // Load failures are ignored, so the template keeps whatever visibility the layout gave it.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        builder.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().build());

        // The request is built plain, without the extras from AdPrefs.getAdRequestExtras.
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Loads a Facebook native ad with the stored unit id. On success it renders the ad into the
     * row's container at a fixed height.
     */
    private void loadNativeAd(final NativeAdLayout nativeAdLayout) {

        final NativeAd nativeAd = new NativeAd(context, adPrefs.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));

// Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load.
                                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                nativeAdLayout.setVisibility(View.VISIBLE);
                                Log.d("Fb_Native", "Native ad is loaded and ready to be displayed!");

                                // NativeAdView.render builds the SDK's standard template view for
                                // the loaded ad.
                                View adView = NativeAdView.render(context, nativeAd);

                                //cover ad view height
                                int height_dp = 250;
                                Resources r = context.getResources();
                                // Converts 250 dp to pixels for this screen; at density 2.0 that
                                // is 500 px.
                                int height_px = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        height_dp,
                                        r.getDisplayMetrics()
                                );
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        height_px
                                );
                                // Clears earlier content first so a rebound recycled row does not
                                // stack several ad views.
                                nativeAdLayout.removeAllViews();
                                nativeAdLayout.addView(adView, layoutParams);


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

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets.
                                Log.e(tag, "Native ad finished downloading all assets.");
                            }
                        })
                        .build()
        );

    }
}
