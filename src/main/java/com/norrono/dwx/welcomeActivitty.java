/*
 * Splash screen that shows the welcome layout and, after 2000 ms, opens the main screen and
 * finishes itself, so going back from the main screen skips the splash.
 */
package com.norrono.dwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class welcomeActivitty extends Activity {
	/**
	 * Created on the UI thread, so the delayed runnable runs there.
	 */
	private Handler mHandler = new Handler() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uiwelcome);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				welcomeActivitty.this.startActivity(new Intent(welcomeActivitty.this, mainActivity.class));
				welcomeActivitty.this.finish();
			}
			}
		, 2000);

	
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early (back) cancels the pending start of the main screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
