/*
 * Completes an account after a login that supplies token, openId and avatars through the launching
 * intent. The user enters email, phone, SMS code and nickname, picks a sex option and keeps the
 * agreement checked. The send-code button validates the phone, then starts the "sendyzcodes" task
 * and a 60-second countdown. The commit button checks the fields and starts the "consummate" task.
 * onAsyncTaskInBackground maps each tag to a netClient call using the values stored at click time.
 * onAsyncTaskEnd reports errors or, on success, stores a userEntity in baseSession and closes the
 * screen. A Timer thread feeds countdown values to a Handler that updates the code button.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseActivity;
import com.norrono.base.baseSession;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;
import com.norrono.net.netClient;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class consummateActivity extends baseActivity implements View.OnClickListener {

    private EditText consummateEmail;
    private EditText consummatePhone;
    private EditText consummateVerification;
    private EditText consummateNickname;

    private Button consummateCode;
    private Button consummateCommit;

    private RadioGroup consummateSex;
    private RadioButton consummateBoy;
    private RadioButton consummateGirl;
    private RadioButton consummateScreen;

    private CheckBox consummateService;
    private TextView lookService;

    private String token;
    private String openId;
    private String avatars;
    private String verification;
    private String emailAddress;
    private String nickName;
    /**
     * Last status read from a response body, shared by both task results.
     */
    Boolean status;
    /**
     * Trimmed phone number captured at click time. Both the send-code and commit branches write
     * it, and both background calls read it.
     */
    private String inputConsummateNumber;

    /**
     * Sex value sent to the server. It starts as the same value the boy button sets, so it is sent
     * unchanged if the group is never touched.
     */
    private String chooseSex = "男";
    private FrameLayout back;
    /**
     * Starts true, so the agreement counts as accepted until the checkbox is unchecked.
     */
    private boolean consummateServiceChoose = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the code countdown. The Timer thread decrements it, and the UI thread resets
     * it to 60 before each new countdown.
     */
    private int count = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout uses the day or night
        // styles.
        if (baseSession.getInstance().isNightMode()) {
            setTheme(R.style.LoginNight);
        } else {
            setTheme(R.style.LoginDay);
        }
        setContentView(R.layout.activity_consummate);
        // The order matters because initData calls setServicecontent, which needs lookService from
        // initView, and initEvent attaches listeners to those same views.
        this.initView();
        this.initData();
        this.initEvent();
    }

    private void initView() {
        back = (FrameLayout) findViewById(R.id.back);
        consummateEmail = (EditText) findViewById(R.id.consummate_email);
        consummatePhone = (EditText) findViewById(R.id.consummate_phone);
        consummateVerification = (EditText) findViewById(R.id.consummate_verification);
        consummateCode = (Button) findViewById(R.id.consummate_code);
        consummateNickname = (EditText) findViewById(R.id.consummate_nickname);
        consummateCommit = (Button) findViewById(R.id.consummate_commit);
        consummateSex = (RadioGroup) findViewById(R.id.consummate_sex);
        consummateBoy = (RadioButton) findViewById(R.id.boy);
        consummateGirl = (RadioButton) findViewById(R.id.girl);
        consummateScreen = (RadioButton) findViewById(R.id.screen);
        consummateService = (CheckBox) findViewById(R.id.consummate_service);
        lookService = findViewById(R.id.look_service);
    }

    private void initData() {
        //获取登录后的信息
        Intent intent = this.getIntent();
        // The three values are read only when a token extra exists. Otherwise token, openId and
        // avatars stay null and are passed as null by the consummate task.
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
            openId = intent.getStringExtra("openId");
            avatars = intent.getStringExtra("avatars");
        }
        setServicecontent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        consummateCode.setOnClickListener(this);
        consummateCommit.setOnClickListener(this);
        lookService.setOnClickListener(this);

        consummateSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares the checked id with each button's id, and the matching button decides
                // the value. An id matching none of them, such as -1 on clearing, keeps the
                // previous value.
                if (consummateBoy.getId() == checkedId) {
                    chooseSex = "男";
                }
                if (consummateGirl.getId() == checkedId) {
                    chooseSex = "女";
                }
                if (consummateScreen.getId() == checkedId) {
                    chooseSex = "保密";
                }
            }
        });

        consummateService.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consummateServiceChoose = true;
                } else {
                    consummateServiceChoose = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.consummate_code:
                inputConsummateNumber = consummatePhone.getText().toString().trim();

                // An empty phone and a malformed phone each get their own toast. Only a number
                // passing isMobileNO starts the request and the countdown.
                if (!TextUtils.isEmpty(inputConsummateNumber)) {
                    if (isMobileNO(inputConsummateNumber)) {
                        this.executeAsyncTask("sendyzcodes");
                        //倒计时的方法
                        count = 60;
                        startCount();
                    } else {
                        Toast.makeText(consummateActivity.this, "手机格式有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(consummateActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.consummate_commit:
                inputConsummateNumber = consummatePhone.getText().toString().trim();
                emailAddress = consummateEmail.getText().toString().trim();
                verification = consummateVerification.getText().toString().trim();
                nickName = consummateNickname.getText().toString().trim();

                // Fields are checked in the order email, phone, code, nickname, agreement, and
                // only the first failure is shown. Here the phone is only checked for presence;
                // its format is not checked again.
                if (!TextUtils.isEmpty(emailAddress)) {
                    if (!TextUtils.isEmpty(inputConsummateNumber)) {
                        if (!TextUtils.isEmpty(verification)) {
                            if (!TextUtils.isEmpty(nickName)) {
                                if (consummateServiceChoose) {
                                    //验证码由服务器核对，错误时返回rspmsg
                                    executeAsyncTask("consummate");
                                } else {
                                    //请先阅读协议
                                    Toast.makeText(consummateActivity.this, "请先阅读协议", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //请输入昵称
                                Toast.makeText(consummateActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //请输入验证码
                            Toast.makeText(consummateActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //请输入手机号码
                        Toast.makeText(consummateActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //请输入邮箱
                    Toast.makeText(consummateActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.look_service:
                Intent intentService = new Intent(consummateActivity.this, HtmlActivity.class);
                startActivity(intentService);
            // The look_service case has no break and falls through to default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        if (tag != null) {
            if (tag.equals("sendyzcodes")) {
                return netClient.sendcode(inputConsummateNumber);
            } else if (tag.equals("consummate")) {
                // Arguments go in the order openId, token, phone, code, email, nickname, sex,
                // avatars. All come from initData or from the fields stored at the last commit
                // click.
                return netClient.sendCons(openId, token, inputConsummateNumber, verification, emailAddress, nickName, chooseSex, avatars);
            }
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String tag, String asyncTaskName, Object[] params, Object result) {
        // A null result, including the null returned for an unknown tag, is ignored without a
        // message.
        if (result != null) {
            dJsonEntity entity = (dJsonEntity) result;
            if (!entity.getHead().hasError()) {
                if (asyncTaskName.equals("sendyzcodes")) {
                    JSONObject jb = entity.getBody();
                    // optBoolean yields false when status is absent, so only an explicit true
                    // shows the sent toast.
                    status = jb.optBoolean("status");
                    if (status) {
                        Toast.makeText(consummateActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                    }
                }

                if (asyncTaskName.equals("consummate")) {
                    JSONObject jb = entity.getBody();
                    status = jb.optBoolean("status");

                    // On success the session user is built from the body. uname fills both the
                    // nickname and the user name, and the head image is the avatars value from the
                    // intent rather than from the response.
                    if (status){
                        userEntity user=new userEntity();
                        user.setNickName(jb.optString("uname"));
                        user.setUserId(jb.optString("userid"));
                        user.setMid(jb.optString("mid"));
                        user.setUserName(jb.optString("uname"));
                        user.setHeadImagePath(avatars);
                        user.setFlag(jb.optString("flag"));
                        baseSession.getInstance().setUser(user);
                        // The inherited isFinish flag is set before finish(). The screen closes
                        // only on success, while a false status shows the body's rspmsg and keeps
                        // the form open.
                        isFinish=true;
                        finish();

                    }else {
                        Toast.makeText(consummateActivity.this, jb.optString("rspmsg"), Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                Toast.makeText(this, entity.getHead().getRspMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //计时器的方法
    private void startCount() {
        //计时器
        if (timer != null) {
            // Cancelling any running timer first stops two timers from decrementing count together
            // when the code is requested again.
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts values, and the handler changes
                // the button on the main thread.
                Message msg = new Message();
                msg.what = 291;
                // With count at 60 the first tick is sent at once and shows 60. After 60 ticks
                // count is 0 and the reload string is sent, and every later tick sends it again
                // while count keeps falling.
                if (count>0) {
                    msg.obj = count;
                }else {
                    msg.obj = getString(R.string.reload);
                }

                handler.sendMessage(msg);
                count--;
            }
        };
        // Zero delay and a 1000 ms period give one tick per second, starting immediately.
        timer.schedule(timerTask, 0, 1000);
    }

    //离开页面时停止计时器
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Created as a field, so the no-argument Handler binds to the looper of the thread that
     * constructs the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291:
                    String text = msg.obj.toString();
                    // The button state follows from comparing the text with the reload string. A
                    // match re-enables the button with the ok background, and any number disables
                    // it.
                    if (text.equals(getString(R.string.reload))) {

                        consummateCode.setEnabled(true);
                        consummateCode.setBackgroundResource(R.drawable.login_ver_ok);
                    } else {
                        consummateCode.setEnabled(false);
                        consummateCode.setBackgroundResource(R.drawable.login_ver);
                    }
                    consummateCode.setText(text);
                    break;
            }
        }
    };

    /**
     * 手机正则表达式
     */
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits starting with 13, 15, 17 or 18. For example 13812345678
        // matches, while 14812345678 or a 10-digit number does not.
        String regExps = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExps);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 服务条款的内容
     */
    private void setServicecontent() {
        // The agreement title is rendered in red through Html.fromHtml. Tapping this text view
        // opens HtmlActivity through the look_service click case.
        Spanned sp = Html.fromHtml("已阅读同意<font color='#ff0000' >《短文学用户注册协议》</font>内所有条款，如隐私权政策等");
        lookService.setText(sp);
    }

}
