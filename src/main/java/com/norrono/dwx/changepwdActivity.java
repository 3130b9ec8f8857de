/*
 * Changes the user's password. Both fields are trimmed and checked for a length of 6 to 16 and for
 * equality, and only then does comparePassword start the "changepwd" action. In the background the
 * first field is hashed with MD5 into a lowercase hex string and sent with the session's mid. A
 * success status from the server shows a toast and closes the screen. The field icons follow night
 * mode.
 */
package com.norrono.dwx;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class changepwdActivity extends basebarActivity implements
		OnClickListener {
	private FrameLayout mFrame_cancle;
	private EditText mEdit_password, mEdit_repassword;
	private Button mBtndone;
	String strPassword, strRePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.LoginNight);
		} else {
			setTheme(R.style.LoginDay);
		}

		setContentView(R.layout.uichangepwd);
		initView();
		initListener();
		initEditPic();
	}

	private void initEditPic() {
		if (baseSession.getInstance().isNightMode()) {
			// 第一个框
			Drawable changepwd_night = getResources().getDrawable(
					R.drawable.changepwd_night);
			// setCompoundDrawables draws nothing unless bounds are set, so each icon gets a fixed
			// area of 45 by 55 pixels.
			changepwd_night.setBounds(0, 0, 45, 55);
			mEdit_password.setCompoundDrawables(changepwd_night, null, null,
					null);

			// 第二个框
			Drawable rechangepwd_night = getResources().getDrawable(
					R.drawable.rechangepwd_night);
			rechangepwd_night.setBounds(0, 0, 45, 55);
			mEdit_repassword.setCompoundDrawables(rechangepwd_night, null,
					null, null);
		} else {
			// 第一个框
			Drawable changepwd = getResources()
					.getDrawable(R.drawable.changepwd);
			changepwd.setBounds(0, 0, 45, 55);
			mEdit_password.setCompoundDrawables(changepwd, null, null, null);

			// 第二个框
			Drawable rechangepwd = getResources().getDrawable(
					R.drawable.rechangepwd);
			rechangepwd.setBounds(0, 0, 45, 55);
			mEdit_repassword.setCompoundDrawables(rechangepwd, null, null, null);
		}
	}

	private void initListener() {
		mFrame_cancle.setOnClickListener(this);
		// onClick has no case for the two edit fields, so clicks on them do nothing beyond their
		// normal editing.
		mEdit_password.setOnClickListener(this);
		mEdit_repassword.setOnClickListener(this);
		mBtndone.setOnClickListener(this);

	}

	private void initView() {
		mFrame_cancle = (FrameLayout) findViewById(R.id.cancle);
		mEdit_password = (EditText) findViewById(R.id.changepwd);
		mEdit_repassword = (EditText) findViewById(R.id.rechangepwd);
		mBtndone = (Button) findViewById(R.id.btn_done);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		case R.id.btn_done:
			comparePassword();
			break;
		}
	}

	/**
	 * 判断密码
	 */
	private void comparePassword() {

		// Trimming means spaces at either end do not count; for example " abc12 " has length 5 and
		// is rejected.
		strPassword = mEdit_password.getText().toString().trim();
		strRePassword = mEdit_repassword.getText().toString().trim();
		if(strPassword.length()<6||strPassword.length()>16){
			Toast.makeText(changepwdActivity.this, "密码必须在6-16位之间", Toast.LENGTH_SHORT).show();
		}else{
			if (strPassword.isEmpty() || strRePassword.isEmpty()) {
				Toast.makeText(changepwdActivity.this,
						getResources().getString(R.string.changepwd_toast1),
						Toast.LENGTH_SHORT).show();
			} else {
				// The request starts only when both trimmed values are identical.
				if (!strPassword.equals(strRePassword)) {
					Toast.makeText(changepwdActivity.this,
							getResources().getString(R.string.changepwd_toast2),
							Toast.LENGTH_SHORT).show();
				} else {
					executeAsyncTask("changepwd");
				}
			}
		}	
	}

	@Override
	public Object onAsyncTaskInBackground(String action, Object[] params)
			throws Exception {
		if (action != null && action.equals("changepwd")) {

			// The field is read again here; getBytes uses the default charset, which is UTF-8 on
			// Android, so non-ASCII characters are hashed as their UTF-8 bytes.
			newpwd = mEdit_password.getText().toString().trim().getBytes();
			return netClient.Changepwd(baseSession.getInstance().getMid(),
					MD5password(newpwd));
		}
		return null;
	}

	/**
	 * Holds the bytes of the most recently submitted password.
	 */
	byte[] newpwd;

	@Override
	public void onAsyncTaskEnd(String id, String action, Object[] params,
			Object result) {
		if (result != null) {
			dJsonEntity jsonEntity = (dJsonEntity) result;
			if (jsonEntity.getHead().hasError()) {
				Toast.makeText(this, jsonEntity.getHead().getRspMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {

				if (action.equals("changepwd")) {
					JSONObject body = jsonEntity.getBody();
					// optBoolean gives false when "status" is missing or not a boolean, so the
					// screen stays open without any toast.
					boolean asBoolean = body.optBoolean("status");

					if (asBoolean) {
						Toast.makeText(changepwdActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
					    finish();
					}
				}
			}
		}
	}

	/**
	 * MD5 gives a 16-byte digest, which becomes 32 hex characters; if MD5 is unavailable it
	 * returns null, and that null is passed on to Changepwd.
	 */
	private String MD5password(byte[] newpwd) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(newpwd);
			byte[] digest = messageDigest.digest();
			return convertToHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String convertToHexString(byte[] digest) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xff turns a signed byte into 0 to 255; for example the byte -16
			// becomes "f0", and the byte 10 gives "a", which is padded to "0a".
			if (Integer.toHexString(0xff & digest[i]).length() == 1) {
				buffer.append("0").append(
						Integer.toHexString(0xff & digest[i]));
			} else {
				buffer.append(Integer.toHexString(0xff & digest[i]));
			}
		}
		return buffer.toString();
	}

}
