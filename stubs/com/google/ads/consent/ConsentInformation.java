// Stand-in for the Google consent SDK (not available here).
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        // A new instance on each call, unlike the real singleton.
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        String error = ConsentStandIn.updateError;
        ConsentStandIn.post(() -> {
            if (error != null) {
                listener.onFailedToUpdateConsentInfo(error);
            } else {
                listener.onConsentInfoUpdated(ConsentStandIn.status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return ConsentStandIn.inEea;
    }
}
