/*
 * Tests Splash end to end against the stub server. Each test changes the served config, the
 * connection or the consent flags, builds Splash, and waits for Master to start or for the network
 * error dialog. The assertions then read what Splash stored in AdPrefs, the latest toast and the
 * dialog buttons. Some tests launch twice: each launch builds a new Splash, and the preferences
 * carry over between them.
 */
package king.master.mater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.ads.consent.ConsentStandIn;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdMobStandIn;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppHarness {

    private Splash splash;

    private Intent launchToMaster() throws InterruptedException {
        // setup takes Splash through resume, which starts its config request; awaitStarted waits
        // for the reply from the network thread.
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = awaitStarted(splash);
        assertEquals(Master.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    private AlertDialog launchToErrorDialog() throws InterruptedException {
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The error title and the absence of any started activity mark the failure path.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network Error !!", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        return dialog;
    }

    @Test
    public void adsOnStoresConfigAsksConsentAndOpensMaster() throws Exception {
        prefs().setConsent(false);
        launchToMaster();
        AdPrefs prefs = prefs();
        // These values come from the shipped config, stored under their AdPrefs keys along with
        // interval 3 and ad type "0".
        assertEquals("banner-1", prefs.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
        assertEquals("video-1", prefs.getStringValue(AdPrefs.ADMOB_VIDEO_ID_KEY));
        assertEquals("fb-native-1", prefs.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        assertEquals("http://api.example/more.html", prefs.getStringValue(AdPrefs.MORE_APP_KEY));
        assertEquals(3, prefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY));
        assertEquals("0", prefs.getStringValue(AdPrefs.AD_TYPE_KEY));
        assertTrue(prefs.isAdEnabled());
        // UNKNOWN outside the EEA counts as consent; the AdMob interstitial manager asked for an ad.
        assertTrue(prefs.hasConsent());
        assertNotNull(AdMobStandIn.lastRequest);
    }

    @Test
    public void facebookTypePreloadsItsInterstitialWithoutConsent() throws Exception {
        // With ad type "1" and a NON_PERSONALIZED status, consent is still stored and no AdMob
        // request is made, unlike consentStatusDecidesStoredConsent; the Facebook interstitial is
        // preloaded and closes on the next idle.
        setConfig(AdPrefs.AD_TYPE_KEY, "1");
        ConsentStandIn.status = ConsentStatus.NON_PERSONALIZED;
        AudienceNetworkStandIn.fill = true;
        launchToMaster();
        assertTrue(prefs().hasConsent());
        assertNull(AdMobStandIn.lastRequest);
        idle();
        boolean[] dismissed = {false};
        FbInterstitialManager.getInstance().show(() -> dismissed[0] = true);
        assertFalse(dismissed[0]);
        idle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void adsOffStoresPlaceholders() throws Exception {
        // With Ad_Status "0", every ID and the interval are stored as 123, ad type is stored as
        // "0" though the config says "1", and ads are disabled.
        setConfig("Ad_Status", "0");
        setConfig(AdPrefs.AD_TYPE_KEY, "1");
        launchToMaster();
        AdPrefs prefs = prefs();
        assertEquals("123", prefs.getStringValue(AdPrefs.ADMOB_INTER_ID_KEY));
        assertEquals("123", prefs.getStringValue(AdPrefs.FB_BANNER_ID_KEY));
        assertEquals(123, prefs.getIntValue(AdPrefs.INTER_AD_CLICK_KEY));
        assertEquals("0", prefs.getStringValue(AdPrefs.AD_TYPE_KEY));
        assertFalse(prefs.isAdEnabled());
    }

    @Test
    public void otherStatusWelcomesWithoutAds() throws Exception {
        // A top-level status of "0" skips the ad config, shows the welcome toast and stores the
        // same 123 values.
        setConfig("status", "0");
        launchToMaster();
        assertEquals("Welcome dear", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().isAdEnabled());
        assertEquals("123", prefs().getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
    }

    @Test
    public void unparsableReplyShowsErrorDialogAndRetryAsksAgain() throws Exception {
        // HTML is not JSON, so the reply fails to parse.
        Files.write(config, "<html>down</html>".getBytes());
        AlertDialog dialog = launchToErrorDialog();
        // The config is restored before the retry, so the second request succeeds.
        useShippedConfig();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Master.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void emptyDataShowsErrorDialogAndNotNowEndsSplash() throws Exception {
        // Valid JSON with an empty data array leads to the same error dialog.
        Files.write(config, "{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}".getBytes());
        AlertDialog dialog = launchToErrorDialog();
        // The negative button finishes Splash and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noConnectionShowsErrorDialog() throws Exception {
        useClosedPort();
        launchToErrorDialog();
    }

    @Test
    public void serverErrorWelcomesAndOpensMaster() throws Exception {
        // A missing config file ends like status "0": the welcome toast, then Master.
        Files.delete(config);
        launchToMaster();
        assertEquals("Welcome dear", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentStatusDecidesStoredConsent() throws Exception {
        // PERSONALIZED stores consent although false was stored before; NON_PERSONALIZED on the
        // second launch clears it.
        ConsentStandIn.status = ConsentStatus.PERSONALIZED;
        prefs().setConsent(false);
        launchToMaster();
        assertTrue(prefs().hasConsent());

        ConsentStandIn.status = ConsentStatus.NON_PERSONALIZED;
        launchToMaster();
        assertFalse(prefs().hasConsent());
    }

    @Test
    public void consentFormInEeaStoresTheChosenStatus() throws Exception {
        // In the EEA the chosen form status decides: PERSONALIZED stores consent, and UNKNOWN on
        // the second launch stores none.
        ConsentStandIn.inEea = true;
        ConsentStandIn.formStatus = ConsentStatus.PERSONALIZED;
        prefs().setConsent(false);
        launchToMaster();
        assertTrue(prefs().hasConsent());

        ConsentStandIn.formStatus = ConsentStatus.UNKNOWN;
        launchToMaster();
        assertFalse(prefs().hasConsent());
    }

    @Test
    public void consentErrorsStillOpenMaster() throws Exception {
        // A failed status lookup keeps the stored consent.
        ConsentStandIn.updateError = "network";
        prefs().setConsent(false);
        launchToMaster();
        assertFalse(prefs().hasConsent());

        // In the EEA a bad privacy URL keeps the form from loading: no consent is stored.
        ConsentStandIn.updateError = null;
        ConsentStandIn.inEea = true;
        setConfig(AdPrefs.PRIVACY_URL_KEY, "not a url");
        prefs().setConsent(true);
        launchToMaster();
        assertFalse(prefs().hasConsent());
    }
}
