// Stand-in for the Google Mobile Ads SDK (not available here): an AdRequest under the name the
// publisher banner takes.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;

public class PublisherAdRequest {
    private final AdRequest request;

    private PublisherAdRequest(AdRequest request) {
        this.request = request;
    }

    public static class Builder {
        private final AdRequest.Builder builder = new AdRequest.Builder();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            builder.addNetworkExtrasBundle(adapterClass, networkExtras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(builder.build());
        }
    }
}
