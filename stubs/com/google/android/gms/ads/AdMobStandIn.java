// Stand-in for the Google Mobile Ads SDK (not available here): switches for tests.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdMobStandIn {
    public static boolean fill = false;
    public static AdRequest lastRequest;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postBanner(FrameLayout view) {
        post(() -> {
            if (fill) {
                TextView text = new TextView(view.getContext());
                text.setText("Ad");
                view.removeAllViews();
                view.addView(text);
            }
        });
    }
}
