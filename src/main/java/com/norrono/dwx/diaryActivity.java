/*
 * Edits one diary entry (title, content, one of two source values and a column type) and sends it
 * to the server through netClient, running each request as a named task of the base class's async
 * mechanism. onCreate sets the theme, binds views and listeners, reads the Intent extras and
 * starts two requests: the draft count and the draft to load. onAsyncTaskInBackground maps each
 * task name to one netClient call built from the session mid and the current fields, and
 * onAsyncTaskEnd applies the parsed reply to the views or closes the screen. The fields title,
 * content, choose, msource, aid and channel are the state both sides share, and title and content
 * are copied from the edit boxes only just before a save or contribute task starts.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.diarypopupwindowAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日一记的编辑
 */
public class diaryActivity extends basebarActivity implements View.OnClickListener {
    private EditText mEdit_title;
    private EditText mEdit_content;
    private LinearLayout mLayout_writechooseyc;
    private LinearLayout mLayout_writechoosezz;
    private ImageView mImage_writechooseyc;
    private ImageView mImage_writechoosezz;
    private TextView save;
    private TextView draft;
    private TextView contribute;
    private TextView type;
    /**
     * Source sent with every save, "yc" by default; the two choice layouts and a loaded draft
     * switch it between "yc" and "zz".
     */
    private String msource = "yc";
    private String title;
    private String content;
    /**
     * Column id sent with saves; it comes from the "choose" Intent extra or from a popup pick
     * through FLitemValues.
     */
    private String choose;
    /**
     * FLitemValues and FLitems are parallel lists filled in the same loop, so one index gives both
     * the id and the label of a column.
     */
    private ArrayList<String> FLitemValues;
    private ArrayList<String> FLitems;
    private ListView list;
    private ListView sublist;
    FrameLayout back;
    /**
     * Id from the Intent; initdraft and the two update tasks send it to the server.
     */
    String aid;
    /**
     * "0" picks the plain save and contribute tasks, and any other value picks the update
     * variants; a missing extra falls back to "0".
     */
    private String flag = "0";
    /**
     * Passed only to the savedraftfromdraft and saveessayfromessay calls.
     */
    private String channel;

    /**
     * The theme is applied before setContentView so the inflated layout uses it; initView must run
     * before initLister, because the listeners are set on the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()) {
            this.setTheme(R.style.WriteNight);
        } else {
            this.setTheme(R.style.WriteDay);
        }
        setContentView(R.layout.uidiary);
        initView();
        initLister();
        intiValueFromDraft();

    }

    /**
     * getdraftnum needs only the session mid, so it can start before the extras are read, but
     * initdraft is started after aid is assigned because the background call reads that field.
     */
    private void intiValueFromDraft() {
        executeAsyncTask("getdraftnum");
        aid = getIntent().getStringExtra("aid");
        choose = getIntent().getStringExtra("choose");
        flag = getIntent().getStringExtra("flag");
        if (flag == null) {
            flag = "0";
        }
        channel = getIntent().getStringExtra("channel");
        executeAsyncTask("initdraft");
    }

    private void initLister() {
        mLayout_writechooseyc.setOnClickListener(this);
        mLayout_writechoosezz.setOnClickListener(this);
        contribute.setOnClickListener(this);
        save.setOnClickListener(this);
        draft.setOnClickListener(this);
        type.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        mEdit_title = (EditText) findViewById(R.id.title);
        mEdit_content = (EditText) findViewById(R.id.content);
        mLayout_writechooseyc = (LinearLayout) findViewById(R.id.layoutorwritechooseyc);
        mLayout_writechoosezz = (LinearLayout) findViewById(R.id.layoutwritechoosezz);
        mImage_writechooseyc = (ImageView) findViewById(R.id.writechooseyc);
        mImage_writechoosezz = (ImageView) findViewById(R.id.writechoosezz);
        contribute = (TextView) findViewById(R.id.contribute);
        save = (TextView) findViewById(R.id.save);
        draft = (TextView) findViewById(R.id.draft);
        type = (TextView) findViewById(R.id.type);
        back = (FrameLayout) findViewById(R.id.back);
    }

    /**
     * Runs off the main thread and returns the netClient result for the matching task name; a null
     * or unknown key returns null, which onAsyncTaskEnd ignores.
     */
    @Override
    public Object onAsyncTaskInBackground(String key, Object[] params) throws Exception {
        if (key != null) {
            String mid = baseSession.getInstance().getMid();
            if (key.equals("savetodarft")) {
                return netClient.SavetoDraft(mid, msource, content, title, choose);
            } else if (key.equals("getchoose")) {
                return netClient.GetDiaryChoose();
            } else if (key.equals("getdraftnum")) {
                return netClient.GetDrafNum(mid);
            } else if (key.equals("contribute")) {
                return netClient.ContributeDiary(mid, msource, content, title, choose);
            } else if (key.equals("initdraft")) {
                return netClient.EditDraft(mid, aid);
            } else if (key.equals("savedraftfromdraft")) {
                return netClient.SavetoDraftFromDraft(mid, aid, msource, content, title, choose, channel);
            } else if (key.equals("saveessayfromessay")) {
                return netClient.SavetoEssayFromEssay(mid, aid, msource, content, title, choose, channel);
            }
        }
        return null;
    }

    /**
     * Branches on method against the same task names, and does nothing when the result is null or
     * its head reports an error; each save branch closes the screen only when the body's status is
     * true, so a false status leaves the editor open with no message.
     */
    @Override
    public void onAsyncTaskEnd(String key, String method, Object[] params, Object result) {
        if (result != null) {
            dJsonEntity entity = (dJsonEntity) result;
            if (!entity.getHead().hasError()) {
                if (method.equals("savetodarft")) {
                    Boolean data = entity.getBody().optBoolean("status");
                    if (data) {
                        Toast.makeText(diaryActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                if (method.equals("getchoose")) {
                    JSONArray chooselist = entity.getBody().optJSONArray("resultlist");
                    if (chooselist != null) {
                        // Both lists are rebuilt on every tap of the type field before the popup
                        // is created, which keeps them in step with the adapter's items.
                        FLitems = new ArrayList();
                        FLitemValues = new ArrayList();
                        for (int i = 0; i < chooselist.length(); i++) {
                            FLitems.add(chooselist.optJSONObject(i).optString("typename"));
                            FLitemValues.add(chooselist.optJSONObject(i).optString("id"));
                        }
                        initPopupwindow(FLitems);
                    }
                }
                if (method.equals("getdraftnum")) {
                    JSONObject num = entity.getBody();
                    // Example: a body with draftNum 3 shows "草稿箱 (3)"; if the key is missing,
                    // optString gives "" and the label reads "草稿箱 ()".
                    draft.setText("草稿箱" + " (" + num.optString("draftNum") + ")");
                }
                if (method.equals("contribute")) {
                    Boolean data = entity.getBody().optBoolean("status");
                    if (data) {
                        Toast.makeText(diaryActivity.this, "投稿成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                if (method.equals("initdraft")) {
                    JSONArray list = entity.getBody().optJSONArray("resultlist");

                    if (list != null) {
                        // Only the first entry of resultlist fills the form.
                        mEdit_title.setText(list.optJSONObject(0).optString("title"));
                        String body = list.optJSONObject(0).optString("body");
                        // A JSON null read through optString comes back as the text "null", so
                        // that text is treated as no body; the column label is set only when a
                        // body is present.
                        if (!TextUtils.isEmpty(body) && !body.equals("null")) {
                            mEdit_content.setText(body);
                            type.setText(list.optJSONObject(0).optString("typename"));
                        }
                        // Any source other than "yc" selects the "zz" choice.
                        if (list.optJSONObject(0).optString("source").equals("yc")) {
                            mImage_writechooseyc.setImageResource(R.drawable.choose);
                            mImage_writechoosezz.setImageResource(R.drawable.unchoose);
                            msource = "yc";
                        } else {
                            mImage_writechooseyc.setImageResource(R.drawable.unchoose);
                            mImage_writechoosezz.setImageResource(R.drawable.choose);
                            msource = "zz";
                        }
                    }
                }
                if (method.equals("savedraftfromdraft")) {
                    Boolean data = entity.getBody().optBoolean("status");
                    if (data) {
                        Toast.makeText(diaryActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
                if (method.equals("saveessayfromessay")) {
                    Boolean data = entity.getBody().optBoolean("status");
                    if (data) {
                        Toast.makeText(diaryActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                }

            }

        }

    }

    /**
     * Shows the column list in a popup 600 pixels high. The popup sits directly above the type
     * field: getHeight returns the 600 given to the constructor, so a field at screen y 900 puts
     * the popup's top at 300.
     */
    private void initPopupwindow(ArrayList<String> items) {
        View dialogView = LayoutInflater.from(diaryActivity.this).inflate(
                R.layout.uidiarypopwindow, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                LinearLayout.LayoutParams.WRAP_CONTENT, 600, true);
        list = (ListView) dialogView.findViewById(R.id.list);
        diarypopupwindowAdapter adapter = new diarypopupwindowAdapter(diaryActivity.this, items);
        list.setAdapter(adapter);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.common_color_white));
        int[] location = new int[2];
        type.getLocationOnScreen(location);
        popupWindow.showAtLocation(type, Gravity.NO_GRAVITY, location[0],
                location[1] - popupWindow.getHeight());

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter was built from FLitems, so position indexes both parallel lists: the
                // id goes to choose and the label to the type field.
                choose = FLitemValues.get(position);

                type.setText(FLitems.get(position));
                popupWindow.dismiss();
            }

        });

    }

    /**
     * type starts the column request, the two layouts set the source, save and contribute validate
     * and send, draft opens the draft list, and back asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type:
                executeAsyncTask("getchoose");
                break;
            case R.id.layoutorwritechooseyc:
                mImage_writechooseyc.setImageResource(R.drawable.choose);
                mImage_writechoosezz.setImageResource(R.drawable.unchoose);
                msource = "yc";
                break;
            case R.id.layoutwritechoosezz:
                mImage_writechooseyc.setImageResource(R.drawable.unchoose);
                mImage_writechoosezz.setImageResource(R.drawable.choose);
                msource = "zz";
                break;
            case R.id.save:
                // Checks run in order: the title must be non-empty, the content at least 20
                // characters and the column label non-empty. Example: 19 characters of content
                // shows the content message and starts no request.
                if (!mEdit_title.getText().toString().isEmpty()) {
                    if (!mEdit_content.getText().toString().isEmpty() && mEdit_content.getText().length() >= 20) {
                        if (type.getText().equals("")) {
                            Toast.makeText(diaryActivity.this, "栏目不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            title = mEdit_title.getText().toString();
                            content = mEdit_content.getText().toString();
                            // title and content are copied from the edit boxes before the task
                            // starts, since the background call reads only the fields.
                            if (!flag.equals("0")) {
                                executeAsyncTask("savedraftfromdraft");
                            } else {
                                executeAsyncTask("savetodarft");
                            }
                        }
                    } else {
                        Toast.makeText(diaryActivity.this, "请输入内容，且字数为20字以上!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(diaryActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.draft:
                startActivity(new Intent(diaryActivity.this, draftActivity.class));
                break;
            case R.id.contribute:
                // The same checks as save, but a flag of "0" sends a new contribution and any
                // other value updates the existing essay.
                if (!mEdit_title.getText().toString().isEmpty()) {
                    if (!mEdit_content.getText().toString().isEmpty() && mEdit_content.getText().length() >= 20) {
                        if (type.getText().equals("")) {
                            Toast.makeText(diaryActivity.this, "栏目不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            title = mEdit_title.getText().toString();
                            content = mEdit_content.getText().toString();
                            if (!flag.equals("0")) {
                                executeAsyncTask("saveessayfromessay");
                            } else {
                                executeAsyncTask("contribute");
                            }
                        }
                    } else {
                        Toast.makeText(diaryActivity.this, "请输入内容，且字数为20字以上!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(diaryActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                dialog("放弃此次编辑？");
                break;
            default:
                break;
        }
    }

    /**
     * URL-encodes value as UTF-8; if the encoding were unsupported, the exception is printed and
     * the input is returned unchanged.
     */
    private String getEncode(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The back key opens the confirmation dialog instead of closing the screen; false is returned
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            dialog("放弃此次编辑？");
        }
        return false;
    }

    /**
     * Layout for the dialog's content view, rebuilt on each dialog call.
     */
    private LinearLayout.LayoutParams publiclp;

    private void dialog(String msg) {
        publiclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        publiclp.topMargin = 15;
        publiclp.leftMargin = 30;
        publiclp.rightMargin = 30;
        View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
        TextView msgText = (TextView) view.findViewById(R.id.dialog_msg);
        msgText.setText(msg);
        final Button okButton = (Button) view.findViewById(R.id.re_b);
        Button cancelButton = (Button) view.findViewById(R.id.ne_b);
        okButton.setText("确定");
        cancelButton.setText("取消");
        // show() comes first because the dialog installs its own content when it is shown; setting
        // the custom view afterwards replaces it.
        final AlertDialog adl = new AlertDialog.Builder(this).create();
        adl.show();
        adl.getWindow().setContentView(view, publiclp);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and closes the editor without saving any edits.
                adl.dismiss();
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog and leaves the editor and its text as they
                // were.
                adl.dismiss();
            }
        });
    }
}
