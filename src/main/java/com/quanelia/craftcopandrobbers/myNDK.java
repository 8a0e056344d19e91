/*
 * Bridges native code to the Java side. Loading the class loads the native libraries, the
 * constructor calls foobar, and each public method logs its name and forwards the call to one of
 * two observers. set_text and the open_ calls go to the GLViewInterface, and the rest go to the
 * MainInterface. A null observer makes the matching methods log and do nothing else.
 */
package com.quanelia.craftcopandrobbers;

import android.util.Log;

public class myNDK {
	/**
	 * Receives set_text and the open_ calls; GLView implements this interface.
	 */
	public GLViewInterface glObserver = null;
	/**
	 * Receives the remaining calls; it is public, so it can be replaced after construction.
	 */
	public MainInterface mainObserver = null;
	
    static {
        // Runs once, when the class is initialized, before foobar or any other native method of
        // this class can be bound; a library that fails to load throws UnsatisfiedLinkError and
        // leaves the class unusable.
        System.loadLibrary("fmod");
        System.loadLibrary("smassimp");
        System.loadLibrary("smraknet");
        System.loadLibrary("module-craftcopandrobbers");
    }
    
    public native void foobar();
	
    /* CTOR */
	public myNDK(GLViewInterface glview, MainInterface _mainObserver) {
		// Both observers are stored before foobar runs, so they are already set if any forwarding
		// method is reached during that call.
		this.glObserver = glview;
        this.mainObserver = _mainObserver;
		
	    foobar();
	    
	}
	
	public void callback() {
		Log.e("Tag NDK", "myNDK Callback");
	}
	
	/**
	 * Forwards the string unchanged; GLView turns it into message code 0 for the activity.
	 */
	public void set_text( String str) {
		Log.e("Tag NDK", "myNDK set_text");
		if(glObserver != null) {
			glObserver.set_text(str);
		}
	}
	
	public void open_market() {
		Log.e("Tag NDK", "myNDK open_market");
		if(glObserver != null) {
			glObserver.open_market();
		}
	}
	
	public void open_markets(String str) {
		Log.e("Tag NDK", "myNDK open_markets");
		if(glObserver != null) {
			glObserver.open_markets(str);
		}
	}
	
	public void open_td1() {
		Log.e("Tag NDK", "myNDK open_td1");
		if(glObserver != null) {
			glObserver.open_td1();
		}
	}
	
	public void open_twitter() {
		Log.e("Tag NDK", "myNDK open_twitter");
		if(glObserver != null) {
			glObserver.open_twitter();
		}
	}
	
	public void open_facebook() {
		Log.e("Tag NDK", "myNDK open_facebook");
		if(glObserver != null) {
			glObserver.open_facebook();
		}
	}
	
	/**
	 * The keyboard calls carry no arguments, so the observer alone decides how the keyboard is
	 * shown or hidden.
	 */
	public void Show_keyboard() {
		Log.e("Tag NDK", "myNDK Show_keyboard");
		if(mainObserver != null) {
			mainObserver.Show_keyboard();
		}
	}
	
	public void Hide_keyboard() {
		Log.e("Tag NDK", "myNDK Hide_keyboard");
		if(mainObserver != null) {
			mainObserver.Hide_keyboard();
		}
	}
	
	public void hide_ads() {
		Log.e("Tag NDK", "myNDK hide_ads");
		if(mainObserver != null) {
			mainObserver.hide_ads();
		}
	}
	
	public void ShowAds() {
		Log.e("Tag NDK", "myNDK ShowAds");
		if(mainObserver != null) {
			mainObserver.ShowAds();
		}
	}
	
	public void ShowInApp(int index) {
		Log.e("Tag NDK", "myNDK ShowInApp");
		if(mainObserver != null) {
			mainObserver.ShowInApp(index);
		}
	}
	
	/**
	 * The energy value reaches the observer unchanged, without range checks.
	 */
	public void ShowRewardAds(int energy) {
		Log.e("Tag NDK", "myNDK ShowRewardAds");
		if(mainObserver != null) {
			mainObserver.ShowRewardAds(energy);
		}
	}
	
	public void ShowToast(String toast) {
		Log.e("Tag NDK", "myNDK ShowToast");
		if(mainObserver != null) {
			mainObserver.ShowToast(toast);
		}
	}
	
	public void AskPermission() {
		Log.e("Tag NDK", "myNDK AskPermission");
		if(mainObserver != null) {
			mainObserver.AskPermission();
		}
	}
	
	public void ShowLeaderboard() {
		Log.e("Tag NDK", "myNDK ShowLeaderboard");
		if(mainObserver != null) {
			mainObserver.ShowLeaderboard();
		}
	}
	
	public void GooglePlaySign() {
		Log.e("Tag NDK", "myNDK GooglePlaySign");
		if(mainObserver != null) {
			mainObserver.GooglePlaySign();
		}
	}
	
	public void PostScore(int score) {
		Log.e("Tag NDK", "myNDK PostScore");
		if(mainObserver != null) {
			mainObserver.PostScore(score);
		}
	}
	
	/**
	 * SendLog takes an integer case and SendLogString takes an event name; both are forwarded
	 * without checks.
	 */
	public void SendLog(int _case) {
		Log.e("Tag NDK", "myNDK SendLog");
		if(mainObserver != null) {
			mainObserver.SendLog(_case);
		}
	}
	
	public void SendLogString(String eventName) {
		Log.e("Tag NDK", "myNDK SendLogString");
		if(mainObserver != null) {
			mainObserver.SendLogString(eventName);
		}
	}
	
	public void AskPolicy(int index) {
		Log.e("Tag NDK", "myNDK AskPolicy");
		if(mainObserver != null) {
			mainObserver.AskPolicy(index);
		}
	}
	
	/**
	 * Each Tracker_ method forwards with no arguments, so the observer decides what is recorded.
	 */
	public void Tracker_game() {
		Log.e("Tag NDK", "myNDK Tracker_game");
		if(mainObserver != null) {
			mainObserver.Tracker_game();
		}
	}
	
	public void Tracker_inventory() {
		Log.e("Tag NDK", "myNDK Tracker_inventory");
		if(mainObserver != null) {
			mainObserver.Tracker_inventory();
		}
	}
	
	public void Tracker_craft() {
		Log.e("Tag NDK", "myNDK Tracker_craft");
		if(mainObserver != null) {
			mainObserver.Tracker_craft();
		}
	}
	
	public void Tracker_multi() {
		Log.e("Tag NDK", "myNDK Tracker_multi");
		if(mainObserver != null) {
			mainObserver.Tracker_multi();
		}
	}
	
	public void Tracker_option() {
		Log.e("Tag NDK", "myNDK Tracker_option");
		if(mainObserver != null) {
			mainObserver.Tracker_option();
		}
	}
	
	public void Tracker_skin() {
		Log.e("Tag NDK", "myNDK Tracker_skin");
		if(mainObserver != null) {
			mainObserver.Tracker_skin();
		}
	}
	
	/**
	 * Implemented by GLView, which queues each call as a message to the activity's handler instead
	 * of acting on the caller's thread.
	 */
	public interface GLViewInterface {
		
		abstract void set_text(String str);
		abstract void open_market();
		abstract void open_markets(String str);
		abstract void open_td1();
		abstract void open_twitter();
		abstract void open_facebook();
		
	}
	
	/**
	 * Each method here is reached through the myNDK method of the same name, which skips the call
	 * when mainObserver is null.
	 */
	public interface MainInterface { 
		
		abstract void Show_keyboard();
		abstract void Hide_keyboard();
		abstract void hide_ads();
		abstract void ShowAds();
		
		abstract void ShowInApp(int index);
		abstract void ShowRewardAds(int energy);
		abstract void ShowToast(String toast);
		
		abstract void AskPermission();
		abstract void ShowLeaderboard();
		abstract void GooglePlaySign();
		abstract void PostScore(int score);
		
		abstract void SendLog(int _case);
		abstract void SendLogString(String eventName);
		
		abstract void AskPolicy(int index);
		abstract void Tracker_game();
		abstract void Tracker_inventory();
		abstract void Tracker_craft();
		abstract void Tracker_multi();
		abstract void Tracker_option();
		abstract void Tracker_skin();
	}
}
