/*
 * Shows the user's personal menu of six rows and opens a separate screen for the row that is
 * tapped. initView must run before initListener, because the listener step uses the views that
 * initView looks up. Only the articles row passes extras: a title and the task name that the list
 * screen should run.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class myActivity extends basebarActivity implements View.OnClickListener{
    /**
     * All six rows share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private RelativeLayout detail,draft,attention,comment,recent,fan;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()){
            setTheme(R.style.BaseNight);
        } else {
            setTheme(R.style.BaseDay);
        }
        setContentView(R.layout.uimy);

        // The order matters: initListener calls methods on fields that initView fills, so swapping
        // the two would throw a NullPointerException.
        initView();
        initListener();

    }


    private void initListener() {
        detail.setOnClickListener(this);
        draft.setOnClickListener(this);
        attention.setOnClickListener(this);
        comment.setOnClickListener(this);
        recent.setOnClickListener(this);
        fan.setOnClickListener(this);
    }

    private void initView() {
        detail =(RelativeLayout) findViewById(R.id.my_detail);
        draft =(RelativeLayout) findViewById(R.id.my_draft);
        attention =(RelativeLayout) findViewById(R.id.my_attention);
        comment =(RelativeLayout) findViewById(R.id.my_comment);
        recent =(RelativeLayout) findViewById(R.id.my_recent);
        fan =(RelativeLayout) findViewById(R.id.my_fan);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_detail:
                // The list screen is generic: "detailtitle" sets its heading and "taskname"
                // chooses which request it runs, here "getDetail".
                intent=new Intent(this,detaillistActivity.class);
                intent.putExtra("detailtitle","我的文章");
                intent.putExtra("taskname","getDetail");
                startActivity(intent);
                break;
            case R.id.my_draft:
                startActivity(new Intent(this,draftActivity.class));
                break;
            case R.id.my_attention:
                startActivity(new Intent(this,attentionActivity.class));
                break;
            case R.id.my_comment:
                startActivity(new Intent(this,mycommentActivity.class));
                break;
            case R.id.my_recent:
                startActivity(new Intent(this,recentActivity.class));
                break;
            case R.id.my_fan:
                startActivity(new Intent(this,fanActivity.class));
                break;
        }
    }


}
