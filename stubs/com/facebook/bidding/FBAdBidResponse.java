// Stand-in for the Audience Network bidding module's FBAdBidResponse. notifyWin and notifyLoss are
// logged under the tag "FBAdBidResponse" with the bid's payload, so that tests can read which came.
package com.facebook.bidding;

import android.util.Log;

public class FBAdBidResponse {

    private final double price;
    private final String payload;
    private final String errorMessage;

    FBAdBidResponse(double price, String payload, String errorMessage) {
        this.price = price;
        this.payload = payload;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return payload != null;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Only logs; the real class reports the win remotely.
     */
    public void notifyWin() {
        Log.i("FBAdBidResponse", "win " + payload);
    }

    public void notifyLoss() {
        Log.i("FBAdBidResponse", "loss " + payload);
    }
}
