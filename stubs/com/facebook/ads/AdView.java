// Stand-in for Audience Network's banner AdView: a plain View. A load with an empty placement id
// fails through onError, any other succeeds through onAdLoaded; a click on the view goes through
// onAdClicked until the banner is destroyed.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        if (placementId.isEmpty())
            adListener.onError(this, new AdError(InterstitialAd.EMPTY_PLACEMENT_MESSAGE));
        else
            adListener.onAdLoaded(this);
    }

    @Override
    public boolean performClick() {
        if (adListener != null)
            adListener.onAdClicked(this);
        return super.performClick();
    }

    public void destroy() {
        adListener = null;
    }
}
