/*
 * Chooses which interstitial or rewarded ad to show, using settings fetched from a web page at
 * start-up. onCreate starts the fetch, and onWebPageFound parses the JSON reply into magic_ads,
 * the display threshold and the ad types. ShowAds and ShowRewardAds are called later. The two ad
 * helpers report back through on_fail, on_succes and their reward forms, and a failure falls back
 * to Show_scd. Reward results go to native code through nativeStateReward.
 */
package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import org.json.JSONObject;

public class Smartmediation implements GetWebPageAsyncTask.GetWebPageInterface,AdmobAdsInt.AdmobInterface,AdmobRewardAds.AdmobRewardInterface{
    public  Context              context;

    public static Handler   handler_ad;
    public static Handler   handler_key;
    public                  craftcopandrobbers     mActivity          = null;
    /**
     * Static, and reset to 0 by both ShowAds and Show_scd.
     */
    public static int firstloadint=0;

    //ADS
    private AdmobAdsInt admobad;
    private AdmobRewardAds admobReward;
    private InterstitialAd mInterstitialAd;
    private String ads_type="admob";
    /**
     * Threshold out of 100 for ShowAds; with the default 100 the Show_scd path is never taken
     * until the settings page lowers it.
     */
    private int random_display=100;
    private String ads_type_scd="heyzap";
    private int magic_ads=0;


    //MEDIATION
    public static Handler handler;


    /**
     * Initializes the mobile ads SDK before building both helpers, which receive this object as
     * their callback.
     */
    public Smartmediation(Context c,craftcopandrobbers m)
    {
        context=c;

        mActivity=m;
        MobileAds.initialize(m, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        admobad=new AdmobAdsInt(c,m,this);
        admobReward=new AdmobRewardAds(c,m,this);

    }

    public void onCreate() {
        String address = "www.adconfig.example/com.quanelia.craftcopandrobbers";
        // A run or test points the settings page at this machine with -Dadconfig=host:port/path.
        address = System.getProperty("adconfig", address);
        // The fetch runs as an AsyncTask, so settings keep their defaults until onWebPageFound
        // runs, and earlier ShowAds calls use those defaults.
        new GetWebPageAsyncTask(context,address,this).execute();


    }

    public void ShowAds(){
        firstloadint=0;
        // rand runs from 0 to 99. With rdm 70, values 71 to 99 (29 out of 100) go to Show_scd and
        // the rest go to the primary ad.
        int rand = new Random().nextInt(100);
        if(rand>random_display)
        {
            Show_scd();
        }else
        if(ads_type.equals("admob"))
        {
            admobad.ShowAds(false);
        }
    }

    public void ShowRewardAds(int energy){
        admobReward.showRewardedVideo(energy);
    }

    //WEB CALLBACK
    @Override
    public void onWebPageFound(String result ){

        // A null reply or the text "fail loading" sets magic_ads to 0 in the activity. Otherwise
        // each key is read only when present, so a missing key keeps the current value.
        if(result!=null && !result.equals("fail loading"))
        {

            try {
                JSONObject jsonRootObject = new JSONObject(result);
                //GET ACTIVE ADS
                if (jsonRootObject.has("magic_ads")) {
                    magic_ads = jsonRootObject.getInt("magic_ads");
                }
                ( (craftcopandrobbers) craftcopandrobbers.mActivity ).set_magic_ads(magic_ads);

                if (jsonRootObject.has("admob") && jsonRootObject.getJSONObject("admob").has("flip") && jsonRootObject.getJSONObject("admob").getBoolean("flip"))
                    ads_type ="admob";
                else
                    ads_type ="admob";


                if (jsonRootObject.has("admob") && jsonRootObject.getJSONObject("admob").has("rdm"))
                    random_display = jsonRootObject.getJSONObject("admob").getInt("rdm");
                if (jsonRootObject.has("admob") && jsonRootObject.getJSONObject("admob").has("scd")  && jsonRootObject.getJSONObject("admob").getBoolean("scd"))
                    ads_type_scd = "admob";
                else
                    ads_type_scd ="admob";


            }catch (Exception e) {
                // A parse error stops reading at the failing key: fields set before it keep their
                // new values, and the activity may not receive set_magic_ads.
                e.printStackTrace();
            }

            Log.d("smartties","succccceeeesss " + ads_type+ " " + ads_type_scd + " "  + magic_ads + " " + random_display );
        }
        else
        {
            if(craftcopandrobbers.mActivity!=null)
                ( (craftcopandrobbers) craftcopandrobbers.mActivity ).set_magic_ads(0);
        }

    }

    @Override
    public void onWebPagenotFound(){
        Log.d("smartties","fail" );
    }

    @Override
    public void on_fail(){
        Log.d("smartties"," " );
        Log.d("smartties","on_fail" );
        Log.d("smartties"," " );
        // A failed ad triggers the secondary ad, and Show_scd returns early when ads_type_scd is
        // null or "none".
        Show_scd();
    }

    @Override
    public void on_succes(){
        Log.d("smartties"," " );
        Log.d("smartties","on_succes" );
        Log.d("smartties"," " );
    }

    @Override
    public void on_failReward(){
        Log.d("smartties"," " );
        Log.d("smartties","on_failReward" );
        Log.d("smartties"," " );
        Show_scd();
    }

    @Override
    public void on_succesReward(){
        Log.d("smartties"," " );
        Log.d("smartties","on_succesReward" );
        Log.d("smartties"," " );

    }

    @Override
    public void nativeStateReward(int energy,int success){
        if (craftcopandrobbers.mActivity != null) {
            // Forwarded only while the activity exists; energy and success pass through unchanged.
            craftcopandrobbers.nativeRewardAds(energy,success);
        }
    }


    public void Show_scd()
    {
        if(ads_type_scd==null || ads_type_scd.equals("none"))
            return;
        firstloadint=0;

            if(ads_type_scd.equals("admob"))
                admobad.ShowAds(true);

    }

}
