/*
 * Checks how GoogleAds and FacebookAds behave when called before their Init, and that Facebook's
 * Init makes the network ready. Each test starts with a new current Activity and compares Unity's
 * messages as an ordered list, so the order of the failures is checked too.
 */
package com.calmelix.unityplugin.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.calmelix.unityplugin.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs in a JVM of its own (surefire's reuseForks=false), so neither ad network starts initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsInitTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.start();
    }

    @Test
    public void googleAdsDoNothingBeforeInitAndFailEveryShow() {
        // Before Init, Google's banner and loads fail silently: no message, nothing loaded, and no
        // view added to the content frame.
        GoogleAds ads = GoogleAds.getInstance();
        ads.ShowBanner("banner");
        ads.LoadInterstitial("interstitial");
        ads.LoadRewardedAd("rewarded");

        assertFalse(ads.IsInterstitialAdLoaded("interstitial"));
        assertFalse(ads.IsRewardedAdLoaded("rewarded"));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // Only the shows report, each as OnAdFailedToShow under its ad unit id.
        ads.ShowInterstitial("interstitial");
        ads.ShowRewardedAd("rewarded");
        assertEquals(Arrays.asList("GoogleAds interstitial.OnAdFailedToShow()",
                "GoogleAds rewarded.OnAdFailedToShow()"), UnityHost.messages());
    }

    @Test
    public void facebookAdsRefuseUntilInitThenReportTheNetworkReady() {
        // Facebook instead answers each banner and load with OnAdFailedToLoad and a not-ready
        // reason, and each show with OnAdFailedToShow.
        FacebookAds ads = FacebookAds.getInstance();
        ads.ShowBanner("banner");
        ads.LoadInterstitial("interstitial");
        ads.LoadRewardedAd("rewarded");
        ads.ShowInterstitial("interstitial");
        ads.ShowRewardedAd("rewarded");
        assertFalse(ads.IsReady());
        assertEquals(Arrays.asList(
                "Facebook banner.OnAdFailedToLoad(Audience network is not ready!)",
                "Facebook interstitial.OnAdFailedToLoad(Audience network is not ready!)",
                "Facebook rewarded.OnAdFailedToLoad(Audience network is not ready!)",
                "Facebook interstitial.OnAdFailedToShow()",
                "Facebook rewarded.OnAdFailedToShow()"), UnityHost.messages());

        // A test device can be added before Init. After Init(true), IsReady turns true, and the
        // network's OnAdLoaded to FacebookNetwork follows the five failures as the sixth message.
        ads.AddTestDevice("test-device-hash");
        ads.Init(true);

        assertTrue(ads.IsReady());
        assertEquals("FacebookNetwork.OnAdLoaded()", UnityHost.messages().get(5));
    }
}
