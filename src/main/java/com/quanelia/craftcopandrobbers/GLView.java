/*
 * Hosts an OpenGL ES 2.0 surface and hands its rendering, sizing, touch and key input to native
 * code, while native requests go back as messages to the activity's handler. The GL thread calls
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame. Native init runs there once: either inside
 * onSurfaceCreated, or on the next frame, depending on whether LaunchNDK was called before or
 * after the surface existed. The lock and the three flags are the state that LaunchNDK's thread
 * shares with the GL thread. Key text arrives through the static handler and goes to nativeKey.
 */
package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer,myNDK.GLViewInterface{
    /**
     * Receives key messages; set_handler replaces it whenever a GLView is constructed, so it
     * points at the most recent instance's handler.
     */
    static public Handler handler;

    private Context context;
    static final String TAG="smartties";

    static AssetManager assetManager;

    /**
     * Static, so every GLView instance shares one lock around isSurfaceCreated and isReadyForNDK.
     */
    private static ReentrantLock locker = new ReentrantLock();
    private boolean   isSurfaceCreated  = false;
    private boolean   isReadyForNDK     = false;
    /**
     * Volatile because LaunchNDK sets it on another thread while onDrawFrame reads and clears it
     * on the GL thread.
     */
    private volatile boolean needInit = false;

    @Override
    public void set_text(String text) {
        // Code 0 carries the text to the activity's handler; the numeric codes in these methods
        // are what that handler dispatches on, and each message runs on the handler's thread
        // rather than the caller's.
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = text;
        msg.what = 0;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    @Override
    public void open_market() {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = "nothing";
        msg.what = 3;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    @Override
    public void open_markets(String text) {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = text;
        msg.what = 8;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    @Override
    public void open_td1() {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = "nothing";
        msg.what = 6;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    @Override
    public void open_facebook() {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = "nothing";
        msg.what = 4;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    @Override
    public void open_twitter() {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = "nothing";
        msg.what = 5;
        craftcopandrobbers.handler.sendMessage(msg);
    }


    /**
     * Works like set_text, except that the caller picks the message code: cursor is sent as
     * msg.what instead of 0.
     */
    public void set_text(String text,int cursor) {
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = text;
        msg.what = cursor;
        craftcopandrobbers.handler.sendMessage(msg);
    }

    void set_handler()
    {
        // The no-argument Handler binds to the looper of the thread running the constructor. Only
        // code 1 is acted on: null and "NONE" are dropped, "DELETE" becomes the DEL control
        // character, and any other string goes to nativeKey as is.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1)
                {
                    Log.v(TAG,"key " +   msg.obj);
                    if(msg.obj!=null && !msg.obj.equals("NONE"))
                    {
                        if(msg.obj.equals("DELETE"))
                        {
                            nativeKey("\u007f");
                        }else
                            nativeKey((String) msg.obj);
                    }

                }
                super.handleMessage(msg);
            }
        };
    }

    public GLView(Context context) {
        super(context);
        // The client version must be set before setRenderer, which starts the GL thread;
        // preserving the context asks the view to keep native GL state across pauses.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setPreserveEGLContextOnPause(true);
        requestFocus();
        setFocusableInTouchMode(true);
        this.context = context;

        set_handler();
    }


    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setPreserveEGLContextOnPause(true);
        requestFocus();
        setFocusableInTouchMode(true);
        this.context = context;

        set_handler();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // LaunchNDK sets this flag when the surface already existed. Clearing it before calling
        // NDK makes init run once, on the GL thread, ahead of the first render after the request.
        if( needInit ) {
            needInit = false;
            NDK();
        }
        nativeRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Passes the surface size, which can differ from the display size given to nativeOpengl.
        nativeResize(w, h);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // The asset manager reaches native code before nativeOpengl, and the static field keeps a
        // Java reference to it.
        assetManager = context.getAssets();
        LoadAssetManager(assetManager);

        final WindowManager manager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        final Display display = manager.getDefaultDisplay();

        nativeOpengl(display.getWidth(),display.getHeight());
        // The lock keeps LaunchNDK from checking between these two steps, so one path runs init.
        locker.lock();
        isSurfaceCreated = true;

        // True only if LaunchNDK ran before the surface existed; init then runs here instead of on
        // a later frame.
        if( isReadyForNDK ) {
            NDK();
        }
        locker.unlock();
    }

    void NDK() {
        // getCountry gives the region part of the default locale, for example "FR" for fr_FR, and
        // is empty when the locale has no region.
        String lang = Locale.getDefault().getCountry();
        int textMethod = 0;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            textMethod = 1;
        }

        // Stays null when no external files directory is available, and both init calls then
        // receive null for it.
        String path = null;
        if( context != null ) {
            if( context.getExternalFilesDir(null) != null ) {
                path = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }
        nativeInit(0,0,context.getFilesDir().getAbsolutePath(), path,Environment.getExternalStorageDirectory().getAbsolutePath(),lang);
        nativeInit2(0, textMethod,context.getFilesDir().getAbsolutePath(), path);

        // Code 20 tells the activity, through its handler, that native init has finished.
        Message msg = craftcopandrobbers.handler.obtainMessage();
        msg.obj = "nothing";
        msg.what = 20;
        craftcopandrobbers.handler.sendMessage(msg);


    }

    /**
     * Called off the GL thread. Under the lock, it either flags needInit for the next frame (when
     * the surface is ready) or records readiness so that onSurfaceCreated runs init itself, so one
     * of the two paths fires.
     */
    void LaunchNDK() {
        locker.lock();
        if( isSurfaceCreated ) {
            needInit = true;
        } else {
            isReadyForNDK = true;
        }
        locker.unlock();
    }


    float[] xx = new float[2];
    float[] yy = new float[2];
    int[]   act = new int[2];
    int[]   pid = new int[2];
    int old_count=0;
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Each slot is reset to position 0, action 0 and id -1, which is what native code receives
        // for a pointer that this event doesn't describe.
        xx[0] = 0;
        xx[1] = 0;
        yy[0] = 0;
        yy[1] = 0;
        pid[0] = -1;
        pid[1] = -1;

        act[0] = 0;
        act[1] = 0;
        for( int j = 0; j < ev.getPointerCount() && j < 2; ++j ) {

            boolean is_cont = false;
            final int actionmask = ev.getActionMasked();
            // For a pointer going down or up while others stay, only the pointer at the action
            // index is filled, and the loop then stops. Example: two fingers are down and the
            // second lifts: j=0 is skipped and slot 0 keeps its defaults, while slot 1 gets act 3
            // and its id. A third finger, at action index 2, fills no slot.
            if( (actionmask == MotionEvent.ACTION_POINTER_DOWN) || (actionmask == MotionEvent.ACTION_POINTER_UP) ) {
                is_cont = true;
            }
            if( (!is_cont) || (j == ev.getActionIndex()) ) {
                xx[j] = ev.getX(j);
                yy[j] = ev.getY(j);
                pid[j] = ev.getPointerId(j);
                // Actions fold into 1 for down, move or outside and 3 for up or cancel; any other
                // action leaves 0.
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:            act[j] = 1; break;
                    case MotionEvent.ACTION_POINTER_DOWN:    act[j] = 1; break;
                    case MotionEvent.ACTION_UP:              act[j] = 3; break;
                    case MotionEvent.ACTION_POINTER_UP:      act[j] = 3; break;
                    case MotionEvent.ACTION_MOVE:            act[j] = 1; break;
                    case MotionEvent.ACTION_CANCEL:          act[j] = 3; break;
                    case MotionEvent.ACTION_OUTSIDE:         act[j] = 1; break;
                }
                if( is_cont ) {
                    break;
                }
            }
        }
        int cnt = ev.getPointerCount();
        if( cnt > 2 ) cnt = 2;
        // Only pointer ids 0 and 1 pass through; a higher id becomes -1. cnt is capped at 2 to
        // match the two slots.
        if( pid[0] >= 2 ) pid[0] = -1;
        if( pid[1] >= 2 ) pid[1] = -1;

        nativeTouch(xx[0],yy[0], xx[1],yy[1], act[0],act[1], pid[0],pid[1], cnt);

        old_count = ev.getPointerCount();

        // Always reports the event as handled, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    static public void footest(){
        Log.e("azer", "ezrezrezrezrezreezrezrez");
    }

    static private native void LoadAssetManager(AssetManager assetManager);

    static private native void nativeOpengl(int w, int h);
    static private native void nativeInit(int game, int debug, String directory, String extern_directory,String sdcard_path,String lang);
    static private native void nativeInit2(int glversion, int textMethod,String directory, String extern_directory);
    static private native void nativeRender();
    static private native int nativeCheckTime();

    static private native void nativeTouch(float x, float y,float x2,float y2,int act,int act2,int pid,int pid2,int nbr_touch);
    static private native void nativeResize(int x, int y);
    static       public native void nativeKey(final String c);
    static private native void nativePushTexture(int[] pixels, int w, int h);
    static private native void nativePushFont(int[] pixels, int w, int h, int max_h);
    static private native void nativeOnlyEvent();
}
