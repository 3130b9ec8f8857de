/*
 * Shows one article, looked up by id, with its body, author, collect state, related links and hot
 * comments. From that screen the user can collect the article, comment on it, share it, resize its
 * text and fling to neighbouring articles. init seeds fields from the Intent extras, and
 * initContent starts the "getdetail" task. Every task result returns to onAsyncTaskEnd, which
 * chains getdetail, then gettj, then gethot, so links and comments load only after the article
 * itself. Fields such as _aid, _authorid, _content and _articleurl are shared state: a successful
 * getdetail fills them, and sharing, commenting and fling navigation read them.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseActivity;
import com.norrono.base.baseSession;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;
import com.norrono.item.articlecommentItem;
import com.norrono.net.netClient;
import com.norrono.view.ZoomTextView;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick switch on view id serves the bottom bar, every option in the share popup, the
 * comment popup's send button and the comment items added by gethot.
 */
public class detailActivity extends baseActivity implements View.OnClickListener{

	/**
	 * Scrolled back near the top each time a load starts, so a newly loaded article opens at its
	 * beginning.
	 */
	private ScrollView detailscroll;
	private TextView title,editorsay,content,readcount,time,commentdatacount;
	private ImageView collectimage;
	private LinearLayout detailbottom,commentlist;
	private FrameLayout exit,comment,message,collect,share,releasecomment;
	private PopupWindow shareWindow,commentWindow;
	private EditText commenttextinput;
	private TextView releasecommenttext;
	private TextView shareqq,shareqqzone,shareweixin,sharewxfriendq,sharerefresh,sharefont,sharecopy;
	private RelativeLayout sharecancel;
	private circleImageView writerimage;
	private TextView writername;
	/**
	 * isCollect mirrors the server's collect status; the collect button reads it to choose between
	 * the "collect" and "cancelcollect" tasks.
	 */
	private Boolean collected,isCollect = false;
	/**
	 * False while a comment task is running, which blocks a second send; onAsyncTaskEnd sets it
	 * back on success and on failure.
	 */
	private Boolean canComment = true;
	/**
	 * _aid names the article being shown; a fling replaces it with _preid or _nextid before
	 * reloading.
	 */
	private String _aid,_comment,_type,_title,_content,_read,_articleurl;//_articleurl 文章连接  分享需要 进行文章标题,描述等
	private LinearLayout.LayoutParams publiclp;
	private int pageCount=1,pageSize=10;
	/**
	 * Avatars are cached in memory and on disc, show the default user image while loading or when
	 * the URI is empty, and decode as RGB_565, which takes two bytes per pixel instead of four.
	 */
	private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().showStubImage(R.drawable.userdefaultimage).showImageForEmptyUri(R.drawable.userdefaultimage)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	userEntity user;
	/**
	 * _preid and _nextid come from getdetail, and the literal string "null" in them means there is
	 * no neighbour. _msg carries the comment text from pinglun to the background task.
	 */
	private String _authorname,_authorid,_preid,_nextid,_authorface,_msg;
	ProgressDialog pb;
	public Tencent mTencent;
	private IWXAPI wxApi;
	/**
	 * what 0 creates a new ProgressDialog and stores it in pb, and what 1 dismisses the dialog
	 * stored last, so each 0 replaces the earlier reference.
	 */
	private Handler pbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pb = ProgressDialog.show(detailActivity.this, "", "加载中...");
				// Sent together with each reload, this returns the reader to the top of the new
				// content.
				detailscroll.scrollTo(10, 10);
				break;
			case 1:
				pb.dismiss();
				break;
			}
		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView, so the inflated views pick up the night or
        // day styles.
        if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.DetailNight);
		}
		else{
			setTheme(R.style.DetailDay);
		}
		setContentView(R.layout.uidetail);
		// The progress dialog is shown before loading starts. A successful gettj dismisses it, and
		// so does a failed getdetail or gettj.
		pbHandler.sendEmptyMessage(0);
		// dispatchTouchEvent feeds this detector, so flings are seen even over child views that
		// consume the touch.
		gestureDetector = new GestureDetector(this, new MyGestureListener());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
		// Order matters: init reads the extras that initView writes into the labels, and the load
		// and listeners start only after the views are bound.
		init();
		initView();
		initContent();
		initListen();
		
	}

	private void init() {
		_aid = getIntent().getStringExtra("aid");
		_title = getIntent().getStringExtra("title");
		// A missing extra becomes an empty string, so the read and comment labels never show the
		// word null before the detail arrives.
		_comment = getIntent().getStringExtra("commentcount") == null ? "" :(getIntent().getStringExtra("commentcount"));
		_read = getIntent().getStringExtra("readcount") == null ? "" :(getIntent().getStringExtra("readcount"));
		_type = getIntent().getStringExtra("type");
	}
	private void initContent() {
		executeAsyncTask("getdetail");
	}
	
	private void initView() {
		detailscroll = (ScrollView)findViewById(R.id.detailscroll);
		title = (TextView)findViewById(R.id.detailtitle);
		editorsay = (TextView)findViewById(R.id.editorsay);
		content = (TextView)findViewById(R.id.articlecontent);
		textSize = content.getTextSize();
		readcount = (TextView)findViewById(R.id.readusercount);
		// This is a placeholder built from the extras until getdetail overwrites it with the
		// server's click count.
		readcount.setText("阅读:"+_read+"次");
		time = (TextView)findViewById(R.id.time);
		writerimage = (circleImageView)findViewById(R.id.authorimage);
		collectimage = (ImageView)findViewById(R.id.collectdetailimage);
		writername = (TextView)findViewById(R.id.authorname);
		detailbottom = (LinearLayout)findViewById(R.id.detailbottom);
		commentlist = (LinearLayout)findViewById(R.id.commentlist);
		exit = (FrameLayout)findViewById(R.id.exitdetail);
		comment = (FrameLayout)findViewById(R.id.commentdetail);
		message = (FrameLayout)findViewById(R.id.messagedetail);
		collect = (FrameLayout)findViewById(R.id.collectdetail);
		share = (FrameLayout)findViewById(R.id.sharedetail);
		commentdatacount = (TextView)findViewById(R.id.commentdatacount);
		commentdatacount.setText(_comment);
		
	}
	private void initListen(){
		exit.setOnClickListener(this);
		comment.setOnClickListener(this);
		message.setOnClickListener(this);
		collect.setOnClickListener(this);
		share.setOnClickListener(this);

	}
	/**
	 * Relies on getdetail having filled _content, _articleurl and _authorface. The summary is the
	 * first 30 characters of the plain body text: a 100-character body gives characters 0 to 29,
	 * and a 12-character body is used whole.
	 */
	private void shareQQ() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, _title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, _content.length()<30?_content:_content.substring(0, 30));
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, _articleurl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, _authorface);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
		mTencent.shareToQQ(detailActivity.this, params, new BaseUiListener());
	}
	/**
	 * Same fields as shareQQ, except that Qzone takes image URLs as a list, so the single avatar
	 * URL goes into a one-element ArrayList under the same key.
	 */
	private void shareQQZone() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, _title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,_content.length()<30?_content:_content.substring(0, 30));
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, _articleurl);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(_authorface);
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgs);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
		mTencent.shareToQzone(detailActivity.this, params, new BaseUiListener());

	}
	/**
	 * shareto 0 sends to a chat session, and any other value to the timeline. The thumbnail is the
	 * author's avatar, loaded synchronously through ImageLoader, so this call waits until the
	 * image is available.
	 */
	private void shareWeiXin(int shareto) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = _articleurl; 
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = _title;
		msg.description = "文章描述";
		Bitmap thumb = ImageLoader.getInstance().loadImageSync(_authorface);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id joins the aid length, "l", the aid and the current millis. For
		// example, aid "123" at millis 1000 gives "3l1231000", so repeated shares of one article
		// get distinct ids.
		req.transaction = _aid.length()+"l"+_aid+String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareto==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);

	}

	/**
	 * Each call inflates a fresh layout and rebinds commenttextinput, releasecomment and
	 * releasecommenttext, so pinglun and onAsyncTaskEnd act on the popup shown last.
	 */
	private void showCommentLayout(View v){
		View popupLayout = LayoutInflater.from(this).inflate(R.layout.uiwritecomment, null);
		commenttextinput = (EditText)popupLayout.findViewById(R.id.commenttextinput);
		releasecomment = (FrameLayout)popupLayout.findViewById(R.id.releasecomment);
		releasecommenttext = (TextView)popupLayout.findViewById(R.id.releasecommenttext);
		releasecomment.setOnClickListener(this);
		// Full width at the bottom, as tall as its content; the last argument makes the window
		// focusable so the EditText can take input.
		commentWindow = new PopupWindow(popupLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		commentWindow.setTouchable(true);
		// Lets the popup resize for the soft keyboard that popupInputMethodWindow opens right
		// after it.
		commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's own views.
				return false;
			}
			
		});
		// Setting a background drawable is what lets a touch outside the popup, or the back key,
		// dismiss it.
		commentWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white));
		commentWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		commentWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * The share popup is centred and dims the activity window to half opacity. The dismiss
	 * listener restores full opacity, however the popup closes.
	 */
	private void showShareLayout(View v){
		View popupLayout = LayoutInflater.from(this).inflate(R.layout.uishare, null);
		sharecancel = (RelativeLayout)popupLayout.findViewById(R.id.sharecancel);
		
		shareqq = (TextView)popupLayout.findViewById(R.id.shareqq);
		shareqqzone = (TextView)popupLayout.findViewById(R.id.shareqqzone);
		shareweixin = (TextView)popupLayout.findViewById(R.id.shareweixin);
		sharewxfriendq = (TextView)popupLayout.findViewById(R.id.sharewxfriendq);
		sharecopy = (TextView)popupLayout.findViewById(R.id.sharecopy);
		sharefont = (TextView)popupLayout.findViewById(R.id.sharefont);
		sharerefresh = (TextView)popupLayout.findViewById(R.id.sharerefresh);
		sharecancel.setOnClickListener(this);
		shareqq.setOnClickListener(this);
		shareqqzone.setOnClickListener(this);
		shareweixin.setOnClickListener(this);
		sharewxfriendq.setOnClickListener(this);
		sharecopy.setOnClickListener(this);
		sharefont.setOnClickListener(this);
		sharerefresh.setOnClickListener(this);
		shareWindow = new PopupWindow(popupLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);//注意这里设置的宽高 影响的是popupwindow的实际范围 长或宽比较小的话 分发事件 也就只在设置的范围内分发 超过出去 不分发
		shareWindow.setTouchable(true);
		shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		shareWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
			
		});
		if (baseSession.getInstance().isNightMode()) {
			shareWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog_corner_night));
		}
		else{
			shareWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog_corner));
		}
		shareWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		// The alpha change comes after showing, and the listener resets it on any dismissal,
		// including dismissals from onClick.
		shareWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		//  控制popupwindow消失时恢复透明度  
		backgroundAlpha(0.5f);  
		shareWindow.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Setting alpha 1.0 makes the window fully opaque again. FLAG_DIM_BEHIND is added on every
		// call and not cleared here.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	/**
	 * popupWindow隐藏时恢复屏幕透明度
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {// popupWindow隐藏时恢复屏幕正常透明度
			backgroundAlpha(1.0f);
		}
	}
	private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * This step size is handed to ZoomTextView when the article body is bound.
	 */
	int scale = 6;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exitdetail:
			// textView and mWindowManager are declared in baseActivity.
			if (textView!=null) {
				mWindowManager.removeView(textView);
			}
			finish();
			break;
		case R.id.commentdetail:
			Intent intent = new Intent(this,commentActivity.class);
			intent.putExtra("aid", _aid);
			intent.putExtra("authorid", _authorid);
			startActivity(intent);
			break;
		case R.id.messagedetail:
			// The login check runs first, so the author comparison below only runs for a logged-in
			// member.
			if (!baseSession.getInstance().isLogin()) {
				dialog("请先登录!");
				return;
			}
			// _authorid comes from the last getdetail result. An author may not comment on their
			// own article.
			if (_authorid.equals(baseSession.getInstance().getMid())) {
				Toast.makeText(this, "不能评论自己的文章!", Toast.LENGTH_SHORT).show();
				return;
			}
			showCommentLayout(v);
			// The keyboard is toggled after the popup is shown, so it opens for the new EditText.
			popupInputMethodWindow();
			break;
		case R.id.collectdetail:
			if (!baseSession.getInstance().isLogin()) {
				dialog("请先登录!");
				return;
			}
			// The icon and isCollect change only when the server answers with status true, so a
			// failed request leaves this choice unchanged.
			if (isCollect) {
				executeAsyncTask("cancelcollect");
			}else {
				executeAsyncTask("collect");
			}
			break;
		case R.id.sharedetail:
			showShareLayout(v);
			break;
		case R.id.sharecancel:
			shareWindow.dismiss();
			break;
		case R.id.shareqq:
			shareWindow.dismiss();
			// Sharing still goes ahead when logged out; the toast only warns that no points will
			// be earned.
			if (!baseSession.getInstance().isLogin()) {
				Toast.makeText(this, "没登录就分享可没有积分哦~", Toast.LENGTH_SHORT).show();
			}
			shareQQ();
			break;
		case R.id.shareqqzone:
			shareWindow.dismiss();
			if (!baseSession.getInstance().isLogin()) {
				Toast.makeText(this, "没登录就分享可没有积分哦~", Toast.LENGTH_SHORT).show();
			}
			shareQQZone();
			break;
		case R.id.shareweixin:
			shareWindow.dismiss();
			if (!baseSession.getInstance().isLogin()) {
				Toast.makeText(this, "没登录就分享可没有积分哦~", Toast.LENGTH_SHORT).show();
			}
			shareWeiXin(0);
			break;
		case R.id.sharewxfriendq:
			shareWindow.dismiss();
			if (!baseSession.getInstance().isLogin()) {
				Toast.makeText(this, "没登录就分享可没有积分哦~", Toast.LENGTH_SHORT).show();
			}
			shareWeiXin(1);
			break;
			case R.id.sharefont:
				// Each tap alternates between enlarging and shrinking by 24 px: a 42 px body
				// becomes 66 px, and the next tap brings it back to 42 px.
				if (direct) {
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX,content.getTextSize()+24);
					direct = false;
				}
				else{
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX,content.getTextSize()-24);
					direct = true;
				}
				shareWindow.dismiss();
				break;
		case R.id.sharecopy:
			 ClipboardManager cbManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
			CharSequence str = cbManager.getText();  
	  
	        // Copies the article link that getdetail stored for sharing.
	        cbManager.setText(_articleurl);  
			shareWindow.dismiss();
			Toast.makeText(this, "文章链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
			break;
		case R.id.sharerefresh:
			pbHandler.sendEmptyMessage(0);
			// The comment list is cleared first because gethot appends items rather than replacing
			// them.
			commentlist.removeAllViews();
			executeAsyncTask("getdetail");
			shareWindow.dismiss();
			break;
		case R.id.releasecomment:
			// A tap while a comment is still being sent is ignored.
			if (canComment) {
				pinglun();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When true, the next "sharefont" tap enlarges the text; when false, it shrinks it.
	 */
	private boolean direct = true;

	/**
	 * Only an empty string is rejected; whitespace-only text is sent. The text is copied into _msg
	 * for the background task. The send button is greyed until onAsyncTaskEnd restores
	 * common_color_1.
	 */
	private void pinglun(){
		if (commenttextinput.getText().toString().isEmpty()) {
			Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		_msg = commenttextinput.getText().toString();
		canComment = false;
		commenttextinput.clearFocus();
		releasecommenttext.setTextColor(getResources().getColor(R.color.text_color_3));
		executeAsyncTask("comment");
	}
	InputMethodManager inputmethodManager;
	private Handler handler = new Handler();
    private void popupInputMethodWindow() {
        // A zero-delay post runs the toggle after the current click finishes, once the comment
        // popup is attached. toggleSoftInput shows the keyboard if it is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputmethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

	/**
	 * Asks the user to log in. OK opens loginActivity with request code 1, which onActivityResult
	 * handles, and Cancel just closes the dialog.
	 */
	public void dialog(String message) {
		TextView contentTv;
		final Button re_b, ne_b;
		publiclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;
		LayoutInflater inflater = LayoutInflater.from(this);

		View v = inflater.inflate(R.layout.ui_dialog_editcancel, null);
		contentTv = (TextView) v.findViewById(R.id.dialog_msg);
		contentTv.setText(message);
		re_b = (Button) v.findViewById(R.id.re_b);
		ne_b = (Button) v.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// The custom view is set after show(), so it replaces the content of the dialog window
		// that now exists.
		alertDialog.getWindow().setContentView(v, publiclp);
		re_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent i = new Intent(detailActivity.this, loginActivity.class);
				startActivityForResult(i, 1);
			}
		});
		ne_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从登录页面返回
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Bundle extras = data.getExtras();

			user = (userEntity) extras.getSerializable("user");
			pbHandler.sendEmptyMessage(0);
			commentlist.removeAllViews();
			executeAsyncTask("getdetail");
		}
		// Runs for every result, so QQ and Qzone share callbacks reach BaseUiListener.
		Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());
	}

	@Override
	public Object onAsyncTaskInBackground(String task, Object[] params) throws Exception {
		if (task != null) {
			if (task.equals("getdetail")) {
				return netClient.getdetail(baseSession.getInstance().getMid(),_aid);
			} else if (task.equals("gettj")) {
				return netClient.gettj(_aid);
			} else if (task.equals("gethot")) {
				return netClient.gethot(_aid,_authorid);
			} else if (task.equals("collect")){
				return netClient.collect(baseSession.getInstance().getMid(),_aid);
			}else if (task.equals("cancelcollect")){
				return netClient.cancelcollect(baseSession.getInstance().getMid(),"2",_aid);
			}else if (task.equals("comment")) {
				return netClient.comment(baseSession.getInstance().getMid(),_aid,_msg);
			} else if (task.equals("share")) {
				return netClient.share(baseSession.getInstance().getMid(),_aid);
			}
		}
		return null;
	}

	/**
	 * The result of every background task arrives here; a null result or an error
	 * header only closes the progress dialog of a failed article load, or lets a failed comment
	 * be sent again.
	 */
	@Override
	public void onAsyncTaskEnd(String task, String method, Object[] params, Object result) {
		if (result == null || ((dJsonEntity) result).getHead().hasError()) {
			if (method.equals("getdetail") || method.equals("gettj")) {
				pbHandler.sendEmptyMessage(1);
			} else if (method.equals("comment")) {
				canComment = true;
				releasecommenttext.setTextColor(getResources().getColor(R.color.common_color_1));
				Toast.makeText(this, "暂时不能评论,请稍后再试!", Toast.LENGTH_SHORT).show();
			}
		}
		// Null and error results stop here, so each branch below can assume a result with a body.
		if (result == null) {
			return;
		}
		dJsonEntity ResultJson = (dJsonEntity) result;
		if (ResultJson.getHead().hasError()) {
			return;
		}
		Resources resources;
		if (method.equals("getdetail")) {
			JSONObject body = ResultJson.getBody();
			// stowStatus drives both the icon and isCollect, so the collect button cancels when
			// the article is already collected.
			isCollect = body.optBoolean("stowStatus");
			if (isCollect) {//根据如果已经收藏 显示已收藏的图标 已收藏就不能重复点收藏 点了就是取消
				if (baseSession.getInstance().isNightMode()) {
					collectimage.setImageResource(R.drawable.collectdetailed_night);
				}
				else{
					collectimage.setImageResource(R.drawable.collectdetailed);
				}
			}else{
				if (baseSession.getInstance().isNightMode()) {
					collectimage.setImageResource(R.drawable.collectdetail_night);
				}
				else{
					collectimage.setImageResource(R.drawable.collectdetail);
				}
			}
			JSONObject detail = body.optJSONObject("resultlist");
			// Without resultlist, the fields from the extras stay as they were, yet gettj still
			// starts and a footprint is still written.
			if (detail != null) {
				_authorname = detail.optString("writer"); //从文章详情页取 作者昵称
				_authorface = detail.optString("face"); //同上取头像
				_authorid = detail.optString("mid"); // 作者id
				_preid = detail.optString("preid");
				_nextid = detail.optString("nextid");
				_title = detail.optString("title"); //预防一下,如果从其他地方跳转过来没有带标题等 这里做一下补全
				title.setText(_title); //标题显示
				writername.setText(detail.optString("writer"));// 作者显示
				if (!detail.optString("recommend").isEmpty()) {
					editorsay.setVisibility(View.VISIBLE);
					editorsay.setText(Html.fromHtml(detail.optString("recommend")));
				} else {
					editorsay.setVisibility(View.GONE);
				}
				content.setText(Html.fromHtml(detail.optString("body")));
				// Binds pinch zoom on the body text inside the scroll view, in steps of "scale" px.
				new ZoomTextView(detailscroll,content,scale);
				// The body is parsed twice: once styled for display, and once as plain text for
				// the share summaries.
				_content = Html.fromHtml(detail.optString("body")).toString();
				time.setText(detail.optString("pubdate"));//详情时间
				_read = detail.optString("click"); // the footprint keeps this article's counts
				_comment = detail.optString("comments");
				readcount.setText("阅读:"+_read+"次"); //点击
				commentdatacount.setText(_comment); //评论个数
				_type = detail.optString("typename"); //记录本文章的类型 比如设计,体育等 用于记录足迹
				writerimage.setMid(_authorid); //点击头像时跳转到个人页,需要设置mid
				_articleurl = detail.optString("articleURL");//获取文章连接 用于分享
				ImageLoader.getInstance().displayImage(detail.optString("face"), writerimage, imgConfig);
			}
			// Starting gettj from here chains the loads; gettj then starts gethot and dismisses
			// the progress dialog.
			executeAsyncTask("gettj");
			// The "footprint" prefs hold one marker key per aid plus indexed entries foot_*_N. The
			// default "000000" means the article is not recorded yet. For example, with
			// footlistsize 3, a first visit to aid "88" writes foot_id_3="88" and sets
			// footlistsize to 4; a later visit finds "" under "88" and writes nothing.
			SharedPreferences  sp = getSharedPreferences("footprint",MODE_PRIVATE);
			int listcount = sp.getInt("footlistsize", 0);
			String footprint = sp.getString(_aid, "000000");
			if (footprint.equals("000000")) {  //这里使用 id的 存储 防止重复点阅读时 足迹中出现来两份
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("footlistsize", listcount + 1);
				editor.putString(_aid, "");
				editor.putString("foot_id_" + listcount, _aid);
				editor.putString("foot_title_" + listcount, _title);
				editor.putString("foot_read_" + listcount, _read);
				editor.putString("foot_comment_" +listcount, _comment);
				editor.putString("foot_write_" + listcount, _authorname);
				editor.putString("foot_type_" + listcount, _type);
				editor.commit();
			}
		}
		else if (method.equals("gettj")) {
			// gethot starts before the links are built. Entry i fills the view whose id name is
			// "tj" + (i+1), found by name at run time.
			JSONArray tilist = ResultJson.getBody().optJSONArray("resultlist");
			executeAsyncTask("gethot");
			if (tilist != null ) {
				for (int i = 0; i < tilist.length(); i++) {
					final JSONObject tj = tilist.optJSONObject(i);
					resources = getResources();
					TextView textView = (TextView) findViewById(resources.getIdentifier("tj" + (i+1), "id", getPackageName()));
					textView.setVisibility(View.VISIBLE);
					textView.setText(tj.optString("title"));
					// Each link opens a new detailActivity with the extras that init reads, so the
					// new screen shows the title and counts before its own getdetail returns.
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(detailActivity.this, detailActivity.class);
							intent.putExtra("aid",tj.optString("id"));
							intent.putExtra("readcount", tj.optString("click"));
							intent.putExtra("commentcount", tj.optString("comments"));
							intent.putExtra("title",tj.optString("title"));
							startActivity(intent);
						}
					});
				}
			}
			// The link rows (tj1 to tj5) this article has none for are hidden.
			for (int i = tilist == null ? 0 : tilist.length(); i < 5; i++) {
				findViewById(getResources().getIdentifier("tj" + (i+1), "id", getPackageName())).setVisibility(View.GONE);
			}
			// On success, this is the point where the load's progress dialog closes.
			pbHandler.sendEmptyMessage(1);

		}
		else if (method.equals("gethot")) {
			// Each reply becomes an articlecommentItem appended to commentlist. A missing list
			// instead adds one "no comments yet" row with its spinner hidden.
			JSONArray replylist = ResultJson.getBody().optJSONArray("resultlist");
			if (replylist != null ) {
				for (int i = 0; i < replylist.length(); i++) {
					JSONObject reply = replylist.optJSONObject(i);
					articlecommentItem commentItem = new articlecommentItem(detailActivity.this,null);
					commentItem.setindex(i);
					commentItem.getImage().setMid(reply.optString("plmid"));
					ImageLoader.getInstance().displayImage(reply.optString("plface"), commentItem.getImage(), imgConfig);
					commentItem.set_mid(_authorid);
					commentItem.set_plid(reply.optString("plid"));
					commentItem.setUsername(reply.optString("pluname"));
					commentItem.setTime(reply.optString("pltime"));
					commentItem.setMainContent(reply.optString("plmsg"));
					commentItem.setZan(reply.optString("plzan"));
					// replynum is parsed as an integer. Zero shows the comment alone; otherwise
					// the replied-to user and reply text are shown. The boolean tells the item
					// whether the viewer is the article's author, by comparing _authorid with the
					// session user id.
					if (Integer.valueOf(reply.optString("replynum")) == 0) {
						commentItem.noreply(_authorid.equals(baseSession.getInstance().getUserId()));
					}
					else{
						commentItem.hasreply(_authorid.equals(baseSession.getInstance().getUserId()));
						commentItem.setCommentedreplyuser("回复："+reply.optString("username"));
						commentItem.setCommentedreplycontent(reply.optString("msg"));
					}
					// Clicks on comment items reach this activity's onClick.
					commentItem.setOnclicklistener(this);
					commentlist.addView(commentItem);
				}
			}
			else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = 20;
				LinearLayout staggerItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.uiloadmore, null);
				ImageView process = (ImageView) staggerItem.findViewById(R.id.processcircle);
				process.setVisibility(View.GONE);
				TextView loadmoretext = (TextView) staggerItem.findViewById(R.id.loadmoretext);
				loadmoretext.setText("还没有人评论哦…");
				commentlist.addView(staggerItem,lp);

			}
		}
		else if (method.equals("collect")) {
			// Only status true updates the icon, isCollect and the toast; false leaves everything
			// unchanged.
			Boolean status = ResultJson.getBody().optBoolean("status");
			if (status) {
				if (baseSession.getInstance().isNightMode()) {
					collectimage.setImageResource(R.drawable.collectdetailed_night);
				}
				else {
					collectimage.setImageResource(R.drawable.collectdetailed);
				}
				Toast.makeText(detailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				isCollect = true;
			}
		}
		else if (method.equals("cancelcollect")) {
			Boolean status = ResultJson.getBody().optBoolean("status");
			if (status) {
				if (baseSession.getInstance().isNightMode()) {
					collectimage.setImageResource(R.drawable.collectdetail_night);
				}
				else{
					collectimage.setImageResource(R.drawable.collectdetail);
				}
				Toast.makeText(detailActivity.this, "收藏已取消", Toast.LENGTH_SHORT).show();
				isCollect = false;
			}
		}
		else if (method.equals("comment")) {
			Boolean status = ResultJson.getBody().optBoolean("status");
			if (status) {
				// On success the input is cleared, and the list is emptied before gethot appends
				// the refreshed comments. canComment is restored whichever way the status goes.
				commenttextinput.setText("");
				commentlist.removeAllViews();
				executeAsyncTask("gethot");
				Toast.makeText(detailActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this, "暂时不能评论,请稍后再试!", Toast.LENGTH_SHORT).show();
			}
			canComment = true;
			releasecommenttext.setTextColor(getResources().getColor(R.color.common_color_1));
		}
		else if (method.equals("share")){ //分享到服务器,看看有没有积分  这个status有错直接无视就好
			Boolean status = ResultJson.getBody().optBoolean("status");
		}
	}




	/**
	 * Shared by shareQQ, shareQQZone and onActivityResult. A completed share shows a toast and
	 * reports the share through the "share" task, while errors and cancels are only logged.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
			Toast.makeText(detailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			executeAsyncTask("share");
		}
		@Override
		public void onError(UiError e) {
			Log.d("onError:",
					"code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}
		@Override
		public void onCancel() {
			Log.d("onCancel", "");
		}
	}
	public static final int MAX_TEXT_SIZE = 72;
	public static final int MIN_TEXT_SIZE = 42;

	float oldDist;
	float newDist;
	float textSize;

	private GestureDetector gestureDetector;

	/**
	 * Of the gesture callbacks, only onFling acts; the others return false or do nothing.
	 */
	class MyGestureListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// 当抛的动作大于300,左右抛的距离大于500时判断为有效抛动作
			int FLING_MIN_DISTANCE = 500;// 移动最小距离
			int FLING_MIN_VELOCITY = 300;// 移动最小速度
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (_preid.equals("null")) {
					Toast.makeText(detailActivity.this, "此分类没有更新啦!",
							Toast.LENGTH_SHORT).show();
				} else {
					_aid = _preid;
					commentlist.removeAllViews();
					pbHandler.sendEmptyMessage(0);
					executeAsyncTask("getdetail");
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (_nextid.equals("null")) {
					Toast.makeText(detailActivity.this, "已经是此分类最后一篇啦!",
							Toast.LENGTH_SHORT).show();
				} else {
					_aid = _nextid;
					commentlist.removeAllViews();
					pbHandler.sendEmptyMessage(0);
					executeAsyncTask("getdetail");
				}
			}
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is fed to the detector before the normal dispatch, so flings are recognised
		// even when the scroll view or text consumes the touch.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
