// Stand-in for Audience Network's InterstitialAd. A load with an empty placement id fails through
// onError, any other succeeds through onAdLoaded. show() of a loaded ad plays it out at once:
// displayed, impression, dismissed. The ad is loaded until it is shown or destroyed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    static final String EMPTY_PLACEMENT_MESSAGE = "Placement id is empty";

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        loaded = !placementId.isEmpty();
        if (loaded)
            adListener.onAdLoaded(this);
        else
            adListener.onError(this, new AdError(EMPTY_PLACEMENT_MESSAGE));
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
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        loaded = false;
        destroyed = true;
    }
}
