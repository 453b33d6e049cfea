/*
 * Touch listener that vibrates for 30 ms when a finger goes down, plus a 50 ms long-click
 * vibration; both skip when no vibrator service exists.
 */
package com.welbedor.visitlist.components;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class VibrationOnClick implements OnTouchListener{
	private Vibrator myVib;
	
	public VibrationOnClick(Context context){
		myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if((event.getAction()==MotionEvent.ACTION_DOWN)&&(myVib!=null)){				
		 	myVib.vibrate(30); 
		}	
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false; 
	}
	
	public void makeVibrationOnLongClick(){
		 if((myVib!=null))
			 myVib.vibrate(50); 
	}
}
