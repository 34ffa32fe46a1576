// Stand-in for the Facebook Audience Network SDK (not available here): switches for tests.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkStandIn {
    public static boolean fill = false;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Unlike the real SDK's network request, only fill decides the result, which is posted to the
     * main looper.
     */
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

    /**
     * The load config of every ad type here: its builder only carries the listener, so one class
     * serves as both.
     */
    public static class LoadConfig<L extends AdListener> {
        L listener;

        public LoadConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }
    }
}
