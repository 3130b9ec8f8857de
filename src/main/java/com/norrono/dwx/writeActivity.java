/*
 * Runs the screen for writing an article: a title, a body, an original ("yc") or repost ("zz")
 * source, and a category picked from a two-level popup list. On start it reads intent extras and
 * requests the category tree, any existing draft for aid, and the draft count. Each request name
 * passed to executeAsyncTask is matched in onAsyncTaskInBackground to a netClient call, and the
 * result is matched again by name in onAsyncTaskEnd. Save and contribute check the inputs, copy
 * them into fields the background calls read, and finish with RESULT_OK when the reply's status is
 * true.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.popupwindowAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick. The fields below carry the request arguments between the
 * UI thread and the background calls.
 */
public class writeActivity extends basebarActivity implements OnClickListener {

	FrameLayout back; // 返回按钮
	private LinearLayout.LayoutParams publiclp; // Dialog size

	// 内容
	private String title;  // 文章标题
	private String content; // 文章内容
	private LinearLayout mLayout_writechooseyc; // 原创选择按钮父布局
	private LinearLayout mLayout_writechoosezz; // 转载选择按钮父布局
	private EditText mEdit_title; // 文章标题
	private EditText mEdit_content; // 文章内容
	private ImageView mImage_writechooseyc;
	private ImageView mImage_writechoosezz;
	private TextView type; // 选择类别
	private TextView draft; // 草稿箱
	private TextView contribute; // 投稿按钮
	private TextView save; // 保存按钮

	/**
	 * Only the value "zw" changes behaviour: the category then comes fixed from the intent and its
	 * picker is not wired.
	 */
	private String jumpfrom = "normal"; // 判断从哪里跳转而来
	/**
	 * Category id sent with save and contribute; it is set from an intent extra or from a popup
	 * child click.
	 */
	private String choose; // 分类ID
	/**
	 * Either "yc" or "zz"; the two source toggles and a loaded draft keep it in step with the
	 * selected icon.
	 */
	private String msource = "yc"; // 原创
	/**
	 * Passed to initdraft, savedraftfromdraft and saveessayfromessay.
	 */
	String aid; // 文章编号
	/**
	 * Any value other than "0" sends save to savedraftfromdraft and contribute to
	 * saveessayfromessay.
	 */
	private String flag="0"; //是否是编辑草稿

	private ExpandableListView mList;

	/**
	 * group holds category group names; child and TyptID are the per-group lists being built
	 * during parsing.
	 */
	private List<String> group,child,TyptID;
	/**
	 * Parallel to group: index g of child_item holds the child names and index g of child_tyepid
	 * holds the matching ids.
	 */
	private List<List<String>> child_item,child_tyepid;
	
	/**
	 * Sent only with the two requests that rewrite an existing draft or article.
	 */
	private String channel;
	
	private ListView list;
	private ListView sublist;
	
	private int listitem=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated layout picks up day or night
		// styling.
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.WriteNight);
		}else{
			setTheme(R.style.WriteDay);
		}
		setContentView(R.layout.uiwrite);
		// Views must exist before initValue writes to type, and jumpfrom must be read before
		// initLister decides whether type gets a listener.
		initView();
		initValue();
		initLister();
	}

	private void initValue() {
			// 判断是否是从栏目跳转而来
			jumpfrom=this.getIntent().getStringExtra("jumpfrom")==null?"":this.getIntent().getStringExtra("jumpfrom");
			// A missing extra becomes "", which takes this branch. For example, jumpfrom="zw",
			// typeid="12" and typename="News" set choose to "12" and show "News" in a fixed
			// colour.
			if(jumpfrom.isEmpty()||!jumpfrom.equals("zw")){
				choose = this.getIntent().getStringExtra("choose");
			}else{
				// 接收跳转而来所得栏目名字和ID
				choose=this.getIntent().getStringExtra("typeid");
				type.setText(this.getIntent().getStringExtra("typename"));
				type.setTextColor(getResources().getColor(R.color.text_color_3));
			}
			
			aid = this.getIntent().getStringExtra("aid");
			flag=this.getIntent().getStringExtra("flag");
			// A missing flag extra counts as a new article and not a draft edit.
			if(flag==null){
				flag="0";
			}
			channel=this.getIntent().getStringExtra("channel");
			// The three requests are fired together; each reply is handled separately by its name
			// in onAsyncTaskEnd.
			this.executeAsyncTask("getchoose");
			// 初始化草稿
			this.executeAsyncTask("initdraft");
			//获取草稿数量
			this.executeAsyncTask("getdraftnum");
	}

	private void initLister() {
		mLayout_writechooseyc.setOnClickListener(this);
		mLayout_writechoosezz.setOnClickListener(this);
		contribute.setOnClickListener(this);
		save.setOnClickListener(this);
		draft.setOnClickListener(this);
		// 从栏目跳转而来时栏目不可更改
		if(!jumpfrom.equals("zw")||jumpfrom.isEmpty()){
			// When coming from "zw", type gets no listener, so the category passed in cannot be
			// changed.
			type.setOnClickListener(this);
		}
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (FrameLayout) this.findViewById(R.id.back);
		mEdit_title = (EditText) this.findViewById(R.id.title);
		mEdit_content = (EditText) this.findViewById(R.id.content);
		mLayout_writechooseyc = (LinearLayout) findViewById(R.id.layoutorwritechooseyc);
		mLayout_writechoosezz = (LinearLayout) findViewById(R.id.layoutwritechoosezz);
		mImage_writechooseyc = (ImageView) this.findViewById(R.id.writechooseyc);
		mImage_writechoosezz = (ImageView) this.findViewById(R.id.writechoosezz);
		contribute = (TextView) this.findViewById(R.id.contribute);
		save = (TextView) this.findViewById(R.id.save);
		draft = (TextView) this.findViewById(R.id.draft);
		type = (TextView) this.findViewById(R.id.type);
	}

	@Override
	public Object onAsyncTaskInBackground(String taskName, Object[] params)
			throws Exception {
		if (taskName != null) {
			// The member id is read from the session on every call and is sent with every request.
			String mid = baseSession.getInstance().getMid();

			if (taskName.equals("savetodarft")) {
				return netClient.SaveEssaytoDraft(mid, msource, content,
						title, choose);
			}
			
			else if (taskName.equals("getchoose")) {
				return netClient.GetChoose();
			}
			
			else if (taskName.equals("getdraftnum")){
				return netClient.GetDrafNum(mid);
			}
			
			else if (taskName.equals("contribute")) {
				return netClient.Contribute(mid, msource, content, title,
						choose);
			}
			
			else if (taskName.equals("initdraft")) {
				return netClient.EditDraft(mid, aid);
			}
			
			else if (taskName.equals("savedraftfromdraft")) {
				return netClient.SavetoDraftFromDraft(mid, aid, msource,
						content, title, choose, channel);
			}
			
			else if (taskName.equals("saveessayfromessay")) {
				return netClient.SavetoEssayFromEssay(mid, aid, msource,
						content, title, choose, channel);
			}
		}
		// A null or unmatched task name returns null, which onAsyncTaskEnd ignores.
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String task, String taskName, Object[] params,
			Object result) {
		// A null result, or a reply whose head reports an error, is dropped without any message to
		// the user.
		if (result != null) {
			dJsonEntity loadEntity = (dJsonEntity) result;
			if (!loadEntity.getHead().hasError()) {

				// 保存草稿
				if (taskName.equals("savetodarft")) {
					// optBoolean turns a missing status into false, so the screen stays open and
					// no toast appears.
					boolean status = loadEntity.getBody().optBoolean("status");
					if(status){
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
						this.setResult(RESULT_OK, new Intent());
						this.finish();
					}
				}
				
				// 加载栏目信息
				if(taskName.equals("getchoose")) {
					JSONArray resultList=loadEntity.getBody().optJSONArray("resultlist");
					// The lists are rebuilt on every reply, so the second getchoose sent after
					// initdraft replaces them and does not append.
					child_item = new ArrayList<List<String>>();
					child_tyepid = new ArrayList<List<String>>();
					if (resultList != null) {
						group = new ArrayList<String>(); 
							for(int i=0;i<resultList.length();i++){
								group.add(resultList.optJSONObject(i).optString("typename"));
								JSONArray arr=resultList.optJSONObject(i).optJSONArray("typelist");
								child = new ArrayList<String>();
								TyptID = new ArrayList<String>();
								// A group without a typelist still gets empty lists. For example,
								// two groups where the second has no typelist give child_item
								// sizes [n, 0], so the indexes stay in step with group.
								if(arr!=null){
									for(int j=0;j<arr.length();j++){
										child.add(arr.optJSONObject(j).optString("typename"));
										TyptID.add(arr.optJSONObject(j).optString("id"));
									}
								}
								child_item.add(child);
								child_tyepid.add(TyptID);
						}
					}
				}
				
				// 获取草稿数量
				if(taskName.equals("getdraftnum")) {
					JSONObject body = loadEntity.getBody();
					// optString gives "" for a missing draftNum, so the label then reads "草稿箱 ()".
					draft.setText("草稿箱 (" + body.optString("draftNum") + ")");
				}
				
				// 投稿
				if(taskName.equals("contribute")) {
					boolean status= loadEntity.getBody().optBoolean("status");
					if(status){
					Toast.makeText(this, "投稿成功", Toast.LENGTH_SHORT).show();
					this.setResult(RESULT_OK, new Intent());
					this.finish();
					}
				}
				
				// 初始化草稿
				if(taskName.equals("initdraft")) {
					JSONArray resultlist=loadEntity.getBody().optJSONArray("resultlist");
					// A new article has no draft: the server answers with no or an empty resultlist.
					if (resultlist != null && resultlist.length() > 0) {
						// Only the first entry of resultlist is used.
						mEdit_title.setText(resultlist.optJSONObject(0).optString("title"));
						// A body that is the literal text "null" is treated as empty. In that case
						// the category label is also left unchanged.
						String body=resultlist.optJSONObject(0).optString("body");
						if(!TextUtils.isEmpty(body)&&!body.equals("null")){
							mEdit_content.setText(body);
							type.setText(resultlist.optJSONObject(0).optString("typename"));
						}
						// Any source other than "yc" is shown and stored as a repost.
						if (resultlist.optJSONObject(0).optString("source").equals("yc")) {
							if(baseSession.getInstance().isNightMode()){
								mImage_writechooseyc.setImageResource(R.drawable.choose_night);
								mImage_writechoosezz.setImageResource(R.drawable.unchoose_night);
							}else{
								mImage_writechooseyc.setImageResource(R.drawable.choose);
								mImage_writechoosezz.setImageResource(R.drawable.unchoose);
							}
							msource = "yc";
						} else {
							if(baseSession.getInstance().isNightMode()){
								mImage_writechooseyc.setImageResource(R.drawable.unchoose_night);
								mImage_writechoosezz.setImageResource(R.drawable.choose_night);
							}else{
								mImage_writechooseyc.setImageResource(R.drawable.unchoose);
								mImage_writechoosezz.setImageResource(R.drawable.choose);
							}
							msource = "zz";
						}
					}
					// The category tree is requested again after every successful initdraft reply.
					this.executeAsyncTask("getchoose");
				}
				
				// 编辑草稿跳转保存草稿
				if(taskName.equals("savedraftfromdraft")) {
					boolean status= loadEntity.getBody().optBoolean("status");
					if(status){
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					this.setResult(RESULT_OK, new Intent());
					this.finish();
					}
				}
				
				// 编辑文章跳转保存文章
				if(taskName.equals("saveessayfromessay")) {
					boolean status= loadEntity.getBody().optBoolean("status");
					if(status){
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					this.setResult(RESULT_OK, new Intent());
					this.finish();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each source toggle sets both icons and msource together, so what is shown always matches
		// what is sent.
		case R.id.layoutwritechoosezz:
			if(baseSession.getInstance().isNightMode()){
				mImage_writechooseyc.setImageResource(R.drawable.unchoose_night);
				mImage_writechoosezz.setImageResource(R.drawable.choose_night);
			}else{
				mImage_writechooseyc.setImageResource(R.drawable.unchoose);
				mImage_writechoosezz.setImageResource(R.drawable.choose);
			}
			msource = "zz";
			break;
		case R.id.layoutorwritechooseyc:
			if(baseSession.getInstance().isNightMode()){
				mImage_writechooseyc.setImageResource(R.drawable.choose_night);
				mImage_writechoosezz.setImageResource(R.drawable.unchoose_night);
			}else{
				mImage_writechooseyc.setImageResource(R.drawable.choose);
				mImage_writechoosezz.setImageResource(R.drawable.unchoose);
			}
			msource = "yc";
			break;
		// 返回按钮
		case R.id.back:
			dialog("放弃此次编辑？");
			break;
		// 草稿箱
		case R.id.draft:
			startActivity(new Intent(this, draftActivity.class));
			break;
		// 保存到草稿箱按钮
		case R.id.save:
			// Checks in order: a non-empty title, a body of at least 20 characters (19 fails), and
			// then a category label that is not "". Each failure only shows a toast.
			if (!mEdit_title.getText().toString().isEmpty()) {
				if (!mEdit_content.getText().toString().isEmpty()&&mEdit_content.getText().length()>=20) {
					if (type.getText().equals("")) {
						Toast.makeText(this, "栏目不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// The text is copied into fields because the background call reads title and
					// content, not the views.
					title = mEdit_title.getText().toString();
					content = mEdit_content.getText().toString();
				
					if(!flag.equals("0")){
					// 将编辑草稿跳转而来的文章保存
						this.executeAsyncTask("savedraftfromdraft");
					}else{
						this.executeAsyncTask("savetodarft");
					}
				} else {
					Toast.makeText(this, "请输入内容，且字数为20字以上!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}
			break;		
			
		// 投稿按钮
		case R.id.contribute:
			// Same checks as save; only the request names differ.
			if (!mEdit_title.getText().toString().isEmpty()) {
				if (!mEdit_content.getText().toString().isEmpty()&&mEdit_content.getText().length()>=20) {
					if (type.getText().equals("")) {
						Toast.makeText(this, "栏目不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					title = mEdit_title.getText().toString();
					content = mEdit_content.getText().toString();
				
					if(!flag.equals("0")){
					// 将编辑跳转而来的文章保存
						this.executeAsyncTask("saveessayfromessay");
					}else{
						this.executeAsyncTask("contribute");
					}
				} else {
					Toast.makeText(this, "请输入内容，且字数为20字以上!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
			
		// 分类按钮
		case R.id.type:
			initPopupwindow();
			break;
		}
	}

	private void initPopupwindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.uipopupwindow, null, false);
		// The popup height is fixed at 600 pixels and the popup takes focus, so a touch outside it
		// can dismiss it.
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, 600, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		//背景色
		Drawable background = this.getResources().getDrawable(R.color.common_color_white);
		// A background drawable is set here together with setOutsideTouchable for outside touches.
		popupWindow.setBackgroundDrawable(background);
		
		int[] location = new int[2];
		type.getLocationOnScreen(location);
		
		// getHeight returns the 600 given above, so the popup opens above the label. For example,
		// a label at y=1500 puts the popup's top at 900.
		popupWindow.showAtLocation(type, Gravity.NO_GRAVITY, location[0], location[1]-popupWindow.getHeight());
		mList = (ExpandableListView) popupWindow_view.findViewById(R.id.list);
		mList.setAdapter(new popupwindowAdapter(this, group, child_item));
		mList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The same two positions index child_item and child_tyepid, so the name shown and
				// the id stored come from one entry.
				type.setText(child_item.get(groupPosition).get(childPosition));
				choose = child_tyepid.get(groupPosition).get(childPosition);
				popupWindow.dismiss();
				return false;
			}
		});
	}
	
	/**
	 * Encodes with UTF-8 as URL form data, so "a b" becomes "a+b"; if the encoding fails, the
	 * input is returned unchanged.
	 */
	private String getEncode(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirm dialog instead of closing the screen; only the dialog's
		// confirm button finishes it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog("放弃此次编辑？");
			return false;
		
		}
		return false;
	}
		
	/**
	 * Dialog
	 * 
	 * @param content
	 */
	private void dialog(String content) {
		// Margins of 15 on top and 30 on each side wrap the custom dialog view.
		publiclp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin =30;
		publiclp.rightMargin = 30;
		View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
		TextView message=(TextView)view.findViewById(R.id.dialog_msg);
		message.setText(content);
		Button okButton = (Button) view.findViewById(R.id.re_b);
		Button cancelButton = (Button) view.findViewById(R.id.ne_b);
		okButton.setText("确定");
		cancelButton.setText("取消");
		final AlertDialog adl=new AlertDialog.Builder(writeActivity.this).create();
		adl.show();
		// The custom view is placed on the dialog's window after show(), replacing the dialog's
		// default content.
		adl.getWindow().setContentView(view,publiclp);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming closes the screen without calling setResult, unlike a successful
				// save.
				adl.dismiss();
				writeActivity.this.finish();
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adl.dismiss();
			}
		});
}
}
