// Stand-in for Google Mobile Ads' RewardedVideoAd. A load is answered on the main looper; show() of a
// loaded ad answers opened, started, rewarded, then closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit ID is ignored here, unlike the real SDK, which requests that unit.
     */
    public void loadAd(String adUnitId, final AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                int error = request.fillError(context);
                loaded = error < 0;
                if (loaded) listener.onRewardedVideoAdLoaded(); else listener.onRewardedVideoAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // No video plays, and onRewardedVideoCompleted is never sent.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {});
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
