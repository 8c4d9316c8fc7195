/*
 * Shows the splash layout and closes itself after SPLASH_TIMEOUT ms (3 s). The timer's interval
 * equals its length, so onTick does no work and only onFinish matters.
 */
package com.lorlavan.obvirix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;

@SuppressLint("NewApi")
public class SplashScreen extends Activity {

	private final int SPLASH_TIMEOUT = 3000;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		new CountDownTimer(SPLASH_TIMEOUT, SPLASH_TIMEOUT) {
			@Override
			public void onTick(long millisUntilFinished) {
				//not using
			}

			@Override
			public void onFinish() {
				finish();
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default Back handling, so the splash
		// cannot be left early.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
