/*
 * Tests the Master screen. Each test seeds the ad settings, starts Master and clears the intents
 * its start produced, then drives taps, the drawer, permission results and back presses, and reads
 * started intents, dialogs, toasts and views through Robolectric shadows. The AdMobStandIn and
 * AudienceNetworkStandIn fill flags decide whether ads appear.
 */
package king.master.mater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AudienceNetworkStandIn;
import com.google.android.gms.ads.AdMobStandIn;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import king.master.hindibadboy.R;
import king.master.mater.Video.VideoList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MasterTest extends AppHarness {

    private Master startMaster(String adType) {
        seedAds(adType, 3);
        // The score is set to "1" so that finding "0" later shows Master wrote it.
        RuntimeEnvironment.getApplication().getSharedPreferences("demo", 0).edit().putString("score", "1").commit();
        Master master = start(Master.class, new Intent(RuntimeEnvironment.getApplication(), Master.class));
        // Master requests a permission with request code 112 when it starts.
        assertEquals(112, shadowOf(master).getLastRequestedPermission().requestCode);
        // Cleared so that getNextStartedActivity below sees only intents from the test's own taps.
        shadowOf(master).clearNextStartedActivities();
        return master;
    }

    @Test
    public void showsScreenWithAdsPermissionRequestAndResetScore() {
        AdMobStandIn.fill = true;
        Master master = startMaster("0");
        idle();
        assertTrue(master.getSupportActionBar() != null);
        RelativeLayout banner = master.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, master.findViewById(R.id.relative_native).getVisibility());
        // The native template's body view holds the text of the filled native ad.
        assertEquals("native", ((TextView) master.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("0", master.getSharedPreferences("demo", 0).getString("score", null));

        // A denied result for request code 112 shows the toast checked next.
        master.onRequestPermissionsResult(112, new String[]{"android.permission.INTERNET"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSIONS Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookNetworkFillsBannerAndNativeArea() {
        AudienceNetworkStandIn.fill = true;
        Master master = startMaster("1");
        idle();
        RelativeLayout banner = master.findViewById(R.id.banner_container);
        // With ad type "1" the banner is Facebook's AdView, and the native container gets exactly
        // one child.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        com.facebook.ads.NativeAdLayout nativeArea = master.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, nativeArea.getVisibility());
        assertEquals(1, nativeArea.getChildCount());
    }

    @Test
    public void textEntryOpensCategoryAndEveryThirdTapGoesThroughTheInterstitial() {
        AdMobStandIn.fill = true;
        Master master = startMaster("0");
        // Loads an interstitial before the taps, so the second tap has one to show.
        AdMobInterstitialManager.getInstance().init(master);
        idle();
        View text = master.findViewById(R.id.linear_text);

        // No stored count: the first tap stores interval - 1 and opens at once.
        text.performClick();
        Intent opened = shadowOf(master).getNextStartedActivity();
        assertEquals(Recycle2Activity.class.getName(), opened.getComponent().getClassName());
        // The text entry opens category id 2 named "Funny".
        assertEquals(2, opened.getIntExtra("id", -1));
        assertEquals("Funny", opened.getStringExtra("name"));

        // The second tap reaches the interval: the category opens when the interstitial closes.
        text.performClick();
        assertNull(shadowOf(master).getNextStartedActivity());
        idle();
        assertEquals(Recycle2Activity.class.getName(),
                shadowOf(master).getNextStartedActivity().getComponent().getClassName());

        // After the interstitial round the count starts over, so the third tap opens the category
        // at once.
        text.performClick();
        assertEquals(Recycle2Activity.class.getName(),
                shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoEntryOpensVideoList() {
        Master master = startMaster("1");
        // Facebook fill stays off, so neither tap goes through an interstitial and both open
        // VideoList right away.
        master.findViewById(R.id.linear_video).performClick();
        master.findViewById(R.id.linear_video).performClick();
        assertEquals(VideoList.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertEquals(VideoList.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndCloseTheDrawer() {
        Master master = startMaster("0");
        DrawerLayout drawer = master.findViewById(R.id.drawer_layout);
        NavigationView nav = master.findViewById(R.id.nav_view);

        // The order matters: each started[i] below is checked against the item at the same index.
        int[] items = {R.id.menu_home, R.id.menu_fav, R.id.menu_rate, R.id.menu_share, R.id.menu_more};
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so each round starts from a fully open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // 50 frames of 20 ms each give one second of animation time, enough for the close to
            // finish.
            for (int frame = 0; frame < 50; frame++) {
                // Robolectric draws nothing, so the drawer's slide is stepped here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            started[i] = shadowOf(master).getNextStartedActivity();
        }
        // Home only closes the drawer and starts nothing.
        assertNull(started[0]);
        assertEquals(favorite.class.getName(), started[1].getComponent().getClassName());
        assertEquals("market://details?id=king.master.hindibadboy", started[2].getDataString());
        assertEquals(Intent.ACTION_CHOOSER, started[3].getAction());
        Intent share = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=king.master.hindibadboy"));
        // More opens a developer page on the store site.
        assertTrue(started[4].getDataString().contains("/store/apps/developer?id="));

        // With no app store to handle market:, Rate opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.menu_rate, 0);
        assertNull(shadowOf(master).getNextStartedActivity());
        assertFalse(master.isFinishing());
    }

    @Test
    public void backShowsExitDialogWhoseYesFinishes() {
        Master master = startMaster("0");
        master.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog shows its tv_loading view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_loading).getVisibility());
        // No dismisses the dialog and keeps Master open; a second back press builds a new dialog,
        // and its Yes finishes Master.
        dialog.findViewById(R.id.cv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(master.isFinishing());

        master.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cv_yes).performClick();
        assertTrue(master.isFinishing());
    }
}
