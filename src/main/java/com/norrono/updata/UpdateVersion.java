/*
 * Downloads an APK from a given URL on a background thread into a fixed folder on external
 * storage, shows its percentage in a custom notification, and then opens the package installer for
 * the saved file. showUpdateDialog sets up the notification objects and save paths that both the
 * download runnable and the main-thread handler read, so it must run before either of them. The
 * runnable posts progress and completion messages to the handler. The handler either updates the
 * notification's RemoteViews or calls installApk. A separate confirmation dialog can be built from
 * version, desc and updateType, and an updateType of "1" makes that dialog impossible to dismiss.
 */
package com.norrono.updata;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.dwx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateVersion {


    private Context context;
    private String version;
    private String updateType;
    private String desc;
    private String fileSize;
    private TextView title;
    private TextView delContent;
    private TextView sure;
    private TextView cancel;
    private AlertDialog dialog;
    private View dialogView;
    private String savePath;
    private int progress;
    private String apkUrl;
    private String saveFileName;

    /**
     * Last percentage pushed to the notification. It starts at 1 and rises by at most one per
     * read, so the notification can trail the real progress when a single read jumps several
     * percent.
     */
    private int handmsg = 1;
    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWN_UPDATE = 0;
    private static final int DOWN_OVER = 1;

    /**
     * Leaves version, updateType, desc and fileSize null, so the dialog fields would show "null"
     * or fallback text if a dialog were built from this instance.
     */
    public UpdateVersion(Context context, String apkUrl) {

        this.context = context;
        this.apkUrl = apkUrl;
    }

    public UpdateVersion(Context context, String apkUrl, String version, String updateType, String desc, String fileSize) {

        this.context = context;
        this.apkUrl = apkUrl;
        this.version = version;
        this.updateType = updateType;
        this.desc = desc;
        this.fileSize = fileSize;

    }

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private RemoteViews view = null;

    /**
     * Shows no dialog. It shows a toast and starts the download straight away, after preparing the
     * notification and paths that the handler uses later.
     */
    public void showUpdateDialog() {
        notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        notification = new Notification();
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/duanwenxue";
        // The same path is passed to installApk once DOWN_OVER arrives, so the write location and
        // the install location always match.
        saveFileName = savePath + "/" + "duanwenxue.apk";

        Toast.makeText(context, context.getResources().getString(R.string.loadApk), Toast.LENGTH_SHORT).show();
        view = new RemoteViews(context.getPackageName(), R.layout.download_progress_state_view);
        notification.icon = R.mipmap.icon;
        view.setImageViewResource(R.id.download_progress_img, R.mipmap.icon);
        // The thread starts only after view and notification exist, because the first DOWN_UPDATE
        // message dereferences both on the main thread.
        new Thread(mdownApkRunnable).start();
    }

    /**
     * 下载apk的Runnable
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);

                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");

                // Asking for identity encoding keeps the byte count read equal to the
                // Content-Length, which the percentage below depends on.
                conn.setRequestProperty("Accept-Encoding", "identity");

                conn.connect();

                // getContentLength gives -1 when the server sends no length, which makes the
                // computed percentage meaningless.
                int length = conn.getContentLength();

                is = conn.getInputStream();

                File file = new File(savePath);

                if (!file.exists()) {

                    // mkdir creates only the last directory level, so this relies on the external
                    // storage root already existing.
                    file.mkdir();

                }


                File apkFile = new File(saveFileName);
                // Any earlier file at this path is overwritten from the start.
                fos = new FileOutputStream(apkFile);

                int count = 0;
                byte buf[] = new byte[1024];
                do {

                    int numread = is.read(buf);
                    count += numread;

                    // 计算
                    progress = (int) (((float) count / length) * 100);
                    // Example: with length 2,048,000 and count 1,024,000, progress is 50. Each
                    // loop pass lifts handmsg by only one toward it and sends one DOWN_UPDATE.
                    if (handmsg < progress) {
                        handmsg++;
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }

                    // When read returns -1 at end of stream, completion is signalled and the loop
                    // ends. The stream and file are then closed in finally.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }

                    fos.write(buf, 0, numread);
                } while (true);

            } catch (MalformedURLException e) {
                // If the download fails, no message is sent, so the notification stays at its last
                // percentage and no install is started.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
            }

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * UpdateVersion must be constructed on the main thread for the RemoteViews and install calls
     * to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:

                    // Shows handmsg rather than progress, so the bar only advances one step per
                    // message.
                    view.setProgressBar(R.id.download_progressbar, 100, handmsg, false);
                    view.setTextViewText(R.id.download_progress_text, "" + handmsg + "%");
                    notification.contentView = view;
                    // Always notifies with id 0, so each update replaces the previous notification
                    // instead of stacking.
                    notificationManager.notify(0, notification);

                    super.handleMessage(msg);

                    break;
                case DOWN_OVER:
                    installApk(saveFileName);
                    break;
            }

        }

        ;
    };

    public void installApk(String pathName) {

        File apkfile = new File(pathName);
        if (!apkfile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    /**
     * Asks the system to uninstall the hard-coded package com.norrono.dwx through the
     * ACTION_DELETE confirmation screen.
     */
    public void unInstallApk() {
        Uri packageURI = Uri.parse("package:com.norrono.dwx");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstallIntent);
    }

    /**
     * Looks up the dialog's text views, titles it with the version, and falls back to a stock
     * message when desc is null or empty.
     */
    private void viewInit(View view) {
        title = (TextView) view.findViewById(R.id.title);
        delContent = (TextView) view.findViewById(R.id.delContent);
        sure = (TextView) view.findViewById(R.id.del);
        cancel = (TextView) view.findViewById(R.id.cancel);


        title.setText(context.getResources().getString(R.string.versionUpdate) + "(" + version + ")");

        if (!TextUtils.isEmpty(desc)) {
            delContent.setText(desc);
        } else {
            delContent.setText(context.getResources().getString(R.string.updateNewVersion));
        }

        sure.setText(context.getResources().getString(R.string.updateRightNow));

    }

    /**
     * When updateType is "1", the dialog is forced: the cancel button is hidden, back presses are
     * swallowed, and neither outside touches nor cancel close it. setContentView comes after show
     * because AlertDialog installs its own layout when it is first shown, which would replace a
     * view set earlier.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogView = View.inflate(context, R.layout.dialog_update_version, null);
        viewInit(dialogView);
        dialog = builder.create();
        if ("1".equals(updateType)) {
            dialog.setCanceledOnTouchOutside(false);
            cancel.setVisibility(View.GONE);
            dialog.setOnKeyListener(keylistener);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        dialog.setContentView(dialogView);


    }

    /**
     * Consumes back-key events whose repeat count is 0. Any other key is left to default handling.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };


}
