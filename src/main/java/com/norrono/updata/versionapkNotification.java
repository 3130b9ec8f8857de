/*
 * Manages one download notification under the fixed id 100, built from the layout_notification
 * RemoteViews. A constructor posts the start notification, and upData refreshes its text and
 * progress bar during the download. UpNotification replaces it at the end. On success it opens the
 * installer for the versioned APK. On failure it posts a notice whose tap restarts the download
 * service with the same URL and version. Every notify and cancel call here uses id 100, so each
 * call replaces the previous notification.
 */
package com.norrono.updata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import com.norrono.dwx.R;
import com.norrono.dwx.mainActivity;

import java.io.File;

public class versionapkNotification {
	private Context context;
	private NotificationManager notificationManager;
	private Notification mNotification;
	private RemoteViews view ;
	private  String url;
	private String ver;
	public versionapkNotification(Context context, String url,String ver) {
		super();
		this.context = context;
		this.ver = ver;
		this.url=url;
		notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, mainActivity.class);
		// Tapping the start notification opens mainActivity. FLAG_ONE_SHOT lets the PendingIntent
		// fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		mNotification=new Notification(R.drawable.icon,"短文学开始下载了",System.currentTimeMillis());
		view=new RemoteViews(context.getPackageName(),R.layout.layout_notification);
		mNotification.contentView=view;
		mNotification.contentIntent=pendingIntent;
		notificationManager.notify(100, mNotification);
	}

	/**
	 * Same as the three-argument constructor, except the ticker text is chosen by name from 0 to
	 * 3. Any other value leaves the ticker empty.
	 */
	public versionapkNotification(Context context, String url,String ver,int name) {

		super();
		this.context = context;
		this.ver = ver;
		this.url=url;
		 notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 Intent intent = new Intent();
		 intent.setClass(context, mainActivity.class);
		 PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		String text = "";
		switch (name) {
		case 0:
			text = "短文学开始下载了";
			break;
		case 1:
			text = "万能WiFi开始下载了";
			break;
		case 2:
			text = "超速wifi开始下载了";
			break;
		case 3:
			text = "wifi密码查看器开始下载了";
			break;
		default:
			break;
		}
		mNotification = new Notification(R.drawable.icon, text,
				System.currentTimeMillis());
		view = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		mNotification.contentView = view;
		mNotification.contentIntent = pendingIntent;
		notificationManager.notify(100, mNotification);

	}

	public void UpNotification(int num) {

		    // Every result other than -1 counts as success, so both 0 (fresh download) and 1 (file
		    // already complete) from downfile lead to installation.
		    if (num != -1) {// 下载成功
				Intent intent = new Intent();
				PendingIntent pendingIntent = PendingIntent.getService(context, 0,
						intent, PendingIntent.FLAG_ONE_SHOT);
				mNotification = new Notification(R.drawable.icon, "下载完成了",
						System.currentTimeMillis());
				view = new RemoteViews(context.getPackageName(),
						R.layout.layout_notification);
				mNotification.contentView = view;
				mNotification.contentIntent = pendingIntent;
				notificationManager.notify(100, mNotification);
				// The completion notice is removed right after being posted, so what the user ends
				// up seeing is the installer screen.
				cancel();
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This path must match the file name the service passes to downfile ("dwx" +
				// version + ".apk" under "dwx/"), or the installer gets a missing file.
				installIntent.setDataAndType(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory()
								+ "/dwx/dwx"
								+ ver + ".apk")),
						"application/vnd.android.package-archive");
				context.startActivity(installIntent);

			} else  {// 下载失败
				// The retry intent reuses the service action and explicit package.
				// Integer.parseInt requires ver to be numeric, which holds when ver comes from the
				// service's Integer.
				Intent intent = new Intent(
						"com.norrono.updata.versionupdataService.ACTION");
				intent.putExtra("apkurl", url);
				intent.putExtra("newver", Integer.parseInt(ver));
				intent.setPackage(context.getPackageName());
				PendingIntent pendingIntent = PendingIntent.getService(context, 0,
						intent, PendingIntent.FLAG_ONE_SHOT);

				mNotification = new Notification(R.drawable.icon, "下载失败", System.currentTimeMillis());
				view = new RemoteViews(context.getPackageName(),
						R.layout.layout_notification);
				mNotification.contentView = view;
				mNotification.contentIntent = pendingIntent;
				notificationManager.notify(100, mNotification);
			}


	}

	/**
	 * Edits whichever notification was posted last, so it must be called after a constructor and
	 * before UpNotification replaces mNotification.
	 */
	public void upData(int num)
	{
		RemoteViews rm=mNotification.contentView;
		rm.setTextViewText(R.id.noc_text, "已下载："+num+"%");
		rm.setProgressBar(R.id.progressBar1, 100,num, false);
		notificationManager.notify(100, mNotification);
	}

	public   void cancel(){
		notificationManager.cancel(100);
	}

}
