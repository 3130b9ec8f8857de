/*
 * Thread that asks the server for the latest version and reports to the given handler with message
 * codes. It sends 88 when the reply is missing or carries an error flag. It sends 14, carrying an
 * appEntity with version, download URL and notes, when the server version is above the installed
 * versionCode. Otherwise it sends 1111.
 */
package com.norrono.updata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.norrono.entities.appEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import org.json.JSONObject;

public class versionHasNew extends  Thread {
	int version = 0;
	int local_version = 0;
	private Context context;
	private Handler handler;

	
	    public versionHasNew(Context context,
			Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
		@Override
		public void run() {
			dJsonEntity reply= netClient.versioncheck();
			appEntity app=new appEntity();
			if(reply==null)
			{
				handler.sendMessage(handler.obtainMessage(88));
				return;
			}
			else {
				if(!reply.getHead().hasError())
				{
					JSONObject dataBody=reply.getBody();
					// The version arrives as a string. A non-numeric value makes Integer.valueOf
					// throw, which ends the thread without sending any message.
					version=Integer.valueOf(dataBody.optString("version"));
					local_version=getVersion();
					app.setVersion(version);
					app.setUrl(dataBody.optString("download"));
					app.setNotes(dataBody.optString("trips"));
				}
				else {
					handler.sendMessage(handler.obtainMessage(88));
					return;
				}
				// Example: an installed versionCode of 11 and a server version of 12 send code 14.
				// A server version of 11 sends 1111.
				if(getVersion()<version)
				{
					handler.sendMessage(handler.obtainMessage(14,app));
				}
				else {
					handler.sendMessage(handler.obtainMessage(1111));
				}

			}
		}


	/**
	 * Returns this package's versionCode, or 0 if the package lookup fails, in which case any
	 * positive server version counts as newer.
	 */
	public int getVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
