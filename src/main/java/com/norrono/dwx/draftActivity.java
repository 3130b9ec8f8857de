/*
 * Shows the signed-in member's drafts in a swipe-menu list, fetched 20 at a time, with a further
 * page requested when the list stops scrolling on its last row. Each row's swipe menu edits or
 * deletes that draft, and a clear button empties all drafts after confirmation. Every network call
 * goes through executeAsyncTask with a flag string: onAsyncTaskInBackground picks the netClient
 * request by that flag, and onAsyncTaskEnd applies the reply to mArrayList, the adapter and the
 * empty-tips view. mArrayList, pageCount and isStillhasdata are shared by the scroll listener,
 * those two callbacks and onActivityResult, which resets them and reloads from page 1.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.draftAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.draftEntity;
import com.norrono.net.netClient;
import com.norrono.swipemenu.SwipeMenu;
import com.norrono.swipemenu.SwipeMenuCreator;
import com.norrono.swipemenu.SwipeMenuItem;
import com.norrono.swipemenu.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class draftActivity extends basebarActivity implements View.OnClickListener{

	private SwipeMenuListView mList;
	private draftAdapter mAdapter;
	private FrameLayout mClear;
	/**
	 * Rows of every page loaded so far, in page order; the adapter is built on this same list, so
	 * each change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<draftEntity> mArrayList = new ArrayList<draftEntity>();
	private Button btnWrite;
	/**
	 * Row index of the draft whose delete is pending; a successful "clearone" removes this index
	 * from mArrayList.
	 */
	private int possition;
	/**
	 * Id of the draft being deleted, read in the background by the "clearone" request.
	 */
	private String aid;
	/**
	 * 1-based number of the page last requested; the scroll listener raises it before a request
	 * and a failed "getDraft" lowers it again.
	 */
	private int pageCount = 1;
	private int pageSize = 20;
	private LinearLayout.LayoutParams publiclp;
	/**
	 * Icon resources for the swipe menu, chosen in onCreate by night mode and read each time the
	 * menu creator builds a row's items.
	 */
	private int drawableedit;
	private int drawabledelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it, and the icons are
		// picked here because initList's creator reads them later.
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.BaseNight); 
			drawableedit=R.drawable.list_edit_night;
			drawabledelete=R.drawable.list_delete_night;
		} else {
			setTheme(R.style.BaseDay); 
			drawableedit=R.drawable.list_edit;
			drawabledelete=R.drawable.list_delete;
		}
		setContentView(R.layout.uidraft);
		initView();
		initList();
		executeAsyncTask("getDraft");
	}

	private void initView() {
		mClear = (FrameLayout) findViewById(R.id.clear);
		mClear.setOnClickListener(this);
		mList = (SwipeMenuListView) findViewById(R.id.list);
		btnWrite = (Button) findViewById(R.id.btn_write);
		btnWrite.setOnClickListener(this);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page is requested only when scrolling stops with the last row visible. For
				// example, with 20 rows, first visible 14 and 6 visible, lastItemIndex is 14 + 6 -
				// 1 = 19, which equals size - 1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == mArrayList.size() - 1) {
					if(isStillhasdata){
						pageCount++;
						executeAsyncTask("getDraft");
					}else{
						Toast.makeText(draftActivity.this, "没有更多文章了!", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}

		});

		mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index follows the order items are added in initList: 0 is edit, 1 is delete.
				switch (index) {
				case 0:
					// Channel "1" opens writeActivity with request code 0 and "17" opens
					// diaryActivity with code 1, both passing the draft's id and typeid; a row
					// with any other channel does nothing on edit.
					if (mArrayList.get(position).getChannel().equals("1")) {
						Intent intent = new Intent(draftActivity.this,
								writeActivity.class);
						intent.putExtra("aid", mArrayList.get(position).getId());
						intent.putExtra("choose", mArrayList.get(position).getTypeid());
						intent.putExtra("flag", "1");
						intent.putExtra("channel", "1");
						startActivityForResult(intent, 0);
					} else if (mArrayList.get(position).getChannel().equals("17")) {
						Intent intent = new Intent(draftActivity.this,
								diaryActivity.class);
						intent.putExtra("aid", mArrayList.get(position).getId());
						intent.putExtra("choose", mArrayList.get(position).getTypeid());
						intent.putExtra("flag", "1");
						intent.putExtra("channel", "17");
						startActivityForResult(intent, 1);
					}

					break;
				case 1:
					// The id and position are kept in fields because the background request and
					// onAsyncTaskEnd run later and cannot see this callback's arguments.
					aid = mArrayList.get(position).getId();
					possition = position;
					executeAsyncTask("clearone");
					break;
				}
				return false;
			}
		});

	}

	private void initList() {
		// Each row gets two items, edit then delete, both 73 by 63 dp; the edit item uses the
		// common_color_2 background and the delete item a grey one.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.common_color_2)));
				openItem.setWidth(dp2px(73));
				openItem.setHigh(dp2px(63));
				openItem.setIcon(drawableedit);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xCC, 0xCC,
						0xCC)));
				deleteItem.setWidth(dp2px(73));
				 deleteItem.setHigh(dp2px(63));
				deleteItem.setIcon(drawabledelete);
				menu.addMenuItem(deleteItem);
			}

		};

		mList.setMenuCreator(creator);
	}

	/**
	 * Converts dp to pixels for the current screen density, truncating; at density 2.0, 73 dp
	 * gives 146 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Set when message 0 shows the loading dialog and dismissed by message 1.
	 */
	ProgressDialog pb;
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * background thread are handled on the main thread, where dialogs may be shown.
	 */
	private Handler pbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 对应的，耗时操作开始前主线程应该执行的东西

				pb = ProgressDialog.show(draftActivity.this, "", "加载中...");
				// A touch outside the dialog cancels it, so the list can be used while a page
				// loads.
				pb.setCanceledOnTouchOutside(true);
				break;
			case 1:
				// 耗时操作结束后主线程应该执行的东西,一般是更新UI
				pb.dismiss();
				break;
			}
		}
	};

	@Override
	public Object onAsyncTaskInBackground(String flag, Object[] params)
			throws Exception {
		// A null or unknown flag returns null, which onAsyncTaskEnd skips.
		if (flag != null) {
			// The member id from the session is sent with every request.
			String mid = baseSession.getInstance().getMid();
			if (flag.equals("getDraft")) {
				// Message 0 shows the loading dialog. The matching message 1 is sent when the
				// getDraft response arrives.
				pbHandler.sendEmptyMessage(0);
				return netClient.GetDraftList(mid,pageCount,pageSize);
			}else if(flag.equals("clear")){
				return netClient.GetDraftClear(mid, "1");
			}else if(flag.equals("clearone")){
				return netClient.GetDraftClearone(mid, "2",aid);
			}

		}
		return null;
	}

	private int lastItemIndex;
	private boolean isStillhasdata=true;//true运行逻辑，false不去请求数据
	@Override
	public void onAsyncTaskEnd(String flag, String method, Object[] params,
			Object result) {
		// A failed page closes its loading dialog and is asked for again at the next scroll.
		if ((result == null || ((dJsonEntity) result).getHead().hasError()) && method.equals("getDraft")) {
			pageCount--;
			pbHandler.sendEmptyMessage(1);
		}
		if (result != null) {
			dJsonEntity dJE = (dJsonEntity) result;
			// Otherwise a null result or an error header leaves the list unchanged.
			if (!dJE.getHead().hasError()) {
				if (method.equals("getDraft")) {
					// Missing keys in a row become empty strings through optString, so each entity
					// gets all nine fields set.
					JSONArray resultlist = dJE.getBody().optJSONArray(
							"resultlist");
					if (resultlist != null) {
						for (int i = 0; i < resultlist.length(); i++) {
							draftEntity entity = new draftEntity();
							entity.setId(resultlist.optJSONObject(i).optString(
									"id"));
							entity.setTitle(resultlist.optJSONObject(i)
									.optString("title"));
							entity.setType(resultlist.optJSONObject(i)
									.optString("typename"));
							entity.setReadcount(resultlist.optJSONObject(i)
									.optString("click"));
							entity.setCommentcount(resultlist.optJSONObject(i)
									.optString("comments"));
							entity.setArcrank(resultlist.optJSONObject(i)
									.optString("arcrank"));
							entity.setReason(resultlist.optJSONObject(i)
									.optString("reason"));
							entity.setTypeid(resultlist.optJSONObject(i)
									.optString("typeid"));
							entity.setChannel(resultlist.optJSONObject(i)
									.optString("channel"));
							mArrayList.add(entity);
						}
						// Rows hide the empty tips, which a clear may have shown.
						findViewById(R.id.nofoottips).setVisibility(View.GONE);
						// Page 1 builds a new adapter and attaches it, including after
						// onActivityResult resets paging; later pages only refresh the existing
						// adapter.
						if(pageCount==1){
						mAdapter = new draftAdapter(this, mArrayList,0);
						mList.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// A reply without resultlist marks the end of the data, so further scrolls
						// to the end only show the no-more-articles toast.
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						isStillhasdata = false;
						if (mArrayList.size() <= 0) {
							findViewById(R.id.nofoottips)
									.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
					}
					// The dialog is closed whether or not the page had rows.
					pbHandler.sendEmptyMessage(1);
				}
				if (method.equals("clear")) {
					// Only a true status in the body empties the list and shows the empty tips;
					// otherwise the rows stay.
					if(dJE.getBody().optBoolean("status")){
						mArrayList.clear();
						mAdapter.notifyDataSetChanged();
						findViewById(R.id.nofoottips).setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
					}
				}
				if (method.equals("clearone")) {
					if(dJE.getBody().optBoolean("status")){
						// pageCount stays, so the next page after a delete follows the rows still
						// shown.
						mArrayList.remove(possition);
						mAdapter.notifyDataSetChanged();
						
						// Deleting the last remaining row hides the list and shows the empty tips.
						if (mArrayList.size() <= 0) {
							findViewById(R.id.nofoottips)
									.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}

					
					}
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// btn_write opens writeActivity with request code 4, a new draft rather than an edit.
		switch (v.getId()) {
		case R.id.btn_write:
			Intent intent = new Intent(draftActivity.this, writeActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.clear:
			// The confirmation dialog opens only when at least one row is shown.
			if(mArrayList.size()>0){
				dialog("确定清空所有草稿？");	
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Builds a confirm dialog from ui_dialog_editcancel; confirming closes it and starts the
	 * "clear" request, cancelling just closes it. Margins are raw pixel values.
	 */
	private void dialog(String string) {
		publiclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;
		View view = LayoutInflater.from(this).inflate(
				R.layout.ui_dialog_editcancel, null);
		TextView dialog_msg = (TextView)view.findViewById(R.id.dialog_msg);
		dialog_msg.setText(string);
		Button re_b = (Button) view.findViewById(R.id.re_b);
		Button ne_b = (Button) view.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(this).create();
		adl.show();
		// The custom view is placed in the window after show, replacing the content the dialog
		// builds when shown, and sized by publiclp.
		adl.getWindow().setContentView(view, publiclp);
		re_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				adl.dismiss();
				executeAsyncTask("clear");
			}
		});
		ne_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				adl.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from an edit (codes 0 and 1) or a new draft (code 4) clears the rows and
		// reloads from page 1. Code 4 also makes the list visible again, in case it was hidden
		// after becoming empty.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			mArrayList.clear();
			pageCount = 1;
			isStillhasdata = true;
			executeAsyncTask("getDraft");
		}
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			mArrayList.clear();
			pageCount = 1;
			isStillhasdata = true;
			executeAsyncTask("getDraft");
		}
		if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
			mArrayList.clear();
			pageCount = 1;
			isStillhasdata = true;
	        mList.setVisibility(View.VISIBLE);
			executeAsyncTask("getDraft");
		}
	}
}
