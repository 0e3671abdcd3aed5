/*
 * Bridges Unity calls to the Google Mobile Ads SDK through one eager singleton. Init must run
 * first: until isInit is set, every other entry point either returns early, returns false or
 * reports OnAdFailedToShow. Banner and interstitial objects are created on first use for each ad
 * unit id, cached in vectors and reused on later calls. Each SDK event is forwarded through
 * UnitySendMessage to the Unity GameObject named "GoogleAds " followed by that id. Rewarded video
 * uses one shared SDK instance, so only one rewarded unit is tracked at a time. View and SDK work
 * is posted to the activity's UI thread.
 */
package com.calmelix.unityplugin.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.Vector;

public class GoogleAds implements RewardedVideoAdListener {

    // Static
    private static final GoogleAds ourInstance = new GoogleAds();
    public static GoogleAds getInstance() {
        return ourInstance;
    }

    // Fields
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Ids added here go into every request built after the call; AddTestDevice skips duplicates by
     * equals.
     */
    private Vector<String> testDevices = new Vector<>();
    /**
     * Holds one AdView per ad unit id, added by ShowBanner and never removed, so a hidden banner
     * is kept for reuse.
     */
    private Vector<AdView> bannerAds = new Vector<>();
    private Vector<InterstitialAd> interstitialAds = new Vector<>();

    /**
     * Id from the most recent LoadRewardedAd; the rewarded callbacks use it to address Unity
     * because the shared SDK listener is not told which unit fired.
     */
    private String currentRewardedAdUnitId = "";
    /**
     * Set by the load callback and cleared inside ShowRewardedAd's UI-thread runnable, but read
     * directly on the caller's thread by LoadRewardedAd and IsRewardedAdLoaded, hence volatile.
     */
    private volatile boolean isRewardedAdLoaded = false;
    /**
     * Read only when a banner's container is first built, so a later Init value would not move
     * existing banners.
     */
    private int bannerPosition = Gravity.BOTTOM;
    private boolean isInit = false;

    private GoogleAds() {
    }

    //////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////
    public void Init(String appId, String bannerPosition, boolean debug) {
        // A repeat Init is ignored, so its appId and position have no effect.
        if (isInit)
            return;
        MobileAds.initialize(UnityPlayer.currentActivity, appId);
        // The rewarded instance is created on the UI thread, and the singleton is registered as
        // its listener so the callbacks at the end of the class receive its events.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UnityPlayer.currentActivity);
                mRewardedVideoAd.setRewardedVideoAdListener(GoogleAds.getInstance());
            }
        });
        // Only the exact, case-sensitive string "Top" selects TOP; "top", "Bottom" or anything
        // else gives BOTTOM, and a null argument throws NullPointerException.
        this.bannerPosition = bannerPosition.equals("Top") ? Gravity.TOP : Gravity.BOTTOM;
        isInit = true;
    }
    public void AddTestDevice(String deviceId) {
        if (!testDevices.contains(deviceId))
            testDevices.add(deviceId);
    }
    /**
     * A fresh request is built for every load, so it includes all test devices registered up to
     * that moment.
     */
    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (int i = 0; i < testDevices.size(); ++i)
            builder.addTestDevice(testDevices.get(i));
        return builder.build();
    }

    // Banner
    public void ShowBanner(final String adUnitId) {
        if (!isInit)
            return;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // ShowBanner runnables run one at a time on the UI thread and create a banner only
                // when none matches, so at most one entry per id exists.
                AdView currentBanner = null;
                // Search for stored banner
                for (int i = 0; i < bannerAds.size(); ++i)
                    if (bannerAds.get(i).getAdUnitId().equals(adUnitId))
                        currentBanner = bannerAds.get(i);
                // Create new banner if not existing
                if (currentBanner == null) {
                    currentBanner = new AdView(UnityPlayer.currentActivity);
                    currentBanner.setBackgroundColor(Color.TRANSPARENT);
                    // SMART_BANNER
                    // BANNER (320x50)
                    // LARGE_BANNER (320x100)
                    // MEDIUM_RECTANGLE (300x250)
                    // FULL_BANNER (468x60)
                    // LEADERBOARD (728x90)
                    // WIDE_SKYSCRAPER (160x600)
                    currentBanner.setAdSize(AdSize.SMART_BANNER);
                    currentBanner.setAdUnitId(adUnitId);
                    // Maps SDK events to Unity method names: opened becomes OnAdLogged and
                    // left-application becomes OnAdClicked.
                    currentBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdLoaded", "");
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToLoad", String.valueOf(errorCode));
                        }
                        @Override
                        public void onAdOpened() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdLogged", "");
                        }
                        @Override
                        public void onAdLeftApplication() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdClicked", "");
                        }
                        @Override
                        public void onAdClosed() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdClosed", "");
                        }
                    });
                    // A vertical LinearLayout filling the screen wraps the banner, and its gravity
                    // pins the banner to the top or bottom over the Unity view.
                    LinearLayout adLayout = new LinearLayout(UnityPlayer.currentActivity);
                    adLayout.setGravity(bannerPosition);
                    adLayout.addView(currentBanner);
                    adLayout.setOrientation(LinearLayout.VERTICAL);
                    UnityPlayer.currentActivity.addContentView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    // Caching the view keeps a repeat ShowBanner for this id from stacking another
                    // full-screen overlay.
                    bannerAds.add(currentBanner);
                }
                // Load banner
                currentBanner.resume();
                currentBanner.loadAd(getAdRequest());
                currentBanner.setVisibility(View.VISIBLE);
            }
        });
    }
    public void HideBanner(final String adUnitId) {
        if (!isInit)
            return;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                for (int i = 0; i < bannerAds.size(); ++i) {
                    if (bannerAds.get(i).getAdUnitId().equals(adUnitId)) {
                        // Hiding only changes visibility and pauses the view; its container stays
                        // attached and the banner stays cached.
                        bannerAds.get(i).setVisibility(View.GONE);
                        bannerAds.get(i).pause();
                    }
                }
            }
        });
    }

    // Interstitial
    public void LoadInterstitial(final String adUnitId) {
        if (!isInit)
            return;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                InterstitialAd currentInterstitial = null;
                // Search for stored interstitial
                for (int i = 0; i < interstitialAds.size(); ++i)
                    if (interstitialAds.get(i).getAdUnitId().equals(adUnitId))
                        currentInterstitial = interstitialAds.get(i);
                // Create new interstitial if not existing
                if (currentInterstitial == null) {
                    // Created once per id; later LoadInterstitial calls for the same id reuse this
                    // object and its listener.
                    currentInterstitial = new InterstitialAd(UnityPlayer.currentActivity);
                    currentInterstitial.setAdUnitId(adUnitId);
                    currentInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdLoaded", "");
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToLoad", String.valueOf(errorCode));
                        }
                        @Override
                        public void onAdOpened() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdLogged", "");
                        }
                        @Override
                        public void onAdLeftApplication() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdClicked", "");
                        }
                        @Override
                        public void onAdClosed() {
                            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdClosed", "");
                        }
                    });
                    interstitialAds.add(currentInterstitial);
                }
                // Load interstitial
                currentInterstitial.loadAd(getAdRequest());
            }
        });
    }
    public boolean IsInterstitialAdLoaded(final String adUnitId) {
        if (!isInit)
            return false;
        // Checked on the caller's thread; an id never loaded, or one whose ad is not ready, yields
        // false.
        for (int i = 0; i < interstitialAds.size(); ++i)
            if (interstitialAds.get(i).getAdUnitId().equals(adUnitId) && interstitialAds.get(i).isLoaded())
                return true;
        return false;
    }
    public void ShowInterstitial(final String adUnitId) {
        // Replies with a failure instead of returning silently, so the Unity side always receives
        // an answer to a show request.
        if (!isInit) {
            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToShow", "");
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                boolean hasShown = false;
                for (int i = 0; i < interstitialAds.size(); ++i)
                    if (interstitialAds.get(i).getAdUnitId().equals(adUnitId) && interstitialAds.get(i).isLoaded()) {
                        interstitialAds.get(i).show();
                        hasShown = true;
                    }
                // If no cached interstitial for this id is loaded, Unity gets OnAdFailedToShow.
                if (!hasShown)
                    UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToShow", "");
            }
        });
    }

    // RewardedAd
    public void LoadRewardedAd(final String adUnitId) {
        if (!isInit)
            return;
        // While a rewarded ad is loaded but not yet shown, new loads are refused, with "already"
        // sent to the new id's GameObject.
        if (isRewardedAdLoaded) {
            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToLoad", "already");
            return;
        }
        // Set before the load is posted, so this load's callbacks report under this id; a second
        // load before the first finishes redirects messages to the newer id.
        currentRewardedAdUnitId = adUnitId;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                mRewardedVideoAd.loadAd(adUnitId, getAdRequest());
            }
        });
    }
    public boolean IsRewardedAdLoaded(final String adUnitId) {
        if (!isInit)
            return false;
        // The adUnitId argument is not consulted; the flag describes whichever rewarded unit
        // loaded last.
        return isRewardedAdLoaded;
    }
    public void ShowRewardedAd(final String adUnitId) {
        if (!isInit) {
            UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToShow", "");
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardedVideoAd.isLoaded())
                    mRewardedVideoAd.show();
                else
                    UnityPlayer.UnitySendMessage("GoogleAds " + adUnitId, "OnAdFailedToShow", "");
                // Cleared whether or not show succeeded, which lets the next LoadRewardedAd
                // proceed.
                isRewardedAdLoaded = false;
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Set before notifying Unity, so an OnAdLoaded handler that calls IsRewardedAdLoaded sees
        // true.
        isRewardedAdLoaded = true;
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdLoaded", "");
    }
    @Override
    public void onRewardedVideoAdOpened() {
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdLogged", "");
    }
    @Override
    public void onRewardedVideoStarted() {
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnRewardedVideoStarted", "");
    }
    @Override
    public void onRewardedVideoAdClosed() {
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdClosed", "");
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward's type and amount are not forwarded; Unity receives an empty message.
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdRewarded", "");
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdClicked", "");
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // isRewardedAdLoaded stays false after a failure, so LoadRewardedAd can be retried.
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnAdFailedToLoad", String.valueOf(errorCode));
    }
    @Override
    public void onRewardedVideoCompleted() {
        UnityPlayer.UnitySendMessage("GoogleAds " + currentRewardedAdUnitId, "OnRewardedVideoCompleted", "");
    }
}
