/*
 * Drives one rewarded video ad for the game activity and relays its lifecycle to an
 * AdmobRewardInterface observer. The constructor registers this object as the ad's listener and
 * starts a load. Each SDK callback reports a (type, state) pair through nativeRewardAds, and the
 * close and failure callbacks request another load, within a capped number of attempts.
 */
package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardAds implements RewardedVideoAdListener {
    public static Handler handler;
    public static Handler handler_ad;
    public static Handler handler_key;

    public craftcopandrobbers mActivity = null;
    
    public interface AdmobRewardInterface
    {
            void on_succesReward();
            void on_failReward();
            void nativeStateReward(int reward,int result);
    }

    private boolean is_scd_ads;
    public Context context;
    private RewardedVideoAd mRewardedVideoAd;

    private AdmobRewardInterface Observer = null;
    public static int firstloadint = 0;
    public AdmobRewardAds(Context contextIn,craftcopandrobbers mActivity_in,AdmobRewardInterface ObserverIn)
    {
        this.context = contextIn;
        this.mActivity = mActivity_in;
        Observer = ObserverIn;

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }
        /**
         * Load attempts made since the last successful load. It is reset only in
         * onRewardedVideoAdLoaded.
         */
        public int tryToLoadCount=0;
    private void loadRewardedVideoAd() {
        // Limits requests to five between successful loads: the constructor's load makes the count
        // 1, and each failure callback loads again until the count reaches 5, after which further
        // failures request nothing.
        if ((mRewardedVideoAd.isLoaded()==false)&&(tryToLoadCount<5)) {
            tryToLoadCount++;

            Log.v("smartties", "loadRewardedVideoAd ");
            Log.v("smartties", " ");
            Log.v("smartties", " ");
            Log.v("smartties", " ");
            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    private int typeReward=0;
    /**
     * When no ad is loaded this does nothing: typeReward keeps its old value and the observer gets
     * no callback.
     */
    public void showRewardedVideo(int type) {
        if (mRewardedVideoAd.isLoaded()) {
            typeReward= type;
            mRewardedVideoAd.show();
        }
    }

    // any type other than -1 reports the type of the reward being shown
    private void nativeRewardAds(final int type, final int state) {
        try
        {
            if(Observer != null)
            {
                int rewardType = type;
                // For example, onRewarded passes 1, so the observer receives the type given to the
                // last showRewardedVideo call, paired with state -1.
                if(rewardType != -1){rewardType= typeReward;}
                Observer.nativeStateReward(rewardType, state);
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    
    /**
     * State values used below: 0 after a close or a failed load, 1 after a load, and -1 for
     * opened, started and left-application events, all with type -1.
     */
    @Override
    public void onRewardedVideoAdClosed() {
    	nativeRewardAds(-1,0);
        Log.v("smartties", "onRewardedVideoAdClosed");
    	// The count was reset when the shown ad loaded, so this reload starts a fresh run of up to
    	// five attempts.
    	loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    	nativeRewardAds(-1,0);
        Log.v("smartties", "onRewardedVideoAdFailedToLoad");
    	loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    	nativeRewardAds(-1,-1);
        Log.v("smartties", "onRewardedVideoAdLeftApplication");
    }
    @Override
    public void onRewardedVideoCompleted() {}

    @Override
    public void onRewardedVideoAdLoaded() {
        tryToLoadCount=0;
    	nativeRewardAds(-1,1);
        Log.v("smartties", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
    	nativeRewardAds(-1,-1);
        Log.v("smartties", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        nativeRewardAds(1,-1);
        Log.v("smartties", "onRewarded");
    }
    @Override
    public void onRewardedVideoStarted() {
     	nativeRewardAds(-1,-1);
        Log.v("smartties", "onRewardedVideoStarted");
    }

    /**
     * Observer exceptions here and in fail_ad are caught and printed rather than thrown to the
     * caller.
     */
    public void success_ad()
    {

        try
        {
            if(Observer != null)
            {
                Observer.on_succesReward();
            }

        }
        catch (Exception e) {e.printStackTrace();}
    }

    public void fail_ad()
    {
        try
        {
            if(Observer != null)
            {
                Observer.on_failReward();
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }


}
