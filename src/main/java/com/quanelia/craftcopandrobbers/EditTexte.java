/*
 * Text field that forwards selected key presses to GLView.handler as what=1 messages carrying a
 * string instead of just editing its own text. A delete key-down sends "DELETE", and the release
 * of a digit key sends that digit. Those events, enter and null events are consumed, and
 * everything else goes to the normal EditText handling.
 */
package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTexte extends EditText {

	public EditTexte(Context context) {
		super(context);
	}
	public EditTexte(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EditTexte(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event)
	{
		
		
		Log.v("smartties", "OndispatchKeyEvent");
		// A null event is treated as handled, so the superclass never sees it.
		if(event == null)
		{
			return true; 
		}
	
		// Delete is acted on at key-down, while digits below wait for key-up, so one press sends
		// one message either way.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
		{	
			 Message msg = GLView.handler.obtainMessage();
		        msg.what = 1;
		        msg.obj = "DELETE"; 
		        GLView.handler.sendMessage(msg);
			return true;
		}

		// Enter is consumed on both down and up, so the field never handles it itself.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{ return true; }

		
		// The message is filled in and sent only if a digit key matched; otherwise it stays unsent
		// with obj "NONE".
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			 Message msg = GLView.handler.obtainMessage();
		        msg.what = 1;
		        msg.obj = "NONE"; 
		        
		        if(event.getKeyCode() == KeyEvent.KEYCODE_0)
		        {
		        	msg.obj = "0"; 
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_1)
		        {  
		        	msg.obj = "1";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_2) 
		        {  
		        	msg.obj = "2";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_3) 
		        {  
		        	msg.obj = "3";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_4)
		        {  
		        	msg.obj = "4";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_5) 
		        {  
		        	msg.obj = "5";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_6)
		        {  
		        	msg.obj = "6";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_7) 
		        {  
		        	msg.obj = "7";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_8) 
		        {  
		        	msg.obj = "8";
		        	 GLView.handler.sendMessage(msg); 
		        }
		        if(event.getKeyCode() == KeyEvent.KEYCODE_9) 
		        {  
		        	msg.obj = "9";
		        	 GLView.handler.sendMessage(msg); 
		        }
		
		        // obj still holds the same "NONE" literal only when no digit matched, so this
		        // compares references. Matched digits are consumed, and any other key-up falls
		        // through to false.
		        if(msg.obj != "NONE")
		        {
		        	 return true; 
		        }
		}
		
		return false;
	}

}
