/*
 * Sign screen that picks its day or night theme from the session before inflating its layout; its
 * onClick has an empty body.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.view.View;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class signActivity extends basebarActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.SignNight);
		} else {
			setTheme(R.style.SignDay);
		}
		
		setContentView(R.layout.uisign);
	}
	
	
	
	@Override
	public void onClick(View v) {
		
	}

}
