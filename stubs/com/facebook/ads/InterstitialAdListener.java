/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
