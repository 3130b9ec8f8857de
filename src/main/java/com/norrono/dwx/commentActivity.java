/*
 * Lists an article's comments page by page in a scroll view and lets the article's author reply to
 * a comment through a pop-up input. Comment rows are built as articlecommentItem views and added
 * to lastcommentlist. The loadmore footer is removed before each page request and added back at
 * the bottom when the result arrives. Reaching the bottom of the lazyscrollView loads the next
 * page while stillhasdata holds, and a successful reply empties the list and reloads from page 1.
 * Network calls go through the executeAsyncTask keys "getcomment" and "reply", whose inputs (_aid,
 * _authorid, _replyplid, _msg, pageCount) are read from fields.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.item.articlecommentItem;
import com.norrono.net.netClient;
import com.norrono.view.lazyscrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论页面
 */
public class commentActivity extends basebarActivity {

	private LinearLayout lastcommentlist;
	/**
	 * Footer view reused for the loading, "more", no-comments and end-of-list states; it is
	 * detached before each page request and appended again afterwards, so it sits below the newest
	 * rows.
	 */
	private LinearLayout loadmore;
	private ImageView loadmoreprocess;
	private TextView loadmoretext;
	/**
	 * Article id taken from the launching intent and sent with every comment page request.
	 */
	private String _aid;
	/**
	 * Member id of the article's author from the intent; only a member with this id may reply.
	 */
	private String _authorid;
	/**
	 * plid of the comment being replied to, taken from the tapped view's tag.
	 */
	private String _replyplid;
	/**
	 * Reply text captured when sending and read by the background task.
	 */
	private String _msg;
	/**
	 * This field and the two below are bound by showReplyLayout to the pop-up's views, so they
	 * stay null until a reply pop-up has been opened.
	 */
	private EditText commenttextinput;
	private FrameLayout releasecomment;
	private TextView releasecommenttext;
	private lazyscrollView scroll;
	private int index;
	/**
	 * Cleared when a later page has no "resultlist", and set again after a successful reply.
	 */
	private Boolean stillhasdata = true;
	/**
	 * Blocks a second send while a reply is in flight; it is set back to true when the reply task
	 * ends, whatever the outcome.
	 */
	private Boolean canComment = true;
	private int pageCount = 1;
	private int pageSize = 20;
	InputMethodManager inputmethodManager;

	/**
	 * Avatar options: images are cached in memory and on disk, the default user image shows while
	 * loading or for an empty URL, and RGB_565 uses half the memory of ARGB_8888.
	 */
	private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().showStubImage(R.drawable.userdefaultimage)
			.showImageForEmptyUri(R.drawable.userdefaultimage)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Shared by every comment row, their reply buttons and the pop-up's send button.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.articlecommentItem:
				// 软键盘
				if (baseSession.getInstance().isLogin()) {
					// Only a logged-in member whose id equals the article's author id can reply;
					// for a logged-out user the tap does nothing.
					if (baseSession.getInstance().getMid()
							.equals(_authorid)) {
						// The view's tag holds the comment's plid, which becomes the reply target.
						_replyplid = v.getTag().toString();
						showReplyLayout(v);
						popupInputMethodWindow();
					} else {
						Toast.makeText(commentActivity.this,
								"您不是本文作者,不能回复评论!",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.commentreply:
				if (baseSession.getInstance().isLogin()) {
					if (baseSession.getInstance().getMid()
							.equals(_authorid)) {
						_replyplid = v.getTag().toString();
						showReplyLayout(v);
						popupInputMethodWindow();
					} else {
						Toast.makeText(commentActivity.this,
								"您不是本文作者,不能回复评论!",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;

			case R.id.releasecomment:
				// Ignored while a reply is still being sent.
				if (canComment) {
					reply();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.CommentNight);
		}else{
			setTheme(R.style.CommentDay);
		}
		setContentView(R.layout.uicomment);
		Intent _intent = getIntent();
		_aid = _intent.getStringExtra("aid");
		_authorid = _intent.getStringExtra("authorid");
		initView();
		initLatestComment();
	}

	private void initView() {
		lastcommentlist = (LinearLayout) findViewById(R.id.lastcommentlist);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without a parent so it can be added to and removed from lastcommentlist freely.
		loadmore = (LinearLayout) mInflater.inflate(R.layout.uiloadmore, null);
		loadmoreprocess = (ImageView) loadmore.findViewById(R.id.processcircle);
		loadmoretext = (TextView) loadmore.findViewById(R.id.loadmoretext);
		lastcommentlist.addView(loadmore);

		scroll = (lazyscrollView) findViewById(R.id.commentscroll);
		scroll.getView();
		scroll.setOnScrollListener(new lazyscrollView.OnScrollListener() {

			@Override
			public void onTop() {
			}

			@Override
			public void onScroll() {
			}

			@Override
			public void onBottom() {
				// Each time the bottom is reached while data remains, the loading state is shown
				// and the next page is requested.
				if (stillhasdata) {
					changeloadingview();
					pageCount++;
					initLatestComment();
				}
			}

			@Override
			public void onAutoScroll() {
			}
		});
	}

	/**
	 * Shows the spinning circle and the loading text while a page is fetched.
	 */
	private void changeloadingview() {
		loadmoreprocess.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.loadinganim);
		loadmoreprocess.setAnimation(operatingAnim);
		loadmoretext.setText("正在加载…");
	}

	/**
	 * Returns the footer to its idle "more" state with the circle hidden.
	 */
	private void changeloadingmoreview() {
		loadmoreprocess.setVisibility(View.GONE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.loadinganim);
		loadmoreprocess.setAnimation(operatingAnim);
		loadmoretext.setText("查看更多");
	}

	private void initLatestComment() {
		// Detaching the footer first makes the new rows land after the existing ones rather than
		// below the footer.
		lastcommentlist.removeView(loadmore);
		executeAsyncTask("getcomment");
	}

	@Override
	public Object onAsyncTaskInBackground(String key, Object[] params)
			throws Exception {
		if (key != null) {
			if (key.equals("getcomment")) {
				return netClient.getcomment(_aid, _authorid, pageCount,
						pageSize);
			} else if (key.equals("reply")) {
				// The reply is sent under the current member id, addressed to comment _replyplid.
				return netClient.reply(_replyplid, baseSession.getInstance().getMid(), _msg);
			}
		}
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String key, String objTag, Object[] params,
			Object result) {
		// A failed reply can be sent again; a failed page gets its footer back and is asked for
		// again at the next bottom.
		if (result == null || ((dJsonEntity) result).getHead().hasError()) {
			if (objTag.equals("reply")) {
				canComment = true;
				releasecommenttext.setTextColor(getResources().getColor(R.color.common_color_1));
				Toast.makeText(this, "暂时不能回复,请稍后再试!", Toast.LENGTH_SHORT).show();
			} else if (objTag.equals("getcomment")) {
				pageCount--;
				changeloadingmoreview();
				lastcommentlist.addView(loadmore);
			}
		}
		if (result != null) {
			dJsonEntity entity = (dJsonEntity) result;
			if (!entity.getHead().hasError()) {
				if (objTag.equals("getcomment")) {
					JSONArray arr = entity.getBody().optJSONArray("resultlist");
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jo = arr.optJSONObject(i);
							articlecommentItem commentrow = new articlecommentItem(
									this,null);
							// Index within the current page, which starts again at 0 for each
							// page.
							commentrow.setindex(i);
							commentrow.getImage().setMid(jo.optString("plmid"));
							ImageLoader.getInstance().displayImage(
									jo.optString("plface"), commentrow.getImage(), imgConfig);
							commentrow.set_mid(_authorid);
							commentrow.set_plid(jo.optString("plid"));
							commentrow.setUsername(jo.optString("pluname"));
							commentrow.setTime(jo.optString("pltime"));
							commentrow.setMainContent(jo.optString("plmsg"));
							commentrow.setZan(jo.optString("plzan"));

							// A "replynum" of 0 gets the no-reply layout; any other value shows
							// the existing reply under the row with "回复：" before the replier's
							// name. Both layouts get a flag that says whether the viewer is the
							// author.
							if (Integer.valueOf(jo.optString("replynum")) == 0) {
								commentrow
										.noreply(_authorid.equals(baseSession
												.getInstance().getMid()));
							} else {
								commentrow
										.hasreply(_authorid.equals(baseSession
												.getInstance().getMid()));
								commentrow.setCommentedreplyuser("回复："
										+ jo.optString("username"));
								commentrow.setCommentedreplycontent(jo
										.optString("msg"));
							}

							// Lets taps on the row, or on its reply button, reach onClickListener.
							commentrow.setOnclicklistener(onClickListener);
							lastcommentlist.addView(commentrow);
						}

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.topMargin = 20;
						loadmoreprocess.setVisibility(View.GONE);
						loadmoretext.setText("查看更多");
						// The footer goes back at the bottom in its idle state, with a 20 px top
						// margin.
						lastcommentlist.addView(loadmore, lp);
					} else {
						// An empty first page shows the no-comments text but leaves stillhasdata
						// set; an empty later page shows the end text and stops further loads.
						if (pageCount == 1) {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.topMargin = 20;
							loadmoreprocess.setVisibility(View.GONE);
							loadmoretext.setText("还没有人评论哦…");
							lastcommentlist.addView(loadmore, lp);
						} else {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.topMargin = 20;
							loadmoreprocess.setVisibility(View.GONE);
							loadmoretext.setText("没有更多了");
							lastcommentlist.addView(loadmore, lp);
							stillhasdata = false;
						}
					}
				}else if(objTag.equals("reply")){
					// The reply counts as sent only when the body's "status" is true.
					Boolean status=entity.getBody().optBoolean("status");
					if(status){
						commenttextinput.setText("");
						// The whole list is rebuilt from page 1 after a reply so the new reply shows up;
						// it is shown from the top, so emptying it doesn't reach the end and load a page.
						scroll.scrollTo(0, 0);
						lastcommentlist.removeAllViews();
						pageCount = 1;
						stillhasdata = true;
						executeAsyncTask("getcomment");
						Toast.makeText(this, "回复成功!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, "暂时不能回复,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
					// Re-enables sending and restores the button colour, whatever the status was.
					canComment = true;
					releasecommenttext.setTextColor(getResources().getColor(R.color.common_color_1));
				}
			}
		}
	}

	/**
	 * Opens a focusable, full-width pop-up at the bottom of the screen holding the reply input. It
	 * rebinds the commenttextinput, releasecomment and releasecommenttext fields to this pop-up's
	 * views, so reply() and onAsyncTaskEnd act on the latest pop-up.
	 */
	private void showReplyLayout(View v) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mPopupView = mInflater
				.inflate(R.layout.uiwritecomment, null);
		EditText _commenttextinput = (EditText) mPopupView
				.findViewById(R.id.commenttextinput);
		_commenttextinput.setHint(R.string.commenthint2);
		PopupWindow mPopWindow = new PopupWindow(mPopupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopWindow.setTouchable(true);

		commenttextinput = (EditText) mPopupView
				.findViewById(R.id.commenttextinput);
		releasecomment = (FrameLayout) mPopupView
				.findViewById(R.id.releasecomment);
		releasecommenttext = (TextView) mPopupView
				.findViewById(R.id.releasecommenttext);
		releasecomment.setOnClickListener(onClickListener);

		// Resizes the pop-up for the soft keyboard so the input stays above it.
		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the pop-up as usual.
				return false;
			}
		});

		mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white));
		mPopWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Empty text gets a toast and nothing is sent; otherwise the text is saved to _msg, sending is
	 * locked and the button is greyed until the task ends.
	 */
	private void reply() {

		if (commenttextinput.getText().toString().isEmpty()) {
			Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			_msg = commenttextinput.getText().toString();
			canComment = false;
			commenttextinput.clearFocus();
			releasecommenttext.setTextColor(getResources().getColor(R.color.text_color_3));
			executeAsyncTask("reply");
		}
	}

	/**
	 * Posts the keyboard toggle to the main queue with zero delay, so it runs after the current
	 * click handler, which also shows the pop-up, has finished.
	 */
	private void popupInputMethodWindow() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputmethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	/**
	 * Main-thread Handler, used only to post the keyboard toggle.
	 */
	private Handler handler = new Handler();
}
