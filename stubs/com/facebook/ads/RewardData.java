/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): only the members the app calls; its ads never fill. */
package com.facebook.ads;

public class RewardData {
    /**
     * Drops both values, which the SDK keeps for the reward.
     */
    public RewardData(String userId, String currency) {
    }
}
