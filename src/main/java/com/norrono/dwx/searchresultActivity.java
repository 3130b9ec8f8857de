package com.norrono.dwx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.adapter.searchAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.searchEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Articles found for the "keyword" extra, 20 per page, appended at the list's end; a row opens the
 * article (searchAdapter starts detailActivity).
 */
public class searchresultActivity extends basebarActivity {
    private pullableListView mList;
    private pullToRefreshLayoutView ptrl;
    private ArrayList<searchEntity> mArrayList = new ArrayList<searchEntity>();
    private searchAdapter mAdapter;
    private String keyword;
    private int pageCount = 1;
    private int pageSize = 20;
    private boolean isStillhasdata = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()) {
            setTheme(R.style.BaseNight);
        } else {
            setTheme(R.style.BaseDay);
        }
        setContentView(R.layout.uisearchresult);
        keyword = getIntent().getStringExtra("keyword");
        initView();
        executeAsyncTask("search");
    }

    private void initView() {
        mList = (pullableListView) findViewById(R.id.list);
        ptrl = (pullToRefreshLayoutView) findViewById(R.id.refreshlayout);
        ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
            @Override
            public void onRefresh(pullToRefreshLayoutView pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(pullToRefreshLayoutView pullToRefreshLayout) {
                if (isStillhasdata) {
                    pageCount++;
                    executeAsyncTask("search");
                } else {
                    pullToRefreshLayout.loadmoreFinish(5, "没有更多了");
                }
            }
        });
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        if (tag != null && tag.equals("search")) {
            return netClient.GetSearchList(keyword, pageCount, pageSize);
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String id, String action, Object[] params, Object result) {
        if (result == null) return;
        dJsonEntity json = (dJsonEntity) result;
        if (json.getHead().hasError() || !action.equals("search")) return;
        JSONArray array = json.getBody().optJSONArray("resultlist");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                searchEntity ent = new searchEntity();
                ent.setId(item.optString("id"));
                ent.setTitle(item.optString("title"));
                ent.setType(item.optString("typename"));
                ent.setAuthorname(item.optString("writer"));
                ent.setReadcount(item.optString("click"));
                ent.setCommentcount(item.optString("comments"));
                mArrayList.add(ent);
            }
            if (pageCount == 1) {
                mAdapter = new searchAdapter(this, mArrayList);
                mList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
                ptrl.loadmoreFinish(0, "");
            }
        } else {
            isStillhasdata = false;
            if (mArrayList.size() <= 0) {
                TextView none = (TextView) findViewById(R.id.nofoottips);
                none.setVisibility(View.VISIBLE);
                ptrl.setVisibility(View.GONE);
            } else {
                ptrl.loadmoreFinish(5, "没有更多了");
            }
        }
    }
}
