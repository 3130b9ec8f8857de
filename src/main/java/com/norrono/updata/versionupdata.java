/*
 * Entry point for an update check. When netCheck reports a connection, the constructor prepares
 * the update dialog and starts versionHasNew, and this class turns that thread's handler messages
 * into UI. Code 14 fills in and shows the dialog for the new version. Code 1111 shows a toast only
 * when isActive is true, so a background check stays silent. Codes 88 and 888 show error toasts.
 */
package com.norrono.updata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrono.dwx.R;
import com.norrono.entities.appEntity;
import com.norrono.net.netCheck;

public class versionupdata {

	private boolean isActive;
	private Context context;
	private versionupdataDialog mDataDialog;
	private appEntity app;


	public versionupdata(Context context, boolean isActive) {
		super();
		// An APN type of -1 means there is no connection. In that case only a toast is shown, and
		// context, isActive and the dialog stay unset.
		if (netCheck.getAPNType(context) != -1) {
			this.isActive = isActive;
			this.context = context;
			mDataDialog=new versionupdataDialog(context, R.style.dialog);
			new versionHasNew(context, handler).start();

		}
		else {
			Toast.makeText(context, "暂无网络连接..", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when it
	 * is passed to versionHasNew. It binds to the looper of the constructing thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 14:
					// The dialog is given the appEntity before show, because its update button
					// reads it.
					app= (appEntity) msg.obj;
					mDataDialog.SetTitle("" + app.getVersion());
					mDataDialog.SetMessage(app.getNotes());
					mDataDialog.setApp(app);
					mDataDialog.show();
					break;
				case 1111:
					if (isActive) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
					break;
				case 88:
					Toast.makeText(context, "更新出现错误,请稍后再试!",
							Toast.LENGTH_SHORT).show();
					break;
				case 888:
					Toast.makeText(context, "更新失败,网络错误", Toast.LENGTH_SHORT)
							.show();
					break;
			}

		}

		;
	};


}
