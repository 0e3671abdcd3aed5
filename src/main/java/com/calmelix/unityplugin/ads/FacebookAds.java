/*
 * Bridges Unity to Audience Network banners, interstitials and rewarded videos, each tracked by
 * placement ID. Every ad event goes back to Unity by UnitySendMessage to an object named "Facebook
 * " plus the placement ID; the init result goes to "FacebookNetwork". Banner calls need Init to
 * have run, while interstitial and rewarded calls also need the successful onInitialized that sets
 * isReady, and before that loads and shows report failure at once. Ad objects are created, loaded,
 * shown and destroyed inside runOnUiThread runnables, and each new load replaces the earlier ad
 * for its placement.
 */
package com.calmelix.unityplugin.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.Vector;

public class FacebookAds implements AudienceNetworkAds.InitListener {

    private static final FacebookAds ourInstance = new FacebookAds();

    /**
     * Becomes true as soon as Init is called, not when the SDK answers; banner calls check only
     * this flag.
     */
    private boolean isInit=false;
    /**
     * Set only by a successful onInitialized and never cleared; interstitial and rewarded loads
     * and the loaded checks need it.
     */
    private boolean isReady=false;
    /**
     * Gravity for every new banner container; nothing in this class changes it, so banners sit at
     * the bottom.
     */
    private int bannerPosition = Gravity.BOTTOM;

    /**
     * Ad objects are tracked by placement ID. These lists are read and changed inside
     * runOnUiThread runnables, but IsInterstitialAdLoaded and IsRewardedAdLoaded read them on the
     * calling thread, holding the list's own lock while they search.
     */
    private Vector<AdView> bannerAds = new Vector<AdView>();
    /**
     * Each load removes the first earlier ad for its placement before adding the new one, so loads
     * keep one ad per placement in this list and in the rewarded list.
     */
    private Vector<InterstitialAd> interstitialAds = new Vector<InterstitialAd>();
    private Vector<RewardedVideoAd> rewardedVideoAds = new Vector<RewardedVideoAd>();

    public static FacebookAds getInstance() {
        return ourInstance;
    }

    private FacebookAds() {
    }

    /**
     * Runs at most once unless initialization fails. isInit becomes true right away, even though
     * the real result arrives later in onInitialized, which clears it again on failure so that Init
     * can be retried.
     */
    public void Init(boolean isTestMode) {
        if(isInit) return;

        AudienceNetworkAds.isInAdsProcess(UnityPlayer.currentActivity);

        AdSettings.setTestMode(isTestMode);

        AudienceNetworkAds.buildInitSettings(UnityPlayer.currentActivity)
                .withInitListener(this)
                .initialize();

        isInit = true;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        if(initResult.isSuccess()){
            isReady=true;
        } else {
            isInit=false;
        }

        // Sent with an empty payload on success and on failure alike, so the Unity side has to
        // call IsReady to learn the outcome.
        UnityPlayer.UnitySendMessage("FacebookNetwork", "OnAdLoaded", "");
    }

    public boolean IsReady(){
        return isReady;
    }

    public void AddTestDevice(String testDeviceId){
        AdSettings.addTestDevice(testDeviceId);
    }

    public void ShowBanner(final String adUnitId) {
        // Only isInit is checked, so a banner can be requested while initialization is still
        // pending.
        if(!isInit) {
            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", "Audience network is not ready!");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView bannerView=null;
                // There is no break, so the last match wins; since a view is only added when none
                // matches, there is at most one per placement.
                for(int i=0;i<bannerAds.size();i++){
                    if(bannerAds.get(i).getPlacementId().equals(adUnitId)){
                        bannerView = bannerAds.get(i);
                    }
                }

                if(bannerView==null) {
                    // A view is created only on the first ShowBanner for a placement; later calls
                    // reuse it.
                    bannerView = new AdView(UnityPlayer.currentActivity, adUnitId, AdSize.BANNER_HEIGHT_50);

                    bannerView.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", error.getErrorMessage());
                        }

                        // Called when an ad is loaded and ready to be displayed
                        @Override
                        public void onAdLoaded(Ad ad) {
                            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLoaded", "");
                        }

                        // Called when an ad is clicked
                        @Override
                        public void onAdClicked(Ad ad) {
                            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdClicked", "");
                        }

                        // Called when an impression is recorded for an ad.
                        @Override
                        public void onLoggingImpression(Ad ad) {
                            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLogged", "");
                        }
                    });

                    LinearLayout adContainer = new LinearLayout(UnityPlayer.currentActivity);
                    adContainer.setGravity(bannerPosition);
                    adContainer.addView(bannerView);
                    adContainer.setOrientation(LinearLayout.VERTICAL);
                    // The container fills the whole activity and its gravity places the banner;
                    // each placement gets its own container.
                    UnityPlayer.currentActivity.addContentView(adContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    bannerAds.add(bannerView);
                }

                // loadAd runs on every ShowBanner, so showing an existing banner again also
                // fetches a new ad.
                bannerView.loadAd();
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void HideBanner(final String adUnitId) {
        // Returns without any Unity message, unlike ShowBanner; the view and its container stay,
        // so ShowBanner can make them visible again.
        if(!isInit) return;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<bannerAds.size();i++){
                    if(bannerAds.get(i).getPlacementId().equals(adUnitId)){
                        bannerAds.get(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void DestroyBanner(final String adUnitId) {
        // Returns silently before Init; a placement with no banner is simply not found in the
        // loop.
        if(!isInit) return;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<bannerAds.size();i++){
                    if(bannerAds.get(i).getPlacementId().equals(adUnitId)){
                        // The banner's full-screen container leaves the layout with it, so a later
                        // ShowBanner for this placement does not stack a new one over it.
                        View adContainer = (View) bannerAds.get(i).getParent();
                        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        bannerAds.get(i).destroy();
                        // Removes only the first match and breaks right away, so the loop index is
                        // never reused after removal.
                        bannerAds.remove(i);
                        break;
                    }
                }
            }
        });
    }

    public void LoadInterstitial(final String adUnitId) {
        if(!isInit || !isReady) {
            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", "Audience network is not ready!");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroying the earlier ad first keeps one interstitial per placement, so
                // ShowInterstitial's first match is always the newest load.
                for(int i=0;i<interstitialAds.size();i++){
                    if(interstitialAds.get(i)!=null && interstitialAds.get(i).getPlacementId().equals(adUnitId)){
                        interstitialAds.get(i).destroy();
                        interstitialAds.remove(i);
                        break;
                    }
                }

                InterstitialAd interstitialAd =new InterstitialAd(UnityPlayer.currentActivity, adUnitId);

                // Sets the listener for the Interstitial events.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdClosed", "");
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", error.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLoaded", "");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdClicked", "");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLogged", "");
                    }
                });

                // The ad is listed before loadAd, so IsInterstitialAdLoaded finds it at once but
                // reports false until the SDK marks it loaded.
                interstitialAds.add(interstitialAd);

                interstitialAd.loadAd();
            }
        });
    }

    public boolean IsInterstitialAdLoaded(final String adUnitId) {
        // Before initialization has succeeded this returns false, the same answer as for an ad
        // that has not loaded.
        if(isInit && isReady) {
            synchronized (interstitialAds) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    // An ad must be loaded and not invalidated; an ad the SDK has invalidated
                    // counts as not loaded.
                    if (interstitialAds.get(i) != null
                            && interstitialAds.get(i).getPlacementId().equals(adUnitId)
                            && interstitialAds.get(i).isAdLoaded()
                            && !interstitialAds.get(i).isAdInvalidated()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void ShowInterstitial(final String adUnitId) {
        // The check runs on the calling thread; the runnable searches again because the list can
        // change before it runs on the UI thread.
        if(!IsInterstitialAdLoaded(adUnitId)) {
            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToShow", "");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isFound=false;
                // Shows the first match without checking isAdLoaded again; when the ad is gone by
                // then, Unity receives OnAdFailedToShow.
                for (int i = 0; i < interstitialAds.size(); i++) {
                    if(interstitialAds.get(i)!=null && interstitialAds.get(i).getPlacementId().equals(adUnitId)){
                        interstitialAds.get(i).show();
                        isFound=true;
                        break;
                    }
                }

                if(!isFound){
                    UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToShow", "");
                }
            }
        });
    }

    public void LoadRewardedAd(final String adUnitId) {
        if(!isInit || !isReady) {
            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", "Audience network is not ready!");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same replacement as for interstitials: the earlier rewarded ad for this
                // placement is destroyed and removed, so only the new one remains.
                for(int i=0;i<rewardedVideoAds.size();i++){
                    if(rewardedVideoAds.get(i)!=null && rewardedVideoAds.get(i).getPlacementId().equals(adUnitId)){
                        rewardedVideoAds.get(i).destroy();
                        rewardedVideoAds.remove(i);
                        break;
                    }
                }

                RewardedVideoAd rewardedVideoAd =new RewardedVideoAd(UnityPlayer.currentActivity, adUnitId);

                // Sets the listener for the rewarded video events.
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToLoad", error.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLoaded", "");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdClicked", "");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdLogged", "");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // The reward event is tied to video completion, so a video closed early
                        // sends OnAdClosed without OnAdRewarded.
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdRewarded", "");
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdClosed", "");
                    }
                });

                // Listed before loadAd, so IsRewardedAdLoaded reports false until the SDK marks it
                // loaded.
                rewardedVideoAds.add(rewardedVideoAd);

                rewardedVideoAd.loadAd();
            }
        });
    }

    public boolean IsRewardedAdLoaded(final String adUnitId) {
        if(isInit && isReady) {
            synchronized (rewardedVideoAds) {
                for (int i = 0; i < rewardedVideoAds.size(); i++) {
                    // Requires a loaded ad that has not been invalidated, under the list's own
                    // lock.
                    if (rewardedVideoAds.get(i) != null
                            && rewardedVideoAds.get(i).getPlacementId().equals(adUnitId)
                            && rewardedVideoAds.get(i).isAdLoaded()
                            && !rewardedVideoAds.get(i).isAdInvalidated()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void ShowRewardedAd(final String adUnitId) {
        // The loaded check runs here on the caller's thread, and the runnable searches the list
        // again on the UI thread.
        if(!IsRewardedAdLoaded(adUnitId)) {
            UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToShow", "");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isFound=false;
                for (int i = 0; i < rewardedVideoAds.size(); i++) {
                    if(rewardedVideoAds.get(i)!=null && rewardedVideoAds.get(i).getPlacementId().equals(adUnitId)){
                        rewardedVideoAds.get(i).show();
                        // OnRewardedVideoStarted is sent right after show() returns, from this
                        // code rather than from an SDK callback.
                        UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnRewardedVideoStarted", "");
                        isFound=true;
                        break;
                    }
                }

                if(!isFound){
                    UnityPlayer.UnitySendMessage("Facebook "+adUnitId, "OnAdFailedToShow", "");
                }
            }
        });
    }
}
