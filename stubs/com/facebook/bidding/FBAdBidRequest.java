// Stand-in for the Audience Network bidding module's FBAdBidRequest. No auction is run: a request
// answers with no bid unless a price was set with setPrice, which only the start and the tests do.
// A bid carries that price and a payload of its own.
package com.facebook.bidding;

import android.content.Context;

import java.util.UUID;

public class FBAdBidRequest {

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse bidResponse);
    }

    private static Double price;

    private final String placementId;

    public FBAdBidRequest(Context context, String placementId, String bidPayload, FBAdBidFormat bidFormat) {
        this.placementId = placementId;
    }

    /**
     * The price of every later bid; null means no bid.
     */
    public static void setPrice(Double bidPrice) {
        price = bidPrice;
    }

    public void getFBBid(BidResponseCallback callback) {
        if (price == null)
            callback.handleBidResponse(new FBAdBidResponse(0, null, "No bid for placement " + placementId));
        else
            callback.handleBidResponse(new FBAdBidResponse(price, UUID.randomUUID().toString(), null));
    }
}
