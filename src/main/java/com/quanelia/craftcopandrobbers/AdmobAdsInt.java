/*
 * Wraps one interstitial ad: the constructor sets the ad unit, attaches a listener and starts the
 * first load, and ShowAds later shows it if ready. The listener reloads after each close and
 * retries once after a failed load, using the static tryInst counter it shares with ShowAds.
 * Results reach the caller only through the AdmobInterface observer.
 */
package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdsInt 
{
	public static Handler handler;
	public static Handler handler_ad;
	public static Handler handler_key;

	public craftcopandrobbers mActivity = null;

	
	public interface AdmobInterface 
    {
            void on_succes();
            void on_fail();
    }
 
	private boolean is_scd_ads;
	public Context context;
	private InterstitialAd mInterstitialAd;
	  
    private AdmobAdsInt.AdmobInterface Observer = null;
    public static int firstloadint = 0;
    public AdmobAdsInt(Context contextIn,craftcopandrobbers mActivity_in,AdmobInterface ObserverIn) 
	{
        this.context = contextIn;   
        this.mActivity = mActivity_in;
        Observer = ObserverIn;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               tryInst = 0;
            }
            // With tryInst at 0 a failure reloads and raises it to 1; a second failure only raises
            // it to 2. A successful load or a ShowAds call resets it to 0, allowing one retry
            // again.
            @Override
            public void onAdFailedToLoad(int code_error) {
                // retry loading only once per failure streak
                if(tryInst <= 0){
                    mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                }
                tryInst++;
            }

            // Loads the next ad as soon as this one is dismissed, so a later ShowAds call can find
            // it ready.
            @Override
            public void onAdClosed() {
               mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }
        });

        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    public static int tryInst = 0;
	/**
	 * Success is reported as soon as show() is called, not when the ad closes. With nothing
	 * loaded, a new load is requested and failure is reported unless _is_scd_ads is true.
	 */
	public void ShowAds(boolean _is_scd_ads) 
	{
		tryInst = 0;

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            success_ad();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            if (!_is_scd_ads) {
                fail_ad();
            }
        }
  }
	
		public void success_ad()
		{

			// Exceptions from the observer are caught and printed, so they never propagate into
			// ShowAds.
			try
	        {
	        	if(Observer != null) 
  	          	{
	        	 Observer.on_succes(); 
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
	        		 Observer.on_fail();
  	          	}
	        }
	        catch (Exception e) {e.printStackTrace();}
		}
		

}
