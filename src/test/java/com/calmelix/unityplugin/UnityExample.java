/*
 * Walks the plugin through one session in the order a game would. It starts with SDK init and the
 * device facts, then Google and then Facebook ads, each after that network's Init. It ends with
 * one Facebook bid that is won. The helpers keep a cursor into Unity's message log. Messages sent
 * since the last print therefore appear just before the next returned value, which places each
 * callback after the call that caused it.
 */
package com.calmelix.unityplugin;

import com.calmelix.unityplugin.Bidding.FacebookBidding;
import com.calmelix.unityplugin.ads.FacebookAds;
import com.calmelix.unityplugin.ads.GoogleAds;
import com.facebook.bidding.FBAdBidRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start: plays Unity's part under Robolectric and calls the plugin as Unity's scripts would,
 * printing each value returned and each message Unity receives, in order. It asserts nothing, and
 * its name keeps it out of the plain test run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * The log only gains entries during the run, so a count of the entries already printed is
     * enough to find the new ones.
     */
    private int printed = 0;

    private void received() {
        // messages() builds a fresh list on each call. The loop resumes at printed and prints only
        // the entries added since the last call, leaving printed equal to the log's size.
        List<String> messages = UnityHost.messages();
        for (; printed < messages.size(); ++printed)
            System.out.println("Unity received " + messages.get(printed));
    }

    private void returned(String call, Object value) {
        // Flushing the messages first puts the callbacks of earlier calls ahead of this value in
        // the output.
        received();
        System.out.println(call + " returned " + value);
    }

    @Test
    public void playUnity() {
        // The Activity is made Unity's current one before any plugin call, as Unity would have it.
        UnityHost.start();

        // init goes first, as at game start; CalmelixSdkTest shows that a repeat call logs only
        // once.
        CalmelixSdk.init();
        returned("CalmelixSdk.getInstallReferrer", CalmelixSdk.getInstallReferrer());
        returned("CalmelixSdk.getInstallerPackageName", CalmelixSdk.getInstallerPackageName());
        returned("CalmelixSdk.getUserAgent", CalmelixSdk.getUserAgent());
        returned("CalmelixSdk.getDeviceBrand", CalmelixSdk.getDeviceBrand());
        returned("CalmelixSdk.getDeviceModel", CalmelixSdk.getDeviceModel());
        returned("CalmelixSdk.getApiVersion", CalmelixSdk.getApiVersion());
        returned("CalmelixSdk.getOperatingSystemVersion", CalmelixSdk.getOperatingSystemVersion());
        returned("CalmelixSdk.getLocale", CalmelixSdk.getLocale());
        returned("CalmelixSdk.getFirstInstallTime", CalmelixSdk.getFirstInstallTime());
        returned("CalmelixSdk.getLastUpdateTime", CalmelixSdk.getLastUpdateTime());
        returned("CalmelixSdk.getScreenDensity", CalmelixSdk.getScreenDensity());
        returned("CalmelixSdk.getScreenSize", CalmelixSdk.getScreenSize());
        returned("CalmelixSdk.getAmazonAdvertisingId", CalmelixSdk.getAmazonAdvertisingId());
        returned("CalmelixSdk.getAmazonAdvertisingIdLimited", CalmelixSdk.getAmazonAdvertisingIdLimited());

        // Init must come before any Google ad call, because AdsInitTest shows that without it
        // loads do nothing and every show fails. "Top" sets the banner's vertical position, as
        // GoogleAdsTest checks.
        GoogleAds google = GoogleAds.getInstance();
        google.Init("ca-app-pub-example", "Top", false);
        google.ShowBanner("google-banner");
        google.LoadInterstitial("google-interstitial");
        // Asked between the load and the show, this prints whether the load succeeded;
        // GoogleAdsTest shows that showing clears it.
        returned("GoogleAds.IsInterstitialAdLoaded", google.IsInterstitialAdLoaded("google-interstitial"));
        google.ShowInterstitial("google-interstitial");
        google.LoadRewardedAd("google-rewarded");
        returned("GoogleAds.IsRewardedAdLoaded", google.IsRewardedAdLoaded("google-rewarded"));
        google.ShowRewardedAd("google-rewarded");

        FacebookAds facebook = FacebookAds.getInstance();
        // Facebook refuses every load and show until Init, so IsReady is printed straight after
        // it.
        facebook.Init(true);
        returned("FacebookAds.IsReady", facebook.IsReady());
        facebook.ShowBanner("facebook-banner");
        facebook.LoadInterstitial("facebook-interstitial");
        returned("FacebookAds.IsInterstitialAdLoaded", facebook.IsInterstitialAdLoaded("facebook-interstitial"));
        facebook.ShowInterstitial("facebook-interstitial");
        facebook.LoadRewardedAd("facebook-rewarded");
        returned("FacebookAds.IsRewardedAdLoaded", facebook.IsRewardedAdLoaded("facebook-rewarded"));
        facebook.ShowRewardedAd("facebook-rewarded");

        FacebookBidding bidding = FacebookBidding.getInstance();
        returned("FacebookBidding.getBidderToken", bidding.getBidderToken());
        // A price of 1.25 is above the 1.0f target, so the bid is reported to Unity and NotifyWin
        // settles it as a win. The token passed in is the one printed above.
        FBAdBidRequest.setPrice(1.25);
        bidding.GetBid("facebook-interstitial", bidding.getBidderToken(), 2, 1.0f);
        bidding.NotifyWin();
        // The bid's messages come after the last returned value, so they are flushed here.
        received();
    }
}
