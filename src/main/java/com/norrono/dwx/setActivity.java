/*
 * Settings screen whose rows open information screens, clear stored footprints, check for updates,
 * toggle night mode or request account cancellation. onCreate and the night-mode toggle both pick
 * a theme from the session, inflate the layout, then bind views and click handlers, so every row's
 * click lands in onClick. Cancellation runs in two steps. cancelDialog stores the typed reason in
 * cancelContent and starts the "cancel" async task. Its background step sends the reason with the
 * member id, and its end step logs out on success and closes the screen.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.updata.versionupdata;

public class setActivity extends basebarActivity implements OnClickListener {
	private RelativeLayout about, help, clear, version, nightmode, agreement,
			complain,cancel;
	private ImageView nightmodeicon;
	private RelativeLayout mParentLayout;
	FrameLayout back;
	/**
	 * Rebuilt by each dialog and loginDialog call; holds the wrap-content size with a top margin
	 * of 15 and side margins of 30 for the dialog's custom view.
	 */
	private LayoutParams publiclp;
	/**
	 * Set by the cancel dialog's confirm button before the task starts, then read by
	 * onAsyncTaskInBackground off the UI thread.
	 */
	String cancelContent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme has to be set before setContentView so the inflated views take the day or
		// night styles.
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.BaseNight);
		} else {
			setTheme(R.style.BaseDay);
		}
		
		setContentView(R.layout.uiset);
		
		initView();
		initListener();
	}

	private void initView() {
		about = (RelativeLayout) findViewById(R.id.about);
		help = (RelativeLayout) findViewById(R.id.help);
		clear = (RelativeLayout) findViewById(R.id.clearfoot);
		version = (RelativeLayout) findViewById(R.id.versioncheck);
		nightmode = (RelativeLayout) findViewById(R.id.nightmode);
		agreement = (RelativeLayout) findViewById(R.id.agreement);
		complain = (RelativeLayout) findViewById(R.id.complain);
		cancel = (RelativeLayout) findViewById(R.id.cancel);
		
		nightmodeicon = (ImageView) findViewById(R.id.nightmodeicon);
		// Only the night case changes the icon here; in day mode the image from the layout stays.
		if (baseSession.getInstance().isNightMode()) {
			nightmodeicon.setImageResource(R.drawable.turnon);
		}
		mParentLayout = (RelativeLayout) findViewById(R.id.id_parentLayout);
		back = (FrameLayout) findViewById(R.id.back);
	}

	private void initListener() {
		help.setOnClickListener(this);
		about.setOnClickListener(this);
		clear.setOnClickListener(this);
		version.setOnClickListener(this);
		nightmode.setOnClickListener(this);
		nightmodeicon.setOnClickListener(this);
		back.setOnClickListener(this);
		agreement.setOnClickListener(this);
		complain.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			startActivity(new Intent(this, aboutActivity.class));

			break;
		case R.id.help:
			startActivity(new Intent(this, helpActivity.class));

			break;
		case R.id.clearfoot:
			dialog("清除所有足迹?");
			break;
		case R.id.versioncheck:
			new versionupdata(this, true);

			break;
		case R.id.nightmode:
		// Both the row and its icon flip the mode. After the session flag and theme change, the
		// layout is inflated again so the new theme applies. initView and initListener must run
		// again because the old view fields point at the discarded view tree.
		case R.id.nightmodeicon:
			if (baseSession.getInstance().isNightMode()) {
				nightmodeicon.setImageResource(R.drawable.turnoff);
				baseSession.getInstance().setNightMode(false);
				setTheme(R.style.BaseDay);
			} else {
				nightmodeicon.setImageResource(R.drawable.turnon);
				baseSession.getInstance().setNightMode(true);
				setTheme(R.style.BaseNight);
			}
			// Records in the session that the mode changed during this visit, separately from the
			// mode itself.
			baseSession.getInstance().setNightModeChange(true);
			setContentView(R.layout.uiset);
			initView();
			initListener();
			break;

		case R.id.back:
			Intent setresultintent = new Intent();
			// RESULT_OK is sent with an empty intent whether or not anything changed.
			setResult(RESULT_OK, setresultintent);
			finish();

			break;
			
		case R.id.agreement:
			
			startActivity(new Intent(this, HtmlActivity.class));

			break;
			
		case R.id.complain:
			
			startActivity(new Intent(this, complainActivity.class));

			break;
			
		case R.id.cancel:
			
			// A logged-out user gets a prompt that leads to the login screen instead of the reason
			// dialog.
			if (!baseSession.getInstance().isLogin()) {
				loginDialog("请先登录!");
			} else {
				cancelDialog("注销需注明注销原因，并附加联系方式");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Shows a confirm/cancel prompt with the given message; confirming empties the whole
	 * "footprint" preferences file.
	 */
	public void dialog(String content) {

		publiclp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;

		View openView = LayoutInflater.from(setActivity.this).inflate(R.layout.ui_dialog_editcancel, null);
		TextView titletv = (TextView) openView.findViewById(R.id.dialog_msg);
		titletv.setText(content);
		Button re_b = (Button) openView.findViewById(R.id.re_b);
		Button ne_b = (Button) openView.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(setActivity.this).create();
		// The dialog is shown first and its window content is replaced afterwards, so the custom
		// view replaces the default AlertDialog body.
		adl.show();
		adl.getWindow().setContentView(openView, publiclp);

		re_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.dismiss();
				SharedPreferences footsp = setActivity.this.getSharedPreferences("footprint", MODE_PRIVATE);
				Editor  footspe = footsp.edit();
				footspe.clear();
				// commit writes synchronously before returning, so the toast follows the stored
				// clear.
				footspe.commit();
				Toast.makeText(setActivity.this, "已清除!", Toast.LENGTH_SHORT).show();
			}
		});

		ne_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.dismiss();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key ends the screen the same way as the back button, with RESULT_OK
		// and an empty intent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent setresultintent = new Intent();
			setResult(RESULT_OK, setresultintent);
			finish();
		}
		return false;
	}

	@Override
	public Object onAsyncTaskInBackground(String tag, Object... params) throws Exception {
		// Only the "cancel" tag has work. Any other or null tag yields null, which onAsyncTaskEnd
		// ignores.
		if (tag != null) {
			if (tag.equals("cancel")) {
				return netClient.cancel(baseSession.getInstance().getMid(), cancelContent);
			}
		}
		
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String id, String tag, Object[] params, Object result) {
		if (result != null) {
			dJsonEntity jso = (dJsonEntity) result;
			// A header error shows the server's message. Otherwise only the cancel tag is handled,
			// and the screen closes whether the status was true or false.
			if (!jso.getHead().hasError()) {
				if (tag.equals("cancel")) {
					// optBoolean gives false when "status" is missing or not a boolean, so such a
					// reply counts as not cancelled.
					Boolean issuccess = jso.getBody().optBoolean("status");
					if (issuccess) {
						Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show();
						baseSession.getInstance().logout();
					}
					finish();
				}
			} else {
				Toast.makeText(this, jso.getHead().getRspMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Shows the cancellation dialog with a reason field; confirming with text starts the "cancel"
	 * async task.
	 */
	public void cancelDialog(String content) {

		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		params.topMargin = 15;
		params.leftMargin = 30;
		params.rightMargin = 30;

		View openView = LayoutInflater.from(setActivity.this).inflate(R.layout.ui_dialog_cancel, null);
		final EditText cancelEt = (EditText)openView.findViewById(R.id.cancel_content);
		TextView titletv = (TextView) openView.findViewById(R.id.dialog_msg);
		titletv.setText(content);
		Button re_b = (Button) openView.findViewById(R.id.re_b);
		Button ne_b = (Button) openView.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(setActivity.this).create();
		adl.show();
		adl.getWindow().setContentView(openView, params);
		// AlertDialog windows keep the soft keyboard away by default; clearing
		// FLAG_ALT_FOCUSABLE_IM lets the reason field take typed input.
		adl.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		re_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelContent = cancelEt.getText().toString();
				// Only an empty string is refused, and the dialog then stays open. The field must
				// be stored before executeAsyncTask because the background step reads it.
				if (cancelContent.isEmpty()) {
					Toast.makeText(setActivity.this, "请填写注销原因", Toast.LENGTH_SHORT).show();
				} else {
					setActivity.this.executeAsyncTask("cancel");
					adl.dismiss();
				}
			}
		});

		ne_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.dismiss();
			}
		});

	}
	
	/**
	 * Uses the same dialog layout as the footprint prompt; confirming opens the login screen for a
	 * result with request code 222.
	 */
	private void loginDialog(String content) {

		publiclp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		publiclp.topMargin = 15;
		publiclp.leftMargin = 30;
		publiclp.rightMargin = 30;

		View openView = LayoutInflater.from(setActivity.this).inflate(R.layout.ui_dialog_editcancel, null);
		TextView tv_titlename = (TextView) openView.findViewById(R.id.dialog_msg);
		tv_titlename.setText(content);
		Button re_b = (Button) openView.findViewById(R.id.re_b);
		Button ne_b = (Button) openView.findViewById(R.id.ne_b);
		re_b.setText("确定");
		ne_b.setText("取消");
		final AlertDialog adl = new AlertDialog.Builder(setActivity.this).create();
		adl.show();
		adl.getWindow().setContentView(openView, publiclp);

		re_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.dismiss();
				Intent loginintent = new Intent(setActivity.this,
						loginActivity.class);
				
				startActivityForResult(loginintent, 222);
			}
		});

		ne_b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adl.dismiss();
			}
		});

	}

}
