// Stand-in for the AdMob SDK, which Maven Central does not serve (see README.md): it serves no ads.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    
    void onRewardedVideoAdLoaded();
    
    void onRewardedVideoAdOpened();
    
    void onRewardedVideoStarted();
    
    void onRewardedVideoAdClosed();
    
    void onRewarded(RewardItem rewardItem);
    
    void onRewardedVideoCompleted();
    
    void onRewardedVideoAdLeftApplication();
    
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
