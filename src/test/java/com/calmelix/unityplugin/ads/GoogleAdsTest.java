/*
 * Checks GoogleAds' banner, interstitial and rewarded flows after setUp runs Init with an app id,
 * "Top" and false, then adds a test device. Each test compares Unity's messages as an ordered
 * list, so the order of callbacks is checked too. Messages are prefixed "GoogleAds " and named by
 * ad unit id, and load failures carry a code or reason in parentheses.
 */
package com.calmelix.unityplugin.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmelix.unityplugin.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {

    private final GoogleAds ads = GoogleAds.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.start();
        ads.Init("ca-app-pub-test", "Top", false);
        ads.AddTestDevice("test-device");
    }

    @Test
    public void bannerShowsAtTheTopHidesAndIsReused() {
        // The banner's container is a LinearLayout under the content frame. Masking its gravity
        // with VERTICAL_GRAVITY_MASK keeps only the vertical part, which "Top" from Init must make
        // TOP.
        ads.ShowBanner("banner");

        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        View banner = layout.getChildAt(0);
        assertEquals(Gravity.TOP, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Hiding sets GONE. A second show must add no second container and must make the same view
        // visible again.
        ads.HideBanner("banner");
        assertEquals(View.GONE, banner.getVisibility());

        ads.ShowBanner("banner");
        assertEquals(1, content.getChildCount());
        assertSame(banner, layout.getChildAt(0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("GoogleAds banner.OnAdLoaded()", "GoogleAds banner.OnAdLoaded()"),
                UnityHost.messages());
    }

    @Test
    public void interstitialLoadsAndShowsOnce() {
        ads.LoadInterstitial("interstitial");
        assertTrue(ads.IsInterstitialAdLoaded("interstitial"));

        // Showing consumes the interstitial, so it no longer counts as loaded, and Logged and
        // Closed follow Loaded.
        ads.ShowInterstitial("interstitial");

        assertFalse(ads.IsInterstitialAdLoaded("interstitial"));
        assertEquals(Arrays.asList("GoogleAds interstitial.OnAdLoaded()", "GoogleAds interstitial.OnAdLogged()",
                "GoogleAds interstitial.OnAdClosed()"), UnityHost.messages());
    }

    @Test
    public void rewardedAdLoadsShowsAndRewards() {
        ads.LoadRewardedAd("rewarded");
        assertTrue(ads.IsRewardedAdLoaded("rewarded"));

        // The six messages fix the rewarded sequence: loaded, logged, started, completed,
        // rewarded, closed. The ad no longer counts as loaded afterwards.
        ads.ShowRewardedAd("rewarded");

        assertFalse(ads.IsRewardedAdLoaded("rewarded"));
        assertEquals(Arrays.asList("GoogleAds rewarded.OnAdLoaded()", "GoogleAds rewarded.OnAdLogged()",
                "GoogleAds rewarded.OnRewardedVideoStarted()", "GoogleAds rewarded.OnRewardedVideoCompleted()",
                "GoogleAds rewarded.OnAdRewarded()", "GoogleAds rewarded.OnAdClosed()"), UnityHost.messages());
    }

    @Test
    public void loadsFailOnAnEmptyUnitIdOrWhileARewardedAdIsLoaded() {
        // An empty unit id fails both loads with code 1. While rewarded-first is loaded, a load of
        // rewarded-second fails with "already", so only one rewarded ad is held at a time,
        // whatever its unit.
        ads.LoadInterstitial("");
        ads.LoadRewardedAd("");
        ads.LoadRewardedAd("rewarded-first");
        ads.LoadRewardedAd("rewarded-second");

        assertEquals(Arrays.asList("GoogleAds .OnAdFailedToLoad(1)", "GoogleAds .OnAdFailedToLoad(1)",
                "GoogleAds rewarded-first.OnAdLoaded()", "GoogleAds rewarded-second.OnAdFailedToLoad(already)"),
                UnityHost.messages());
        // This show's messages come after the assertion, so they are not checked.
        ads.ShowRewardedAd("rewarded-first");
    }

    @Test
    public void showingWithNothingLoadedFails() {
        // With nothing loaded under "missing", each show reports OnAdFailedToShow to Unity.
        ads.ShowInterstitial("missing");
        ads.ShowRewardedAd("missing");

        assertEquals(Arrays.asList("GoogleAds missing.OnAdFailedToShow()", "GoogleAds missing.OnAdFailedToShow()"),
                UnityHost.messages());
    }
}
