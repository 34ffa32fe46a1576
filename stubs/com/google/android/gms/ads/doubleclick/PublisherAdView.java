// Stand-in for the Google Mobile Ads SDK (not available here).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdMobStandIn;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest request) {
        AdMobStandIn.postBanner(this);
    }
}
