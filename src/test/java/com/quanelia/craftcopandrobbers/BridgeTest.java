/*
 * Launches the activity and drives each bridge call through activity.ndk, as native code would.
 * Each test then checks the effect: started intents, keyboard state, toasts, permission requests,
 * log lines under the "smartties" and "FA" tags, and the lines the engine prints to System.out.
 * RulesTest reuses the static helpers engine, logged and launch. Work that arrives through handler
 * messages or posted Runnables lands only after the main looper idles, so those tests idle before
 * asserting.
 */
package com.quanelia.craftcopandrobbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a feature, through the launched activity and its bridge, where the native module would call.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** What the engine stand-in prints while the calls run and the main looper then idles. */
    static String engine(Runnable calls) {
        // Kept so finally can restore stdout even when a call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(seen, true));
        try {
            calls.run();
            // Idling inside the capture also records output from Runnables that the calls posted.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return seen.toString();
    }

    static long logged(String tag, String msg) {
        // Counts exact message matches, so a line logged twice counts 2.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    static craftcopandrobbers launch() {
        // setup() runs create, start, postCreate, resume and visible, so onCreate and onResume
        // have both run.
        return Robolectric.buildActivity(craftcopandrobbers.class).setup().get();
    }

    static String opened(craftcopandrobbers activity) {
        // Consumes one recorded intent per call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startShowsTheGameAndJoinsTheBridge() {
        // A one-element array lets the lambda store the activity, since a captured local must be
        // effectively final.
        craftcopandrobbers[] activity = new craftcopandrobbers[1];
        String engine = engine(() -> activity[0] = launch());
        assertSame(activity[0], craftcopandrobbers.mActivity);
        assertTrue(activity[0].glView.isAttachedToWindow());
        assertTrue(activity[0].editText.isAttachedToWindow());
        // Launch alone prints foobar(): the bridge built in onCreate makes that call, as
        // bridgeAnswersThroughItsCallback shows.
        assertTrue(engine.contains("engine: foobar()"));
    }

    @Test
    public void nativeStartAndRender() {
        // nativeResize(1280, 720) below matches the size Start.launch passes to onSurfaceChanged.
        String engine = engine(Start::launch);
        // Calls whose later arguments vary are matched only up to their fixed leading part, e.g.
        // "nativeInit(0, 0, ".
        for (String call : new String[] {"LoadAssetManager(assets)", "nativeOpengl(", "nativeInit(0, 0, ", "nativeInit2(0, 1, ", "nativeResize(1280, 720)", "nativeRender()"}) {
            assertTrue(call, engine.contains("engine: " + call));
        }
        // Exactly one message with code 20 reached the handler.
        assertEquals(1, logged("smartties", "native init done"));
    }

    @Test
    public void touchReachesTheEngine() {
        craftcopandrobbers activity = launch();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        String engine = engine(() -> assertTrue(activity.glView.onTouchEvent(down)));
        // The argument list is matched exactly, so any change in how GLView encodes a touch must
        // update this string.
        assertTrue(engine, engine.contains("engine: nativeTouch(10, 20, 0, 0, 1, 0, 0, -1, 1)"));
    }

    @Test
    public void digitAndDeleteKeysReachTheEngine() {
        craftcopandrobbers activity = launch();
        String engine = engine(() -> {
            activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_7));
            activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        });
        assertTrue(engine, engine.contains("engine: nativeKey(7)\nengine: nativeKey(\u007f)"));
    }

    @Test
    public void keyboardShowsAndHides() {
        craftcopandrobbers activity = launch();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The test runs on the main thread, so runOnUiThread runs the Runnable at once and no idle
        // is needed.
        activity.ndk.Show_keyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(activity.editText.hasFocus());
        activity.ndk.Hide_keyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void textBecomesTheFieldText() {
        craftcopandrobbers activity = launch();
        activity.ndk.set_text("Robber 42");
        // The field text comes through a handler message (code 0), so it appears only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Robber 42", activity.editText.getText().toString());
    }

    @Test
    public void linksOpenTheirPages() {
        craftcopandrobbers activity = launch();
        activity.ndk.open_market();
        activity.ndk.open_markets("com.example.othergame");
        activity.ndk.open_td1();
        activity.ndk.open_facebook();
        activity.ndk.open_twitter();
        // One idle delivers all five messages in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest started first.
        assertEquals("http://www.twitter.example/craftcopandrobbers", opened(activity));
        assertEquals("http://www.facebook.example/craftcopandrobbers", opened(activity));
        assertEquals("http://www.td1.example", opened(activity));
        assertEquals("market://details?id=com.example.othergame", opened(activity));
        assertEquals("market://details?id=com.quanelia.craftcopandrobbers", opened(activity));
    }

    @Test
    public void interstitialShowsUntilAdsAreHidden() {
        craftcopandrobbers activity = launch();
        // Idled first so the ad load begun in onCreate settles before ShowAds.
        shadowOf(Looper.getMainLooper()).idle();
        activity.ndk.ShowAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("smartties", "on_succes"));
        activity.ndk.hide_ads();
        activity.ndk.ShowAds();
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays 1 after hide_ads, so the second ShowAds never reached smartmediation.
        assertEquals(1, logged("smartties", "on_succes"));
    }

    @Test
    public void rewardedAdEventsReachTheEngine() {
        craftcopandrobbers activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        String engine = engine(() -> activity.ndk.ShowRewardAds(7));
        // Compared whole, so the order and count of rewarded callbacks are fixed; only the third
        // line carries the 7 passed in.
        assertEquals("engine: nativeRewardAds(-1, -1)\nengine: nativeRewardAds(-1, -1)\nengine: nativeRewardAds(7, -1)\n"
                + "engine: nativeRewardAds(-1, 0)\nengine: nativeRewardAds(-1, 1)\n", engine);
    }

    @Test
    public void adSettingsAreFetchedAndApplied() throws Exception {
        // Port 0 lets the OS choose a free port; getAddress().getPort() reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/settings", exchange -> {
            byte[] page = "{\"magic_ads\":3,\"admob\":{\"flip\":true,\"rdm\":70,\"scd\":true}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // setProperty returns the earlier value, which finally puts back.
        String address = System.setProperty("adconfig", "127.0.0.1:" + server.getAddress().getPort() + "/settings");
        try {
            craftcopandrobbers activity = launch();
            // The fetch runs on an AsyncTask thread, so the loop polls up to 500 times at 10 ms
            // each (about 5 s). It idles each time so onPostExecute can run on the main looper.
            for (int i = 0; i < 500 && logged("smartties", "succccceeeesss admob admob 3 70") == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The summary line carries magic_ads 3 and rdm 70 from the served JSON.
            assertEquals(1, logged("smartties", "succccceeeesss admob admob 3 70"));
            assertEquals(3, activity.magic_ads);
        } finally {
            System.setProperty("adconfig", address);
            server.stop(0);
        }
    }

    @Test
    public void toastShowsTheText() {
        launch().ndk.ShowToast("Caught!");
        assertEquals("Caught!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAsksForStorage() {
        craftcopandrobbers activity = launch();
        activity.ndk.AskPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void purchasesEndUnpaid() {
        craftcopandrobbers activity = launch();
        activity.ndk.ShowInApp(0);
        activity.ndk.ShowInApp(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Setup and launch both answer OK, so each product logs response 0.
        assertEquals(1, logged("smartties", "ShowInApp YOUR_INAPP_1_ID 0"));
        assertEquals(1, logged("smartties", "ShowInApp YOUR_INAPP_3_ID 0"));
        // Each launch is answered with response 1 and a null list, so two purchases give two
        // identical lines.
        assertEquals(2, logged("smartties", "onPurchasesUpdated 1 null"));
    }

    @Test
    public void gamesServicesSignInKeepScoresAndShowThem() {
        craftcopandrobbers activity = launch();
        activity.ndk.GooglePlaySign();
        activity.ndk.PostScore(1200);
        activity.ndk.PostScore(3400);
        activity.ndk.ShowLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("smartties", "GooglePlaySign true"));
        Intent leaderboard = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent's extras carry the board id and, in "scores", both posted scores in order.
        assertEquals("YOUR_LEADERBOARD_ID", leaderboard.getStringExtra("leaderboard_id"));
        assertTrue(leaderboard.getStringExtra("scores").contains("1200, 3400]"));
    }

    @Test
    public void analyticsLogsEventsAndScreens() {
        craftcopandrobbers activity = launch();
        activity.ndk.SendLog(4);
        activity.ndk.SendLogString("arrest");
        activity.ndk.Tracker_game();
        activity.ndk.Tracker_inventory();
        activity.ndk.Tracker_craft();
        activity.ndk.Tracker_multi();
        activity.ndk.Tracker_option();
        activity.ndk.Tracker_skin();
        // Analytics events appear under tag FA as "logEvent <name>", followed by the bundle when
        // one is given.
        assertEquals(1, logged("FA", "logEvent case_4"));
        assertEquals(1, logged("FA", "logEvent arrest"));
        for (String screen : new String[] {"game", "inventory", "craft", "multi", "option", "skin"}) {
            assertEquals(screen, 1, logged("FA", "logEvent screen_view Bundle[{screen_name=" + screen + "}]"));
        }
    }

    @Test
    public void policyOpensItsPage() {
        craftcopandrobbers activity = launch();
        activity.ndk.AskPolicy(0);
        // No idle: AskPolicy's Runnable runs at once on the main thread.
        assertEquals("http://www.policy.example/com.quanelia.craftcopandrobbers", opened(activity));
    }

    @Test
    public void bridgeAnswersThroughItsCallback() {
        craftcopandrobbers activity = launch();
        String engine = engine(() -> new myNDK(activity.glView, activity));
        // A second bridge prints only foobar(); two bridges now exist, the one from onCreate and
        // this one, hence two callback logs.
        assertEquals("engine: foobar()\n", engine);
        assertEquals(2, logged("Tag NDK", "myNDK Callback"));
    }
}
