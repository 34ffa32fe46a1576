// Stand-in for the Facebook Audience Network SDK (not available here).
package com.facebook.ads;

public class AdSettings {
    /**
     * Both calls do nothing here.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE
    }
}
