/*
 * Offers three ways in: account and password, registration by mobile with a code, and QQ. Each
 * button handler checks its fields, copies them into fields of the activity and starts a named
 * task. The background step reads those fields and calls netClient, and onAsyncTaskEnd turns the
 * reply into a userEntity, stores it in baseSession and returns it to the caller. A QQ account the
 * server rejects is sent to consummateActivity, and onResume picks up the login that screen
 * finishes.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;
import com.norrono.net.netClient;
import com.norrono.tools.toolFileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Login screen opened by every "请先登录!" dialog (request codes 222 and 1): account and password,
 * registration by mobile, or QQ. On success the session holds the user and the caller gets RESULT_OK
 * with the extra "user".
 */
public class loginActivity extends basebarActivity implements View.OnClickListener {

    private FrameLayout back;
    private EditText mEdit_user, mEdit_password;
    private EditText mEdit_mobile, mEdit_code, mEdit_regpassword;
    private Button mBtnlogin, mBtnsendcode, mBtnregister;
    private TextView mText_qq, mText_forgetpwd;

    private Tencent mTencent;
    /**
     * Set by the click handlers and read later by both the background step and onAsyncTaskEnd, so
     * they hold the values of the latest tap.
     */
    private String account, password, mobile, code;
    /**
     * Filled from the QQ login response and reused for the qqlogin request; for a new account they
     * are passed on to consummateActivity.
     */
    private String openId, token, avatars, nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated form takes its day or night
        // styles; baseActivity.onCreate has already loaded the session this reads.
        if (baseSession.getInstance().isNightMode()) {
            setTheme(R.style.LoginNight);
        } else {
            setTheme(R.style.LoginDay);
        }
        setContentView(R.layout.uilogin);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        initView();
        initData();
    }

    private void initView() {
        back = (FrameLayout) findViewById(R.id.back);
        mEdit_user = (EditText) findViewById(R.id.login_user);
        mEdit_password = (EditText) findViewById(R.id.login_password);
        mBtnlogin = (Button) findViewById(R.id.btn_login);
        mText_qq = (TextView) findViewById(R.id.login_qq);
        mText_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
        mEdit_mobile = (EditText) findViewById(R.id.register_mobile);
        mEdit_code = (EditText) findViewById(R.id.register_code);
        mBtnsendcode = (Button) findViewById(R.id.register_sendcode);
        mEdit_regpassword = (EditText) findViewById(R.id.register_password);
        mBtnregister = (Button) findViewById(R.id.btn_register);

        Drawable dw = getResources().getDrawable(baseSession.getInstance().isNightMode() ? R.drawable.login_user_night : R.drawable.login_user);
        // setCompoundDrawables draws only within explicit bounds, so the icon gets a fixed 47 by
        // 54 pixel box here.
        dw.setBounds(0, 0, 47, 54);
        mEdit_user.setCompoundDrawables(dw, null, null, null);

        back.setOnClickListener(this);
        mBtnlogin.setOnClickListener(this);
        mText_qq.setOnClickListener(this);
        mText_forgetpwd.setOnClickListener(this);
        mBtnsendcode.setOnClickListener(this);
        mBtnregister.setOnClickListener(this);
    }

    // The account of the last login starts the form filled; the password is not kept.
    private void initData() {
        userEntity saved = toolFileUtils.loadLoginSession(this);
        if (saved != null) {
            mEdit_user.setText(saved.getUserName());
            mEdit_password.setText(saved.getPassWord());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                account = mEdit_user.getText().toString().trim();
                password = mEdit_password.getText().toString();
                // The account is checked before the password, so only the first missing field is
                // reported.
                if (account.isEmpty()) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    executeAsyncTask("login");
                }
                break;
            case R.id.register_sendcode:
                mobile = mEdit_mobile.getText().toString().trim();
                if (mobile.isEmpty()) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    executeAsyncTask("sendcode");
                }
                break;
            case R.id.btn_register:
                mobile = mEdit_mobile.getText().toString().trim();
                code = mEdit_code.getText().toString().trim();
                password = mEdit_regpassword.getText().toString();
                // The three fields are checked in order, and only the first empty one is reported;
                // the register task then reads mobile, code and password.
                if (mobile.isEmpty()) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (code.isEmpty()) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    executeAsyncTask("register");
                }
                break;
            case R.id.login_qq:
                mTencent.login(this, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        // Reads openid, access_token, nickname and figureurl_qq_2 from the
                        // response JSON; optString turns a missing key into an empty string.
                        JSONObject values = (JSONObject) response;
                        openId = values.optString("openid");
                        token = values.optString("access_token");
                        nickName = values.optString("nickname");
                        avatars = values.optString("figureurl_qq_2");
                        executeAsyncTask("qqlogin");
                    }

                    @Override
                    public void onError(UiError e) {
                        Toast.makeText(loginActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.login_forgetpwd:
                startActivity(new Intent(this, forgetpwdActivity.class));
                break;
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        // The tag picks the request; an unknown or null tag returns null, which onAsyncTaskEnd
        // ignores.
        if (tag != null) {
            if (tag.equals("login")) {
                // The password goes as its MD5, as changepwdActivity sends it.
                userEntity user = new userEntity();
                // The typed account goes out as the user id, alongside the hashed password.
                user.setUserId(account);
                user.setPassWord(netClient.MD5password(password.trim().getBytes()));
                return netClient.login(user);
            } else if (tag.equals("sendcode")) {
                return netClient.sendcode(mobile);
            } else if (tag.equals("register")) {
                // Registration hashes its password the same way as login, so the new account can
                // then log in through the form.
                return netClient.register(mobile, code, netClient.MD5password(password.trim().getBytes()));
            } else if (tag.equals("qqlogin")) {
                return netClient.qqlogin(openId, token, avatars, nickName);
            }
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String id, String action, Object[] params, Object result) {
        // A null result, as from an unknown tag, shows nothing; a thrown exception goes to the
        // inherited error hook instead, which only logs it.
        if (result == null) return;
        dJsonEntity entity = (dJsonEntity) result;
        // A head error stops here with the server's message, before the body is read.
        if (entity.getHead().hasError()) {
            Toast.makeText(this, entity.getHead().getRspMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jb = entity.getBody();
        if (action.equals("sendcode")) {
            // Only a true status confirms the code was sent; a false one shows nothing.
            if (jb.optBoolean("status")) {
                Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("login") || action.equals("register")) {
            if (jb.optBoolean("status")) {
                userEntity user = replyUser(jb);
                // The account is saved as typed, so the next login form starts with it.
                user.setUserName(action.equals("login") ? account : mobile);
                user.setPassWord(password);
                user.setHeadImagePath(jb.optString("face"));
                // The user goes to the session, which writes the preferences, and to
                // saveLoginSession, which initData reads the next time the form opens.
                baseSession.getInstance().setUser(user);
                toolFileUtils.saveLoginSession(this, user);
                returnUser(user);
            } else {
                // A false status shows the body's rspmsg, which is separate from the head error
                // handled above.
                Toast.makeText(this, jb.optString("rspmsg"), Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("qqlogin")) {
            if (jb.optBoolean("status")) {
                userEntity user = replyUser(jb);
                // The avatar comes from the QQ response rather than the reply, and the flag qq
                // marks the account; unlike the form login, nothing is saved for initData.
                user.setHeadImagePath(avatars);
                user.setFlag("qq");
                baseSession.getInstance().setUser(user);
                returnUser(user);
            } else {
                // A QQ account the server does not know yet completes its profile first.
                Intent intent = new Intent(this, consummateActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("openId", openId);
                intent.putExtra("avatars", avatars);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the user from the reply body. uname fills both the nick and the user name, and the
     * form path then replaces the user name with the typed account.
     */
    private userEntity replyUser(JSONObject jb) {
        userEntity user = new userEntity();
        user.setNickName(jb.optString("uname"));
        user.setUserId(jb.optString("userid"));
        user.setMid(jb.optString("mid"));
        user.setUserName(jb.optString("uname"));
        user.setFlag(jb.optString("flag"));
        return user;
    }

    private void returnUser(userEntity user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        // The result must be set before finish so that it reaches the caller's onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    // consummateActivity logs a new QQ account in and sets isFinish; the caller gets that user.
    @Override
    protected void onResume() {
        super.onResume();
        // isFinish is static, so it is reset before returning; otherwise a later login screen
        // would close at once.
        if (isFinish) {
            isFinish = false;
            returnUser(baseSession.getInstance().getUser());
        }
    }
}
