/*
 * Hosts the game. onCreate stacks a 1×1 edit field under the GL view and builds the native bridge
 * with this activity as its callback target. It then sets up billing, games, analytics and the ad
 * helper, and only then starts native code. Bridge calls that touch views, toasts, permissions,
 * ads or billing post a Runnable with runOnUiThread. The games and analytics calls run on the
 * caller's thread. Each onCreate replaces both static fields.
 */
package com.quanelia.craftcopandrobbers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * The game's activity. Shows the GL view with the edit field that the soft keyboard types into,
 * joins the native bridge, acts on the messages GLView sends to handler and carries out the
 * requests of native code. Those come on the GL thread, so UI work moves to the UI thread.
 */
public class craftcopandrobbers extends Activity implements myNDK.MainInterface, PurchasesUpdatedListener {
    static final String TAG = "smartties";

    /**
     * Points at the newest instance; a recreated activity overwrites it.
     */
    public static Activity mActivity;
    public static Handler handler;

    /**
     * Indexed by ShowInApp's index, so only 0, 1 and 2 are valid; any other index throws
     * ArrayIndexOutOfBoundsException inside the billing setup callback.
     */
    static final String[] INAPP_IDS = {"YOUR_INAPP_1_ID", "YOUR_INAPP_2_ID", "YOUR_INAPP_3_ID"};
    static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    static final int RC_LEADERBOARD = 9004;

    GLView glView;
    EditTexte editText;
    myNDK ndk;
    Smartmediation smartmediation;
    BillingClient billingClient;
    FirebaseAnalytics analytics;
    /**
     * Filled by the ad settings: BridgeTest expects 3 after serving {"magic_ads":3,...}.
     */
    int magic_ads = 0;
    /**
     * Written by hide_ads on the bridge caller's thread and read in ShowAds' UI Runnable; it gates
     * interstitials only, not rewarded ads.
     */
    boolean ads_hidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Codes sent by GLView: 0 text for the edit field, 3 4 5 6 8 pages to open, 20 native init
        // done.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: editText.setText((String) msg.obj); break;
                    case 3: open("market://details?id=com.quanelia.craftcopandrobbers"); break;
                    case 4: open("http://www.facebook.example/craftcopandrobbers"); break;
                    case 5: open("http://www.twitter.example/craftcopandrobbers"); break;
                    case 6: open("http://www.td1.example"); break;
                    case 8: open("market://details?id=" + msg.obj); break;
                    case 20: Log.d(TAG, "native init done"); break;
                }
                super.handleMessage(msg);
            }
        };

        editText = new EditTexte(this);
        glView = new GLView(this);
        FrameLayout layout = new FrameLayout(this);
        // The 1×1 field stays in the layout so it can hold focus and receive soft keyboard keys,
        // while the GL view, added after it, draws over it.
        layout.addView(editText, new FrameLayout.LayoutParams(1, 1));
        layout.addView(glView);
        setContentView(layout);

        ndk = new myNDK(glView, this);
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        PlayGamesSdk.initialize(this);
        analytics = FirebaseAnalytics.getInstance(this);
        smartmediation = new Smartmediation(this, this);
        smartmediation.onCreate();
        // Last, so billingClient, analytics and smartmediation, which the bridge callbacks use,
        // are all set before native code starts.
        glView.LaunchNDK();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the URI.
     */
    void open(String address) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public void set_magic_ads(int magic) {
        magic_ads = magic;
    }

    public static native void nativeRewardAds(int energy, int success);

    @Override
    public void Show_keyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Focus comes first because showSoftInput only opens the keyboard for the view
                // that holds focus.
                editText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        });
    }

    @Override
    public void Hide_keyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
    }

    /**
     * Interstitials stay off for the rest of the run.
     */
    @Override
    public void hide_ads() {
        ads_hidden = true;
    }

    @Override
    public void ShowAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ads_hidden is read when the Runnable runs, not when ShowAds is called, so a
                // hide_ads between the two still blocks the ad.
                if (!ads_hidden) smartmediation.ShowAds();
            }
        });
    }

    @Override
    public void ShowRewardAds(final int energy) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rewarded ads ignore ads_hidden.
                smartmediation.ShowRewardAds(energy);
            }
        });
    }

    @Override
    public void ShowToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(craftcopandrobbers.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * GLView hands the external storage paths to native code.
     */
    @Override
    public void AskPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
    }

    /**
     * Starts the purchase of product number index. The answer is only logged: no native call takes
     * a product.
     */
    @Override
    public void ShowInApp(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new connection is started on every call; the flow is launched only from the
                // setup callback and only after an OK response.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(int responseCode) {
                        if (responseCode != BillingClient.BillingResponse.OK) {
                            Log.d(TAG, "billing setup " + responseCode);
                            return;
                        }
                        // index picks the product: 0 gives YOUR_INAPP_1_ID and 2 gives
                        // YOUR_INAPP_3_ID.
                        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(INAPP_IDS[index]).setType(BillingClient.SkuType.INAPP).build();
                        // The logged number is launchBillingFlow's response code, e.g. "ShowInApp
                        // YOUR_INAPP_1_ID 0" for OK.
                        Log.d(TAG, "ShowInApp " + INAPP_IDS[index] + " " + billingClient.launchBillingFlow(craftcopandrobbers.this, params));
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "billing disconnected");
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // purchases may be null, as on a cancel; string concatenation prints it as "null", so this
        // line cannot throw.
        Log.d(TAG, "onPurchasesUpdated " + responseCode + " " + purchases);
    }

    @Override
    public void GooglePlaySign() {
        PlayGames.getGamesSignInClient(this).signIn().addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                // Only a successful task is logged; a failed sign-in leaves no log line.
                Log.d(TAG, "GooglePlaySign " + result.isAuthenticated());
            }
        });
    }

    @Override
    public void ShowLeaderboard() {
        PlayGames.getLeaderboardsClient(this).getLeaderboardIntent(LEADERBOARD_ID).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                // The leaderboard screen opens only once the intent task succeeds.
                startActivityForResult(intent, RC_LEADERBOARD);
            }
        });
    }

    @Override
    public void PostScore(int score) {
        PlayGames.getLeaderboardsClient(this).submitScore(LEADERBOARD_ID, score);
    }

    @Override
    public void SendLog(int _case) {
        // The event name is built from the number, e.g. 4 gives "case_4"; no parameters are
        // attached.
        analytics.logEvent("case_" + _case, null);
    }

    @Override
    public void SendLogString(String eventName) {
        analytics.logEvent(eventName, null);
    }

    @Override
    public void AskPolicy(int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // index is ignored: every call opens the same page.
                open("http://www.policy.example/com.quanelia.craftcopandrobbers");
            }
        });
    }

    void track(String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        // Logs the standard screen_view event, e.g. track("game") sends screen_view with
        // {screen_name=game}.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void Tracker_game() { track("game"); }

    @Override
    public void Tracker_inventory() { track("inventory"); }

    @Override
    public void Tracker_craft() { track("craft"); }

    @Override
    public void Tracker_multi() { track("multi"); }

    @Override
    public void Tracker_option() { track("option"); }

    @Override
    public void Tracker_skin() { track("skin"); }
}
