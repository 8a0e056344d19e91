package com.quanelia.craftcopandrobbers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, with Robolectric as the Android host: launches the activity as the launcher
 * would, then does the GL thread's part (surface created, surface changed, one frame), which the GL
 * thread under Robolectric never does. The engine stand-in prints each call that reaches it, and
 * the log goes to stdout beside it.
 * Run with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static craftcopandrobbers launch() {
        craftcopandrobbers activity = Robolectric.buildActivity(craftcopandrobbers.class).setup().get();
        activity.glView.onSurfaceCreated(null, null);
        activity.glView.onSurfaceChanged(null, 1280, 720);
        activity.glView.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        launch();
    }
}
