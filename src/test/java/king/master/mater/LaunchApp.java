/*
 * Finds the app's launcher activity and starts it against the stub server, then walks from screen
 * to screen. For each screen it waits until the activity starts another, finishes or shows a
 * dialog, prints the visible view tree, the dialog and the last toast, and starts the activity
 * that was asked for. The walk ends at the first screen that starts nothing or starts an intent
 * without a component.
 */
package king.master.mater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire does not pick the name): starts the launcher activity against the stub
 * server and prints each screen reached with its texts. Run: mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("stub server on 127.0.0.1:" + server.getAddress().getPort() + " (http proxy for api.example)");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The package manager resolves the first screen, so it is whatever the manifest marks as
        // MAIN and LAUNCHER.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setClassName gives the intent an explicit component that matches the activity being
        // built.
        Activity activity = Robolectric.buildActivity(type, main.setClassName(app, launcher.activityInfo.name)).setup().get();
        while (true) {
            Activity shown = activity;
            // waitUntil fails the run if none of the three happens within about ten seconds.
            waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null || shown.isFinishing()
                    || ShadowDialog.getLatestDialog() != null);
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as a chooser or a store link, can't be turned into
            // an activity class, so the walk stops there.
            if (next == null || next.getComponent() == null) {
                return;
            }
            activity = start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            // Runs the work posted while the new activity started.
            idle();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            dump(dialog.getWindow().getDecorView(), "    ");
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void dump(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // An id missing from the app's resources makes getResourceEntryName throw, and the
            // view is then printed without an id.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException ignored) {
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id name or text are printed, so unnamed layout containers stay out of
        // the listing.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
