/*
 * Password-recovery screen. It applies the night or day theme from the session and highlights part
 * of the notice text. It also sets icons on the user and email fields. On a button click it checks
 * that both fields are non-empty and then starts the "sendemail" task. The background step passes
 * the email and user text to netClient.GetEmail. The end step shows a failure toast on a header
 * error, or closes the screen when the body's status is true.
 */
package com.norrono.dwx;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

public class forgetpwdActivity extends basebarActivity implements View.OnClickListener {

    private TextView mText_noitce;
    private EditText mEdit_user,mEdit_email;
    private Button mBtnforgetpwd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否为夜间模式
        if (baseSession.getInstance().isNightMode())
            setTheme(R.style.LoginNight);
        else
            setTheme(R.style.LoginDay);
        setContentView(R.layout.uiforgetpwd);
        initView();
        initEditPic();
    }

    private void initView() {
        mText_noitce = (TextView) findViewById(R.id.forgetpwd_notice);
        // The notice is rebuilt as a span string so characters 20 to 23 (end index 24 is
        // exclusive) take the resource colour; the layout text must be at least 24 characters long
        // or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mText_noitce.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_color_1));
        ssb.setSpan(redSpan, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mText_noitce.setText(ssb);
        mBtnforgetpwd = (Button) findViewById(R.id.btn_forgetpwd);
        mBtnforgetpwd.setOnClickListener(this);
    }

    private void initEditPic() {
        mEdit_user = (EditText) findViewById(R.id.forgetpwd_user);
        mEdit_email = (EditText) findViewById(R.id.forgetpwd_email);
        if (baseSession.getInstance().isNightMode()) {
            Drawable dw = getResources().getDrawable(R.drawable.login_user_night);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
            // an explicit pixel size (47 by 54 for user, 48 by 36 for email) instead of its
            // intrinsic size.
            dw.setBounds(0, 0, 47, 54);
            mEdit_user.setCompoundDrawables(dw, null, null, null);
            dw = getResources().getDrawable(R.drawable.forgetpwd_email_night);
            dw.setBounds(0, 0, 48, 36);
            mEdit_email.setCompoundDrawables(dw, null, null, null);
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.login_user);
            dw.setBounds(0, 0, 47, 54);
            mEdit_user.setCompoundDrawables(dw, null, null, null);
            dw = getResources().getDrawable(R.drawable.forgetpwd_email);
            dw.setBounds(0, 0, 48, 36);
            mEdit_email.setCompoundDrawables(dw, null, null, null);
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[]params) throws Exception {
        if (taskName == null) return null;

        // Both fields are read on every call, though only the "sendemail" task uses them; any
        // other task name yields null.
        String email = mEdit_email.getText().toString();
        String user = mEdit_user.getText().toString();
        if (taskName.equals("sendemail"))
            return netClient.GetEmail(email, user);
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String id, String action, Object[]params, Object val) {
        if (val == null) return;

        dJsonEntity jsonEntity = (dJsonEntity)val;
        // A header error is reported as a wrong email or account; a clean header with status
        // false, or an action other than "sendemail", shows nothing and keeps the screen open.
        if (jsonEntity.getHead().hasError()) {
            Toast.makeText(this,"输入的邮箱和账号不正确！",Toast.LENGTH_SHORT).show();
        } else {
            if (action.equals("sendemail")) {
                if (jsonEntity.getBody().optBoolean("status")) {
                    Toast.makeText(this,"发送成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_forgetpwd) {
            // User is checked first, so with both fields empty only the user-name toast appears;
            // whitespace-only input passes because isEmpty does not trim.
            if (mEdit_user.getText().toString().isEmpty()) {
                Toast.makeText(this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (mEdit_email.getText().toString().isEmpty()) {
                Toast.makeText(this,"邮箱不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            executeAsyncTask("sendemail");
        }
    }
}
