// Stand-in for the Google consent SDK (not available here).
package com.google.ads.consent;

import android.content.Context;
import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;
    private final URL privacyUrl;

    private ConsentForm(ConsentFormListener listener, URL privacyUrl) {
        this.listener = listener;
        this.privacyUrl = privacyUrl;
    }

    public void load() {
        // The form links the privacy policy, so it cannot load without one.
        if (privacyUrl == null) {
            ConsentStandIn.post(() -> listener.onConsentFormError("No privacy policy URL"));
        } else {
            ConsentStandIn.post(() -> listener.onConsentFormLoaded());
        }
    }

    public void show() {
        // No form appears: it opens and closes at once with formStatus, without waiting for a
        // choice.
        ConsentStandIn.post(() -> {
            listener.onConsentFormOpened();
            listener.onConsentFormClosed(ConsentStandIn.formStatus, false);
        });
    }

    public static class Builder {
        private ConsentFormListener listener;
        private final URL privacyUrl;

        public Builder(Context context, URL privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ad options are ignored.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener, privacyUrl);
        }
    }
}
