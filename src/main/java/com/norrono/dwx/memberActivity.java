/*
 * Member panel showing the signed-in member's avatar, name, level and counts, a scrolling notice
 * line, and entries that open other screens. onCreate applies the theme, binds views and
 * listeners, and shows a progress dialog through pbHandler. It then starts the "getMember" and
 * "getMarquee" tasks, and each task end dismisses the dialog. onRestart refetches member data, and
 * the settings result re-runs the whole onCreate setup so a theme change takes effect. The dialog
 * method offers a jump to login with request code 1; that result updates the avatar through the
 * shared IconUrl field and the loader runnable.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.base.basePubConst;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;
import com.norrono.net.netClient;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员面板Activity
 */
public class memberActivity extends basebarActivity implements View.OnClickListener {
    		String iconurl;
	RelativeLayout memberinfo;
    LinearLayout memberattention, memberfan, memberscore, membermessagecenter, membercheckmission, memberleavemessage;/**
     * 会员下方投稿信息
     */
    RelativeLayout memberoptionwriteessay, memberoptionwritediary, memberoptionmy, memberoptioncollect, memberoptionfootprint, memberoptionset;
    LinearLayout.LayoutParams publiclp;
    FrameLayout back;
    TextView membermarqueetext;
    String userid;
    private circleImageView head;//头像
    userEntity user;
    TextView memberusername,memberuserlevel,memberuserattention,memberuserfan,memberuserscore,name,level,zan,fan,score;

    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .showStubImage(R.drawable.userdefaultimage)
            .showImageForEmptyUri(R.drawable.userdefaultimage)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ProgressDialog pb;
    /**
     * Message 0 creates and shows the progress dialog and 1 dismisses it; 1 relies on an earlier 0
     * having set pb. The Handler is built during construction on the main thread, so messages are
     * handled there.
     */
    private Handler pbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Touching outside the dialog cancels it, so loading does not lock the screen.
                    pb = ProgressDialog.show(memberActivity.this, "", "加载中...");
                    pb.setCanceledOnTouchOutside(true);
                    break;
                case 1:
                    pb.dismiss();
                    break;
            }
        }
    };


    /**
     * Holds the avatar URL for the loader runnable, which reads it only when it runs, so the value
     * set last before that moment is the one displayed.
     */
    String IconUrl="";
    private Handler ImageHandler = new Handler();
    /**
     * Posting this instead of calling displayImage directly defers the load to the main thread's
     * queue, after the current callback returns.
     */
    private Runnable loader = new Runnable() {
        @Override
        public void run() {
            ImageLoader.getInstance().displayImage(IconUrl, head, imgConfig);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否为夜间模式
        if (baseSession.getInstance().isNightMode())
            setTheme(R.style.MemberNight);
        else
            setTheme(R.style.MemberDay);
        setContentView(R.layout.uimember);
        initView();
        this.initListener();
        // The dialog is shown before either task starts; both task ends send 1, so it is dismissed
        // as soon as the first result arrives.
        pbHandler.sendEmptyMessage(0);
        executeAsyncTask("getMember");
        executeAsyncTask("getMarquee");
    }


    @Override
    protected void onResume() {

        super.onResume();
        baseSession.getInstance().isLogin();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Refetches member data when the screen returns from a stopped state, such as after a
        // screen opened from here is closed, without showing the progress dialog again.
        executeAsyncTask("getMember");
    }

    private void initView() {
        memberinfo = (RelativeLayout) findViewById(R.id.memberlinfo);
        memberattention = (LinearLayout) findViewById(R.id.memberattention);
        memberfan = (LinearLayout) findViewById(R.id.memberfan);
        memberscore = (LinearLayout) findViewById(R.id.memberscore);
        membermessagecenter = (LinearLayout) findViewById(R.id.membermessagecenter);
        membercheckmission = (LinearLayout) findViewById(R.id.membercheckmission);
        memberleavemessage = (LinearLayout) findViewById(R.id.memberleavemessage);
        membermarqueetext = (TextView) findViewById(R.id.marqueetext);
        memberoptionwriteessay = (RelativeLayout) findViewById(R.id.memberoptionwriteessay);
        memberoptionwritediary = (RelativeLayout) findViewById(R.id.memberoptionwritediary);
        memberoptionmy = (RelativeLayout) findViewById(R.id.memberoptionmy);
        memberoptioncollect = (RelativeLayout) findViewById(R.id.memberoptioncollect);
        memberoptionfootprint = (RelativeLayout) findViewById(R.id.memberoptionfootprint);
        memberoptionset = (RelativeLayout) findViewById(R.id.memberoptionset);
        back=(FrameLayout) findViewById(R.id.back);
        head = (circleImageView) findViewById(R.id.head);
        name=(TextView) findViewById(R.id.name);
        level=(TextView) findViewById(R.id.level);
        zan=(TextView) findViewById(R.id.zan);
        fan=(TextView) findViewById(R.id.fan);
        score=(TextView) findViewById(R.id.score);

    }

    private void initListener() {
        memberinfo.setOnClickListener(this);
        memberattention.setOnClickListener(this);
        memberfan.setOnClickListener(this);
        memberscore.setOnClickListener(this);
        membermessagecenter.setOnClickListener(this);
        membercheckmission.setOnClickListener(this);
        memberleavemessage.setOnClickListener(this);
        membermarqueetext.setOnClickListener(this);
        memberoptionwriteessay.setOnClickListener(this);
        memberoptionwritediary.setOnClickListener(this);
        memberoptionmy.setOnClickListener(this);
        memberoptioncollect.setOnClickListener(this);
        memberoptionfootprint.setOnClickListener(this);
        memberoptionset.setOnClickListener(this);
        head.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    @Override
    public Object onAsyncTaskInBackground(String taskName,Object[]params) throws Exception {
        if (taskName == null)
            return null;
        if (taskName.equals("getMember"))
            return netClient.GetMember(baseSession.getInstance().getMid());
        if (taskName.equals("getMarquee"))
            return netClient.GetMarquee();

        return null;
    }

    @Override
    public void onAsyncTaskEnd(String id,String action,Object[]params,Object val)
    {
        if (val != null)
        {
            dJsonEntity jsonEntity = (dJsonEntity) val;
            // Member fields are filled only on a clean header; the marquee branch below has no
            // header check.
            if (!jsonEntity.getHead().hasError() && action.equals("getMember"))
            {
                JSONObject info = jsonEntity.getBody().optJSONObject("resultlist");
                if (info != null)
                {
                    IconUrl=info.optString("touxiang");
                    // An empty avatar URL skips the load, leaving the current image in place.
                    if(!IconUrl.isEmpty())
                        ImageHandler.post(loader);
                    name.setText(info.optString("nickname"));
                    // Level and title are joined by one space, so level "5" and touxian "abc" show
                    // "5 abc".
                    level.setText(info.optString("level")+" "+info.optString("touxian"));

                    zan.setText(info.optString("zanNum"));
                    fan.setText(info.optString("fanNum"));
                    score.setText(info.optString("scores"));


                }
            }
            if (action.equals("getMarquee"))
            {
                JSONArray marquees = jsonEntity.getBody().optJSONArray("resultlist");
                if (marquees != null)
                {
                    String ad="";
                    // Each entry's time and content are joined with no separator, so
                    // [{time:"t1",content:"c1"},{time:"t2",content:"c2"}] shows "t1c1t2c2"; an
                    // empty array clears the text.
                    for (int i = 0; i < marquees.length(); i++)
                    {
                        ad=ad+marquees.optJSONObject(i).optString("time");
			ad=ad+marquees.optJSONObject(i).optString("content");
                    }
                    membermarqueetext.setText(ad);

                }
            }
            }
        // Sent even when the result is null or has an error, so the progress dialog does not stay
        // up after a task ends.
        pbHandler.sendEmptyMessage(1);
        }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memberattention:
                startActivity(new Intent(this, attentionActivity.class));
                break;
            case R.id.memberfan:
                startActivity(new Intent(this, fanActivity.class));
                break;
            case R.id.membermessagecenter:
                startActivity(new Intent(this, messagecenterActivity.class));
                break;
            case R.id.membercheckmission:
                startActivity(new Intent(this, missionActivity.class));
                break;
            case R.id.memberleavemessage:
                Intent intent = new Intent(this, messageActivity.class);
                intent.putExtra("destination", "sendtoapp");
                startActivity(intent);
                break;
            // Clicking the marquee text has no action.
            case R.id.marqueetext:
                break;
            case R.id.memberoptionwriteessay:
                startActivity(new Intent(this, writeActivity.class));
                break;
            case R.id.memberoptionwritediary:
                startActivity(new Intent(this, diaryActivity.class));
                break;
            case R.id.memberoptionmy:
                startActivity(new Intent(this, myActivity.class));
                break;
            case R.id.memberoptioncollect:
                startActivity(new Intent(this, collectionActivity.class));
                break;
            case R.id.memberoptionfootprint:
                startActivity(new Intent(this, footActivity.class));
                break;
            case R.id.memberoptionset:
                // Settings is opened for a result so onActivityResult can rebuild this screen
                // after a theme change.
                startActivityForResult(new Intent(this, setActivity.class),basePubConst.Mode.SETTINGBACK.intValue());
                break;
            case R.id.memberlinfo:
                startActivity(new Intent(this, personalinfoActivity.class));
                break;

            // The avatar and the info block both open the personal info screen.
            case R.id.head:
                startActivity(new Intent(this, personalinfoActivity.class));
                break;
            case R.id.back:
                // Back returns RESULT_OK with an empty intent to the screen that started this one.
                Intent i=new Intent();
                setResult(RESULT_OK,i);
                finish();
                break;
            default:

                break;
        }
    }

    /*未登录*/
    public void dialog(String mess) {

        // Wrap-content size with a 15 top margin and 30 side margins, applied when the window
        // content is set below.
        publiclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        publiclp.topMargin=15;
        publiclp.leftMargin=30;
        publiclp.rightMargin=30;
        View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
        TextView msg = (TextView) view.findViewById(R.id.dialog_msg);
        msg.setText(mess);
        Button re_b = (Button) view.findViewById(R.id.re_b);
        Button ne_b = (Button) view.findViewById(R.id.ne_b);
        re_b.setText("确定");
        ne_b.setText("取消");
        // The dialog is shown before its window content is replaced, so the inflated layout takes
        // the place of the default alert layout.
        final AlertDialog adl = new AlertDialog.Builder(this).create();
        adl.show();
        adl.getWindow().setContentView(view, publiclp);
        re_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adl.dismiss();
                Intent intent = new Intent(memberActivity.this, loginActivity.class);
                // Request code 1 is matched in onActivityResult to pick up the logged-in user.
                startActivityForResult(intent, 1);

            }
        });

        ne_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adl.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null)
        {
            // The login result must carry a serializable "user" extra; its head image path feeds
            // the same loader that the member task uses.
            this.user = (userEntity)data.getExtras().getSerializable("user");
            IconUrl = user.getHeadImagePath();
            if (!IconUrl.isEmpty())
                ImageHandler.post(loader);
            executeAsyncTask("getuserinfo");

        }
        // setTheme only affects views inflated afterwards, so after settings the layout is
        // inflated again. Every view field and listener is then rebound, because setContentView
        // replaces the old hierarchy.
        if(requestCode==basePubConst.Mode.SETTINGBACK.intValue()&& resultCode == RESULT_OK && data != null)
        {
            // 判断是否为夜间模式
            if (baseSession.getInstance().isNightMode())
                setTheme(R.style.MemberNight);
            else
                setTheme(R.style.MemberDay);
            setContentView(R.layout.uimember);
            initView();
            this.initListener();
            // The progress dialog and both fetches repeat the onCreate sequence for the new
            // layout.
            pbHandler.sendEmptyMessage(0);
            executeAsyncTask("getMember");
            executeAsyncTask("getMarquee");
        }
    }
}
