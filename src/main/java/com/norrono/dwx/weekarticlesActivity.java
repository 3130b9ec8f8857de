/*
 * Shows the articles of one weekly issue in a list. The caller passes the issue id, title, guide
 * text and page size as string extras. onCreate reads them, shows the title and guide, then starts
 * the "getweekarticles" task. The task fetches the issue's articles, and its end step fills the
 * list through classifyAdapter.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.adapter.classifyAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.classifyEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import java.util.ArrayList;

import org.json.JSONArray;

public class weekarticlesActivity extends basebarActivity {

	private TextView guidetext,weeklytitle;
	private ListView mList;
	private String weeklyid,weeklyturn;
	private ArrayList<classifyEntity> mClassifyArrayList;
	/**
	 * pageCount is not changed anywhere here, so the request asks for page 1; the default size of
	 * 20 is replaced in onCreate.
	 */
	private int pageCount = 1,pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.WeekarticleNight);
		} else {
			setTheme(R.style.WeekarticleDay);
		}
		setContentView(R.layout.uiweekarticles);
		
		// The page size arrives as a string extra and is parsed to an int, so "30" asks for 30
		// articles.
		pageSize = Integer.valueOf(getIntent().getStringExtra("weeklysize"));
		weeklyturn = getIntent().getStringExtra("weeklyturn");
		weeklyid = getIntent().getStringExtra("weeklyid");
		initView();
		initData();
	}
	
	private void initView() {
		mList = (ListView) findViewById(R.id.weeklyarticlelist);
		guidetext = (TextView)findViewById(R.id.guidetext);
		guidetext.setText(getIntent().getStringExtra("weeklyguide"));
		weeklytitle = (TextView)findViewById(R.id.weeklytitle);
		weeklytitle.setText(weeklyturn);
	}

	private void initData() {
		executeAsyncTask("getweekarticles");
	}

	@Override
	public Object onAsyncTaskInBackground(String tag, Object... params) throws Exception {
		if (tag != null) {
			if (tag.equals("getweekarticles")) {
				return netClient.getweeklylist(weeklyid, pageCount, pageSize);
			}
		}
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String id, String tag, Object[] params, Object result) {
		if (result != null) {
			dJsonEntity jso = (dJsonEntity) result;
			if (!jso.getHead().hasError()) {
				// Each successful response builds a new list from every resultlist entry's id,
				// title, typename, writer, click and comments. A missing resultlist or a header
				// error leaves the current list as it is, and optString gives empty text for
				// absent fields.
				mClassifyArrayList = new ArrayList<classifyEntity>();
				JSONArray list = jso.getBody().optJSONArray("resultlist");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						classifyEntity mClassifyEntity = new classifyEntity();
						mClassifyEntity.setId(list.optJSONObject(i).optString("id"));
						mClassifyEntity.setTitle(list.optJSONObject(i).optString("title"));
						mClassifyEntity.setType(list.optJSONObject(i).optString("typename"));
						mClassifyEntity.setAuthorname(list.optJSONObject(i).optString("writer"));
						mClassifyEntity.setReadcount(list.optJSONObject(i).optString("click"));
						mClassifyEntity.setCommentcount(list.optJSONObject(i).optString("comments"));
						mClassifyArrayList.add(mClassifyEntity);
					}
					classifyAdapter mClassiyAdapter = new classifyAdapter(this, mClassifyArrayList);
					mList.setAdapter(mClassiyAdapter);
				}
			}
		}
	}
}
