/*
 * Shows the signed-in user's messages as a paged list that grows with pull-to-load-more. The first
 * page is requested at start-up, and each load-more raises pageCount and requests again. The end
 * step turns the "resultlist" array into messageEntity items appended to one shared list; it
 * builds the adapter on page 1 and otherwise notifies it. A missing array marks the end of the
 * data, and on page 1 it swaps the list for the "none" view. pageCount is shared by the listener,
 * the background request and the end step, so it must always match the page last requested.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norrono.adapter.messageAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.messageEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class messagecenterActivity extends basebarActivity{
    private pullableListView mList;
    /**
     * Holds every page loaded so far, in order. The adapter is given this same list, so appending
     * items and then calling notifyDataSetChanged is enough to show new ones.
     */
    private ArrayList<messageEntity> mMessageArrayList=new ArrayList<messageEntity>();
    messageAdapter messageadapter;
    private pullToRefreshLayoutView ptrl;
    private TextView none;
    /**
     * Once false, load-more sends no request and just shows the no-more footer; nothing in this
     * class sets it back to true.
     */
    private boolean isStillhasdata=true;//判断是否还有数据
    private int pageCount=1;//初始化第一页
    private int pageSize=10;//默认每页显示10项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()){
            setTheme(R.style.MessagecenterNight);
        } else {
            setTheme(R.style.MessagecenterDay);
        }
        setContentView(R.layout.uimessagecenter);

        initView();
    }

    private void initView() {
        none = (TextView) findViewById(R.id.none);
        mList=(pullableListView) findViewById(R.id.messagelist);
        ptrl=(pullToRefreshLayoutView)findViewById(R.id.refreshlayout);
        // Pull-down refresh does nothing here; only load-more fetches data.
        ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
            @Override
            public void onRefresh(pullToRefreshLayoutView pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(pullToRefreshLayoutView pullToRefreshLayout) {
                // pageCount is raised before the request so the background task fetches the next
                // page, e.g. the second pull asks for page 3 with 10 items; a failed request takes
                // it back.
                if(isStillhasdata)
                {
                    pageCount++;
                    executeAsyncTask("getmessage");
                }else{
                    pullToRefreshLayout.loadmoreFinish(5,"没有更多了");
                }
            }
        });
        initList();
    }

    private void initList() {
        executeAsyncTask("getmessage");
    }

    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
        Object result = null;
        if (taskName!=null && taskName.equals("getmessage")){
            // pageCount is read when the task runs, so the value raised in onLoadMore decides the
            // page; for example pageCount 2 with pageSize 10 asks for the second block of 10
            // messages.
            result= netClient.getmessage(baseSession.getInstance().getMid(),pageCount,pageSize);
        }
        return result;
    }

    @Override
    public void onAsyncTaskEnd(String taskName, String postTaskName, Object[] params, Object result) {
        // A failed request takes its page back and ends the load-more footer, so the next pull
        // asks for that page again.
        if(result==null||((dJsonEntity)result).getHead().hasError()){
            pageCount--;
            ptrl.loadmoreFinish(1,"加载失败");
        }
        if(result!=null){
            dJsonEntity entity=(dJsonEntity)result;

            if(!entity.getHead().hasError())
            {
                if(postTaskName.equals("getmessage"))
                {
                    JSONArray messageArray=entity.getBody().optJSONArray("resultlist");
                    if(messageArray!=null){
                        for (int i = 0; i < messageArray.length(); i++) {
                            messageEntity msge=new messageEntity();
                            // An item counts as read unless "hasview" is exactly "0"; a missing
                            // field gives an empty string and so also counts as read.
                            msge.setRead(!messageArray.optJSONObject(i).optString("hasview").equals("0"));
                            msge.setStyle(messageArray.optJSONObject(i).optString("subject"));
                            // The message body arrives as HTML; Html.fromHtml parses it, and
                            // toString keeps only the plain text without the markup.
                            msge.setContent(Html.fromHtml(messageArray.optJSONObject(i).optString("message")).toString());
                            msge.setTime(messageArray.optJSONObject(i).optString("sendtime"));
                            mMessageArrayList.add(msge);
                        }
                        // The adapter is built only on the first page (ending the footer of a pull
                        // that asks for it again after it failed); later pages reuse it.
                        if(pageCount==1){
                            messageadapter=new messageAdapter(this,mMessageArrayList);
                            mList.setAdapter(messageadapter);
                            ptrl.loadmoreFinish(0,"");
                        }
                        else{
                            messageadapter.notifyDataSetChanged();
                            ptrl.loadmoreFinish(0,"");
                        }
                    }else{
                        // An empty first page hides the whole list and shows the "none" view
                        // instead; on later pages the list stays and only the footer says there is
                        // no more.
                        if(pageCount==1){
                            ptrl.setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                        }
                        isStillhasdata=false;
                        ptrl.loadmoreFinish(5,"没有更多了");
                    }
                }
            }
        }
    }
}
