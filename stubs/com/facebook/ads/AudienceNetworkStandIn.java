// Stand-in for the Facebook Audience Network SDK (not available here): switches for tests.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkStandIn {
    public static boolean fill = false;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void load(Ad ad, AdListener listener, Runnable onFill) {
        post(() -> {
            if (fill) {
                onFill.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            } else if (listener != null) {
                listener.onError(ad, new AdError(1001, "No fill"));
            }
        });
    }
}
