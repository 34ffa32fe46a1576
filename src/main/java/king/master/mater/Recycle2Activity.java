/*
 * Lists the statuses of one category in a one-column grid with a banner ad and a rewarded video
 * ad. The category comes from the intent's "id" plus one, and its name is shown in the header.
 * loadPages reads the statuses and, when ads are enabled, inserts an "ad" marker before every
 * sixth entry, then gives both lists to ItemAdapter. A "score" string in the "demo" preferences
 * gates the rewarded ad: while it is "0", onCreate loads the ad and a back press shows it if it is
 * ready. Opening the ad stores "1", and closing it finishes the activity.
 */
package king.master.mater;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import king.master.hindibadboy.R;

public class Recycle2Activity extends AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ItemAdapter adapter;
    /**
     * Statuses as read from the database; ItemAdapter receives this list alongside displayItems.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Rows the list actually shows, including the "ad" markers added by loadPages.
     */
    private List<ListItem> displayItems = new ArrayList<>();
    int categoryId;
    TextView nameText;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    RelativeLayout bannerContainer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set to 1 when the rewarded video opens, then saved as the "score" preference.
     */
    int unlockScore = 0;
    AdPrefs adSettings;

    /**
     * Static, so every animationPopUp call shares one overshoot interpolator.
     */
    public static Interpolator overshootInterpolator = new OvershootInterpolator();


    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 3.0 gives 360, the width passed for the current orientation.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Uses ADMOB_VIDEO_ID_KEY as the unit id. Without consent, the request adds the extras under
     * AdMobAdapter.
     */
    private void loadRewardedAd() {
        if (adSettings.hasConsent()) {
            rewardedAd.loadAd(adSettings.getStringValue(AdPrefs.ADMOB_VIDEO_ID_KEY),
                    new AdRequest.Builder().build());
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            Bundle extras = adSettings.getAdRequestExtras();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            rewardedAd.loadAd(adSettings.getStringValue(AdPrefs.ADMOB_VIDEO_ID_KEY),
                    builder.build());
        }
    }


    /**
     * Scales the view from 90% back to full size over 200 ms; the overshoot makes it briefly grow
     * past full size before settling. A null view is ignored.
     */
    public static void animationPopUp(View viewToAnimate) {

        if (viewToAnimate != null) {
            viewToAnimate.setScaleY(0.9f);
            viewToAnimate.setScaleX(0.9f);
            viewToAnimate.animate()
                    .scaleY(1).scaleX(1)
                    .setDuration(200)
                    .setInterpolator(overshootInterpolator)
                    .start();
        }
    }


    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Ends the activity, completing the back press that showed the ad.
        finish();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // The unlock is recorded when the ad opens, not in onRewarded, which is empty. commit
        // writes the preference synchronously.
        unlockScore = 1;
        // Store in SharedPreferences
        prefsEditor.putString("score", String.valueOf(unlockScore));
        prefsEditor.commit();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Puts an AdMob banner into banner_container; without consent the AdPrefs extras go to
     * AdMobAdapter. The adaptive size is set before loadAd.
     */
    public void loadAdmobBannerAdaptive() {

        // Display an ad
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(adSettings.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
        bannerContainer.addView(adView);

        AdRequest.Builder builder;
        if (adSettings.hasConsent()) {
            builder = new AdRequest.Builder();
        } else {
            builder = new AdRequest.Builder();
            Bundle extras = adSettings.getAdRequestExtras();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();

        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);


    }


    public void loadFacebookBanner() {

        // A 50-high Facebook banner; its listener callbacks are empty, so load errors are ignored.
        AdView adView = new AdView(this, adSettings.getStringValue(AdPrefs.FB_BANNER_ID_KEY), AdSize.BANNER_HEIGHT_50);

        bannerContainer.addView(adView);

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());

    }

    /**
     * With ads enabled, every index i that is a non-zero multiple of 6 first gets a marker whose
     * text is "ad" and whose position is i, then a copy of item i. For example, 13 statuses give
     * markers before indices 6 and 12, 15 rows in all. With ads disabled, displayItems holds the
     * same objects as items.
     */
    public void loadPages() {
        items.clear();
        displayItems.clear();

        StatusDatabase db = StatusDatabase.getInstance(this);
        db.open();
        // Replaces the cleared list with the one from getStatuses.
        items = db.getStatuses(categoryId);
        db.close();

        if (adSettings.isAdEnabled()) {
            for (int i = 0; i < items.size(); i++) {
                if ((i % 6 == 0) && (i != 0)) {
                    ListItem adItem = new ListItem();
                    adItem.setPosition(i);
                    adItem.setText("ad");
                    displayItems.add(adItem);
                    adItem = new ListItem();
                    adItem.setPosition(i);
                    adItem.setText(items.get(i).getText());
                    displayItems.add(adItem);
                } else {
                    ListItem item = new ListItem();
                    item.setPosition(i);
                    item.setText(items.get(i).getText());
                    displayItems.add(item);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                displayItems.add(items.get(i));
            }
        }
        adapter = new ItemAdapter(this, items, categoryId, displayItems);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public void onBackPressed() {

        // While the score is 0 and an ad is loaded, back shows the ad instead of leaving; closing
        // the ad then finishes the activity.
        if (Integer.valueOf(prefs.getString("score", null)) == 0) {
            if (rewardedAd.isLoaded()) {
                rewardedAd.show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);

        adSettings = new AdPrefs(this);

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        nameText = findViewById(R.id.txt_name);

        Bundle bundle = getIntent().getExtras();
        // The intent's "id" is shifted up by one before it selects the category.
        categoryId = bundle.getInt("id") + 1;
        String categoryName = bundle.getString("name");

        nameText.setText(categoryName);

        loadPages();

        // The container is looked up before either banner loader runs, since both add their view
        // to it.
        bannerContainer = findViewById(R.id.banner_container);

        if (adSettings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0") ) {
            loadAdmobBannerAdaptive();
        } else {
            loadFacebookBanner();
        }


        // The listener is attached before any load, so every callback reaches this activity.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);

        // Set up SharedPreferences
        this.prefs = getSharedPreferences("demo", MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // The rewarded ad is only requested while the stored score is 0.
        int check = Integer.valueOf(prefs.getString("score", null));

        if (check == 0) {
            loadRewardedAd();
        }


    }


    @Override
    public void onDestroy() {
        // Releases the rewarded ad when the activity is destroyed; onPause and onResume likewise
        // forward to pause and resume.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }
}
