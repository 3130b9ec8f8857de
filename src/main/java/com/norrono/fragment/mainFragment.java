/*
 * Builds one of five pages, chosen by a numeric type id: a recommend page with a picture pager,
 * search box and growing article column; paged weekly, essay and classify lists inside a
 * pull-to-refresh layout; or two writer grids. Each page's init method inflates its layout and
 * starts a named task through executeAsyncTask. onAsyncTaskInBackground maps that name to a
 * netClient call, and onAsyncTaskEnd parses the returned dJsonEntity arrays into entity lists and
 * adapters. The paged lists share pageCount, pageSize, taskName and stillhasdata: load-more raises
 * the page and reruns the last task, and a failed load lowers it again. onResume reapplies the day
 * or night look from baseSession and refreshes whichever adapters exist.
 */
package com.norrono.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.adapter.classifyAdapter;
import com.norrono.adapter.essayAdapter;
import com.norrono.adapter.pushpictureAdapter;
import com.norrono.adapter.weeklyAdapter;
import com.norrono.adapter.writerAdapter;
import com.norrono.base.baseFragment;
import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.begoodActivity;
import com.norrono.dwx.searchresultActivity;
import com.norrono.entities.classifyEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.essayEntity;
import com.norrono.entities.pushpicEntity;
import com.norrono.entities.userEntity;
import com.norrono.entities.weeklyEntity;
import com.norrono.item.pusharticleItem;
import com.norrono.net.netClient;
import com.norrono.view.lazyscrollView;
import com.norrono.view.pullToRefreshLayoutView;
import com.norrono.view.pullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class mainFragment extends baseFragment {

	private View contentview;

	/**
	 * Position handed to newInstance; restored from the arguments in onCreateView.
	 */
	private int pageindex;

	private LayoutInflater inflater;

	private Context mContext;

	TextView textview;

	private ViewPager pushpicture;

	private EditText mEditSearch;

	private String keyword;

	private ViewGroup pushindicator;

	/**
	 * Backing list for the picture pager, cleared and refilled on every getpushpic result.
	 */
	private ArrayList<pushpicEntity> mPushpicList = new ArrayList<>();

	private ImageView imageview;

	/**
	 * One indicator dot per pager picture, indexed by page position; rebuilt by initDotviews.
	 */
	private ImageView[] imageViews;

	private LinearLayout push;

	private lazyscrollView lazyscroll;

	private View loadView;

	/**
	 * One-based page number sent with every paged request and shared by all list tasks, so only
	 * one paged list can be active per fragment.
	 */
	private int pageCount=1;

	/**
	 * Number of items requested per page.
	 */
	private int pageSize=20;

	/**
	 * Kept as a string because it is also sent as the category id to GetClassifyList; onCreateView
	 * parses it to choose the page.
	 */
	private String typeid;

	private String TaskName;

	ImageView loadcircle;

	/**
	 * Last article view added to the recommend column; onResume treats non-null as proof that the
	 * recommend page exists.
	 */
	pusharticleItem article;

	private pullableListView mClassifyList;

	private ArrayList<classifyEntity> mClassifyArrayList=new ArrayList<>();

	private int size;

	private boolean isStillhasdata=true;

	private pullToRefreshLayoutView ptrl;

	classifyAdapter classifyadapter;

	/**
	 * Name of the last task that ended, rerun by onLoadMore for the next page.
	 */
	private String taskName;

	private pullableListView mWeeklyList;

	private ArrayList<weeklyEntity> mWeeklyArrayList=new ArrayList<>();

	weeklyAdapter weeklyadapter;

	private pullableListView mEssayList;

	private ArrayList<essayEntity> mEssayArrayList=new ArrayList<>();

	/**
	 * Cleared once a list response has no resultlist; after that, load-more shows an end message
	 * instead of sending a request.
	 */
	private boolean stillhasdata=true;

	essayAdapter essayadapter;

	GridView goodList;

	GridView popList;

	private ArrayList<userEntity> mGood;

	private ArrayList<userEntity> mPop;

	private FrameLayout help;

	private ImageView helpimage;

	private LinearLayout literaturebg;

	private View line1;

	private View line2;

	private ImageView wxyxzz;

	private ImageView wxrqzz;

	writerAdapter writeradaptergoods;

	writerAdapter writeradapterpops;

	/**
	 * Progress dialog created by pbHandler message 0; closed by message 1 or by onAsyncTaskEnd.
	 */
	ProgressDialog pb;

	/**
	 * Stores the index and type id both in the arguments bundle, which onCreateView reads back
	 * after recreation, and directly in fields. Example: newInstance(2,"183") yields the weekly
	 * page, and newInstance(0,"0") the recommend page.
	 */
	public static mainFragment newInstance(int index,String typeid){

		mainFragment fragment = new mainFragment();
		Bundle args = new Bundle();
		args.putInt("pageindex", index);
		args.putString("typeid", typeid);
		fragment.setArguments(args);

		fragment.pageindex=index;
		fragment.typeid=typeid;
		return fragment;

	}

	/**
	 * Called when a fragment is first attached to its context.
	 * {@link #onCreate(Bundle)} will be called after this.
	 */
	@Override
	public void onAttach(Activity activity) {
		// Kept for creating adapters, dialogs, dot views and intents.
		this.mContext=activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater=inflater;
		// Read back from the arguments, which a fragment that the system recreates still has.
		this.pageindex=getArguments().getInt("pageindex");
		this.typeid=getArguments().getString("typeid");

		// The type id chooses the layout and its loader: 0 is the recommend page, 183 weekly, 246
		// essay, 9999 the writer grids, and any other number the classify list. A non-numeric id
		// throws here.
		int typeid = Integer.valueOf(this.typeid);
		switch(typeid){
			case 0:
				initRecommendPage();
				break;
			case 183:
				initWeeklyPage();
				break;
			case 246:
				initEssayPage();
				break;
			case 9999:
				initTribePage();
				break;
			default:
				initClassifyPage();
				break;
		}

		return contentview;
	}

	/**
	 * Inflates the writer page, wires the help frame to open begoodActivity, and loads both grids
	 * with a single getwriters request.
	 */
	private void initTribePage() {

		contentview=inflater.inflate(R.layout.uiliteraturetribe, null);

		goodList= (GridView) contentview.findViewById(R.id.goodlist);

		popList=(GridView)contentview.findViewById(R.id.poplist);

		help=(FrameLayout)contentview.findViewById(R.id.literaturehelp);

		helpimage=(ImageView)contentview.findViewById(R.id.helpimage);

		literaturebg=(LinearLayout)contentview.findViewById(R.id.literaturebg);

		wxyxzz=(ImageView)contentview.findViewById(R.id.wxyxzz);

		wxrqzz=(ImageView)contentview.findViewById(R.id.wxrqzz);

		line1=contentview.findViewById(R.id.line1);

		line2=contentview.findViewById(R.id.line2);

		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,begoodActivity.class));
			}
		});

		initWriters();
	}
	private void initWriters() {
		// The result carries two arrays, goodlist and poplist, which onAsyncTaskEnd splits into
		// the two grids.
		executeAsyncTask("getwriters");
	}
	/**
	 * Sets up the refresh layout first so that ptrl exists for load-more, then finds the list that
	 * the getessay result will fill.
	 */
	private void initEssayPage() {

		contentview=inflater.inflate(R.layout.uiessay,null);

		initRefreshLayout();

		mEssayList=(pullableListView)contentview.findViewById(R.id.essay_list);
		initEssayList();

	}
	private void initEssayList() {
		executeAsyncTask("getessay");
	}


	/**
	 * Same order as the essay page: ptrl first, then the list field, then the first request.
	 */
	private void initWeeklyPage() {
		contentview=inflater.inflate(R.layout.uiweekly, null);

		initRefreshLayout();

		mWeeklyList=(pullableListView)contentview.findViewById(R.id.weekly_list);
		initWeeklyList();

	}
	private void initWeeklyList() {
		executeAsyncTask("getweekly");
	}
	/**
	 * Used for every type id not matched in onCreateView; the type id becomes the category of the
	 * request.
	 */
	private void initClassifyPage() {
		contentview = inflater.inflate(R.layout.uiclassify,null);

		initRefreshLayout();

		mClassifyList=(pullableListView)contentview.findViewById(R.id.list);
		initClassifyList();
	}
	private void initClassifyList() {
		executeAsyncTask("getlist");
	}
	/**
	 * Only load-more has behaviour; onRefresh is empty, so a pull-down starts no request.
	 */
	private void initRefreshLayout() {
		ptrl=(pullToRefreshLayoutView)contentview.findViewById(R.id.refreshlayout);
		ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener() {
			@Override
			public void onRefresh(pullToRefreshLayoutView view) {
			}
			@Override
			public void onLoadMore(pullToRefreshLayoutView view) {
				if (stillhasdata) {
					// Raised before the request so the background call reads the new page; for
					// example page 1 becomes 2 and items 21 to 40 are asked for.
					pageCount++;
					// If no task has ended yet, taskName is null; the background method then
					// returns null, and onAsyncTaskEnd's failure branch steps the page back.
					executeAsyncTask(taskName);
				}else {
					view.loadmoreFinish(5, "没有更多了");
				}
			}
		});

	}

	/**
	 * Runs off the result handler: each known name maps to a netClient call using the current
	 * pageCount and pageSize. Weekly, essay, writers and the classify list all call
	 * GetClassifyList with the same arguments and differ only in how the result is parsed. A null
	 * or unknown name returns null, which onAsyncTaskEnd handles as a failed load.
	 */
	@Override
	public Object onAsyncTaskInBackground(String taskName, Object[] params)
			throws Exception {
		if (taskName!=null){
			this.TaskName = taskName;
			if (taskName.equals("getpushpic")) {
				return netClient.getpushpic();
			}
			if (taskName.equals("getpush")) {
				return netClient.getpush(pageCount,pageSize);
			}
			if (taskName.equals("getlist")) {
				return netClient.GetClassifyList(typeid, pageCount, pageSize);
			}
			if (taskName.equals("getweekly")) {
				return netClient.GetClassifyList(typeid, pageCount, pageSize);
			}
			if (taskName.equals("getessay")) {

				return netClient.GetClassifyList(typeid, pageCount,pageSize);

			}

			if (taskName.equals("getwriters")) {
				return netClient.GetClassifyList(typeid, pageCount,pageSize);
			}

		}
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String id, String taskName, Object[] params,
			Object result) {
		// A null result or a head error is handled at the end of this method.
		if (result!=null){
			// Stored so that onLoadMore in initRefreshLayout repeats the same task for the next page.
			this.taskName=taskName;

			dJsonEntity json = (dJsonEntity)result;
			if (!json.getHead().hasError()) {

				// Replaces the picture list rather than appending, and sets a fresh adapter and
				// page listener on each result.
				if (taskName.equals("getpushpic")) {

					// optJSONArray yields null when the key is absent or not an array, so a
					// missing list leaves the old pictures cleared only if the array exists.
					JSONArray resultlist = json.getBody().optJSONArray("resultlist");

					if (resultlist!=null) {
						mPushpicList.clear();
						for (int i = 0; (i < resultlist.length()); i++) {
							pushpicEntity pushpicEntity = new pushpicEntity();
							pushpicEntity.setId(resultlist.optJSONObject(i).optString("ID"));
							pushpicEntity.setTitle(resultlist.optJSONObject(i).optString("TITLE"));
							pushpicEntity.setType(resultlist.optJSONObject(i).optString("TYPE"));
							pushpicEntity.setUrl(resultlist.optJSONObject(i).optString("IMG"));
							mPushpicList.add(pushpicEntity);
						}
					}
					// Dots are rebuilt only when there is at least one picture; with none, the old
					// indicator stays.
					if (mPushpicList.size()>0) {
						initDotviews(mPushpicList.size());
					}
					pushpicture.setAdapter(new pushpictureAdapter(mContext,mPushpicList));
					pushpicture.setOnPageChangeListener(new pushpicturechangeListener());
				}else if (taskName.equals("getpush")) {

					JSONArray resultlist= json.getBody().optJSONArray("resultlist");

					if (resultlist!=null){
						for (int i=0;(i<resultlist.length());i++){
							article = new pusharticleItem(mContext,null);
							article.set_id(resultlist.optJSONObject(i).optString("id"));
							article.set_title(resultlist.optJSONObject(i).optString("title"));
							article.set_content(resultlist.optJSONObject(i).optString("content"));
							article.set_classify(resultlist.optJSONObject(i).optString("typename"));
							article.set_read(resultlist.optJSONObject(i).optString("click"));
							article.set_comment(resultlist.optJSONObject(i).optString("comments"));
							push.addView(article);
						}
					}
					// Closes the dialog that initPush opened with message 0.
					pbHandler.sendEmptyMessage(1);
				}else if (taskName.equals("getlist")) {

					// Entries are appended to the same list across pages. Page 1 creates the
					// adapter; later pages only notify it. Example: 20 items after page 1, 40
					// shown after page 2.
					JSONArray resultlist=json.getBody().optJSONArray("resultlist");

					if (resultlist!=null){
						for (int i=0;i<resultlist.length();i++){
							classifyEntity classifyEntity = new classifyEntity();
							classifyEntity.setId(resultlist.optJSONObject(i).optString("id"));
							classifyEntity.setTitle(resultlist.optJSONObject(i).optString("title"));
							// The body is HTML; fromHtml turns it into plain text for the row.
							classifyEntity.setContent(Html.fromHtml(resultlist.optJSONObject(i).optString("body")).toString());
							classifyEntity.setType(resultlist.optJSONObject(i).optString("typename"));
							classifyEntity.setAuthorname(resultlist.optJSONObject(i).optString("writer"));
							classifyEntity.setReadcount(resultlist.optJSONObject(i).optString("click"));
							classifyEntity.setCommentcount(resultlist.optJSONObject(i).optString("comments"));
							mClassifyArrayList.add(classifyEntity);
						}

						size=mClassifyArrayList.size();

						if (pageCount==1) {
							classifyadapter=new classifyAdapter(mContext, mClassifyArrayList);
							mClassifyList.setAdapter(classifyadapter);
						}
						else {
							classifyadapter.notifyDataSetChanged();
							ptrl.loadmoreFinish(0, "");
						}
					}
					else {
						// A missing array marks the end of the data, so later load-more pulls send
						// no request.
						stillhasdata=false;
						ptrl.loadmoreFinish(5, "没有更多文章了");
					}

				}else if (taskName.equals("getessay")) {
					JSONArray resultlist=json.getBody().optJSONArray("resultlist");

					if (resultlist!=null){
						for (int i=0;i<resultlist.length();i++){
							essayEntity entity = new essayEntity();
							// The index is the position within this page only, so it restarts at 0
							// for each page.
							entity.setIndex(i);
							entity.setState(resultlist.optJSONObject(i).optInt("status")+"");
							entity.setId(resultlist.optJSONObject(i).optString("id"));
							entity.setReid(resultlist.optJSONObject(i).optString("reid"));
							entity.setTitle(resultlist.optJSONObject(i).optString("title"));
							entity.setGuide(resultlist.optJSONObject(i).optString("desc"));
							entity.setCoverurl(resultlist.optJSONObject(i).optString("picpath"));
							// Joins the start and end fields into one two-line label for the essay
							// row.
							entity.setTime("征文时间:\n"+resultlist.optJSONObject(i).optString("startTime")+"至"+resultlist.optJSONObject(i).optString("endTime"));
							mEssayArrayList.add(entity);
						}

						size=mEssayArrayList.size();

						// As with the classify list, only the first page creates and sets the
						// adapter.
						if (pageCount==1) {
							essayadapter=new essayAdapter(mContext,mEssayArrayList);
							mEssayList.setAdapter(essayadapter);
						}
						else {
							essayadapter.notifyDataSetChanged();
							ptrl.loadmoreFinish(0, "");
						}
					}
					else {
						stillhasdata=false;
						ptrl.loadmoreFinish(5, "没有更多了");
					}

				}else if (taskName.equals("getweekly")) {
					JSONArray resultlist=json.getBody().optJSONArray("resultlist");

					if (resultlist!=null){
						for (int i=0;i<resultlist.length();i++){
							weeklyEntity entity = new weeklyEntity();
							// Like the essay index, this restarts at 0 on every page.
							entity.setIndex(i);
							entity.setId(resultlist.optJSONObject(i).optString("id"));
							entity.setTurn(resultlist.optJSONObject(i).optString("typename"));
							entity.setCount(resultlist.optJSONObject(i).optString("count"));
							entity.setGuidetext(resultlist.optJSONObject(i).optString("content"));
							entity.setCoverurl(resultlist.optJSONObject(i).optString("picname"));
							mWeeklyArrayList.add(entity);
						}

						size=mWeeklyArrayList.size();

						if (pageCount==1) {
							weeklyadapter=new weeklyAdapter(mContext,mWeeklyArrayList);
							mWeeklyList.setAdapter(weeklyadapter);
						}
						else {
							weeklyadapter.notifyDataSetChanged();
							ptrl.loadmoreFinish(0, "");
						}
					}
					else {
						stillhasdata=false;
						ptrl.loadmoreFinish(5, "没有更多了");
					}

				}else if (taskName.equals("getwriters")) {

					// Each present array gets a fresh list and adapter, replacing any earlier grid
					// contents; a missing array leaves that grid as it was.
					JSONObject body = json.getBody();

					JSONArray goodlist = body.optJSONArray("goodlist");
					JSONArray poplist = body.optJSONArray("poplist");

					if (goodlist!=null){
						mGood=new ArrayList<>();
						for (int i=0;(i<goodlist.length());i++){
							userEntity entity= new userEntity();
							entity.setUserId(goodlist.optJSONObject(i).optString("mid"));
							entity.setHeadImagePath(goodlist.optJSONObject(i).optString("face"));
							entity.setUserName(goodlist.optJSONObject(i).optString("uname"));
							mGood.add(entity);
						}
						writeradaptergoods = new writerAdapter(mContext, mGood);
						goodList.setAdapter(writeradaptergoods);
					}

					if (poplist!=null){
						mPop=new ArrayList<>();
						for (int i=0;(i<poplist.length());i++){
							userEntity entity= new userEntity();
							entity.setUserId(poplist.optJSONObject(i).optString("mid"));
							entity.setHeadImagePath(poplist.optJSONObject(i).optString("face"));
							entity.setUserName(poplist.optJSONObject(i).optString("uname"));
							mPop.add(entity);
						}

						writeradapterpops = new writerAdapter(mContext, mPop);
						popList.setAdapter(writeradapterpops);
					}

				}

				// Closes the dialog after any successful task, whichever page started it.
				if (pb!=null&&pb.isShowing()){
					pb.dismiss();
				}
			}
		}
		// A failed load steps the page back, so that the next pull loads that page again (the
		// first page too, which creates the adapter), ends the load-more footer and closes the
		// progress dialog.
		if (result==null||((dJsonEntity)result).getHead().hasError()){
			this.taskName=taskName;
			// The picture and writer requests are not paged, so only list tasks step pageCount
			// back.
			if (!"getpushpic".equals(taskName)&&!"getwriters".equals(taskName)){
				pageCount--;
			}
			if (pb!=null&&pb.isShowing()){
				pb.dismiss();
			}
			if (ptrl!=null){
				ptrl.loadmoreFinish(1, "加载失败");
			}
		}
	}

	/**
	 * Moves the focused dot to the selected picture; imageViews has as many entries as pictures
	 * because initDotviews sized it from the list.
	 */
	class pushpicturechangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i=0;i<imageViews.length;i++) {
				imageViews[position].setBackgroundResource(R.drawable.slide_page_focus);
				if (position!=i) {
					imageViews[i].setBackgroundResource(R.drawable.slide_page_unfocus);
				}
			}
		}

	}

	private void index() {
		contentview=new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		textview=new TextView(mContext);
		textview.setText(""+pageindex);
		((RelativeLayout)contentview).addView(textview, params);		
	}

	/**
	 * Builds the recommend page: requests the pager pictures, sets up the scroll and loading
	 * views, loads the first article page, and attaches the search action.
	 */
	private void initRecommendPage() {
		contentview=inflater.inflate(R.layout.uirecommend, null);	
		push=(LinearLayout)contentview.findViewById(R.id.pusharticle);		
		pushindicator=(ViewGroup)contentview.findViewById(R.id.pushindicator);
		initpushpicture();
		pushpicture=(ViewPager)contentview.findViewById(R.id.pushpicture);
		initScroll();
		initPush();
		mEditSearch = (EditText) contentview.findViewById(R.id.search);
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView arg0, int id, KeyEvent arg2) {
				// Only the keyboard's search action triggers a search; an empty keyword does
				// nothing.
				if (id == EditorInfo.IME_ACTION_SEARCH) {
					keyword = mEditSearch.getText().toString();
					if (!keyword.equals("")) {
						// The box is cleared before leaving, so the keyword is carried only in the
						// intent extra.
						mEditSearch.setText(null);
						Intent intent = new Intent(inflater.getContext(), searchresultActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
					}
				}
				// Returning false reports the action as not consumed.
				return false;
			}
		});
	}		

	private void initpushpicture() {
		executeAsyncTask("getpushpic");		
	}

	/**
	 * Prepares an animated loading view and makes reaching the bottom of the scroll view load the
	 * next article page.
	 */
	private void initScroll() {
		loadView = inflater.inflate(R.layout.uiloadmore, null);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.loadinganim);
		loadcircle=(ImageView)loadView.findViewById(R.id.processcircle);
		loadcircle.setAnimation(anim);

		lazyscroll = (lazyscrollView)contentview.findViewById(R.id.recommendscroll);		
		lazyscroll.getView();
		lazyscroll.setOnScrollListener(new lazyscrollView.OnScrollListener() {
			@Override
			public void onAutoScroll() {
			}
			@Override
			public void onBottom() {
				// Raised before initPush so the getpush request asks for the following page.
				pageCount++;					
				initPush();
			}
			@Override
			public void onScroll() {
			}
			@Override
			public void onTop() {
			}
		});
		mEditSearch = (EditText) contentview.findViewById(R.id.search);
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView arg0, int id, KeyEvent arg2) {
				if (id == EditorInfo.IME_ACTION_SEARCH) {
					keyword = mEditSearch.getText().toString();
					if (!keyword.equals("")) {						
						Intent intent = new Intent(inflater.getContext(), searchresultActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Message 0 shows the progress dialog before the request; the getpush result sends message 1
	 * to close it.
	 */
	private void initPush() {
		pbHandler.sendEmptyMessage(0);
		executeAsyncTask("getpush");
	}

	/**
	 * Clears the indicator and adds count new dots, the first one focused to match the pager's
	 * starting page.
	 */
	private void initDotviews(int count){
		imageViews = new ImageView[count];
		pushindicator.removeAllViews();
		for(int i=0;i<count;i++){
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageview = new ImageView(mContext);
			imageview.setLayoutParams(new ViewGroup.LayoutParams(6,6));
			// Margins are in pixels, spacing the dots and lifting them off the bottom edge.
			param.leftMargin = 20;
			param.bottomMargin = 34;
			param.gravity = Gravity.BOTTOM;

			imageViews[i] = imageview;
			if(i==0){
				imageViews[i].setBackgroundResource(R.drawable.slide_page_focus);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.slide_page_unfocus);
			}
			pushindicator.addView(imageViews[i], param);
		}
	}

	/**
	 * Reapplies the current day or night look each time the fragment returns, since the mode may
	 * change while another screen is shown.
	 */
	@Override
	public void onResume(){
		super.onResume();

		if (article!=null) {
			for (int i=0;i<push.getChildCount();i++){
				pusharticleItem childAt = (pusharticleItem)push.getChildAt(i);
				// Each child of the column is an article view, so each one restyles itself.
				childAt.changeModel();
			}
			if (baseSession.getInstance().isNightMode()) {
				lazyscroll.setBackgroundColor(mContext.getResources().getColor(R.color.bg_night));
				mEditSearch.setBackgroundResource(R.drawable.editbg_night);
				mEditSearch.setHintTextColor(mContext.getResources().getColor(R.color.textedit_night));
				mEditSearch.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.search_night), null, null, null);
			}
			else {
				lazyscroll.setBackgroundColor(mContext.getResources().getColor(R.color.bg_day));
				mEditSearch.setBackgroundResource(R.drawable.editbg);
				mEditSearch.setHintTextColor(mContext.getResources().getColor(R.color.text_color_3));
				mEditSearch.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.search), null, null, null);
			}

		}

		// The list adapters are only notified, so their rows redraw with the current mode.
		if (classifyadapter!=null){
			classifyadapter.notifyDataSetChanged();
		}

		if (essayadapter!=null){
			essayadapter.notifyDataSetChanged();
		}

		if (weeklyadapter!=null){
			weeklyadapter.notifyDataSetChanged();
		}

		// The writer page styling runs only after both grid adapters exist, that is after a
		// getwriters result that had both arrays.
		if (writeradaptergoods!=null&&writeradapterpops!=null){
			writeradaptergoods.notifyDataSetChanged();
			writeradapterpops.notifyDataSetChanged();
			if (baseSession.getInstance().isNightMode()) {
				literaturebg.setBackgroundColor(mContext.getResources().getColor(R.color.bg_night));
				helpimage.setImageResource(R.drawable.wxhelp_night);
				wxyxzz.setImageResource(R.drawable.wxyxzz_night);
				wxrqzz.setImageResource(R.drawable.wxrqzz_night);
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.line_night1));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.line_night2));
			}
			else {
				literaturebg.setBackgroundColor(mContext.getResources().getColor(R.color.bg_day));
				helpimage.setImageResource(R.drawable.wxhelp);
				wxyxzz.setImageResource(R.drawable.wxyxzz);
				wxrqzz.setImageResource(R.drawable.wxrqzz);
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.line_day1));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.line_day2));
			}
		}
	}

	/**
	 * Runs on the thread whose looper it was created on; message 0 shows a dialog that a tap
	 * outside can close, and message 1 dismisses the stored one.
	 */
	private Handler pbHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					pb= ProgressDialog.show(mContext,"","加载中...");
					pb.setCanceledOnTouchOutside(true);
					break;
				case 1:
					pb.dismiss();
					break;
			}
		}
	};


}
