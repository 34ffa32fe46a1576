/*
 * Keeps one process-wide Facebook Audience Network interstitial that is loaded ahead of time and
 * shown on demand. load must run first: it reads the placement id from AdPrefs, sets integration
 * error modes, attaches a listener and starts the first load. After each dismissal the caller's
 * callback runs and reloadAd requests the next ad. A failed load is retried once, and no further
 * automatic retries happen until a successful show clears loadFailed. show goes straight to the
 * callback when no valid ad is ready.
 */
package king.master.mater;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInterstitialManager
{
    /**
     * Lazily created by getInstance; every caller shares the same ad, listener and retry flag.
     */
    private static FbInterstitialManager instance = null;
    /**
     * Replaced by each show that displays an ad; onInterstitialDismissed calls it before
     * reloading.
     */
    private FbDismissListener dismissListener;
    private InterstitialAd interstitialAd;
    AdPrefs settings;
    /**
     * Allows one automatic retry: the first error sets it and reloads, and later errors only log
     * until show clears it.
     */
    private boolean loadFailed = false;
    String tag = "FbInterAds";

    public interface FbDismissListener {
        void onDismissed();
    }

    public static FbInterstitialManager getInstance() {
        if (instance == null) {
            instance = new FbInterstitialManager();
        }
        return instance;
    }

    public void load(Context context) {
        settings = new AdPrefs(context);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(context, settings.getStringValue(AdPrefs.FB_INTER_ID_KEY));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(tag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                Log.e(tag, "Interstitial ad dismissed.");

                // Requests the next ad right after the dismissal so a later show can find one
                // loaded.
                reloadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (!loadFailed){
                    loadFailed = true;
                    reloadAd();
                    Log.e(tag, "false one time load");
                }else {
                    Log.e(tag, "true no more load");
                }

                Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(tag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(tag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(tag, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * interstitialAd is null until load has run, so this must not be called before load.
     */
    public void reloadAd() {
        interstitialAd.loadAd();

    }

    public void show(FbDismissListener listener) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // A loaded but invalidated ad is not shown; the callback runs at once and loadFailed
            // stays as it was.
            if (interstitialAd.isAdInvalidated()) {
                listener.onDismissed();
                return;
            }
            loadFailed = false;
            this.dismissListener = listener;
            interstitialAd.show();
        } else {
            listener.onDismissed();
        }
    }
}
