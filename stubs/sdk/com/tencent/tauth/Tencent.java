// Stand-in for the vendor's QQ SDK (a sign-in/share service that can't be had here): only what the app calls.
// No network: a share answers the listener as completed, a login answers with one fixed QQ account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final String OPENID = "QQOPENID00000001";
	public static final String ACCESS_TOKEN = "QQTOKEN00000001";
	public static final String NICKNAME = "QQ用户";
	public static final String AVATAR = "http://api.shortlit.example/img/qq00000001.png"; // an image the backend stand-in serves

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("openid", OPENID);
			values.put("access_token", ACCESS_TOKEN);
			values.put("nickname", NICKNAME);
			values.put("figureurl_qq_2", AVATAR);
		} catch (JSONException e) {
		}
		// Called before login returns; the real SDK answers after the QQ login screen, through
		// onActivityResultData.
		listener.onComplete(values);
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(done());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(done());
	}

	// Answers already went to the listeners directly, so no activity result is pending.
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private static JSONObject done() {
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
		} catch (JSONException e) {
		}
		return values;
	}
}
