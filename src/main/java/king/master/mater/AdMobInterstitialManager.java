/*
 * Keeps one process-wide AdMob interstitial that is loaded ahead of time and shown on demand. init
 * must run first: it reads the ad unit id from AdPrefs, attaches a listener and requests the first
 * ad. Until init runs, isLoaded is false and show goes straight to the caller's callback.
 * requestAd builds either a plain request or one that carries extras, depending on the consent
 * flag. After each close the stored callback, if any, runs and a new ad is requested. A failed
 * load is retried once, and no further automatic retries happen until a successful show clears
 * loadFailed.
 */
package king.master.mater;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdMobInterstitialManager{
    /**
     * Lazily created by getInstance; every caller shares it, its ad and its loadFailed flag.
     */
    private static AdMobInterstitialManager instance = null;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * Set by each show that actually displays an ad and kept afterwards; onAdClosed calls it.
     */
    private AdMobCloseListener closeListener;
    AdPrefs settings;
    /**
     * Limits automatic retries: the first failure sets it and retries, a second failure stops;
     * show clears it.
     */
    private boolean loadFailed = false;

    public interface AdMobCloseListener {
        void onClosed();
    }

    public static AdMobInterstitialManager getInstance() {
        if (instance == null) {
            instance = new AdMobInterstitialManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    public void init(Context context) {
        settings = new AdPrefs(context);

        interstitial = new com.google.android.gms.ads.InterstitialAd(context);
        interstitial.setAdUnitId(settings.getStringValue(AdPrefs.ADMOB_INTER_ID_KEY));

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.e("interstitialAd", "is onAdFailedToLoad");
                if (!loadFailed){
                    loadFailed = true;
                    requestAd();
                    Log.e("interstitialAd", "false one time load");
                }else {
                    Log.e("interstitialAd", "true no more load");
                }

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("interstitialAd", "is onAdClosed" );
                if(closeListener != null) {
                    closeListener.onClosed();
                }
                requestAd();
            }

            @Override
            public void onAdLoaded() {
                Log.e("interstitialAd", "is onAdLoaded" );
                super.onAdLoaded();
            }
        });

        requestAd();
    }

    public void requestAd() {
        // A request goes out only when interstitial exists and is neither loading nor loaded.
        // The manager's own isLoaded() makes the same loaded check.
        if (interstitial != null && !interstitial.isLoading() && !interstitial.isLoaded()) {
            // Without consent the request carries the AdPrefs extras bundle for the AdMob adapter
            // instead of being a bare request.
            if (settings.hasConsent()) {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                Log.e("interstitialAd", "is loding = Personalized ads");
            } else {
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                Bundle extras = settings.getAdRequestExtras();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                interstitial.loadAd(adRequest);
                Log.e("interstitialAd", "is loding = Non-Personalized ads");
            }
        }
    }

    public void show(AdMobCloseListener listener) {
        if (isLoaded()) {
            loadFailed = false;
            this.closeListener = listener;
            interstitial.show();
        } else {
            // With no ad ready the caller's callback runs at once, so its follow-up work never
            // waits on an ad.
            listener.onClosed();
        }
    }
}
