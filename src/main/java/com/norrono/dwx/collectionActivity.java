/*
 * Shows the signed-in member's saved articles in a swipeable list. It loads pages of pageSize
 * entries from netClient as the user scrolls to the end. Every network call runs through the base
 * class's executeAsyncTask with a string key: onAsyncTaskInBackground picks the netClient call for
 * that key, and onAsyncTaskEnd applies the result to mArrayList, the adapter and the empty-state
 * view. A single delete passes its target through the aid and possition fields, which are set
 * before the "clearone" task starts, while clearing everything goes through a confirmation dialog
 * first. A progress dialog is opened and closed through pbHandler messages 0 and 1.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.collectionAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.collectionEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.swipemenu.SwipeMenu;
import com.norrono.swipemenu.SwipeMenuCreator;
import com.norrono.swipemenu.SwipeMenuItem;
import com.norrono.swipemenu.SwipeMenuListView;
import com.norrono.view.pullToRefreshLayoutView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 收藏页面
 */
public class collectionActivity extends basebarActivity implements View.OnClickListener {
	
	private SwipeMenuListView mList;
	private collectionAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; list callbacks index straight into it by position, so
	 * in this class rows are only appended, removed or cleared, and the adapter is notified
	 * afterwards.
	 */
	private ArrayList<collectionEntity> mArrayList = new ArrayList<collectionEntity>();
	private pullToRefreshLayoutView ptrl;
	private FrameLayout mClear;
	
	private int lastItemIndex;// 当前ListView加载的最后条目的索引
	/**
	 * 1-based page number sent to GetCollection; it is bumped before each further load and stepped
	 * back in onAsyncTaskEnd when that load fails.
	 */
	private int pageCount=1;
	private int pageSize=20;
	/**
	 * Position of the row whose delete is in flight, read by onAsyncTaskEnd to remove that row
	 * once the server confirms.
	 */
	private int possition;
	/**
	 * Id of the article being deleted, passed to GetClearone by the background task.
	 */
	private String aid;
	/**
	 * Delete icon for the swipe menu, chosen by night mode in onCreate before initList builds the
	 * menu.
	 */
	private int drawabledelete;
	/**
	 * Cleared once a page comes back without a "resultlist"; after that, reaching the end shows a
	 * toast instead of loading.
	 */
	private boolean isStillhasdata = true;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Theme and icon are picked before setContentView so the inflated layout uses the chosen
		// theme.
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.BaseNight);
			drawabledelete=R.drawable.list_delete_night;
		}else{
			setTheme(R.style.BaseDay);
			drawabledelete=R.drawable.list_delete;
		}
		setContentView(R.layout.uicollection);
		initView();
		initList();
		// Loads page 1; the adapter is created only when that result arrives.
		executeAsyncTask("getCollection");
	}

	private void initView() {
		mClear=(FrameLayout)findViewById(R.id.clear);
		mClear.setOnClickListener(this);
		
		mList=(SwipeMenuListView)findViewById(R.id.list);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A new page is requested only when scrolling stops with the last visible row on
				// the last loaded item, e.g. 20 items loaded and rows 12 to 19 on screen gives
				// lastItemIndex 19, which equals 20 - 1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == mArrayList.size() - 1) {
							if(isStillhasdata){   //判断是否还有数据
							pageCount++;
							executeAsyncTask("getCollection");
							}else{
								Toast.makeText(collectionActivity.this, "没有更多文章了!", Toast.LENGTH_SHORT).show();
							}
						}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Index of the last row on screen, e.g. first row 12 with 8 visible gives 19; it
				// is read when scrolling stops.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent _intent=new Intent(collectionActivity.this,detailActivity.class);
				// Hands the row's id, counts, title and type to detailActivity as extras.
				_intent.putExtra("aid", mArrayList.get(position).getId());
				_intent.putExtra("readcount", mArrayList.get(position).getReadcount());
				_intent.putExtra("commentcount", mArrayList.get(position).getCommentcount());
				_intent.putExtra("title", mArrayList.get(position).getTitle());
				_intent.putExtra("type", mArrayList.get(position).getType());
				startActivity(_intent);
			}
		});
	}
	
	private void initList() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create delete item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xCC,
						0xCC, 0xCC)));
				// set item width
				openItem.setWidth(dp2px(73));
				openItem.setHigh(dp2px(63));
				openItem.setIcon(drawabledelete);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		mList.setMenuCreator(creator);

		mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the delete item, the single item the creator above adds.
				switch (index) {
				case 0:
					// The target is stashed in fields because the task key carries no parameters;
					// the row is removed only after the server confirms.
					aid=mArrayList.get(position).getId();
					possition=position;
					executeAsyncTask("clearone");
					break;
				}
				return false;
			}
		});
	}
	
	private int dp2px(int dp) {
        // Converts dp to pixels for the screen density and truncates the result, e.g. 73 dp at
        // density 2.0 gives 146 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	@Override
	public Object onAsyncTaskInBackground(String key, Object[] params)
			throws Exception {
		if (key != null) {
			String mid=baseSession.getInstance().getMid();
			if(key.equals("getCollection")){
				// Posts message 0 so the progress dialog opens on the main thread, since this
				// method runs in the background.
				pbHandler.sendEmptyMessage(0);
				return netClient.GetCollection(mid, pageCount,pageSize);
			}else if(key.equals("clear")){
				//操作类型(1为清空,2为删除单个)
				return netClient.GetClear(mid, "1");
			}else if(key.equals("clearone")){
				//操作类型(1为清空,2为删除单个)
				return netClient.GetClearone(mid, "2",aid);
			}
		}
		// Null or unknown keys yield null; onAsyncTaskEnd then acts only for "getCollection".
		return null;
	}
	
	@Override
	public void onAsyncTaskEnd(String key, String objTag, Object[] params,
			Object result) {
		// A failed load takes its page back, so the next scroll to the bottom asks for it again,
		// and closes the dialog of message 0.
		if (objTag.equals("getCollection") && (result == null || ((dJsonEntity) result).getHead().hasError())) {
			pageCount--;
			pbHandler.sendEmptyMessage(1);
		}
		if (result != null) {
			dJsonEntity entity = (dJsonEntity) result;
			if(!entity.getHead().hasError()){
				if(objTag.equals("getCollection")){
					// A missing "resultlist" means the requested page is past the end of the
					// collection.
					JSONArray arr=entity.getBody().optJSONArray("resultlist");

					if(arr!=null){
						for(int i=0;i<arr.length();i++){
							collectionEntity collection=new collectionEntity();
							collection.setId(arr.optJSONObject(i).optString("id"));
							collection.setTitle(arr.optJSONObject(i).optString("title"));
							collection.setType(arr.optJSONObject(i).optString("typename"));
							collection.setWriter(arr.optJSONObject(i).optString("writer"));
							collection.setReadcount(arr.optJSONObject(i).optString("click"));
							collection.setCommentcount(arr.optJSONObject(i).optString("comments"));
							// Rows are appended, so each later page extends the same list.
							mArrayList.add(collection);
						}
						
						// The first page creates and attaches the adapter; later pages only
						// refresh it.
						if(pageCount==1){
							mAdapter=new collectionAdapter(this,mArrayList);
							mList.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						if(mAdapter!=null){
							mAdapter.notifyDataSetChanged();
						}
						// Stops further loads; the empty-state text replaces the list only when
						// nothing was loaded at all.
						isStillhasdata=false;
						if(mArrayList.size()>0){
						}else{
							TextView textview=(TextView)findViewById(R.id.nofoottips);
							textview.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
					}
					
					// Closes the dialog from message 0; a failed or null result closes it above.
					pbHandler.sendEmptyMessage(1);
				}
				
				if(objTag.equals("clear")){
					// The local list is emptied only when the body's "status" is true.
					if(entity.getBody().optBoolean("status")){
						mArrayList.clear();
						mAdapter.notifyDataSetChanged();
						if(mArrayList.size()>0){
						}else{
							TextView textview=(TextView)findViewById(R.id.nofoottips);
							textview.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
					}
				}
				
				if(objTag.equals("clearone")){
					if(entity.getBody().optBoolean("status")){
						// Removes the row by the stored position, not by its id.
						mArrayList.remove(possition);
						mAdapter.notifyDataSetChanged();
						if(mArrayList.size()>0){
						}else{
							TextView textview=(TextView)findViewById(R.id.nofoottips);
							textview.setVisibility(View.VISIBLE);
							mList.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Created by message 0 and dismissed by message 1.
	 */
	ProgressDialog pb;
	/**
	 * Created on the main thread, so dialog work posted from the background task runs on the UI
	 * thread.
	 */
	private Handler pbHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pb = ProgressDialog.show(collectionActivity.this, "",
						"加载中...");
				// A tap outside closes the dialog while the load carries on.
				pb.setCanceledOnTouchOutside(true); 
				break;
			case 1:
				pb.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Builds a confirm/cancel dialog from a custom layout; both buttons close it, and confirm also
	 * starts the "clear" task.
	 */
	private void dialog(String message) {
		publiclp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;
		LayoutInflater mInflater = LayoutInflater.from(this);
		View dialogView = mInflater.inflate(R.layout.ui_dialog_editcancel, null);
		TextView dialog_msg=(TextView)dialogView.findViewById(R.id.dialog_msg);
		dialog_msg.setText(message);
		Button re_b = (Button) dialogView.findViewById(R.id.re_b);
		Button ne_b = (Button) dialogView.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(this).create();
		adl.show();
		// The custom view goes into the dialog's window after show, using publiclp's margins.
		adl.getWindow().setContentView(dialogView, publiclp);
		re_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adl.dismiss();
				executeAsyncTask("clear");
			}
		});
		ne_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adl.dismiss();
			}
		});
	}
	
	/**
	 * Margin settings for the custom dialog content, rebuilt on each call to dialog.
	 */
	private LinearLayout.LayoutParams publiclp;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			// The confirmation appears only when there is something to clear.
			if(mArrayList.size()>0){
				dialog("确定清空收藏？");
			}
			break;
		}
	}
}
