/*
 * Shows a version label in the chosen day or night theme, reading the app's versionName from the
 * package manager.
 */
package com.norrono.dwx;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class aboutActivity extends basebarActivity {
	private TextView versionname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.BaseNight);
		}else {
			setTheme(R.style.BaseDay);
		}
		
		setContentView(R.layout.uiabout);
		versionname = (TextView) findViewById(R.id.versionname);
		versionname.setText("悦读网客户端版本   " + getVersion());

	}

	private String getVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Reached only if the package manager cannot find this app's own package; the label then
		// ends in "0".
		return "0";
	}

}
