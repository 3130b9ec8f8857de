/*
 * Non-cancelable dialog that shows a new version's title and notes. On the update button it starts
 * versionupdataService with an explicit-package intent carrying the download URL, the version and
 * name 0. The layout is inflated and wired in the constructor through SetView, so SetTitle and
 * SetMessage work before show. setApp must be called before the update button is tapped, because
 * the click handler reads app.
 */
package com.norrono.updata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.entities.appEntity;

public class versionupdataDialog extends Dialog {
	public String url;
	public TextView textView_Updata;
	public TextView textview_title;
	private Context context;
	public appEntity app;
	/**
	 * The dialog is dismissed first in both cases. The update branch then hands the download to
	 * the service, so no work stays tied to the dialog.
	 */
	private android.view.View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_updata:
				versionupdataDialog.this.dismiss();
				Intent it = new Intent(
						"com.norrono.updata.versionupdataService.ACTION");
				it.putExtra("apkurl", app.getUrl());
				it.putExtra("name", 0);
				// Setting the package keeps this implicit action intent within the app's own
				// package.
				it.setPackage(context.getPackageName());
				it.putExtra("newver", app.getVersion());
				context.startService(it);
				break;
			case R.id.brn_cancel:
				versionupdataDialog.this.dismiss();
				break;
			}
			
		}
	};

	

	public versionupdataDialog(Context context) {
		super(context);
		this.context = context;
		SetView(context);
		// Back presses do not close the dialog, so only the two buttons dismiss it.
		setCancelable(false);
	}

	public versionupdataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		SetView(context);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置内容描述
	 */
	public void SetMessage(String msg) {
		textView_Updata.setText(msg);
	}

	/**
	 * Prefixes the given version text with a fixed heading.
	 */
	public void SetTitle(String title) {
		textview_title.setText("发现新版本." + title);
	}

	/**
	 * 加载控件
	 */
	public void SetView(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.ui_dialog_updata, null);
		setContentView(v);
		v.findViewById(R.id.btn_updata).setOnClickListener(onClickListener);
		v.findViewById(R.id.brn_cancel).setOnClickListener(onClickListener);
		textView_Updata = (TextView) v.findViewById(R.id.tv_text);
		textview_title = (TextView) v.findViewById(R.id.tv_title);
	}

	public void setApp(appEntity app) {
		this.app = app;
	}





}
