/*
 * Lets the signed-in user type a message and send it either to the app or to one person, chosen by
 * the "destination" extra read at creation. A tap on the send view checks that the text is not
 * empty and starts an async task named after that destination. The background step calls the
 * matching netClient method with the session mid, and the end step closes the screen when the
 * reply reports success. The person's mid is read only for "sendtoperson", so it stays null for
 * any other destination.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

public class messageActivity extends basebarActivity implements View.OnClickListener{
    private String mid;
    private EditText message;
    private LinearLayout send;
    private String task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout inflated
        // next picks up the night or day style.
        if (baseSession.getInstance().isNightMode()){
            setTheme(R.style.LoginNight);
        } else {
            setTheme(R.style.LoginDay);
        }
        setContentView(R.layout.uimessage);
        // The destination doubles as the async task name, so it must be "sendtoapp" or
        // "sendtoperson" for the background step to send anything; any other value gives a null
        // result, which the end step ignores.
        task = getIntent().getStringExtra("destination");
        if (task.equals("sendtoperson")){
            mid = getIntent().getStringExtra("mid");
        }
        initView();
    }

    private void initView() {
        send = (LinearLayout) findViewById(R.id.leavemessagetoAPP);
        message = (EditText) findViewById(R.id.appmessagecontent);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leavemessagetoAPP:
                send();
                break;
        }
    }

    private void send() {
        // Only a completely empty text is refused; text made only of spaces passes and is sent.
        if (message.getText().toString().isEmpty()){
            Toast.makeText(this,"内容不能为空!",Toast.LENGTH_SHORT).show();
        } else {
            executeAsyncTask(task);
        }

    }

    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
        Object result = null;
        if (taskName!=null ){
            if (taskName.equals("sendtoapp"))
                result=netClient.leavemessagetoapp(baseSession.getInstance().getMid(),message.getText().toString());
            if (taskName.equals("sendtoperson"))
                result=netClient.leavemessagetoperson(baseSession.getInstance().getMid(),mid,message.getText().toString());
        }
        return result;
    }

    @Override
    public void onAsyncTaskEnd(String taskName, String postTaskName, Object[] params, Object result) {
        // Success is judged differently per destination: "response" equal to "success" for the
        // app, a true "status" for a person. A failed or unsuccessful reply shows nothing and
        // leaves the screen open, so the user can tap send again.
        if(result!=null){
            dJsonEntity entity=(dJsonEntity)result;

            if(!entity.getHead().hasError())
            {
                if(postTaskName.equals("sendtoapp"))
                {
                    if (entity.getBody().optString("response").equals("success")){
                        Toast.makeText(this,"发送成功!",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (postTaskName.equals("sendtoperson")){
                    if (entity.getBody().optBoolean("status")){
                        Toast.makeText(this,"发送成功!",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

            }

        }
    }
}
