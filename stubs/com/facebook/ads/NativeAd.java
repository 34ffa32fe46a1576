// Stand-in for the Facebook Audience Network SDK (not available here).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public AudienceNetworkStandIn.LoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new AudienceNetworkStandIn.LoadConfig<>();
    }

    public void loadAd(AudienceNetworkStandIn.LoadConfig<NativeAdListener> config) {
        // Loads no content; only fill decides.
        AudienceNetworkStandIn.load(this, config.listener, () -> { });
    }
}
