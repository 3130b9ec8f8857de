/*
 * Shows the user's name, scores and sign-in counts and lets them sign in once a day. At start-up
 * "getinfo" loads these values and whether today's sign-in is already done. A tap on the sign-in
 * view starts "sign" unless signAlready is set, and a successful sign reloads "getinfo". The
 * background step posts to pbHandler to open a progress dialog on the main thread, and the end
 * step posts message 1 to close it, so the dialog field pb is shared between these steps.
 */
package com.norrono.dwx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import org.json.JSONObject;

public class missionActivity extends basebarActivity{
    private FrameLayout missionsigninpress;
    private TextView missionuserlevel;
    private TextView missionsignincount;
    private TextView missionsignin;
    private TextView signtimes;
    private TextView signtotaltimes;

    /**
     * Filled from the server's "signalready" on each "getinfo" reply; it gates the tap so a second
     * sign request is not sent on the same day. Before the first reply arrives it is false, so a
     * tap then still sends "sign".
     */
    private Boolean signAlready=false;
    ProgressDialog pb;//进度框声明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()){
            setTheme(R.style.MissionNight);
        } else {
            setTheme(R.style.MissionDay);
        }
        setContentView(R.layout.uimission);
        initView();

        executeAsyncTask("getinfo");
    }

    private void initView(){
        missionsigninpress=(FrameLayout)this.findViewById(R.id.missionsigninpress);
        missionuserlevel=(TextView)this.findViewById(R.id.missionuserlevel);
        missionsignincount=(TextView)this.findViewById(R.id.missionsignincount);
        missionsignin=(TextView)this.findViewById(R.id.missionsignin);
        signtimes=(TextView)this.findViewById(R.id.signtimes);
        signtotaltimes=(TextView)this.findViewById(R.id.signtotaltimes);

        missionsigninpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!signAlready){
                    executeAsyncTask("sign");
                }
                else{
                    Toast.makeText(missionActivity.this,"今天已经签过到了!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Runs on the main thread, which lets the background step show dialogs through it: 0 opens the
     * signing dialog, 2 opens the loading dialog, and 1 closes whichever dialog pb holds at that
     * moment.
     */
    private Handler pbHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each show replaces pb, so only the newest dialog can be dismissed by a later
                    // message 1; a signing dialog still open from a quick double tap is closed first.
                    if (pb != null) pb.dismiss();
                    pb = ProgressDialog.show(missionActivity.this,"","正在签到...");
                    pb.setCanceledOnTouchOutside(true);
                    break;
                case 1:
                    pb.dismiss();
                    break;
                case 2:
                    pb = ProgressDialog.show(missionActivity.this,"","加载中...");
                    pb.setCanceledOnTouchOutside(true);
                    break;
            }
        };
    };

    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
        Object result = null;
        if (taskName!=null){
            if (taskName.equals("getinfo")){
                // The dialog is requested by message from the worker thread, because views may
                // only be touched on the main thread.
                pbHandler.sendEmptyMessage(2);
                result= netClient.getinfo(baseSession.getInstance().getMid());
            }
            else if (taskName.equals("sign")){
                pbHandler.sendEmptyMessage(0);
                result= netClient.sign(baseSession.getInstance().getMid());
            }
        }
        return result;
    }

    @Override
    public void onAsyncTaskEnd(String taskName, String postTaskName, Object[] params, Object result) {
        if(result!=null){
            dJsonEntity entity=(dJsonEntity)result;

            if(!entity.getHead().hasError())
            {
                if(postTaskName.equals("getinfo"))
                {
                    JSONObject infoObject =entity.getBody();
                    // optBoolean gives false when the field is missing, so an unexpected reply
                    // leaves signing allowed.
                    signAlready=infoObject.optBoolean("signalready");
                    if(signAlready){
                        // Both branches set the same text; only the grey background differs
                        // between night and day mode.
                        if(baseSession.getInstance().isNightMode()){
                            missionsignin.setBackgroundResource(R.drawable.bg_gray_night);
                            missionsignin.setText("已签到");
                        }
                        else{
                            missionsignin.setBackgroundResource(R.drawable.bg_gray);
                            missionsignin.setText("已签到");
                        }
                    }
                    // The user details sit in an object under "resultlist"; when it is absent the
                    // fields keep their previous text, but the dialog below is still closed.
                    JSONObject userInfo=infoObject.optJSONObject("resultlist");
                    if (userInfo!=null){
                        missionuserlevel.setText(userInfo.optString("uname"));
                        missionsignincount.setText(userInfo.optString("scores"));
                        signtimes.setText(userInfo.optString("signed_times"));
                        signtotaltimes.setText(userInfo.optString("total_sign"));
                    }
                    pbHandler.sendEmptyMessage(1);
                }
                else if (postTaskName.equals("sign")){
                    // The signing dialog is closed before "getinfo" opens its own.
                    pbHandler.sendEmptyMessage(1);
                    if(entity.getBody().optString("response").equals("success")){
                        Toast.makeText(this,"签到成功",Toast.LENGTH_SHORT).show();
                        // A fresh "getinfo" reloads the counts and signAlready, which turns the
                        // button grey and blocks further taps.
                        executeAsyncTask("getinfo");
                    }
                    else{
                        // A reply without "success" marks the button red and leaves signAlready
                        // false, so another tap tries again.
                        missionsignin.setBackgroundResource(R.drawable.bg_red);
                        Toast.makeText(this,"签到遇到问题,请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
