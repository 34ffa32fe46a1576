/*
 * Tests the AdMob and Facebook interstitial managers: each test seeds the ad settings, sets the
 * fill flags that decide whether a load succeeds, and steps the main looper to deliver load
 * results one at a time or all at once. Clearing the singleton between phases makes the next init
 * start from scratch.
 */
package king.master.mater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdMobStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdManagersTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs exactly one queued main-looper task, delivering a single pending load result, so a test
     * decides which attempt sees which fill flag.
     */
    private static void answerOneLoad() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void adMobInterstitialRetriesOnceAfterAFailure() throws Exception {
        seedAds("0", 3);
        AdMobInterstitialManager.getInstance().init(app);
        // The fill flag is false after reset, so this first load fails; the retry answered after
        // fill turns true succeeds.
        answerOneLoad();
        AdMobStandIn.fill = true;
        idle();
        assertTrue(AdMobInterstitialManager.getInstance().isLoaded());

        clearStatic(AdMobInterstitialManager.class, "instance");
        AdMobStandIn.fill = false;
        AdMobInterstitialManager.getInstance().init(app);
        // Two failures, the first load and its one retry. No third attempt follows, so the idle
        // after fill turns true loads nothing.
        answerOneLoad();
        answerOneLoad();
        AdMobStandIn.fill = true;
        idle();
        assertFalse(AdMobInterstitialManager.getInstance().isLoaded());
        boolean[] closed = {false};
        // With no ad loaded, show runs the callback at once.
        AdMobInterstitialManager.getInstance().show(() -> closed[0] = true);
        assertTrue(closed[0]);
    }

    @Test
    public void adMobInterstitialRunsTheCallbackOnCloseThenLoadsAgain() {
        seedAds("0", 3);
        AdMobStandIn.fill = true;
        AdMobInterstitialManager manager = AdMobInterstitialManager.getInstance();
        manager.init(app);
        idle();
        boolean[] closed = {false};
        // The callback waits for the ad to close, which happens during the next idle, and by then
        // the manager has loaded the next ad.
        manager.show(() -> closed[0] = true);
        assertFalse(closed[0]);
        assertFalse(manager.isLoaded());
        idle();
        assertTrue(closed[0]);
        assertTrue(manager.isLoaded());
    }

    @Test
    public void requestsCarryNonPersonalizedExtrasOnlyWithoutConsent() throws Exception {
        seedAds("0", 3);
        prefs().setConsent(false);
        AdMobInterstitialManager.getInstance().init(app);
        // The request is recorded during init without running the looper. Without consent its
        // AdMobAdapter extras carry npa "1"; with consent it has no such bundle.
        assertEquals("1", AdMobStandIn.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        clearStatic(AdMobInterstitialManager.class, "instance");
        prefs().setConsent(true);
        AdMobInterstitialManager.getInstance().init(app);
        assertNull(AdMobStandIn.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void facebookInterstitialRetriesOnceThenShowsAndCallsBackOnDismiss() {
        seedAds("1", 3);
        FbInterstitialManager manager = FbInterstitialManager.getInstance();
        manager.load(app);
        // The first Facebook load fails, and the retry made after fill turns true succeeds.
        answerOneLoad();
        AudienceNetworkStandIn.fill = true;
        idle();
        boolean[] dismissed = {false};
        manager.show(() -> dismissed[0] = true);
        assertFalse(dismissed[0]);
        idle();
        assertTrue(dismissed[0]);
    }
}
