/*
 * Shows the reading history stored in the footprint SharedPreferences file, newest first, and lets
 * the user wipe it. initList reads footlistsize and the indexed foot_* keys into footEntity items
 * for the adapter. When the size is 0, it hides the list and the clear button and shows the empty
 * tip instead. The clear button opens a confirm dialog whose confirm action empties the whole file
 * and calls initList again, which then takes the empty path.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.footAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.footEntity;

import java.util.ArrayList;

public class footActivity extends basebarActivity implements OnClickListener{
	private FrameLayout mClear;
	private ListView mList;
	private ArrayList<footEntity> mFootArrayList;
	private LayoutParams publiclp;
	private footAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.BaseNight);
		}
		else {
			setTheme(R.style.BaseDay);
		}
		setContentView(R.layout.uifoot);
		initView();
		initList();
	}
	private void initList() {	
		// Entry i is stored under foot_id_i, foot_title_i, foot_write_i, foot_read_i and
		// foot_comment_i for i from 0 to footlistsize-1. A missing key falls back to the default
		// given here, such as 000000 for the id or 0 for the counts.
		SharedPreferences footspf=getSharedPreferences("footprint", MODE_PRIVATE);
		int len=footspf.getInt("footlistsize", 0);
		// With footlistsize 3, the loop below reads indices 2, 1, 0, so the highest index is
		// listed on top.
		if (len!=0) {
			mFootArrayList=new ArrayList<footEntity>();
			// newest footprint first
			for(int i=len-1;i>=0;i--){
			footEntity f=new footEntity();
			f.setId(footspf.getString("foot_id_"+i, "000000"));
			f.setTitle(footspf.getString("foot_title_"+i, ""));
			f.setWriter(footspf.getString("foot_write_"+i, ""));
			f.setReadcount(footspf.getString("foot_read_"+i, "0"));
			f.setCommentcount(footspf.getString("foot_comment_"+i, "0"));			
			mFootArrayList.add(f);
			}
			// A new adapter is built on each call, so calling initList again rebuilds the list
			// from the stored values.
			footAdapter adapter=new footAdapter(this, mFootArrayList);
			mList.setAdapter(adapter);
		}	
		else {
			// A missing or zero footlistsize counts as empty.
			mList.setVisibility(View.GONE);
			((TextView)findViewById(R.id.nofoottips)).setVisibility(View.VISIBLE);
			mClear.setVisibility(View.GONE);
		}
	}
	private void initView() {
		mClear=(FrameLayout)findViewById(R.id.clear);
		mClear.setOnClickListener(this);
		mList=(ListView)findViewById(R.id.footlist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			dialog("清除所有足迹?");
			break;
		default:
			break;
		}
	}
	
	public void dialog(String msg) {
		publiclp = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;
		View view = LayoutInflater.from(this).inflate(
		R.layout.ui_dialog_editcancel, null);
		TextView ne_msg = (TextView) view.findViewById(R.id.dialog_msg);
		ne_msg.setText(msg);
		final Button re_btn = (Button) view.findViewById(R.id.re_b);
		final Button ne_btn = (Button) view.findViewById(R.id.ne_b);
		re_btn.setText("确定");
		ne_btn.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(this)
		.create();
		adl.show();
		adl.getWindow().setContentView(view, publiclp);
		re_btn.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {

		adl.dismiss();
		SharedPreferences spf=getSharedPreferences("footprint", MODE_PRIVATE);
		SharedPreferences.Editor spfeditor=spf.edit();
		// clear() removes every key in the file, footlistsize included, so the initList call below
		// reads 0 and shows the empty state. commit() writes synchronously, so that read already
		// sees the cleared file.
		spfeditor.clear();
		spfeditor.commit();
		Toast.makeText(footActivity.this, "已清除!", Toast.LENGTH_SHORT).show();;
		initList();
		} });
		ne_btn.setOnClickListener(new OnClickListener() { public void onClick(View v) { adl.dismiss();
		} });
		}
}
