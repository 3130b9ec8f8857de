/*
 * Lets a logged-in user file a complaint with a chosen category and a free-text description. The
 * radio group listener keeps checkedBtn in step with the selected button. The submit click checks
 * login state, member id and description before starting the "complain" task through
 * executeAsyncTask. onAsyncTaskInBackground answers that tag with the network call, and
 * onAsyncTaskEnd reports the outcome and closes the screen. A user who is not logged in is offered
 * a dialog that opens the login screen.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

public class complainActivity extends basebarActivity implements View.OnClickListener{
    FrameLayout back;
    RadioGroup radioGroup;
    Button submitBtn;
    EditText describeEt;

    /**
     * Category code sent to the server as text. It starts at 1, so a complaint submitted before
     * any radio change is sent as category 1.
     */
    int checkedBtn=1;

    private LinearLayout.LayoutParams publiclp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is picked before setContentView so that the inflated layout takes the day or
        // night styles.
        if (baseSession.getInstance().isNightMode()) {
            setTheme(R.style.LoginNight);
        } else {
            setTheme(R.style.LoginDay);
        }
        setContentView(R.layout.activity_complain);
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up. In the other order the fields would still be null.
        this.initView();
        this.initListener();
    }

    private void initView(){
        back = this.findViewById(R.id.back);
        radioGroup = this.findViewById(R.id.radio_group);
        submitBtn = this.findViewById(R.id.submit);
        describeEt = this.findViewById(R.id.describe_et);
    }

    private void initListener(){
        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps each of the five button ids to codes 1 to 5. Any other id, such as -1 when
                // the group is cleared, leaves checkedBtn unchanged.
                switch (checkedId) {
                    case R.id.b1:
                        checkedBtn = 1;
                        break;
                    case R.id.b2:
                        checkedBtn = 2;
                        break;
                    case R.id.b3:
                        checkedBtn = 3;
                        break;
                    case R.id.b4:
                        checkedBtn = 4;
                        break;
                    case R.id.b5:
                        checkedBtn = 5;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.submit:
                // Checks run in order: the login flag, then an empty member id, then an empty
                // description, and the request is sent only when all pass. A missing login gets
                // the confirm dialog, while an empty member id gets only a toast.
                if(!baseSession.getInstance().isLogin()) {
                    this.dialog("请先登录!");
                }else if (baseSession.getInstance().getMid().isEmpty()) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }else if(describeEt.getText().toString().isEmpty()){
                    Toast.makeText(this, "请填写详细信息", Toast.LENGTH_SHORT).show();
                }else{
                     this.executeAsyncTask("complain");
                }
                break;
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        if (tag != null) {
            if(tag.equals("complain")){
                String text = describeEt.getText().toString();
                // The category becomes text by string concatenation, so 3 is sent as "3".
                return netClient.complain(baseSession.getInstance().getMid(), checkedBtn + "", text);
            }
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String tag, String asyncTaskName, Object[] params, Object result) {
        // A null result, including the null returned for an unknown tag, is ignored without any
        // message.
        if (result != null) {
            dJsonEntity entity = (dJsonEntity) result;
            if (!entity.getHead().hasError()) {
                if (asyncTaskName.equals("complain")) {
                    // The screen closes whenever the head reports no error, but the confirmation
                    // toast appears only when status is true. optBoolean gives false when status
                    // is absent.
                    boolean status = entity.getBody().optBoolean("status");
                    if (status) {
                        Toast.makeText(this, "已收到你的举报信息", Toast.LENGTH_SHORT).show();
                    }
                    this.finish();
                }
            } else {
                // On a head error the server's response message is shown and the screen stays
                // open.
                Toast.makeText(this, entity.getHead().getRspMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a two-button dialog from a custom layout. Confirm dismisses it and opens the login
     * screen, and cancel only dismisses it.
     */
    private void dialog(String msg){
        publiclp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        publiclp.topMargin = 15;
        publiclp.leftMargin = 30;
        publiclp.rightMargin = 30;
        View v = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
        ((TextView) v.findViewById(R.id.dialog_msg)).setText(msg);
        final Button re_b = (Button) v.findViewById(R.id.re_b);
        Button ne_b = (Button) v.findViewById(R.id.ne_b);
        re_b.setText("确定");
        ne_b.setText("取消");
        final AlertDialog adl = new AlertDialog.Builder(this).create();
        // show() comes before replacing the window content because an AlertDialog installs its own
        // content when first shown, which would overwrite the custom view.
        adl.show();
        adl.getWindow().setContentView(v, publiclp);
        re_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adl.dismiss();
                Intent intents = new Intent(complainActivity.this, loginActivity.class);
                // Request code 222 tags this launch in any result that comes back to this
                // activity.
                complainActivity.this.startActivityForResult(intents, 222);
            }
        });
        ne_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adl.dismiss();
            }
        });
    }
}
