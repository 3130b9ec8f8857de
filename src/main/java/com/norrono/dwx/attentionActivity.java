/*
 * Fetches the attention list for the session's mid and shows it as a letter-indexed, searchable
 * list. initList starts the "getAttention" action, onAsyncTaskInBackground returns the network
 * result, and onAsyncTaskEnd turns each JSON record into an entity with an index letter, sorts the
 * entries and creates the adapter. The search box and the side letter bar both depend on that
 * adapter, so neither has any effect until the data has arrived.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.attentionAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.comm.CharacterParser;
import com.norrono.comm.PinyinComparator;
import com.norrono.entities.attentionEntity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.view.sideBarView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class attentionActivity extends basebarActivity implements OnClickListener {

	private ListView mList;
	/**
	 * Master, unfiltered list; it is filled only in onAsyncTaskEnd and is the source that
	 * filterData searches.
	 */
	private ArrayList<attentionEntity> mArrayList = new ArrayList<>();
	private sideBarView mSideBar;
	private TextView mText_dialog;
	private attentionAdapter mListAdapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private EditText mEdit_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.AttentionNight);
		}else {
			setTheme(R.style.AttentiontDay);
		}
		
		
		setContentView(R.layout.uiattention);
		initView();
		initList();
	}

	private void initView() {
		mList = (ListView) findViewById(R.id.list);
		mSideBar = (sideBarView) findViewById(R.id.sidrbar);
		mText_dialog = (TextView) findViewById(R.id.dialog);
		mEdit_search = (EditText) findViewById(R.id.search);
		mEdit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
    
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		ArrayList<attentionEntity> filterDateList = new ArrayList<attentionEntity>();

		// With empty input the master list itself is used, so the sort below reorders mArrayList
		// in place and the adapter receives that same list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mArrayList;
		} else {
			filterDateList.clear();
			for (attentionEntity sortModel : mArrayList) {
				String name = sortModel.getName();
				// An entry matches if its name contains the text anywhere, or its spelling from
				// CharacterParser starts with it; for example "an" matches a name "Dan".
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSpelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is null until the load finishes, so text typed earlier is filtered and then
		// dropped.
		if (mListAdapter != null) {
			mListAdapter.updateListView(filterDateList);

		}
	}

	private void initList() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 设置右侧字母提示框
		mSideBar.setTextView(mText_dialog);
		// 设置右侧导航条字母发生变化的事件
		mSideBar.setOnTouchingLetterChangedListener(new sideBarView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (mListAdapter != null) {
					// Only the first character of the touched letter is used; -1 means no entry
					// has that letter, and the list stays where it is.
					int position = mListAdapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						mList.setSelection(position);
					}
				}

			}
		});

		// This action string must match the checks in onAsyncTaskInBackground and onAsyncTaskEnd.
		executeAsyncTask("getAttention");
	}

	@Override
	public Object onAsyncTaskInBackground(String action, Object[] params)
			throws Exception {
		if (action != null && action.equals("getAttention")) {
			// onAsyncTaskEnd casts this result to dJsonEntity; any other action returns null,
			// which onAsyncTaskEnd ignores.
			return netClient.GetAttention(baseSession.getInstance().getMid());
		}
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAsyncTaskEnd(String id, String action, Object[] params,
			Object result) {
		if (result != null) {
			dJsonEntity jsonEntity = (dJsonEntity) result;
			// On a server error only the message is shown; the list and the adapter stay
			// unchanged.
			if (jsonEntity.getHead().hasError()) {
				Toast.makeText(this, jsonEntity.getHead().getRspMsg(), Toast.LENGTH_SHORT).show();
			} else {

				if (action.equals("getAttention")) {
					JSONObject body = jsonEntity.getBody();
					JSONArray array = body.optJSONArray("resultlist");
					// If "resultlist" is missing, no adapter is ever set and the list stays empty.
					if(array != null){
						for (int i = 0; i < array.length(); i++) {
							attentionEntity aEntity = new attentionEntity();
							aEntity.setZmid(array.optJSONObject(i).optString("zmid"));
							aEntity.setName(array.optJSONObject(i).optString("uname"));
							String spelling = characterParser.getSpelling(array.optJSONObject(i).optString("uname"));
							// The first character of the spelling is uppercased: a letter A-Z
							// becomes the section letter, and anything else becomes "#", which
							// PinyinComparator places last.
							String sort = spelling.substring(0,1).toUpperCase();
							if(sort.matches("[A-Z]")){
								aEntity.setLetters(sort.toUpperCase());
							}else{
								aEntity.setLetters("#");
							}
							aEntity.setFace(array.optJSONObject(i).optString("face"));
							aEntity.setUp(array.optJSONObject(i).optString("up"));
							aEntity.setMotto(array.optJSONObject(i).optString("sign"));
							
							// New entries are appended to mArrayList without clearing it first.
							mArrayList.add(aEntity);
	
						}
						
						// Sorting happens before the adapter is built, so the adapter's section
						// positions follow letter order.
						Collections.sort(mArrayList, pinyinComparator);
						mListAdapter = new attentionAdapter(this, mArrayList);
						mList.setAdapter(mListAdapter);
						
					}
				}
			}
		}
	}
}
