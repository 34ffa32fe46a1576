package king.master.mater;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * A single shared instance. init(Context) must run first, because requestAd reads settings.
 */
public class AdMobInterstitialManager{
    private static AdMobInterstitialManager instance = null;
    private com.google.android.gms.ads.l interstitial;
    private AdMobCloseListener closeListener;
    AdPrefs settings;
    /**
     * Allows one automatic retry after a failed load. Only show() resets it to false.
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
        return interstitial != null && interstitial.b();
    }

    public void init(Context context) {
        settings = new AdPrefs(context);

        interstitial = new com.google.android.gms.ads.l(context);
        interstitial.g(settings.getStringValue(AdPrefs.ADMOB_INTERSTITIAL_KEY));

        interstitial.e(new com.google.android.gms.ads.c_2() {
            @Override
            public void F(int error) {
                super.F(error);
                Log.e("interstitialAd", "is onAdFailedToLoad");
                // In the callback that logs onAdFailedToLoad, the first failure triggers one more
                // request. Later failures only log.
                if (loadFailed == false){
                    loadFailed = true;
                    requestAd();
                    Log.e("interstitialAd", "false one time load");
                }else {
                    Log.e("interstitialAd", "true no more load");
                }

            }

            @Override
            public void C() {
                super.C();
                Log.e("interstitialAd", "is onAdClosed" );
                // The latest show() listener runs, and then the next ad is requested.
                if(closeListener != null) {
                    closeListener.onClosed();
                }
                requestAd();
            }

            @Override
            public void R() {
                Log.e("interstitialAd", "is onAdLoaded" );
                super.R();
            }
        });

        requestAd();
    }

    public void requestAd() {
        // A request goes out only when interstitial exists and neither c() nor b() is true.
        // isLoaded() checks the same b().
        if (interstitial != null && !interstitial.c() && !interstitial.b()) {
            // With consent the request is plain. Without consent, AdPrefs' extras are attached
            // under AdMobAdapter.
            if (settings.hasConsent()) {
                com.google.android.gms.ads.e adRequest = new com.google.android.gms.ads.e.a_2().d();
                interstitial.d(adRequest);
                Log.e("interstitialAd", "is loding = Personalized ads");
            } else {
                com.google.android.gms.ads.e.a_2 builder = new com.google.android.gms.ads.e.a_2();
                Bundle extras = settings.getAdRequestExtras();
                builder.b(AdMobAdapter.class, extras);
                com.google.android.gms.ads.e adRequest = builder.d();
                interstitial.d(adRequest);
                Log.e("interstitialAd", "is loding = Non-Personalized ads");
            }
        }
    }

    /**
     * When nothing is loaded, the listener's onClosed runs immediately and no ad is shown.
     */
    public void show(AdMobCloseListener listener) {
        if (isLoaded()) {
            loadFailed = false;
            this.closeListener = listener;
            interstitial.j();
        } else {
            listener.onClosed();
        }
    }
}
