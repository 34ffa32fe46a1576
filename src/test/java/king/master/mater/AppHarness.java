/*
 * Base for the Robolectric tests. Before each test it makes sure one stub server runs for the
 * whole JVM, routes http and https through it as a proxy, restores the served config, resets the
 * fill, request and consent flags, and nulls the singletons so the next getInstance builds afresh.
 * Helpers let tests edit the served config, break the connection, seed the ad preferences Splash
 * would store, and step the main looper until a condition holds.
 */
package king.master.mater;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.ads.consent.ConsentStandIn;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdMobStandIn;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared set-up: the stub server behind the proxy settings, fresh singletons and stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static HttpServer server;
    protected static Path config;

    @Before
    public void resetApp() throws Exception {
        // The server is static and started only once; port 0 lets the system pick a free port,
        // read back below for the proxy.
        if (server == null) {
            config = Files.createTempFile("config", ".json");
            // Tests change the served reply by writing or deleting this temp file, and the change
            // shows on the next request.
            server = StubServer.start(0, config, Paths.get("stubs/stubserver/videos.tsv"));
        }
        // Every app URL, thumbnails and video files included, goes to the stub server.
        for (String scheme : new String[]{"http", "https"}) {
            // Set again on every run because useClosedPort moves http.proxyPort.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        // Tests overwrite or delete the config, so each test starts from the shipped copy.
        useShippedConfig();
        AdMobStandIn.fill = false;
        AdMobStandIn.lastRequest = null;
        AudienceNetworkStandIn.fill = false;
        ConsentStandIn.status = ConsentStatus.UNKNOWN;
        ConsentStandIn.inEea = false;
        ConsentStandIn.formStatus = ConsentStatus.UNKNOWN;
        ConsentStandIn.updateError = null;
        // These are private statics, so they are nulled through reflection; a manager kept from an
        // earlier test would keep its loaded ad and old preferences.
        clearStatic(AdMobInterstitialManager.class, "instance");
        clearStatic(FbInterstitialManager.class, "instance");
        clearStatic(StatusDatabase.class, "instance");
        clearStatic(MobileAds.class, "rewardedVideoAd");
    }

    /** Serves the config that ships beside the stub server. */
    protected static void useShippedConfig() throws Exception {
        Files.copy(Paths.get("stubs/stubserver/config.json"), config, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    protected static void clearStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException when the class has no such field; since
        // null is written, only object fields can be cleared.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Sets one field of the served config: top level for "status", else in data[0]. */
    protected static void setConfig(String key, String value) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config)));
        (key.equals("status") ? json : json.getJSONArray("data").getJSONObject(0)).put(key, value);
        Files.write(config, json.toString().getBytes());
    }

    /** Points the http proxy at a port nothing listens on, so requests fail to connect. */
    protected static void useClosedPort() throws Exception {
        // Binding port 0 and closing the socket leaves a port that was free a moment ago and now
        // has no listener. Only the http proxy moves; https still points at the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    protected static AdPrefs prefs() {
        return new AdPrefs(RuntimeEnvironment.getApplication());
    }

    /** What Splash stores for the given ad type and click interval, ads enabled. */
    protected static void seedAds(String adType, int interval) {
        AdPrefs prefs = prefs();
        // Fixed ID strings, then the click interval and the ad type, where the tests use "0" for
        // AdMob and "1" for Facebook.
        prefs.saveAdConfig("pub", "app", "banner", "inter", "native", "video", "fb-banner", "fb-inter",
                "fb-native-banner", "fb-native", "privacy", interval, adType, "more");
        prefs.setAdEnabled(true);
        // commit writes at once, so Master reads the value when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("demo", Context.MODE_PRIVATE).edit().putString("score", "0").commit();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep, about ten seconds, before the test fails; the
        // looper idles first so replies posted from network threads run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued while waiting; once it is there it is taken off the queue.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void layout(View view) {
        // An exact 1080 by 1920 measure and layout gives the views a size for tests that need one.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
