/*
 * Lists the logged-in member's recent activity, 20 entries per page, and appends the next page on
 * each pull-up. initList registers the footer listener and requests page 1 straight away.
 * onAsyncTaskInBackground sends the session's mid, pageCount and pageSize. onAsyncTaskEnd copies
 * each row into mArrayList, builds the adapter on page 1 and only notifies it afterwards. A
 * response without a "resultlist" array clears isStillhasdata, so later pulls only show the
 * no-more-data message.
 */
package com.norrono.dwx;

import android.os.Bundle;

import com.norrono.adapter.recentAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.recentEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class recentActivity extends basebarActivity
{
  private pullableListView mList;
  private ArrayList<recentEntity> mArrayList;
  private recentAdapter mListAdapter;
  private int pageCount;
  private pullToRefreshLayoutView ptrl;
  private int pageSize;
  /**
   * Boxed Boolean, unboxed wherever it is tested. It is set to true in the constructor, so it is
   * never null here.
   */
  private Boolean isStillhasdata;

  public recentActivity()
  {
    this.mArrayList = new ArrayList<>();
    this.pageCount = 1;

    this.pageSize = 20;

    this.isStillhasdata = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (baseSession.getInstance().isNightMode())
      setTheme(R.style.BaseNight);
    else
      setTheme(R.style.BaseDay);
    setContentView(R.layout.uirecent);
    initView();
    initList();
  }

  private void initView() {
    this.mList = ((pullableListView)findViewById(R.id.list));
    this.ptrl = ((pullToRefreshLayoutView)findViewById(R.id.refreshlayout));
  }

  private void initList() {
    this.ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener()
    {
      public void onRefresh(pullToRefreshLayoutView view) {
      }

      public void onLoadMore(pullToRefreshLayoutView view) {
        if (recentActivity.this.isStillhasdata) {
          // Incremented before the request so the background task fetches the next page; a failed
          // request takes it back.
          recentActivity.this.pageCount = recentActivity.this.pageCount + 1;
          recentActivity.this.executeAsyncTask("getaction");
        }
        else
          view.loadmoreFinish(5, "没有更多动态了");
      }
    });
    // Runs with pageCount still at 1, so the first request fetches page 1.
    executeAsyncTask("getaction");
  }

  @Override
  public Object onAsyncTaskInBackground(String taskName, Object[] params)
    throws Exception
  {
    // Any other task name returns null, which takes the failure path and lowers pageCount.
    if ((taskName != null) && (taskName.equals("getaction"))) {
      return netClient.getaction(baseSession.getInstance().getMid(), this.pageCount, this.pageSize);
    }
    return null;
  }

  @Override
  public void onAsyncTaskEnd(String tag, String taskName, Object[] params, Object result)
  {
    // A failed request takes its page back and ends the load-more footer, so the next pull asks
    // for that page again.
    if ((result == null) || (((dJsonEntity)result).getHead().hasError())) {
      this.pageCount = this.pageCount - 1;
      this.ptrl.loadmoreFinish(1, "加载失败");
    }
    if (result != null) {
      dJsonEntity entity = (dJsonEntity)result;
      if (!entity.getHead().hasError() && taskName.equals("getaction")) {
        JSONArray array = entity.getBody().optJSONArray("resultlist");
        // A missing array marks the end of the data, and the rows already loaded stay on screen.
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            recentEntity re = new recentEntity();
            re.setId(array.optJSONObject(i).optString("aid"));
            re.setName(array.optJSONObject(i).optString("uname"));
            re.setImage(array.optJSONObject(i).optString("face"));
            re.setMotto(array.optJSONObject(i).optString("title"));
            re.setType(array.optJSONObject(i).optString("typename"));
            re.setDate(array.optJSONObject(i).optString("senddate"));
            // Rows go into the same list the adapter was created over, so notifyDataSetChanged is
            // enough to show later pages.
            this.mArrayList.add(re);
          }
          // Page 1 creates the adapter over mArrayList (and ends the footer of a pull after it
          // failed); later pages append to that list and only notify the adapter.
          if (this.pageCount == 1) {
            this.mListAdapter = new recentAdapter(this, this.mArrayList);
            this.mList.setAdapter(this.mListAdapter);
            this.ptrl.loadmoreFinish(0, "");
          }
          else {
            this.mListAdapter.notifyDataSetChanged();
            this.ptrl.loadmoreFinish(0, "");
          }
        }
        else {
          this.isStillhasdata = false;
          this.ptrl.loadmoreFinish(5, "没有更多动态了");
        }
      }
    }
  }
}
