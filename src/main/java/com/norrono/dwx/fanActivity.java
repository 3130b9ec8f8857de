/*
 * Lists the logged-in member's fans in a pull-to-refresh list, 20 per page. onCreate and onRestart
 * fetch page 1. A load-more pull raises pageCount and fetches the next page, and onAsyncTaskEnd
 * appends each page's entries to mArrayList, which the adapter displays. isStillhasdata turns
 * false once a response has no resultlist array, and after that a pull only ends the footer.
 * Pulling down to refresh does nothing.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrono.adapter.fanAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.fanEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class fanActivity extends basebarActivity implements OnClickListener{
	private pullToRefreshLayoutView ptrl;
	private pullableListView mList;
	private ArrayList<fanEntity> mArrayList=new ArrayList<fanEntity>();
	private fanAdapter mListAdapter;
	/**
	 * pageCount starts at 1 and is the page number sent to GetFanList, with pageSize items per
	 * page.
	 */
	private int pageCount=1;
	private int pageSize = 20;
	/**
	 * Cleared when a response has no resultlist, and set back to true only in onRestart.
	 */
	private boolean isStillhasdata=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.BaseNight);
		}
		else {
			setTheme(R.style.BaseDay);
		}
		setContentView(R.layout.uifan);
		initView();
		executeAsyncTask("getFan");
	}
	private void initView() {
		mList=(pullableListView)findViewById(R.id.list);
		ptrl=(pullToRefreshLayoutView)findViewById(R.id.refreshlayout);
		ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
			
			// Left empty: pulling down does not reload. The list reloads only in onRestart.
			@Override
			public void onRefresh(pullToRefreshLayoutView pullToRefreshLayout) {
				
			}
			
			@Override
			public void onLoadMore(pullToRefreshLayoutView pullToRefreshLayout) {
				// pageCount is incremented before the request; a failed request takes it back.
				if(isStillhasdata){
					pageCount++;
					 executeAsyncTask("getFan");
		        }
		        else {
		        	pullToRefreshLayout.loadmoreFinish(5, "加载完成");
				    }
			}
		});
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public Object onAsyncTaskInBackground(String tag, Object[] objs)
			throws Exception {
		if (tag != null) {
			if (tag.equals("getFan")) {
				// Reads pageCount when the request runs, so pageCount must be changed before
				// executeAsyncTask is called.
				return netClient.GetFanList(baseSession.getInstance().getMid(), pageCount, pageSize);
			}
			
		}
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String tag, String taskName, Object[] objs,
			Object result) {
		// A failed request takes its page back and ends the load-more footer, so the next pull
		// asks for that page again.
		if (result == null || ((dJsonEntity) result).getHead().hasError()) {
			pageCount--;
			ptrl.loadmoreFinish(1, "加载失败");
		}
		if (result != null) {

			dJsonEntity json = (dJsonEntity) result;
			if (!json.getHead().hasError()) {
				if (taskName.equals("getFan")){
					JSONObject body = json.getBody();
			        JSONArray jsonarrayi=body.optJSONArray("resultlist");
					if(jsonarrayi!=null){	
					fanEntity entity;
					// Each resultlist item becomes one fanEntity. optString turns a missing field
					// into an empty string.
					for(int i=0;i<jsonarrayi.length();i++){
					entity=new fanEntity();
					entity.setName(jsonarrayi.optJSONObject(i).optString("uname"));
					entity.setMotto(jsonarrayi.optJSONObject(i).optString("sign"));
					entity.setUp(jsonarrayi.optJSONObject(i).optString("up"));	
					entity.setMid(jsonarrayi.optJSONObject(i).optString("mid"));
					entity.setFace(jsonarrayi.optJSONObject(i).optString("face"));
					mArrayList.add(entity);
					}
					// Page 1 creates the adapter, and later pages only notify it. Page 1 ends the
					// footer too, for a pull after it failed.
					if (pageCount==1) {
						mListAdapter=new fanAdapter(this, mArrayList);
						mList.setAdapter(mListAdapter);
						ptrl.loadmoreFinish(0,"");
					}
					else{
						mListAdapter.notifyDataSetChanged();
						ptrl.loadmoreFinish(0,"");
					}					
				}
					else{
						// Only a missing resultlist counts as the end. An empty array is not null,
						// so it adds no rows but leaves isStillhasdata true.
						isStillhasdata=false;
						ptrl.loadmoreFinish(5, "加载完成");
					}
				}
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears and refetches from page 1.
		mArrayList.clear();
		// Example: after three full pages, returning here clears 60 rows and asks for page 1
		// again. Because pageCount is 1, a new adapter is built instead of only being notified.
		pageCount=1;
		isStillhasdata=true;
		 executeAsyncTask("getFan");
	}
}
