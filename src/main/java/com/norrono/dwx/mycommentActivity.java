/*
 * Lists the comments the signed-in user has written, twenty per page, loading more on pull-up and
 * opening the commented article on tap. pageCount is raised before each "getComment" request and
 * lowered again on failure. Each successful page is turned from the "resultlist" array into
 * commentEntity items and appended to one list that the adapter shares. A tap reads the item at
 * the tapped position from that same list, so list order must match the adapter rows. A missing
 * array ends paging, and when nothing was ever loaded it shows the empty tips view.
 */
package com.norrono.dwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrono.adapter.commentAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.commentEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class mycommentActivity extends basebarActivity{
    private pullableListView mList;
    /**
     * Holds every loaded page in order and is also the adapter's data, so the position of a tapped
     * row maps straight to an index here.
     */
    private ArrayList<commentEntity> mCommentArrayList=new ArrayList<commentEntity>();
    private commentAdapter commentadapter;
    private pullToRefreshLayoutView ptrl;
    private String _aid;
    private int pageCount=1;//初始化第一页
    private int pageSize=20;//默认每页显示20项
    private boolean isStillhasdata=true;//判断是否还有数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseSession.getInstance().isNightMode()){
            setTheme(R.style.MycommentNight);
        } else {
            setTheme(R.style.MycommentDay);
        }
        setContentView(R.layout.uimycomment);

        initView();
        executeAsyncTask("getComment");
    }




    private void initView() {
        mList=(pullableListView) findViewById(R.id.mycommentlist);
        ptrl=(pullToRefreshLayoutView)findViewById(R.id.refreshlayout);
        ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
            // Pull-down refresh does nothing here; only load-more fetches more comments.
            @Override
            public void onRefresh(pullToRefreshLayoutView pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(pullToRefreshLayoutView pullToRefreshLayout) {
                if (isStillhasdata){
                    // The page number is raised before the request, so the background task fetches
                    // the following page; a failed request takes it back.
                    pageCount++;
                    executeAsyncTask("getComment");
                } else {
                    pullToRefreshLayout.loadmoreFinish(5,"没有更多评论了");
                }
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Passes the article id, title and type name stored with the comment, so the
                // detail screen opens the article the comment was left on.
                Intent intent =new Intent(mycommentActivity.this,detailActivity.class);
                intent.putExtra("aid", mCommentArrayList.get(position).getId());
                intent.putExtra("title", mCommentArrayList.get(position).getTitle());
                intent.putExtra("type", mCommentArrayList.get(position).getType());
                startActivity(intent);
            }
        });
    }


    @Override
    public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
        Object result = null;
        if (taskName!=null && taskName.equals("getComment")){
            // pageCount is read when the task runs; for example pageCount 3 with pageSize 20 asks
            // for the third block of twenty comments.
            result= netClient.GetComment(baseSession.getInstance().getMid(),pageCount,pageSize);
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
                if(postTaskName.equals("getComment"))
                {
                    JSONArray commentArray=entity.getBody().optJSONArray("resultlist");
                    if(commentArray!=null){
                        for (int i = 0; i < commentArray.length(); i++) {
                            commentEntity ent=new commentEntity();
                            // Each comment keeps its article's id, title and type name for the tap
                            // handler, next to its own text from "msg" and time from "dtime".
                            ent.setId(commentArray.optJSONObject(i).optString("aid"));
                            ent.setTitle(commentArray.optJSONObject(i).optString("arctitle"));
                            ent.setType(commentArray.optJSONObject(i).optString("typename"));
                            ent.setText(commentArray.optJSONObject(i).optString("msg"));
                            ent.setTime(commentArray.optJSONObject(i).optString("dtime"));
                            mCommentArrayList.add(ent);
                        }
                        // The adapter is created on the first page only (which ends the spinner of a
                        // pull after it failed); later pages notify it of the appended items and end
                        // the load-more spinner.
                        if(pageCount==1){
                            commentadapter=new commentAdapter(this,mCommentArrayList);
                            mList.setAdapter(commentadapter);
                            ptrl.loadmoreFinish(0,"");
                        }
                        else{
                            commentadapter.notifyDataSetChanged();
                            ptrl.loadmoreFinish(0,"");
                        }

                    }else{
                        // Once false, further pulls show the no-more footer without sending a
                        // request.
                        isStillhasdata=false;
                        // This checks the list rather than pageCount, so an empty reply is treated
                        // as having no comments at all only when nothing was ever loaded; the list
                        // view is then hidden and the tips view shown.
                        if(mCommentArrayList.size()<=0){
                            TextView nofoot=(TextView)findViewById(R.id.nofoottips);
                            nofoot.setVisibility(View.VISIBLE);
                            ptrl.setVisibility(View.GONE);
                        }else{
                            ptrl.loadmoreFinish(5,"没有更多评论了");
                        }
                    }
                }
            }
        }
    }
}
