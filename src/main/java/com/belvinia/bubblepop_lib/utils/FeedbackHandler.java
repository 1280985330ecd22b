/*
 * Plays a haptic effect on taps through a Launcher held in a lazily created singleton. A failure
 * while creating the Launcher is logged and the instance is still returned.
 */
package com.belvinia.bubblepop_lib.utils;

import android.util.Log;

import com.immersion.uhl.Launcher;
import com.belvinia.bubblepop_lib.BaseActivity;

public class FeedbackHandler {

	private static FeedbackHandler instance;
	private Launcher mLauncher;

	public static FeedbackHandler getInstance() {
		if (instance == null) {
			instance = new FeedbackHandler();
		}

		return instance;
	}

	private FeedbackHandler() {
		try {
			mLauncher = new Launcher(BaseActivity.getSharedInstance());
		} catch (Exception e) {
			Log.e("Tappy", "Vibration Error: " + e.getMessage());
		}

	}
	
	public void tap(){
		try{
			// Any runtime error from play is caught, including the one when no Launcher was made,
			// so a tap never throws.
			mLauncher.play(1);	
		}catch(RuntimeException e){}
	}

}
