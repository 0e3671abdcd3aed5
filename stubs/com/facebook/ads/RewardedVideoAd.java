// Stand-in for Audience Network's RewardedVideoAd. A load with an empty placement id fails through
// onError, any other succeeds through onAdLoaded. show() of a loaded ad plays it out at once:
// impression, video completed, closed. The ad is loaded until it is shown or destroyed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        loaded = !placementId.isEmpty();
        if (loaded)
            adListener.onAdLoaded(this);
        else
            adListener.onError(this, new AdError(InterstitialAd.EMPTY_PLACEMENT_MESSAGE));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        adListener.onLoggingImpression(this);
        adListener.onRewardedVideoCompleted();
        adListener.onRewardedVideoClosed();
        return true;
    }

    public void destroy() {
        loaded = false;
        destroyed = true;
    }
}
