// Stand-in for Google Mobile Ads (not served by any registry): ads that load, show and reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

// Loads at once; show() opens the ad, grants one reward and closes.
public class RewardedAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean loaded;
    public AdRequest request; // the last one loaded, for tests to read

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        request = adRequest;
        mainThread.post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onRewardedAdOpened();
        mainThread.post(() -> {
            callback.onUserEarnedReward(() -> 1);
            callback.onRewardedAdClosed();
        });
    }
}
