// Stand-in for the Audience Network bidding module's FBAdBidFormat.
package com.facebook.bidding;

public enum FBAdBidFormat {
    BANNER_320_50,
    INTERSTITIAL,
    REWARDED_VIDEO
}
