/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

import android.content.Context;

/** A load reports NO_FILL to the listener; the ad is never loaded, so show does nothing. */
public class RewardedVideoAd implements Ad {
    private S2SRewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(S2SRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(boolean autoplay) {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /**
     * Ignores the data, which the SDK sends with its server-side reward.
     */
    public void setRewardData(RewardData rewardData) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
