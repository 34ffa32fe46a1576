// Stand-in for the Facebook Audience Network SDK (not available here).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AudienceNetworkStandIn.load(this, config.listener, () -> { });
    }

    public static class NativeLoadAdConfig {
        private NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
