// Stand-in for Google Mobile Ads' banner AdView: a plain View. A load with an empty ad unit id
// fails through onAdFailedToLoad, any other succeeds through onAdLoaded; a click on the view opens
// the ad and leaves the application.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId.isEmpty())
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        else
            adListener.onAdLoaded();
    }

    @Override
    public boolean performClick() {
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
        return super.performClick();
    }

    /**
     * Empty here; the real view pauses its ad processing.
     */
    public void pause() {
    }

    public void resume() {
    }
}
