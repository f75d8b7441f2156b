/*
 * Creates, loads, shows and destroys Facebook SDK ads: banners, interstitials and rewarded videos.
 * Each load method builds a new ad object into a field, attaches a listener, and then starts
 * loading. The interstitial and rewarded listeners call the matching show method as soon as
 * loading finishes, so those ads display without a separate show call. The show methods act only
 * on a non-null field whose ad reports loaded. releaseAds destroys whatever the fields hold at
 * that moment.
 */
package com.ralrobex.funnyplay.gp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InstreamVideoAdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

import java.util.EnumSet;

public class FacebookAdManager {

    private final String nativeAdTag = "nativeAd===";
    private String nativePlacementId = "YOUR_PLACEMENT_ID";
    private String bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID";
    private String instreamPlacementId = "YOUR_PLACEMENT_ID";
    private String interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private String rewardedPlacementId = "YOUR_REWARDED_PLACEMENT_ID";
    private String mediaPlacementId = "YOUR_PLACEMENT_ID";
    /**
     * Holds only the most recent banner, because each loadBannerAd call overwrites it. releaseAds
     * therefore destroys only that latest one.
     */
    private AdView bannerAdView;
    private AdView secondaryBannerAdView;
    private InstreamVideoAdView instreamVideoAdView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private MediaView mediaView;
    private NativeAd nativeAd;
    /**
     * Computed once per instance from the system display metrics, not from any Context passed to
     * the methods.
     */
    double displayDensity = Resources.getSystem().getDisplayMetrics().density;

    public void loadBannerAd(final Context context, RelativeLayout container, boolean isTablet, int bottom) {
        // A tablet gets the 90-unit-high banner size, and any other device gets the 50-unit one.
        bannerAdView = new AdView(context, bannerPlacementId, isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        // bottom is a placement code. With 0 the banner is added using the container's default
        // layout. With 1 it spans the full width and is pinned to the container's bottom edge. Any
        // other value never adds the view to the container, yet the ad is still built and loaded.
        if (0 == bottom) {
            container.addView(bannerAdView);
            Log.e("addBannerAd==", "add success");
        } else if (1 == bottom) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(bannerAdView, params);
        }

        // The listener is set before loadAd, so the load outcome reaches these callbacks. Failures
        // are only logged, with the error code and message.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("addBannerAd==", adError.getErrorCode() + "---" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("addBannerAd==", "show success");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        });

        bannerAdView.loadAd();
    }

    public void loadInterstitialAd(Context context, ViewGroup rootView, int type) {
        // Each call replaces the previous interstitial in the field. Only the newest one is then
        // shown by showInterstitialAd or destroyed by releaseAds.
        interstitialAd = new InterstitialAd(context, interstitialPlacementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("addinterstitialAd==", adError.getErrorCode() + "---" + adError.getErrorMessage());
            }

            // Showing right from onAdLoaded makes the interstitial appear as soon as it is ready.
            // showInterstitialAd still re-checks that it is loaded.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                showInterstitialAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // type selects the cache flag. For example, 0 caches image assets, while 1 or any other
        // value caches video assets.
        interstitialAd.loadAd(EnumSet.of(0 == type ? CacheFlag.IMAGE : CacheFlag.VIDEO));

    }

    public void showInterstitialAd() {

        // The null check covers calls made before any load or after releaseAds. isAdLoaded keeps
        // an ad that is still loading, or failed to load, from being shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Log.e("addinterstitialAd", "Ad was loaded, show it!");
            interstitialAd.show();
        }

    }

    public void loadRewardedVideoAd(Context context, int rewardedCode) {

        // Like the interstitial, each call overwrites the field, so only the latest rewarded ad
        // can be shown or released here.
        rewardedVideoAd = new RewardedVideoAd(context, rewardedPlacementId);

// Set the AdListener.
        rewardedVideoAd.setAdListener(new S2SRewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e("initRewardedVide==", error.getErrorCode() + "---" + error.getErrorMessage());
            }

            // The rewarded video is shown as soon as it loads, through the same loaded check that
            // showRewardedVideoAd applies.
            @Override
            public void onAdLoaded(Ad ad) {
                showRewardedVideoAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
            }

            @Override
            public void onRewardServerSuccess() {

            }

            @Override
            public void onRewardServerFailed() {
            }
        });
        rewardedVideoAd.loadAd(true);
        rewardedVideoAd.setRewardData(
                new RewardData(
                        "YOUR_USER_ID",
                        "YOUR_REWARD"));

    }

    public void showRewardedVideoAd() {

        // The guard makes a show call harmless before loading, after a load error, or after
        // releaseAds has nulled the field.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            Log.e("initRewardedVide==", "show  success");
            rewardedVideoAd.show();
        }
    }

    /**
     * Banner, interstitial and rewarded ad fields are nulled after destroy, so later show calls do
     * nothing.
     * mediaView and nativeAd keep their references, so a second call destroys them again.
     */
    public void releaseAds() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (secondaryBannerAdView != null) {
            secondaryBannerAdView.destroy();
            secondaryBannerAdView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (mediaView != null) {
            mediaView.destroy();
        }

        if (nativeAd != null) {
            // The native ad is detached from any views registered to it before it is destroyed.
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    public void removeInstreamVideoAd(ViewGroup root) {
        // Both checks are needed, because root may be null and the in-stream view may not exist.
        // Removal only takes the view out of root; the field keeps its reference.
        if (root != null && instreamVideoAdView != null) {
            root.removeView(instreamVideoAdView);
        }
    }

}
