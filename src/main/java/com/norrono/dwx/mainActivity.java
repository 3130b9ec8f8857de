/*
 * Runs the home screen, a ViewPager of content pages whose titles come from a list of tabs, plus a
 * full-screen popup for choosing and deleting tabs. initPage seeds the fixed tab at slot 0 and
 * then loads the rest: personal tabs from the server when logged in, otherwise from local
 * preferences or the server's default list. The popup edits tabs and tabsunchoose in place and
 * snapshots tabs into bktabs when it opens. Its dismiss listener compares against that snapshot,
 * saves to the server or to preferences, and rebuilds the pager from tabs. The screen also shows a
 * terms dialog until it is accepted, and it reloads tabs after a login and recolors the bars after
 * returning from settings.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.adapter.choosedtabAdapter;
import com.norrono.adapter.tabpageindicatorAdapter;
import com.norrono.base.basePubConst;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.tabEntity;
import com.norrono.fragment.mainFragment;
import com.norrono.net.netClient;
import com.norrono.updata.versionupdata;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 首页
 *
 */
public class mainActivity extends basebarActivity implements OnClickListener {

	/**
	 * pull opens the tab popup and is made visible only by initPageTab, once pages exist.
	 */
	FrameLayout set, user,pull;
	RelativeLayout mainltop;
	ViewPager pager;
	TabPageIndicator indicator;
	/**
	 * pagers and names run parallel to tabs: entry i of each is the fragment and title of tab i,
	 * and resetpagers rebuilds both from tabs.
	 */
	ArrayList<mainFragment> pagers=new ArrayList<>();
	ArrayList<String> names=new ArrayList<>();
	ArrayList<tabEntity> tabs=new ArrayList<>();//所有已选标题
	ArrayList<tabEntity> tabsunchoose=new ArrayList<>();//未选标题
	FragmentStatePagerAdapter adapter;
	private PopupWindow tabWindow;
	private int currentpage=0;//当前标题焦点
	/**
	 * Receives the status flag from the last savetabs reply.
	 */
	boolean status=false;
	/**
	 * Preferences store "has", "tabssize" and one "tabs<i>" entry per tab holding "id|name",
	 * written by savelocaltabs and read by initPage.
	 */
	SharedPreferences localtabs;

	/**
	 * Tab ids sent with "savetabs"; onAsyncTaskInBackground reads this field when the task runs.
	 */
	ArrayList<String> ids=new ArrayList<>();

	ArrayList<tabEntity> bktabs=new ArrayList<>();//已选标题备份用于防重复调用服务器请求
	ArrayList<tabEntity> bktabsunchoose=new ArrayList<>();//未选标题备份用于防重复调用服务器请求

	/**
	 * Margins set in dialog() are in pixels: 15 above and 30 on each side.
	 */
	private LayoutParams publiclp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before setContentView so the layout inflates with day or night
		// styling.
		super.onCreate(savedInstanceState);
		//启动夜间模式
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.MainNight);
		}else{
			setTheme(R.style.MainDay);
		}
		setContentView(R.layout.uimain);
		// Opened before initPage, which reads the saved tabs from it.
		localtabs = getSharedPreferences("localtabs", Context.MODE_PRIVATE);

		initLoader();
		new versionupdata(this, false);
		// initView must come first, because initListener attaches to the views it finds and
		// initPageTab shows pull.
		initView();
		initListener();
		initPage();

		//初次进入程序时弹出协议
		SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
		// "first" becomes true only through saveIsFirst, so declining the agreement brings the
		// dialog back on the next launch.
		Boolean multi = data.getBoolean("first",false);
		if(!multi) {
			dialogAgreement();
		}
	}

	private void initLoader() {
    	// Two loader threads below normal priority, FIFO order, a 2 * 1024 * 1024 = 2,097,152 byte
    	// memory cache, and MD5-named disc cache files.
    	ImageLoaderConfiguration imageLoader_config = new ImageLoaderConfiguration.Builder(	
    			getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 1)  
    			.threadPoolSize(2)
    			.memoryCacheSize(2 * 1024 * 1024)
    			.denyCacheImageMultipleSizesInMemory()  
    			.discCacheFileNameGenerator(new Md5FileNameGenerator())
    			.imageDownloader(new BaseImageDownloader(this))
    			.tasksProcessingOrder(QueueProcessingType.FIFO)
    			.build();
    	ImageLoader.getInstance().init(imageLoader_config);  
	}
	
	private void initPage() {
		// Slot 0 is the fixed recommended tab with id "0". It can't be deleted and is never saved
		// to the server.
		pagers.add(mainFragment.newInstance(0,"0"));//("0","推荐");
		names.add("推荐");

		tabEntity tab=new tabEntity();
		tab.set_tabid("0");
		tab.set_tabname("推荐");
		tab.set_candelete(false);
		tabs.add(tab);
		if(baseSession.getInstance().isLogin()){
			executeAsyncTask("getpersonaltabs");
		}else{//有本地标签情况直接读取本地
			// Both offline branches also fetch "getunchoosetab" to fill the unchosen list.
			if(!localtabs.getBoolean("has",false)){
				executeAsyncTask("gettabnames");
			}else{
				int size=localtabs.getInt("tabssize",0);
				if(size>0){
					// Starts at 1 because savelocaltabs stores the fixed tab as "tabs0", which is
					// already added. A size of 1 builds the pager with only the fixed tab; a size
					// of 0 builds no pager.
					for(int i=1;i<size;i++){
						String temp=localtabs.getString("tabs"+i,"");
						tabEntity tab2=new tabEntity();
						// Splits at the first "|": "183|name" gives id "183" and name "name", so a
						// "|" inside a name is kept. Integer.valueOf below throws on an id that is
						// not numeric.
						String id=temp.substring(0,temp.indexOf("|"));
						String name=temp.substring(temp.indexOf("|")+1,temp.length());
						// Ids 183, 246 and 9999 get indexes 1, 2 and 3 and can't be deleted; any
						// other id gets i+3, e.g. the entry at i=3 with id 50 gets 6.
						switch (Integer.valueOf(id)){
							case 183:
								pagers.add(mainFragment.newInstance(1, id));
								tab2.set_candelete(false);
								break;
							case 246:
								pagers.add(mainFragment.newInstance(2, id));
								tab2.set_candelete(false);
								break;
							case 9999:
								pagers.add(mainFragment.newInstance(3, id));
								tab2.set_candelete(false);
								break;
							default:
								pagers.add(mainFragment.newInstance(i+3, id));
						}
						names.add(name);
						tab2.set_tabid(id);
						tab2.set_tabname(name);
						tabs.add(tab2);
					}
					initPageTab();
				}
			}
			executeAsyncTask("getunchoosetab");
		}

	}
	
	private void initPageTab() {
		// Needs pagers and names filled and pull found by initView.
		pull.setVisibility(View.VISIBLE);
		adapter = new tabpageindicatorAdapter(getSupportFragmentManager(), pagers, names);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Keeps every page alive: with 8 tabs, up to 8 pages on each side of the current one are
		// retained.
		pager.setOffscreenPageLimit(pagers.size());// 缓存界面数
		pager.setCurrentItem(0);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onAsyncTaskInBackground(String taskname, Object[] params) throws Exception {
		// Maps each task name to its netClient request. A null or unknown name yields null, which
		// onAsyncTaskEnd ignores.
		if (taskname != null){
			if (taskname.equals("gettabnames")) {
				return netClient.gettabnames();
			} else if (taskname.equals("getpersonaltabs")) {
				return netClient.getpersonaltab(baseSession.getInstance().getMid());
			}else if (taskname.equals("getunchoosetab")) {
				return netClient.getunchoosetab();
			}else if (taskname.equals("savetabs")) {
				return netClient.savepersonaltab(ids,baseSession.getInstance().getMid());
			}
		}
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String type, String taskname, Object[] params, Object result) {
		// Replies whose head reports an error are dropped without changing any list.
		if(result != null){
			dJsonEntity json=(dJsonEntity)result;
			//全局错误信息处理
			if (!json.getHead().hasError()) {
				if (taskname.equals("gettabnames")) {
					// Default tab list for a visitor with no saved tabs, mapped to fragment
					// indexes the same way as in initPage.
					JSONArray tabnames1 = json.getBody().optJSONArray("resultlist");
					if (tabnames1 != null) {
						for (int i = 0; i < tabnames1.length(); i++) {
							tabEntity tab1=new tabEntity();
							String id=tabnames1.optJSONObject(i).optString("typeid");
							switch (Integer.valueOf(id)){
								case 246:
									pagers.add(mainFragment.newInstance(2, id));
									tab1.set_candelete(false);
									break;
								case 183:
									pagers.add(mainFragment.newInstance(1, id));
									tab1.set_candelete(false);
									break;
								case 9999:
									pagers.add(mainFragment.newInstance(3, id));
									tab1.set_candelete(false);
									break;
								default:
									pagers.add(mainFragment.newInstance(i+3, id));
							}
							names.add(tabnames1.optJSONObject(i).optString("typename"));
							tab1.set_tabid(tabnames1.optJSONObject(i).optString("typeid"));
							tab1.set_tabname(tabnames1.optJSONObject(i).optString("typename"));
							tabs.add(tab1);
						}
						// The pager is built only when "resultlist" is present; otherwise no pages
						// exist and pull stays as it was.
						initPageTab();
					}
				}else if (taskname.equals("getpersonaltabs")) {
					// Personal tabs: "resultlist" holds the chosen tabs and "addlist" the ones
					// still available to add.
					JSONArray tabnames1 = json.getBody().optJSONArray("resultlist");
					if (tabnames1 != null) {
						for (int i = 0; i < tabnames1.length(); i++) {
							tabEntity tab1=new tabEntity();
							String id=tabnames1.optJSONObject(i).optString("typeid");
							switch (Integer.valueOf(id)){
								case 246:
									pagers.add(mainFragment.newInstance(2, id));
									tab1.set_candelete(false);
									break;
								case 183:
									pagers.add(mainFragment.newInstance(1, id));
									tab1.set_candelete(false);
									break;
								case 9999:
									pagers.add(mainFragment.newInstance(3, id));
									tab1.set_candelete(false);
									break;
								default:
									pagers.add(mainFragment.newInstance(i+3, id));
							}
							names.add(tabnames1.optJSONObject(i).optString("typename"));
							tab1.set_tabid(tabnames1.optJSONObject(i).optString("typeid"));
							tab1.set_tabname(tabnames1.optJSONObject(i).optString("typename"));
							tabs.add(tab1);
						}
						JSONArray unchoose=json.getBody().optJSONArray("addlist");
						if(unchoose!=null){
							for (int i = 0; i < unchoose.length(); i++) {
								tabEntity tab1=new tabEntity();
								tab1.set_tabid(unchoose.optJSONObject(i).optString("typeid"));
								tab1.set_tabname(unchoose.optJSONObject(i).optString("typename"));
								tabsunchoose.add(tab1);
							}
							// A copy: once the popup has opened, tabsunchoose is the backup list itself.
							bktabsunchoose = new ArrayList<>(tabsunchoose);
						}
						// After a login the pager already exists, unless the start's tab request
						// failed, so it is refilled instead of being set up again.
						if(afterlogin&&adapter!=null) {
							resetpagers(tabs);
						}else {
							initPageTab();
						}

					}
				}else if (taskname.equals("getunchoosetab")) {
					// "alltype" is the full list and can include tabs already chosen;
					// showTabLayout filters those out against tabs before showing it.
					JSONArray tabnames1 = json.getBody().optJSONArray("alltype");
					if (tabnames1 != null) {
						for (int i = 0; i < tabnames1.length(); i++) {
							tabEntity tab1=new tabEntity();
							tab1.set_tabid(tabnames1.optJSONObject(i).optString("typeid"));
							tab1.set_tabname(tabnames1.optJSONObject(i).optString("typename"));
							tabsunchoose.add(tab1);
						}
						// Kept as the master copy that each popup opening filters.
						bktabsunchoose.clear();
						bktabsunchoose.addAll(tabsunchoose);
					}
				}else if (taskname.equals("savetabs")) {
					// tabpullup builds a new ids list at each close.
					status=json.getBody().optBoolean("status");
					ids.clear();
				}
			}
		}
	}


	private void initView() {
		set = (FrameLayout) findViewById(R.id.mainlset);
		user = (FrameLayout) findViewById(R.id.mainluser);
		pull = (FrameLayout) findViewById(R.id.pulldown);
		mainltop= (RelativeLayout) findViewById(R.id.mainltop);
	}

	private void initListener() {
		user.setOnClickListener(this);
		set.setOnClickListener(this);
		pull.setOnClickListener(this);
	}

	/**
	 * Handles the top bar buttons and the popup's pull-up, complete and delete views. While the
	 * popup is showing, each top bar button only closes it.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.mainlset://设置
				if(tabWindow != null && tabWindow.isShowing()){
					tabWindow.dismiss();
				}else {
					startActivityForResult(new Intent(this, setActivity.class),basePubConst.Mode.SETTINGBACK.intValue());
				}
				break;
			case R.id.mainluser:// 个人中心
				if(tabWindow != null && tabWindow.isShowing()){
					tabWindow.dismiss();
				}else {
					if(baseSession.getInstance().isLogin()){
						startActivityForResult(new Intent(this, memberActivity.class),basePubConst.Mode.SETTINGBACK.intValue());
					}else {
						// 登录相关
						dialog("请先登录!");
					}
				}
				break;
			case R.id.pulldown://下拉
				if(tabWindow != null && tabWindow.isShowing()){
					tabWindow.dismiss();
				}else {
					showTabLayout();
				}
				break;
			case R.id.pulldowncomplete://完成
				// Leaves delete mode and swaps the complete text back for the pull icon.
				if(choosedAdapter.getIsDelete()){
					pulldowncomplete.setVisibility(View.GONE);
					pulldownicon.setVisibility(View.VISIBLE);
					choosedAdapter.setIsShowDelete(false);
				}
				break;
			case R.id.tabdelete://删除
			{
				int selectid=-1;
				// The delete view's tag holds the tab's position in tabs.
				if(tabs.get((int)v.getTag()).get_ischoosed()){//当前标签正处于焦点位置
					selectid=(int)v.getTag();
					tabs.get(selectid).set_ischoosed(false);
				}
				// The tab moves to the unchosen grid and is recorded in delList so tabpullup
				// rebuilds the pager even if the net set is unchanged.
				delList.add(tabs.get((int)v.getTag()));//保存操作
				tabsunchoose.add(tabs.get((int) v.getTag()));
				tabs.remove(tabs.get((int)v.getTag()));

				if(selectid !=-1) {
					// A focused tab that was last passes focus to the new last tab; otherwise
					// focus goes to the tab that slid into its place. E.g. 5 tabs, focused index 4
					// deleted: size becomes 4, selectid equals 4, and index 3 is focused.
					if(selectid==tabs.size()){
						tabs.get(--selectid).set_ischoosed(true);
					}else{
						tabs.get(selectid).set_ischoosed(true);
					}
				}
				// The pager still holds the pages from before the deletion until tabpullup
				// rebuilds it on close.
				pager.setCurrentItem(selectid);//id 从0开始

				choosedAdapter.notifyDataSetChanged();
				unchoosedAdapter.notifyDataSetChanged();
			}
			break;
			case R.id.pullup://完成
				// Dismissing fires the dismiss listener, which runs tabpullup.
				tabWindow.dismiss();
				break;
		}
	}

	/**
	 * Tabs added and deleted during the current popup session; tabpullup clears both at each
	 * close.
	 */
	private ArrayList<tabEntity> addList=new ArrayList<>();
	private ArrayList<tabEntity> delList=new ArrayList<>();

	private void tabpullup(){
		// ids collects every chosen tab except slot 0 and is the payload for "savetabs". Each close
		// starts a new list, so a save still running keeps its own list.
		ids=new ArrayList<>();
		for (int i = 1; i < tabs.size() ; i++) {
			ids.add(tabs.get(i).get_tabid());
		}

		// A change in the set of ids is saved, to the server when logged in or to preferences
		// otherwise. resetpagers runs at once, without waiting for the server's reply.
		if(haschange()){
			if(baseSession.getInstance().isLogin()) {
				executeAsyncTask("savetabs");
			}else {
				savelocaltabs();
			}
			resetpagers(tabs);
		}else {
			// Same set but with edits, e.g. deleting tab B and adding it back: haschange is false,
			// but B now sits at the end, so the pager is rebuilt and nothing is saved.
			if(addList.size()!=0||delList.size()!=0){//刷新Viewpage
				resetpagers(tabs);
			}
			choosedAdapter.notifyDataSetChanged();
			unchoosedAdapter.notifyDataSetChanged();
		}
		addList.clear();
		delList.clear();
	}




	/**
	 * Rebuilds every fragment, with the index equal to the position, and swaps in a new adapter.
	 * Each page's layout follows its tab id, not the index (mainFragment.onCreateView), so 183
	 * stays the weekly.
	 */
	private void resetpagers(ArrayList<tabEntity> pagerlist){
		pagers.clear();
		names.clear();
		for(int i=0 ; i <pagerlist.size() ;i++){
			pagers.add(mainFragment.newInstance(i,pagerlist.get(i).get_tabid()));
			names.add(pagerlist.get(i).get_tabname());
		}
		// A new adapter is set so the pager drops the old fragments; the indicator then redraws
		// its titles from names.
		adapter = new tabpageindicatorAdapter(getSupportFragmentManager(), pagers, names);
		pager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	//词条是否被更改
	private boolean haschange(){
		ArrayList<String> ids=new ArrayList<>();
		ArrayList<String> bkids=new ArrayList<>();
		for(tabEntity tab:tabs){
			ids.add(tab.get_tabid());
		}
		for(tabEntity bktab:bktabs){
			bkids.add(bktab.get_tabid());
		}
		return ids.containsAll(bkids)?(ids.size()==bkids.size()?false:true):true;
	}

	private void savelocaltabs(){
		// The clear is applied first so stale keys from a longer list, e.g. "tabs7" after the list
		// shrank to 5, are removed before the new entries are committed.
		Editor editor = localtabs.edit();
		editor.clear();
		editor.apply();
		editor.putBoolean("has", true);
		editor.putInt("tabssize", tabs.size());
		// Writes every tab, slot 0 included: with 4 tabs, "tabssize" is 4 and the keys run from
		// "tabs0" ("0|推荐") to "tabs3".
		for(int i=0;i<tabs.size();i++){
			editor.putString("tabs"+i,tabs.get(i).get_tabid()+"|"+tabs.get(i).get_tabname());
		}
		editor.commit();
	}

	//提示框
	private void dialog(String tiptext){
		publiclp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		publiclp.topMargin=15;
		publiclp.leftMargin=30;
		publiclp.rightMargin=30;

		View dialogview=LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
		TextView dialogmsg=(TextView) dialogview.findViewById(R.id.dialog_msg);
		dialogmsg.setText(tiptext);
		Button re_b=(Button) dialogview.findViewById(R.id.re_b);
		Button ne_b=(Button) dialogview.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final Dialog adl =new AlertDialog.Builder(this).create();
		adl.show();
		adl.getWindow().setContentView(dialogview,publiclp);

		re_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adl.dismiss();
				Intent intent = new Intent(mainActivity.this, loginActivity.class);
				//启动活动，使用请求代码作为标志符
				startActivityForResult(intent, 222);
			}
		});
		ne_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adl.dismiss();
			}
		});
	}

	/*
	 * popuwindow
	 */
	private ImageView pulldownicon;
	/**
	 * Views of the popup, found again each time showTabLayout inflates it.
	 */
	private TextView pulldowncomplete;
	private LinearLayout tabwindowlayout;
	private FrameLayout tabpullup;
	private GridView choosed,unchoosed;

	/**
	 * Builds a new popup view and new adapters at each opening. Closing it, by pull-up, tap, back
	 * key or dismiss, always ends in tabpullup.
	 */
	private void showTabLayout() {
		// 一个自定义的布局，作为显示的内容
		View tabwindowview = LayoutInflater.from(this).inflate(R.layout.uitabwindow, null);
		View parentview=findViewById(R.id.mainltop);
		tabwindowlayout= (LinearLayout) tabwindowview.findViewById(R.id.tabwindowlayout);
		tabpullup= (FrameLayout) tabwindowview.findViewById(R.id.pullup);
		choosed= (GridView) tabwindowview.findViewById(R.id.chooseditems);
		unchoosed=(GridView) tabwindowview.findViewById(R.id.unchooseditems);
		pulldownicon=(ImageView)tabwindowview.findViewById(R.id.pulldownicon);
		pulldowncomplete=(TextView)tabwindowview.findViewById(R.id.pulldowncomplete);

		// qudiaochongfu returns bktabsunchoose itself with the chosen tabs removed, so from here
		// tabsunchoose and the backup are one list.
		tabsunchoose=qudiaochongfu(bktabsunchoose,tabs);

		// Moves the highlight to the pager's current page. Every tab is cleared, since deletions
		// since the last opening may have moved the previously focused tab or shortened tabs. This
		// must run before the adapters are built so the grid shows the right item.
		for(tabEntity tab:tabs){
			tab.set_ischoosed(false);
		}
		currentpage=pager.getCurrentItem();
		tabs.get(currentpage).set_ischoosed(true);
		
		choosedAdapter=new choosedtabAdapter(mainActivity.this,tabs, choosed);
		choosedAdapter.setclicklistener(this);
		unchoosedAdapter=new choosedtabAdapter(mainActivity.this,tabsunchoose, unchoosed);

		choosed.setAdapter(choosedAdapter);
		unchoosed.setAdapter(unchoosedAdapter);

		// The snapshot that haschange compares against when the popup closes.
		bktabs.clear();//等于choosedAdapter备份对象
		bktabs.addAll(tabs);
		choosedAdapter.notifyDataSetChanged();
		unchoosedAdapter.notifyDataSetChanged();

		choosed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap jumps the pager to that position and closes the popup.
				if(!choosedAdapter.getIsDelete()){//删除状态下不响应
					pager.setCurrentItem(position);
					tabWindow.dismiss();
				}
			}
		});

		choosed.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(!choosedAdapter.getIsDelete()) {

					// A long press enters delete mode. Returning true consumes the event, so no
					// tap follows it.
					choosedAdapter.setIsShowDelete(true);
					pulldownicon.setVisibility(View.GONE);
					pulldowncomplete.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		unchoosed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Appends the tapped tab to the end of the chosen list and records it in addList;
				// the pager changes only on close.
				addList.add(tabsunchoose.get(position));
				tabs.add(tabsunchoose.get(position));
				tabsunchoose.remove(tabsunchoose.get(position));
				choosedAdapter.notifyDataSetChanged();
				unchoosedAdapter.notifyDataSetChanged();
			}
		});

		tabpullup.setOnClickListener(this);
		pulldowncomplete.setOnClickListener(this);
		
		// The popup fills the screen and isn't focusable. The touch interceptor returns false, so
		// touches are handled normally.
		tabWindow = new PopupWindow(tabwindowview, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, false);

		// 窗口外是否允许点击
		tabWindow.setOutsideTouchable(false);
		tabWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tabWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//设置 popupwindow 关闭监听
		tabWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				tabpullup();
			}
		});

		// 如果不设置PopupWindow的背景，后退键和其他依赖于背景的功能将无效，比如点击PopupWindow之外的区域使PopupWindow消失
		if(baseSession.getInstance().isNightMode()){
			tabWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bg_night));
		}else {
			tabWindow.setBackgroundDrawable(getResources().getDrawable(R.color.common_color_white));
		}


		// 相对某个控件的位置，正左下方
		tabWindow.showAsDropDown(parentview, 0, 5);


	}


	/**
	 * Both grids use choosedtabAdapter. setclicklistener is called only on choosedAdapter, so
	 * tabdelete clicks reach onClick only from the chosen grid.
	 */
	private choosedtabAdapter choosedAdapter,unchoosedAdapter;
	//自定义key撤销键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the popup open, the first back press leaves delete mode and a second one closes the
		// popup.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(tabWindow != null && tabWindow.isShowing()){
				if (choosedAdapter.getIsDelete()){
					pulldowncomplete.setVisibility(View.GONE);
					pulldownicon.setVisibility(View.VISIBLE);
					choosedAdapter.setIsShowDelete(false);
				}else {
					tabWindow.dismiss();
				}
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}
		// The back key is consumed whenever the popup is showing; any other key goes to the system.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes from dst every tab whose id matches one in bk, changing dst itself and returning it.
	 * E.g. dst ids [50,60,70] and bk ids [0,60] leave [50,70].
	 */
	private ArrayList<tabEntity> qudiaochongfu(ArrayList<tabEntity> dst,ArrayList<tabEntity> bk){
		ArrayList<tabEntity> diaochong=new ArrayList<>();
		for(tabEntity bean:dst){
			for(tabEntity bean2:bk){
				if(bean.get_tabid().equals(bean2.get_tabid())) {
					diaochong.add(bean);
				}
			}
		}
		dst.removeAll(diaochong);
		return dst;
	}

	/**
	 * 清空标签数据
	 */
	private void clear(){
		// Empties all tab state so the tabs can be reloaded for the user who just logged in.
		pagers.clear();
		names.clear();
		tabs.clear();
		tabsunchoose.clear();
		addList.clear();
		delList.clear();
		ids.clear();
		bktabs.clear();
		bktabsunchoose.clear();
	}

	/**
	 * Set once a login returns; from then on, getpersonaltabs replies refill the existing pager
	 * instead of building it again. Nothing shown sets it back to false.
	 */
	boolean afterlogin=false;
	//请求码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是自定义的请求代码 && 返回结果是OK
		if (requestCode == 222 && resultCode == RESULT_OK){
			// A non-empty member id confirms the login before the tabs are replaced.
			if(!baseSession.getInstance().getMid().isEmpty()){
				afterlogin=true;
				clear();
				// Seeds the same fixed slot-0 tab as initPage before the personal tabs arrive.
				pagers.add(mainFragment.newInstance(0,"0"));//("0","推荐");
				names.add("推荐");
				tabEntity tab=new tabEntity();
				tab.set_tabid("0");
				tab.set_tabname("推荐");
				tab.set_candelete(false);
				tabs.add(tab);

				// No adapter yet when the start's tab request failed.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}

				executeAsyncTask("getpersonaltabs");
			}
		}
		// SETTINGBACK is used for both setActivity and memberActivity. The theme is applied only
		// in onCreate, so the bars are recolored here for the current night mode.
		if(requestCode ==basePubConst.Mode.SETTINGBACK.intValue() && resultCode ==RESULT_OK){
			if(data != null){
				if(baseSession.getInstance().isNightMode()){
					mainltop.setBackgroundColor(getResources().getColor(R.color.bar_night));
					indicator.setBackgroundColor(getResources().getColor(R.color.bg_night));
					pull.setBackgroundColor(getResources().getColor(R.color.bg_night));
				}else {
					mainltop.setBackgroundColor(getResources().getColor(R.color.bar_day));
					indicator.setBackgroundColor(getResources().getColor(R.color.common_color_white));
					pull.setBackgroundColor(getResources().getColor(R.color.common_color_white));
				}
			}
		}
	}

	/**
	 * Shows the terms page in a WebView with agree and disagree buttons. Only agreeing records
	 * "first".
	 */
	private void dialogAgreement(){
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin=15;
		params.leftMargin=30;
		params.rightMargin=30;

		View dialogview=LayoutInflater.from(this).inflate(R.layout.ui_dialog_agreement, null);

		TextView dialogmsg=(TextView) dialogview.findViewById(R.id.dialog_msg);
		// Emptied so that the loaded page carries all the text.
		dialogmsg.setText("");

		WebView web_view = (WebView) dialogview.findViewById(R.id.web_view);

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			// Sub-resources over plain http are blocked, so nothing from an open network runs in the page.
			web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		web_view.setVerticalScrollBarEnabled(false);

		// Only from 4.2 on, where the page's scripts reach just the @JavascriptInterface methods
		// (this activity has none) under "nativeJs"; before 4.2 they would reach every public method.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			// The activity is registered for the page's scripts under the name "nativeJs".
			web_view.addJavascriptInterface(this, "nativeJs");
		}

		web_view.getSettings().setJavaScriptEnabled(true);
		// Lets the page load its images from the network.
		web_view.getSettings().setBlockNetworkImage(false);
		web_view.loadUrl("https://m.app-site.example/templets/about/information_app.html");

		Button re_b=(Button) dialogview.findViewById(R.id.re_b);
		Button ne_b=(Button) dialogview.findViewById(R.id.ne_b);

		re_b.setText("同意");
		ne_b.setText("不同意");
		final Dialog adl =new AlertDialog.Builder(this).create();
		adl.show();
		adl.getWindow().setContentView(dialogview, params);

		re_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveIsFirst();
				adl.dismiss();
			}
		});
		ne_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adl.dismiss();
			}
		});

	}

	/**
	 * commit writes synchronously, so the flag is stored before the dialog closes.
	 */
	private void saveIsFirst(){
		SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
		Editor editor = data.edit();
		editor.putBoolean("first",true);
		editor.commit();
	}
}
