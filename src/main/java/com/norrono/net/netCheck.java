package com.norrono.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrono.base.baseSession;

public class netCheck {

	// -1 when there is no network, else the type of the active one.
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	public static boolean isConnectingToInternet() {
		Context context = baseSession.getInstance().getContext();
		return context != null && getAPNType(context) != -1;
	}
}
