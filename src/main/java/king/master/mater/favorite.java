/*
 * Lists the saved favorites read from FavoriteDb as cards and places two banner ads whose
 * containers depend on AD_TYPE_KEY. loadFavorites rereads the whole table, rebuilds two parallel
 * lists and installs a new CardAdapter. It runs from onCreate, onStart and onResume, so a first
 * launch reads the table three times. An empty table shows the empty-state text and hides the
 * list. Banners from both networks are created whichever network is chosen; only the containers
 * they go into swap.
 */
package king.master.mater;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.List;

import king.master.hindibadboy.R;

public class favorite extends androidx.appcompat.app.AppCompatActivity {

    CardAdapter adapter;
    AdPrefs settings;
    FavoriteDb favoriteStore;
    /**
     * Rows as read from FavoriteDb, with column 0 as id and column 1 as text; created in onCreate
     * before the first load.
     */
    List<ListItem> favorites;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView emptyText;
    List<ListItem> statusList = new ArrayList<ListItem>();

    /**
     * Parallel to favorites, built with each row's list index in place of its id; CardAdapter
     * renders from this list.
     */
    private List<ListItem> positionItems = new ArrayList<ListItem>();


    private void reload(){
        loadFavorites();
    }

    /**
     * Adds an AdMob banner to the Admob_banner RelativeLayout; consent picks between a plain
     * request and one carrying the AdPrefs extras bundle.
     */
    public void loadAdMobBannerPersonalized() {
        RelativeLayout relativeLayout = findViewById(R.id.Admob_banner);
        final com.google.android.gms.ads.doubleclick.PublisherAdView mAdView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
        mAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(settings.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
        if (settings.hasConsent()) {
            com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);

            relativeLayout.addView(mAdView);
            Log.e("Banner", "is loding = Personalized ads");

        } else {
            com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
            Bundle bundle = settings.getAdRequestExtras();
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);

            relativeLayout.addView(mAdView);
            Log.e("Banner", "is loding = Non-Personalized ads");
        }
    }

    /**
     * Same request logic as loadAdMobBannerPersonalized, but the banner goes into the Fb_Banner
     * LinearLayout.
     */
    public void loadAdMobBannerLinear() {
        final com.google.android.gms.ads.doubleclick.PublisherAdView mAdView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
        mAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(settings.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
        LinearLayout linearLayout = findViewById(R.id.Fb_Banner);
        if (settings.hasConsent()) {
            com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);

            linearLayout.addView(mAdView);
            Log.e("Banner", "is loding = Personalized ads");

        } else {
            com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
            Bundle bundle = settings.getAdRequestExtras();
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);

            linearLayout.addView(mAdView);
            Log.e("Banner", "is loding = Non-Personalized ads");
        }
    }

    /**
     * A 50 dp Facebook banner in Fb_Banner, loaded with no listener.
     */
    public void loadFacebookBannerLinear() {
        AdView adView = new AdView(this, settings.getStringValue(AdPrefs.FB_BANNER_ID_KEY) , AdSize.BANNER_HEIGHT_50);

        LinearLayout linearLayout = findViewById(R.id.Fb_Banner);
        linearLayout.addView(adView);
        adView.loadAd();
    }

    /**
     * A Facebook banner in Admob_banner; its listener gives every callback an empty body, so loads
     * and errors have no visible effect.
     */
    public void loadFacebookBannerRelative() {
        AdView adView = new AdView(this, settings.getStringValue(AdPrefs.FB_BANNER_ID_KEY) , AdSize.BANNER_HEIGHT_50);

        RelativeLayout relativeLayout = findViewById(R.id.Admob_banner);
        relativeLayout.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public void loadFavorites(){
        // The cursor is read from the start; moveToNext on a fresh cursor lands on the first row,
        // so no row is skipped.
        Cursor cursor = favoriteStore.getFavorites();
        // Both lists are cleared first, so repeated calls from the lifecycle methods replace the
        // data rather than append to it.
        favorites.clear();
        positionItems.clear();
        while (cursor.moveToNext()) {

            ListItem status = new ListItem(cursor.getInt(0),cursor.getString(1));
            favorites.add(status);
        }
        cursor.close();
        // Update the UI
        if(favorites.isEmpty()) {
            // With no rows, any earlier adapter is left in place and only the visibility changes.
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each entry pairs the row's index with its text; for example, rows with ids 7 and 12
            // become new items built from 0 and 1, not from 7 and 12.
            for(int i=0; i<favorites.size(); i++) {
                ListItem position = new ListItem(i, favorites.get(i).getText());
                positionItems.add(position);
            }
            // A new adapter is built on each non-empty load, and it holds references to favorites
            // and positionItems rather than copies.
            adapter = new CardAdapter(this, favorites, 0, positionItems);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Hides the status bar for this window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorite);

        favorites = new ArrayList<ListItem>();

        settings = new AdPrefs(this);

        // Get references to user interface elements
        favoriteStore = new FavoriteDb(this);
        recyclerView = findViewById(R.id.recycleview1);
        emptyText = findViewById(R.id.txt_fav);
        layoutManager = new LinearLayoutManager(this);


        // Declares that content changes do not alter the RecyclerView's own size, so it can skip
        // relaying out itself.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);

        // Populate the UI with favorites
        reload();

        // With AD_TYPE_KEY "0", the Facebook banner goes into Fb_Banner and the AdMob banner into
        // Admob_banner; otherwise the two containers swap networks.
        boolean isAd_mob = settings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0");
        if (isAd_mob){
            loadFacebookBannerLinear();
            loadAdMobBannerPersonalized();
        }else {
            loadFacebookBannerRelative();
            loadAdMobBannerLinear();
        }
    }

    @Override
    public void onStop() {
        // Cleared only once the screen is hidden; onStart and onResume rebuild both lists before
        // it shows again.
        favorites.clear();
        positionItems.clear();
        super.onStop();
    }

    @Override
    public void onResume() {
       super.onResume();
        // Reloads again on every resume, replacing the adapter built in onStart.
        loadFavorites();
    }

    @Override
    protected void onStart() {
       // Reloads before super.onStart, so the list is refilled after onStop cleared it.
       loadFavorites();
        super.onStart();
    }
}
