/*
 * Shows one paged list of articles chosen by the launching intent's taskname: either the articles
 * listed for the session's mid ("getDetail"), which can be opened, edited or deleted, or an essay
 * list ("getrw", "getzx") fetched by reid and flag. Each request in this class is started with
 * executeAsyncTask under a key. onAsyncTaskInBackground picks the netClient call for that key, and
 * onAsyncTaskEnd parses the dJsonEntity reply into the matching list and adapter. pageCount,
 * pageSize and isStillhasdata drive paging: onCreate asks for page 1, and each pull-up asks for
 * the next page until a reply carries no resultlist. Deletes, and editors that return RESULT_OK,
 * change or reload the getDetail list.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.adapter.classifyAdapter;
import com.norrono.adapter.detailListAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.classifyEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.detailListEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class detaillistActivity extends basebarActivity implements
		ListItemClickHelp {
	private pullableListView mList;
	private detailListAdapter da;
	private Button btnWrite;
	private pullToRefreshLayoutView ptrl;
	private classifyAdapter ca;
	/**
	 * Rows of the getDetail list. They are appended page by page, removed one at a time by a
	 * delete, and cleared before a reload.
	 */
	private ArrayList<detailListEntity> mdetailArrayList = new ArrayList<detailListEntity>();
	/**
	 * Rows of the getrw and getzx lists, appended page by page and never cleared.
	 */
	private ArrayList<classifyEntity> messayArrayList = new ArrayList<classifyEntity>();
	/**
	 * One-based page index. It is raised before each load-more request and lowered again when that
	 * request fails. A value of 1 makes the reply build a new adapter instead of notifying the old
	 * one.
	 */
	private int pageCount = 1;
	private int pageSize = 20;
	/**
	 * Cleared once a reply has no resultlist, so later pull-ups show the end message without a
	 * request. It is set again only by a reload in onActivityResult.
	 */
	private boolean isStillhasdata = true;
	/**
	 * Used as the request key for the first page and for every load-more.
	 */
	private String taskName;
	/**
	 * Row index of the pending delete. It is set together with aid in onClick and read when the
	 * delete reply arrives.
	 */
	private int possition;
	String aid;
	String reid;
	String flag;
	private TextView Activitytitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick up the day or night
		// style.
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.DetaillistNight);
		} else {
			setTheme(R.style.DetaillistDay);
		}
		setContentView(R.layout.uidetaillist);
		mList = (pullableListView) findViewById(R.id.list);
		ptrl = (pullToRefreshLayoutView) findViewById(R.id.refreshlayout);
		taskName = getIntent().getStringExtra("taskname");
		Activitytitle = (TextView) findViewById(R.id.detailtitle);
		Activitytitle.setText(getIntent().getStringExtra("detailtitle"));


		// onRefresh is empty, so pulling down requests nothing; only onLoadMore fetches data.
		ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
			@Override
			public void onRefresh(pullToRefreshLayoutView pullToRefreshLayoutView) {
			}

			@Override
			public void onLoadMore(
					pullToRefreshLayoutView pullToRefreshLayoutView) {
				// Example: with page 1 shown, a pull-up sets pageCount to 2 and requests page 2
				// under the same key. If that reply fails, onAsyncTaskEnd puts pageCount back to
				// 1.
				if (isStillhasdata) {
					pageCount++;
					executeAsyncTask(taskName);
				} else {
					pullToRefreshLayoutView.loadmoreFinish(5, "没有更多文章了");

				}
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The essay lists ("getrw", "getzx") keep their rows in messayArrayList, and each
				// row (classifyAdapter) opens its article with its own click listener.
				if (!taskName.equals("getDetail")) {
					return;
				}
				//如果文章状态不是0，那么跳转编辑文章页面
				if (!mdetailArrayList.get(position).getArcrank().equals("0")){
					// Channel "1" opens writeActivity and channel "17" opens diaryActivity. Both
					// get the channel, aid, typeid as "choose", and flag "2".
					Intent intent = null;
					if (mdetailArrayList.get(position).getChannel().equals("1")) {
						intent = new Intent(detaillistActivity.this,
								writeActivity.class);
						intent.putExtra("channel","1");
					}
					if (mdetailArrayList.get(position).getChannel().equals("17")) {
						intent = new Intent(detaillistActivity.this,
								diaryActivity.class);
						intent.putExtra("channel","17");
					}
					intent.putExtra("aid", mdetailArrayList.get(position).getId());
					intent.putExtra("choose", mdetailArrayList.get(position).getTypeid());
					intent.putExtra("flag", "2");
					// Request code 2 makes onActivityResult reload the list from page 1 when the
					// editor returns RESULT_OK.
					startActivityForResult(intent,2);
				}else {
					//否则跳转文章详情页面
					Intent intent = new Intent(detaillistActivity.this,
							detailActivity.class);
					intent.putExtra("aid", mdetailArrayList.get(position).getId());
					intent.putExtra("readcount", mdetailArrayList.get(position).getReadcount());
					intent.putExtra("commentcount", mdetailArrayList.get(position).getCommentcount());
					intent.putExtra("title", mdetailArrayList.get(position).getTitle());
					intent.putExtra("type", mdetailArrayList.get(position).getType());
					startActivity(intent);
				}
			}
		});
		btnWrite = (Button) findViewById(R.id.btn_write);
		// The write button opens a blank writeActivity under request code 3, whose RESULT_OK
		// reload also shows the list again if an empty list hid it.
		btnWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(detaillistActivity.this,
						writeActivity.class);
				startActivityForResult(intent, 3);
			}
		});
		executeAsyncTask(taskName);
	}

	/**
	 * getDetail pages with the session's mid. getrw and getzx make the same getessaymore call with
	 * reid and flag read from the launching intent. del sends the aid stored by onClick. A null or
	 * unknown key returns null.
	 */
	@Override
	public Object onAsyncTaskInBackground(String key, Object[] params)
			throws Exception {
		Object result = null;
		if (key != null) {
			if (key.equals("getDetail")) {
				result = netClient.GetDetialList(baseSession.getInstance()
						.getMid(), pageCount, pageSize);
			} else if (key.equals("getrw")) {
				Intent intent = getIntent();
				reid = intent.getStringExtra("reid");
				flag = intent.getStringExtra("flag");
				result = netClient.getessaymore(reid, flag, pageCount,
						pageSize);
			} else if (key.equals("getzx")) {
				Intent intent = getIntent();
				reid = intent.getStringExtra("reid");
				flag = intent.getStringExtra("flag");
				result = netClient.getessaymore(reid, flag, pageCount,
						pageSize);
			}else if (key.equals("del")) {
				result = netClient.DelDetailList(aid);
			}
		}
		return result;
	}

	@Override
	public void onAsyncTaskEnd(String token, String key, Object[] params,
			Object result) {
		// A failed page ends the load-more footer and is asked for again at the next load-more.
		if ((result == null || ((dJsonEntity) result).getHead().hasError()) && !key.equals("del")) {
			pageCount--;
			ptrl.loadmoreFinish(0, "");
		}
		if (result != null) {
			// Every key expects a dJsonEntity result. Beyond the failed page above, anything
			// returned with a head error is ignored without updating the UI.
			dJsonEntity json = (dJsonEntity) result;
			if (!json.getHead().hasError()) {
				if (key.equals("getDetail")) {
					// optJSONArray gives null when resultlist is missing or is not an array. Only
					// that case ends paging; an empty array is handled as a page with no rows.
					JSONArray resultlist = json.getBody().optJSONArray(
							"resultlist");
					if (resultlist != null) {
						for (int i = 0; i < resultlist.length(); i++) {
							detailListEntity rw = new detailListEntity();
							// optString yields an empty string for a missing key, so absent fields
							// become "" rather than null.
							rw.setId(resultlist.optJSONObject(i).optString("id"));
							rw.setTitle(resultlist.optJSONObject(i).optString(
									"title"));
							rw.setType(resultlist.optJSONObject(i).optString(
									"typename"));
							rw.setTypeid(resultlist.optJSONObject(i).optString(
									"typeid"));
							rw.setAuthorname(resultlist.optJSONObject(i)
									.optString("writer"));
							rw.setReadcount(resultlist.optJSONObject(i)
									.optString("click"));
							rw.setCommentcount(resultlist.optJSONObject(i)
									.optString("comments"));
							rw.setArcrank(resultlist.optJSONObject(i).optString("arcrank"));
							rw.setReason(resultlist.optJSONObject(i).optString("reason"));
							rw.setChannel(resultlist.optJSONObject(i).optString("channel"));

							mdetailArrayList.add(rw);
						}
						// Rows hide the empty tips, which an empty list may have shown.
						findViewById(R.id.nofoottips).setVisibility(View.GONE);
						// Page 1 builds the adapter on the shared list, with this activity as the
						// ListItemClickHelp that onClick below implements. Later pages add to that
						// list and notify the same adapter.
						if (pageCount == 1) {
							da = new detailListAdapter(this, mdetailArrayList, this);
							mList.setAdapter(da);
						} else {
							da.notifyDataSetChanged();
							// Page 1 comes from onCreate or a reload, not from a pull-up, so only
							// later pages close the load-more footer.
							ptrl.loadmoreFinish(0, "");
						}
					} else {
						// da is still null when the very first reply has no resultlist.
						if (da != null) {
							da.notifyDataSetChanged();
						}
						isStillhasdata = false;
						// With no rows at all, the list is hidden in favour of the empty tips.
						// Otherwise the footer shows the end message.
						if (mdetailArrayList.size() <= 0) {
							LinearLayout nofoottips = (LinearLayout) findViewById(R.id.nofoottips);
							nofoottips.setVisibility(View.VISIBLE);
							ptrl.setVisibility(View.GONE);
						}else {
							ptrl.loadmoreFinish(5, "没有更多文章了");
						}
					}
				} else if (key.equals("getrw")) {
					// getrw and getzx map fewer fields than getDetail and never touch the empty
					// tips. Their end of data always shows the end message, even when the list is
					// empty.
					JSONArray resultlist = json.getBody().optJSONArray(
							"resultlist");
					if (resultlist != null) {
						for (int i = 0; i < resultlist.length(); i++) {
							classifyEntity rw = new classifyEntity();
							rw.setId(resultlist.optJSONObject(i).optString("id"));
							rw.setTitle(resultlist.optJSONObject(i).optString(
									"title"));
							rw.setType(resultlist.optJSONObject(i).optString(
									"typename"));
							rw.setAuthorname(resultlist.optJSONObject(i)
									.optString("writer"));
							rw.setReadcount(resultlist.optJSONObject(i)
									.optString("click"));
							rw.setCommentcount(resultlist.optJSONObject(i)
									.optString("comments"));

							messayArrayList.add(rw);
						}
						if (pageCount == 1) {
							ca = new classifyAdapter(this, messayArrayList);
							mList.setAdapter(ca);
						} else {
							ca.notifyDataSetChanged();
							ptrl.loadmoreFinish(0, "");
						}
					} else {
						if (ca != null) {
							ca.notifyDataSetChanged();
						}
						isStillhasdata = false;
						ptrl.loadmoreFinish(5, "没有更多文章了");
					}
				} else if (key.equals("getzx")) {
					JSONArray resultlist = json.getBody().optJSONArray(
							"resultlist");
					if (resultlist != null) {
						for (int i = 0; i < resultlist.length(); i++) {
							classifyEntity rw = new classifyEntity();
							rw.setId(resultlist.optJSONObject(i).optString("id"));
							rw.setTitle(resultlist.optJSONObject(i).optString(
									"title"));
							rw.setType(resultlist.optJSONObject(i).optString(
									"typename"));
							rw.setAuthorname(resultlist.optJSONObject(i)
									.optString("writer"));
							rw.setReadcount(resultlist.optJSONObject(i)
									.optString("click"));
							rw.setCommentcount(resultlist.optJSONObject(i)
									.optString("comments"));

							messayArrayList.add(rw);
						}
						if (pageCount == 1) {
							ca = new classifyAdapter(this, messayArrayList);
							mList.setAdapter(ca);
						} else {
							ca.notifyDataSetChanged();
							ptrl.loadmoreFinish(0, "");
						}
					} else {
						if (ca != null) {
							ca.notifyDataSetChanged();
						}
						isStillhasdata = false;
						ptrl.loadmoreFinish(5, "没有更多文章了");
					}
				}
				if (key.equals("del")){
					// optBoolean gives false when status is missing, so the row is removed only on
					// an explicit true.
					if (json.getBody().optBoolean("status")) {
						// pageCount stays, so a load-more after a delete asks for the page after the
						// rows still shown.
						mdetailArrayList.remove(possition);
						da.notifyDataSetChanged();
						if (mdetailArrayList.size() <= 0) {
							LinearLayout nofoottips = (LinearLayout) findViewById(R.id.nofoottips);
							nofoottips.setVisibility(View.VISIBLE);
							ptrl.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}


	@Override
	public void onClick(View row, View parent, int psn, int buttonId) {
		switch (buttonId){
			case R.id.del :
				// aid and possition are stored before the request, because the background step
				// reads aid and the reply handler removes the row at possition.
				aid = mdetailArrayList.get(psn).getId();
				possition =psn;
				executeAsyncTask("del");
				break;
			case R.id.edit:
				// Same editor choice as an item click on a row whose arcrank is not "0", under
				// request code 2.
				Intent intent = null;
				if (mdetailArrayList.get(psn).getChannel().equals("1")) {
					intent = new Intent(detaillistActivity.this,
							writeActivity.class);
					intent.putExtra("channel","1");
				}
				if (mdetailArrayList.get(psn).getChannel().equals("17")) {
					intent = new Intent(detaillistActivity.this,
							diaryActivity.class);
					intent.putExtra("channel","17");
				}
				intent.putExtra("aid", mdetailArrayList.get(psn).getId());
				intent.putExtra("choose", mdetailArrayList.get(psn).getTypeid());
				intent.putExtra("flag", "2");
				startActivityForResult(intent,2);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both results reload only when the launched screen returned RESULT_OK with a non-null
		// Intent. Clearing first and paging again from page 1 makes the reload replace the rows
		// instead of appending to them.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null){
			mdetailArrayList.clear();
			pageCount = 1;
			isStillhasdata = true;
			// The reload always uses getDetail, the list backed by mdetailArrayList, whatever
			// taskName was.
			executeAsyncTask("getDetail");
		}
		if (requestCode == 3 && resultCode == RESULT_OK && data != null){
			mdetailArrayList.clear();
			pageCount = 1;
			isStillhasdata = true;
			// Code 3 also shows the list again, since an empty getDetail result or the last delete
			// may have hidden it.
			ptrl.setVisibility(View.VISIBLE);
			executeAsyncTask("getDetail");
		}
	}

}
