/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores its argument here, unlike the SDK, which switches test ads.
     */
    public static void setTestMode(boolean testMode) {
    }

    public static void clearTestDevices() {
    }
}
