/*
 * Holds the app-wide session as a lazily built singleton: init loads the night flag and, when a
 * mid is stored, rebuilds the user from the same keys that setUser writes and logout removes.
 * Setters update memory first and write the preferences only once init has set a context, so a
 * call before init changes the session for this run alone.
 */
package com.norrono.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norrono.entities.userEntity;

/**
 * The logged-in member and the night mode, kept in the "base" preferences across restarts; the
 * version, channel and imei that every request head carries.
 */
public class baseSession {
	private static baseSession instance;

	private Context context;
	private userEntity user;
	private boolean mNightMode;
	private boolean mNightModeChange;

	public static synchronized baseSession getInstance() {
		if (instance == null) {
			instance = new baseSession();
		}
		return instance;
	}

	// Called by every screen; reads the stored state once per application.
	public synchronized void init(Context ctx) {
		Context app = ctx.getApplicationContext();
		// Comparing application contexts keeps a later call from discarding in-memory changes; a
		// new application context reloads everything.
		if (context == app) {
			return;
		}
		context = app;
		SharedPreferences sp = prefs();
		mNightMode = sp.getBoolean("night", false);
		user = null;
		// The mid alone decides the login: an empty or missing mid leaves user null and isLogin
		// false.
		if (!sp.getString("mid", "").isEmpty()) {
			user = new userEntity();
			user.setMid(sp.getString("mid", ""));
			user.setUserId(sp.getString("userid", ""));
			user.setUserName(sp.getString("uname", ""));
			user.setNickName(sp.getString("nickname", ""));
			user.setHeadImagePath(sp.getString("head", ""));
			user.setFlag(sp.getString("flag", ""));
		}
	}

	public Context getContext() {
		return context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("base", Context.MODE_PRIVATE);
	}

	public boolean isNightMode() {
		return mNightMode;
	}

	public void setNightMode(boolean nightMode) {
		mNightMode = nightMode;
		if (context != null) {
			prefs().edit().putBoolean("night", nightMode).commit();
		}
	}

	public void setNightModeChange(boolean change) {
		mNightModeChange = change;
	}

	public boolean isLogin() {
		return user != null;
	}

	public String getMid() {
		// Returns an empty string, not null, when no one is logged in or the mid is unset;
		// getUserId below does the same.
		return user == null || user.getMid() == null ? "" : user.getMid();
	}

	public String getUserId() {
		return user == null || user.getUserId() == null ? "" : user.getUserId();
	}

	public userEntity getUser() {
		return user;
	}

	public void setUser(userEntity value) {
		user = value;
		if (context != null) {
			prefs().edit().putString("mid", value.getMid()).putString("userid", value.getUserId())
					.putString("uname", value.getUserName()).putString("nickname", value.getNickName())
					.putString("head", value.getHeadImagePath()).putString("flag", value.getFlag()).commit();
		}
	}

	public void logout() {
		user = null;
		if (context != null) {
			prefs().edit().remove("mid").remove("userid").remove("uname").remove("nickname").remove("head")
					.remove("flag").commit();
		}
	}

	public String getVersion() {
		try {
			// Any failure, including a call made before init while context is still null, yields
			// an empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public String getChannel() {
		return "android";
	}

	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A device without an id, or a failed lookup such as a denied permission, gives an
			// empty string.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Log.d("ERROR", "baseSession_getImei() " + e);
			return "";
		}
	}
}
