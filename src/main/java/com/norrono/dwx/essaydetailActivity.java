/*
 * Displays one essay contest: cover image, contest details, the award and judge panels, and two
 * short lists of shortlisted and newest entries. onCreate reads zwid and reid from the intent and
 * starts the first request. onAsyncTaskInBackground maps each tag to a netClient call, and
 * onAsyncTaskEnd fills the views for that result and then starts the next tag. The reid and name
 * fields are shared between the responses and the click handlers. Tapping an entry title opens
 * detailActivity, the two more buttons open detaillistActivity, and the submit button opens
 * writeActivity or a login prompt.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norrono.base.baseActivity;
import com.norrono.base.baseSession;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one essay contest. Its data comes from four requests, getessaycover to getessayentries,
 * chained so that each one starts only after the one before it succeeds.
 */
public class essaydetailActivity extends baseActivity implements
		OnClickListener{
	private ImageView essaycover;
	private TextView essaytitle;
	private TextView essaysummary;
	private TextView essaycondition2;
	private TextView essaycondition3;
	private TextView essaytypechannel;
	private TextView essaytime1;
	private TextView essaytime2;
	private TextView essaytime3;
	private FrameLayout rwmore;
	private FrameLayout zxmore;
	private ImageView submitessaybutton;
	private String reid;
	private String name;
	private String zwid;
	private LayoutParams publiclp;
	 /**
	  * Every image load on this screen uses this one config. It caches in memory and on disk,
	  * shows the htcover drawable while loading or for an empty URL, and decodes as RGB_565, which
	  * uses two bytes per pixel instead of four.
	  */
	 private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
	 .cacheInMemory().cacheOnDisc()
	 .showStubImage(R.drawable.htcover).showImageForEmptyUri(R.drawable.htcover).bitmapConfig(Bitmap.Config.RGB_565)
	 .build();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views take the day or night
		// style.
		if(baseSession.getInstance().isNightMode()){
			setTheme(R.style.EssaydetailNight);
		}
		else{
			setTheme(R.style.EssaydetailDay);
		}
		setContentView(R.layout.uiessaydetail);
		// zwid keys the cover, detail and awards requests. reid keys the entries request and the
		// more and submit buttons.
		zwid=getIntent().getStringExtra("essayid");
		reid=getIntent().getStringExtra("essayreid");
		initView();
		initListen();
		// Only the first request starts here; onAsyncTaskEnd starts each later one.
		executeAsyncTask("getessaycover");
	}

	private void initView() {
		essaycover=(ImageView)findViewById(R.id.essaycover);
		essaytitle=(TextView)findViewById(R.id.essaytitle);
		essaysummary=(TextView)findViewById(R.id.essaysummary);
		essaycondition2=(TextView)findViewById(R.id.essaycondition2);
		essaycondition3=(TextView)findViewById(R.id.essaycondition3);
		essaytypechannel=(TextView)findViewById(R.id.essaytypechannel);
		essaytime1=(TextView)findViewById(R.id.essaytime1);
		essaytime2=(TextView)findViewById(R.id.essaytime2);
		essaytime3=(TextView)findViewById(R.id.essaytime3);
		rwmore=(FrameLayout)findViewById(R.id.rwmore);
		zxmore=(FrameLayout)findViewById(R.id.zxmore);
		submitessaybutton=(ImageView)findViewById(R.id.submitessaybutton);
	}
	private void initListen() {
		rwmore.setOnClickListener(this);
		zxmore.setOnClickListener(this);
		submitessaybutton.setOnClickListener(this);
	}
	/**
	 * Called with the tag given to executeAsyncTask, and returns the netClient result that
	 * onAsyncTaskEnd casts to dJsonEntity. A null or unknown tag returns null, which
	 * onAsyncTaskEnd ignores.
	 */
	@Override
	public Object onAsyncTaskInBackground(String tag, Object[] objs)
			throws Exception {
		if (tag != null) {
			if (tag.equals("getessaycover")) {
				return netClient.getessaycover(zwid);
			}
			if (tag.equals("getessaydetail")) {
				return netClient.getessaydetail(zwid);
			}
			if (tag.equals("getessayawards")) {
				return netClient.getessayawards(zwid);
			}
			if (tag.equals("getessayentries")) {
				return netClient.getessayentries(reid);
			}
		}
		return null;
	}

	/**
	 * Does nothing when result is null or its head has an error, so the screen keeps whatever the
	 * earlier steps already filled in.
	 */
	@Override
	public void onAsyncTaskEnd(String tag, String taskName, Object[] objs,
			Object result) {
		if (result != null) {

			dJsonEntity json = (dJsonEntity) result;
			if (!json.getHead().hasError()) {
				if (taskName.equals("getessaycover")){
					JSONObject body = json.getBody();
					  if (body != null) {
						  // Here resultlist is read as a plain string and used as the cover image
						  // URL.
						  ImageLoader.getInstance().displayImage(
								  body.optString("resultlist"),
		                 				essaycover, imgConfig);
					  }
					// Started whether or not body was null, so a missing cover does not stop the
					// detail request.
					executeAsyncTask("getessaydetail");
				}
				else if (taskName.equals("getessaydetail")){
					JSONObject body = json.getBody();
					// body is dereferenced without a null check here and in the later branches,
					// unlike in getessaycover.
					JSONObject ob=body.optJSONObject("resultlist");
					if (ob!=null) {				    
								// reid from the intent is overwritten by the server value, and
								// getessayentries and the buttons read it after this point. If
								// getessaydetail fails, the intent value stays in use.
								reid=ob.optString("reid");
								essaytitle.setText(ob.optString("title"));
								// detailinfo holds HTML, so it is rendered through Html.fromHtml
								// instead of being shown as raw markup.
								essaysummary.setText(Html.fromHtml(ob.optString("detailinfo")));
								essaycondition2.setText("征文标题："+"【"+ob.optString("programa")+"】"
								+"+作者自起标题");
								essaycondition3.setText("征文主题："+ob.optString("subject"));
								// name keeps programa for the submit button, which passes it to
								// writeActivity as typename.
								name=ob.optString("programa");
								essaytypechannel.setText(ob.optString("programa"));
								essaytime1.setText("有奖征文："+ob.optString("zwdate"));
								essaytime2.setText("征文评审："+ob.optString("psdate"));
								essaytime3.setText("奖项公布："+ob.optString("gbdate"));
							
					}
					// Started even when resultlist is missing, so awards and entries still load.
					executeAsyncTask("getessayawards");
				}
				else if (taskName.equals("getessayawards")) {
					JSONObject body = json.getBody();
					JSONArray jparray=body.optJSONArray("jpinfo");
					JSONArray pwarray=body.optJSONArray("pwinfo");
					if (jparray!=null) {
						// Views are found by built names. Award i goes to awardimage(i+1) and
						// awardname(i+1), so the first award fills awardimage1 and awardname1. The
						// layout has to declare one such pair for each award the server sends.
						for(int i=0;i<jparray.length();i++){
						 ImageLoader.getInstance().displayImage(
								 jparray.optJSONObject(i).optString("jpurl"),
					    	   (ImageView)findViewById(getResources().getIdentifier("awardimage"+(i+1), "id", getPackageName())), imgConfig);
						 ((TextView)findViewById(getResources().getIdentifier("awardname"+(i+1), "id", getPackageName())))
						 .setText(jparray.optJSONObject(i).optString("jpname"));
						}						
					}
					if(pwarray!=null){
						// Judge k is shown by making essayrater(k+1) visible, then raterimage,
						// ratername and raterdetail with the same suffix are filled from face,
						// name and description.
						for(int k=0;k<pwarray.length();k++){
							((LinearLayout)findViewById(getResources().getIdentifier("essayrater"+(k+1), "id", getPackageName()))).setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									pwarray.optJSONObject(k).optString("face"),
									 (ImageView)findViewById(getResources().getIdentifier("raterimage"+(k+1), "id", getPackageName())),imgConfig);
						     ((TextView)findViewById(getResources().getIdentifier("ratername"+(k+1), "id", getPackageName())))
						     .setText(pwarray.optJSONObject(k).optString("name"));
						     ((TextView)findViewById(getResources().getIdentifier("raterdetail"+(k+1), "id", getPackageName())))
						     .setText(pwarray.optJSONObject(k).optString("description"));
						}
					}
					executeAsyncTask("getessayentries");
				}
				else if (taskName.equals("getessayentries")) {
					JSONObject body = json.getBody();
					JSONArray rwjsonarray=body.optJSONArray("rwlist");
					JSONArray zxjsonarray=body.optJSONArray("zxlist");
					if (rwjsonarray!=null) {
						   for(int i=0;i<rwjsonarray.length();i++){
							 // rw is final so that each click listener keeps the entry of its own
							 // row.
							 final JSONObject rw=rwjsonarray.optJSONObject(i); 
						     // Entry i fills TextView rw(i+1). Rows past the array length keep
						     // what the layout gives them.
						     TextView tv=(TextView)findViewById(getResources().getIdentifier("rw"+(i+1), "id", getPackageName()));
						     tv.setText(rw.optString("title"));
						     tv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent dintent=new Intent(essaydetailActivity.this, detailActivity.class);
									dintent.putExtra("aid", rw.optString("id"));
									dintent.putExtra("readcount", rw.optString("click"));
									dintent.putExtra("commentcount", rw.optString("comments"));
									dintent.putExtra("title", rw.optString("title"));
									startActivity(dintent);
								}
							});
						     
						   }
					}
					else {
						// With no rwlist, the six rows rw1 to rw6 are reused. rw1 shows a notice,
						// rw2 to rw6 are hidden, and rwmore is hidden because there is nothing
						// more to list.
						for(int i=0;i<6;i++){
						      TextView	tv=(TextView)findViewById(getResources().getIdentifier("rw"+(i+1), "id", getPackageName()));
						   if (i==0) {
							tv.setText("活动未结束，暂时没有入围作品!");
							rwmore.setVisibility(View.GONE);
						}
						   else {
							 tv.setVisibility(View.GONE);
						}
						}
					}
                    if(zxjsonarray!=null){
                    	for (int i = 0; i < zxjsonarray.length(); i++) {
    						final JSONObject zx=zxjsonarray.optJSONObject(i); 
						    TextView tv=(TextView)findViewById(getResources().getIdentifier("zx"+(i+1), "id", getPackageName()));
						    tv.setText(zx.optString("title"));
						    tv.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent dintent=new Intent(essaydetailActivity.this, detailActivity.class);
									dintent.putExtra("aid", zx.optString("id"));
									dintent.putExtra("readcount", zx.optString("click"));
									dintent.putExtra("commentcount", zx.optString("comments"));
									dintent.putExtra("title", zx.optString("title"));
									startActivity(dintent);
								}
							});
						}
					}
					else {
						// Same fallback as for rwlist, using zx1 to zx6 and hiding zxmore.
						for(int i=0;i<6;i++){
						      TextView	tv=(TextView)findViewById(getResources().getIdentifier("zx"+(i+1), "id", getPackageName()));
						   if (i==0) {
							tv.setText("暂时没有投稿作品!");
							zxmore.setVisibility(View.GONE);
						}
						   else {
							 tv.setVisibility(View.GONE);
						}
						}
					}				
				}
			}
		}
	}

	/**
	 * The more buttons open detaillistActivity with taskname getrw and flag 1, or getzx and flag
	 * 0, both with reid. Submit opens writeActivity only when the session is logged in, and
	 * otherwise shows the login prompt.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rwmore:
			Intent rw=new Intent(this,detaillistActivity.class);
			rw.putExtra("taskname", "getrw");
			rw.putExtra("detailtitle", "入围作品");
			// reid here is whatever value is current when the button is tapped, so it may still be
			// the intent value if getessaydetail has not returned yet.
			rw.putExtra("reid", reid);
			rw.putExtra("flag", "1");
			startActivity(rw);
			break;
		case R.id.zxmore:
			Intent zw=new Intent(this,detaillistActivity.class);
			zw.putExtra("taskname", "getzx");
			zw.putExtra("detailtitle", "最新投稿");
			zw.putExtra("reid", reid);
			zw.putExtra("flag", "0");
			startActivity(zw);
			break;
		case R.id.submitessaybutton:
			if (baseSession.getInstance().isLogin()) {
					Intent essay=new Intent(this, writeActivity.class);
					essay.putExtra("jumpfrom", "zw");
					essay.putExtra("typename", name);
					// typeid is reid, not zwid.
					essay.putExtra("typeid", reid);
					startActivity(essay);
			}
			else {
				dialog("请先登录!");
			}		 
		   default:
			break;
		}			
	}
	/**
	 * Builds a two-button dialog from ui_dialog_editcancel. The confirm button closes it and opens
	 * loginActivity, and the cancel button only closes it.
	 */
	private void dialog(String msg) {
		publiclp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;
		View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel,null);
		TextView ne_msg = (TextView) view.findViewById(R.id.dialog_msg);
		ne_msg.setText(msg);
		final Button re_btn = (Button) view.findViewById(R.id.re_b);
		final Button ne_btn = (Button) view.findViewById(R.id.ne_b);
		re_btn.setText("确定");
		ne_btn.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(this)
				.create();
		// setContentView is called after show(), so the inflated view replaces the content the
		// dialog installs when it is first shown.
		adl.show();
		adl.getWindow().setContentView(view, publiclp);
		re_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adl.dismiss();
				Intent intent = new Intent(essaydetailActivity.this, loginActivity.class);
				startActivity(intent);
			}
		});
		ne_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adl.dismiss();
				}
		});
	}
}
