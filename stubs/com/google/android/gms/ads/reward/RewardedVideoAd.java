// Stand-in for the AdMob SDK, which Maven Central does not serve (see README.md): it serves no ads.
// A loaded video "plays" at once when shown: its callbacks are posted to the main thread, as the
// real video plays in its own screen and reports back later.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
    
    public void loadAd(String adUnitId, AdRequest adRequest) {
        // Never fails and calls back before returning, unlike the SDK.
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }
    
    public boolean isLoaded() {
        return loaded;
    }
    
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        handler.post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
