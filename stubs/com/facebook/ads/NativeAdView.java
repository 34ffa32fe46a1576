// Stand-in for the Facebook Audience Network SDK (not available here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return render(context, nativeAd, null);
    }

    /**
     * A plain text view that ignores the ad's content.
     */
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText("Ad");
        if (attributes != null && attributes.backgroundColor != null) {
            view.setBackgroundColor(attributes.backgroundColor);
        }
        if (attributes != null && attributes.titleTextColor != null) {
            view.setTextColor(attributes.titleTextColor);
        }
        return view;
    }
}
