/*
 * Covers the edge rules behind the bridge features, reusing BridgeTest's engine, launch and logged
 * helpers. offline() clears the active network, so ad loads in those tests fail and drive the
 * retry and fallback counts. Most settings go straight into Smartmediation.onWebPageFound. The
 * last test instead runs GetWebPageAsyncTask, first against a live server with no context and then
 * against the stopped one.
 */
package com.quanelia.craftcopandrobbers;

import static com.quanelia.craftcopandrobbers.BridgeTest.engine;
import static com.quanelia.craftcopandrobbers.BridgeTest.launch;
import static com.quanelia.craftcopandrobbers.BridgeTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the features rest on: keys, touch slots, ad loading and fallback, ad settings, and the
 * settings page fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look disconnected.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void onlyDigitsOnKeyUpAndDeleteOnKeyDownAreSent() {
        craftcopandrobbers activity = launch();
        EditTexte field = activity.editText;
        // None of these six events prints anything: a null event, the up of DEL, the down of ENTER
        // or 5, and the up of ENTER or A all fall outside the two cases that reach the engine.
        String engine = engine(() -> {
            assertTrue(field.dispatchKeyEvent(null));
            assertFalse(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
            assertTrue(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
            assertTrue(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
            assertFalse(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5)));
            assertFalse(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        });
        assertEquals("", engine);
    }

    /**
     * Pointer 0 sits at (10, 20) and the second pointer, with id secondId, at (30, 40).
     */
    static MotionEvent twoFingers(int action, int secondId) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[0].id = 0;
        properties[1].id = secondId;
        coords[0].x = 10;
        coords[0].y = 20;
        coords[1].x = 30;
        coords[1].y = 40;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void secondPointerDownFillsOnlyItsSlotAndIdsFromTwoAreDropped() {
        craftcopandrobbers activity = launch();
        // ACTION_POINTER_DOWN with index 1 in the index bits: the second finger went down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        String engine = engine(() -> {
            activity.glView.onTouchEvent(twoFingers(secondDown, 1));
            activity.glView.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 2));
        });
        // Both lines are compared whole and in order, so any change in how GLView fills its slots
        // must update them.
        assertEquals("engine: nativeTouch(0, 0, 30, 40, 0, 1, -1, 1, 2)\n"
                + "engine: nativeTouch(10, 20, 30, 40, 1, 1, 0, -1, 2)\n", engine);
    }

    @Test
    public void interstitialRetriesOnceAndItsSecondPathStaysSilent() {
        offline();
        // tryInst is static and outlives tests, so it is reset before launch to count only this
        // test's attempts.
        AdmobAdsInt.tryInst = 0;
        craftcopandrobbers activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        // Launch and one idle give 2 attempts while offline: the first load and one retry.
        assertEquals(2, AdmobAdsInt.tryInst);

        // Before the settings name a second path, a missing ad only reports on_fail and loads again.
        activity.ndk.ShowAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("smartties", "on_fail"));
        assertEquals(2, AdmobAdsInt.tryInst);

        // With scd, the fallback loads once more, silently.
        activity.smartmediation.onWebPageFound("{\"admob\":{\"scd\":true}}");
        activity.ndk.ShowAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logged("smartties", "on_fail"));
        assertEquals(3, AdmobAdsInt.tryInst);

        // rdm -1 sends every ShowAds to the second path alone.
        activity.smartmediation.onWebPageFound("{\"admob\":{\"rdm\":-1,\"scd\":true}}");
        // Starting at 5 lets the assert below show the counter was set back to 2 rather than
        // raised.
        AdmobAdsInt.tryInst = 5;
        activity.ndk.ShowAds();
        shadowOf(Looper.getMainLooper()).idle();
        // on_fail stays at 2 because the second path logs nothing.
        assertEquals(2, logged("smartties", "on_fail"));
        assertEquals(2, AdmobAdsInt.tryInst);
    }

    @Test
    public void rewardedAdStopsLoadingAfterFiveFailures() {
        offline();
        String engine = engine(BridgeTest::launch);
        assertEquals(5, logged("smartties", "loadRewardedVideoAd "));
        assertEquals(5, logged("smartties", "onRewardedVideoAdFailedToLoad"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches: 5.
        assertEquals(5, engine.split("engine: nativeRewardAds\\(-1, 0\\)", -1).length - 1);
    }

    @Test
    public void settingsKeepWhatIsMissingAndStopAtAParseError() {
        craftcopandrobbers activity = launch();
        Smartmediation settings = activity.smartmediation;
        activity.set_magic_ads(9);
        // Both null and the "fail loading" text reset magic_ads from 9 to 0.
        settings.onWebPageFound(null);
        assertEquals(0, activity.magic_ads);
        activity.set_magic_ads(9);
        settings.onWebPageFound("fail loading");
        assertEquals(0, activity.magic_ads);

        settings.onWebPageFound("{\"magic_ads\":5,\"admob\":{\"rdm\":40}}");
        assertEquals(1, logged("smartties", "succccceeeesss admob admob 5 40"));
        // A field left out keeps its value: magic_ads stays 5 while rdm becomes 60.
        settings.onWebPageFound("{\"admob\":{\"rdm\":60}}");
        assertEquals(1, logged("smartties", "succccceeeesss admob admob 5 60"));
        // An rdm of the wrong type keeps the old 60, yet magic_ads still takes 7.
        settings.onWebPageFound("{\"magic_ads\":7,\"admob\":{\"rdm\":\"many\"}}");
        assertEquals(1, logged("smartties", "succccceeeesss admob admob 7 60"));
        // Text that is not JSON changes nothing, but the summary line is logged a second time.
        settings.onWebPageFound("not json");
        assertEquals(2, logged("smartties", "succccceeeesss admob admob 7 60"));
    }

    @Test
    public void webPageFetchReportsNotFoundAndFailedConnections() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String address = "127.0.0.1:" + server.getAddress().getPort() + "/settings";
        List<String> seen = new ArrayList<>();
        GetWebPageAsyncTask.GetWebPageInterface observer = new GetWebPageAsyncTask.GetWebPageInterface() {
            @Override
            public void onWebPageFound(String result) {
                seen.add(result);
            }

            @Override
            public void onWebPagenotFound() {
                seen.add("not found");
            }
        };
        try {
            // A running server with no /settings context answers 404, which reaches
            // onWebPagenotFound.
            new GetWebPageAsyncTask(null, address, observer).execute().get(5, TimeUnit.SECONDS);
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the port refuses connections, so the IOException path hands
        // on "fail loading".
        new GetWebPageAsyncTask(null, address, observer).execute().get(5, TimeUnit.SECONDS);
        // get waits only for doInBackground; the callbacks run when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("not found", "fail loading"), seen);
    }
}
