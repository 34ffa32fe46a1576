// Stand-in for the Google consent SDK (not available here): switches for tests.
package com.google.ads.consent;

import android.os.Handler;
import android.os.Looper;

public class ConsentStandIn {
    public static ConsentStatus status = ConsentStatus.UNKNOWN;
    public static boolean inEea = false;
    public static ConsentStatus formStatus = ConsentStatus.UNKNOWN;
    /** When set, the consent status lookup fails with this description. */
    public static String updateError = null;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
