// Stand-in for the Facebook Audience Network SDK (not available here).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AudienceNetworkStandIn.LoadConfig<AdListener> buildLoadAdConfig() {
        return new AudienceNetworkStandIn.LoadConfig<>();
    }

    /**
     * Placement and size are ignored; fill alone decides, and the ad shown is a text view.
     */
    public void loadAd() {
        AudienceNetworkStandIn.load(this, listener, () -> {
            TextView text = new TextView(getContext());
            text.setText("Ad");
            removeAllViews();
            addView(text);
        });
    }

    public void loadAd(AudienceNetworkStandIn.LoadConfig<AdListener> config) {
        listener = config.listener;
        loadAd();
    }
}
