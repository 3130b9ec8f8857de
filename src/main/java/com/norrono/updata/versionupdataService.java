/*
 * Started service that downloads an APK named after the requested version into the dwx folder and
 * drives its notification. onStart reads the URL, version and name from an intent with the
 * service's action. DownApk then runs the download on a new thread. It posts the start
 * notification, calls versionDownApk.downfile with mHandler for progress, passes the result code
 * to versionapkNotification.UpNotification, and broadcasts a final 100 index unless the result is
 * -1. The handler relays messages as broadcasts with THREAD_INDEX 21.
 */
package com.norrono.updata;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class versionupdataService extends Service {
    public String apkurl = null;
    public int name = 0;
    String url;
    Integer ver;
    versionapkNotification apkNotification;
    /**
     * Case 0 needs a non-null obj, whose text becomes the index extra. Case 1 always sends "100".
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent("com.qixiao.receiver.ThreadAction");
                    intent.putExtra("THREAD_INDEX", 21);
                    intent.putExtra("index", msg.obj.toString());
                    sendBroadcast(intent);
                    break;
                case 1:
                    Intent doneIntent = new Intent(
                            "com.qixiao.receiver.ThreadAction");
                    doneIntent.putExtra("THREAD_INDEX", 21);
                    doneIntent.putExtra("index", "100");
                    sendBroadcast(doneIntent);
                    break;
            }
        }

        ;
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("com.norrono.updata.versionupdataService.ACTION")) {
            url = intent.getStringExtra("apkurl");

            // A missing newver extra gives version 0, so the file is named dwx0.apk.
            ver = intent.getIntExtra("newver", 0);
            name = intent.getIntExtra("name", 0);
            // Despite its name, apkurl holds the local path of the APK rather than a URL.
            apkurl = Environment.getExternalStorageDirectory() + "/dwx/dwx"+ver+".apk";
            DownApk(url, ver.toString());
        }
    }

    /**
     * Stores wifi_app = 1 in the private "wifi" preferences. commit writes synchronously on the
     * calling worker thread.
     */
    private void shared() {
        SharedPreferences.Editor editor = getSharedPreferences("wifi", MODE_PRIVATE).edit();
        editor.putInt("wifi_app", 1);
        editor.commit();
    }

    public void DownApk(final String url, final String ver) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The notification is built on the worker thread and reads the name field at run
                // time, not when DownApk is called.
                apkNotification = new versionapkNotification(
                        versionupdataService.this, url, ver, name);

                int result = new versionDownApk().downfile(url, "dwx/",
                        "dwx" + ver + ".apk", mHandler);
                apkNotification.UpNotification(result);
                // A result of -1 means the write failed. In that case the final broadcast is
                // skipped and only the failure notification remains.
                if (result != -1) {
                    mHandler.sendMessage(mHandler.obtainMessage(1));
                }
                Log.e("下载完成", "==" + result);
                // Only a version string of exactly 12345 records the preference flag.
                if (ver.equals("12345")) {
                    shared();
                }
            }
        }).start();
    }

}
