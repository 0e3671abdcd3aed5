/*
 * Requests an Audience Network bid for one placement and holds at most one accepted bid until the
 * Unity side reports whether it won. GetBid clears any held bid, maps the integer format to a bid
 * format and sends the request. The response callback keeps a successful bid only when its price
 * beats priceTarget, and then sends the payload to the Unity object "CalmelixSdk"; a successful
 * but lower bid is reported as lost at once. NotifyWin or NotifyLoss then reports the outcome of
 * the held bid and clears it, and the instance's own lock guards currentBid across the threads
 * involved.
 */
package com.calmelix.unityplugin.Bidding;

import android.util.Log;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.unity3d.player.UnityPlayer;

public class FacebookBidding
{

    private static final FacebookBidding instance = new FacebookBidding();

    /**
     * Non-null only between an accepted bid and the next NotifyWin, NotifyLoss or GetBid; null
     * means no bid is waiting for an outcome.
     */
    private FBAdBidResponse currentBid = null;

    private FacebookBidding()
    {
    }

    public static FacebookBidding getInstance()
    {
        return instance;
    }

    public String getBidderToken()
    {
        return BidderTokenProvider.getBidderToken(UnityPlayer.currentActivity);
    }

    public void  GetBid(String adPlacementId, String bidPayload, int bidFormat, final float priceTarget){
        synchronized (this) {
            // Drops any bid kept from an earlier call without notifying it, so a later NotifyWin
            // or NotifyLoss only acts on a bid accepted after this point.
            currentBid = null;
        }

        // Any format other than 1, 2 or 3, for example 0 or 7, falls through the switch and stays
        // interstitial, the same as 2.
        FBAdBidFormat fbBidFormat = FBAdBidFormat.INTERSTITIAL;
        switch (bidFormat)
        {
            case 1:
                fbBidFormat = FBAdBidFormat.BANNER_320_50;
                break;

            case 2:
                fbBidFormat = FBAdBidFormat.INTERSTITIAL;
                break;

            case 3:
                fbBidFormat = FBAdBidFormat.REWARDED_VIDEO;
                break;
        }

        FBAdBidRequest bidRequest =
                new FBAdBidRequest(
                        UnityPlayer.currentActivity,
                        adPlacementId,
                        bidPayload,
                        fbBidFormat);

        bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
            @Override
            public void handleBidResponse(final FBAdBidResponse bidResponse) {
                // The response is handled on the UI thread, so currentBid is written there under
                // the same lock that the Notify methods, called from another thread, hold.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bidResponse.isSuccess()) {
                            // The comparison is strict: a price equal to the target, such as 1.5
                            // against 1.5, takes the else branch and is reported as lost.
                            if(bidResponse.getPrice()> priceTarget) {
                                synchronized (FacebookBidding.this) {
                                    currentBid = bidResponse;

                                    // currentBid is set before the payload goes out, so a Unity
                                    // reply that calls NotifyWin finds the bid it refers to.
                                    UnityPlayer.UnitySendMessage("CalmelixSdk", "OnFacebookBidReceived", currentBid.getPayload());
                                }
                            }
                            else {
                                bidResponse.notifyLoss();
                            }
                            Log.d("Bid", bidResponse.getPrice()+":"+bidResponse.getPayload());
                        } else {
                            Log.d("Bid", "No bids available: " + bidResponse.getErrorMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shares the instance lock with the response callback; clearing currentBid afterwards makes a
     * second NotifyWin, or a NotifyLoss after it, do nothing.
     */
    public synchronized void NotifyWin()
    {
        if(currentBid!=null){
            currentBid.notifyWin();

            currentBid = null;
        }
    }

    /**
     * Same steps as NotifyWin but reports a loss; does nothing when no bid is held.
     */
    public synchronized void NotifyLoss()
    {
        if(currentBid!=null){
            currentBid.notifyLoss();

            currentBid = null;
        }
    }
}
