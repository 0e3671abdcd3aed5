/*
 * Checks FacebookAds' banner, interstitial and rewarded flows by the Unity messages they produce,
 * with Init(true) run before each test. Banners are found inside a container that is added under
 * the Activity's content frame. The interstitial and rewarded tests load and then show, checking
 * the loaded state and the callbacks forwarded as messages named "Facebook <placement>.<event>()".
 */
package com.calmelix.unityplugin.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calmelix.unityplugin.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {

    private final FacebookAds ads = FacebookAds.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.start();
        ads.Init(true);
    }

    /**
     * The banner view is the first child of the container at the given index under
     * android.R.id.content.
     */
    private View banner(int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void bannerShowsHidesAndIsDestroyed() {
        // Hiding sets GONE rather than removing the view. Showing again must reuse the same view
        // and make it visible.
        ads.ShowBanner("banner");
        View banner = banner(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        ads.HideBanner("banner");
        assertEquals(View.GONE, banner.getVisibility());

        ads.ShowBanner("banner");
        assertSame(banner, banner(0));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After DestroyBanner, the next ShowBanner must build a new view rather than bring back
        // the old one.
        ads.DestroyBanner("banner");
        ads.ShowBanner("banner");
        assertNotSame(banner, banner(0));
        // Every ShowBanner, including the one that reuses the view, reports OnAdLoaded, which
        // gives three in all.
        assertEquals(Arrays.asList("Facebook banner.OnAdLoaded()", "Facebook banner.OnAdLoaded()",
                "Facebook banner.OnAdLoaded()"), UnityHost.messages());
    }

    @Test
    public void interstitialLoadsAndShows() {
        ads.LoadInterstitial("interstitial");
        assertTrue(ads.IsInterstitialAdLoaded("interstitial"));

        // The show's callbacks arrive within ShowInterstitial, and only OnAdLogged and OnAdClosed
        // reach Unity after OnAdLoaded.
        ads.ShowInterstitial("interstitial");

        assertEquals(Arrays.asList("Facebook interstitial.OnAdLoaded()", "Facebook interstitial.OnAdLogged()",
                "Facebook interstitial.OnAdClosed()"), UnityHost.messages());
    }

    @Test
    public void rewardedAdLoadsShowsAndRewards() {
        ads.LoadRewardedAd("rewarded");
        assertTrue(ads.IsRewardedAdLoaded("rewarded"));

        // containsAll checks only that these three were sent, not their order or any other
        // messages.
        ads.ShowRewardedAd("rewarded");

        assertTrue(UnityHost.messages().containsAll(Arrays.asList("Facebook rewarded.OnRewardedVideoStarted()",
                "Facebook rewarded.OnAdRewarded()", "Facebook rewarded.OnAdClosed()")));
    }

    @Test
    public void emptyPlacementIdFailsWithTheSdkMessage() {
        // An empty placement id is passed on, and the network's error text reaches Unity as the
        // reason, with nothing where the placement id would go.
        ads.LoadInterstitial("");
        ads.LoadRewardedAd("");

        assertEquals(Arrays.asList("Facebook .OnAdFailedToLoad(Placement id is empty)",
                "Facebook .OnAdFailedToLoad(Placement id is empty)"), UnityHost.messages());
    }

    @Test
    public void aSecondInterstitialLoadReplacesTheFirst() {
        // Two loads for one placement followed by one show leave nothing loaded, so the second
        // load replaced the first instead of keeping a second ad.
        ads.LoadInterstitial("again");
        ads.LoadInterstitial("again");
        ads.ShowInterstitial("again");

        assertFalse(ads.IsInterstitialAdLoaded("again"));
    }
}
