/*
 * Shows the logged-in member's own profile and offers a password change and logout. onCreate sets
 * the theme, binds the views, initialises the shared ImageLoader, and then starts "getInfo" for
 * the session's mid. onAsyncTaskEnd fills the name, email, place and signature, and posts the
 * avatar load. The password row opens changepwdActivity, except for QQ logins. The logout button
 * asks for confirmation, then clears the session and returns to mainActivity.
 */
package com.norrono.dwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.net.netClient;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.json.JSONObject;

public class personalinfoActivity extends basebarActivity
  implements View.OnClickListener
{
  private RelativeLayout password;
  private Button login;
  private circleImageView mHead;
  private TextView mName;
  private TextView mEmail;
  private TextView mPlace;
  private TextView mSign;
  String IconUrl;
  private LinearLayout.LayoutParams publiclp;
  private DisplayImageOptions imgConfig;
  private Handler ImageHandler;
  private Runnable loader;

  public personalinfoActivity()
  {
    // Starts empty, and is replaced by the "face" value only when a profile response arrives.
    this.IconUrl = "";
    this.imgConfig = new DisplayImageOptions.Builder()
      .cacheInMemory()
      .cacheOnDisc()
      .showStubImage(R.drawable.userdefaultimage)
      .showImageForEmptyUri(R.drawable.userdefaultimage)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();
    this.ImageHandler = new Handler();
    // Reads IconUrl when it runs, so it is posted only after onAsyncTaskEnd has stored a non-empty
    // URL.
    this.loader = new Runnable()
    {
      public void run()
      {
        ImageLoader.getInstance().displayImage(personalinfoActivity.this.IconUrl, personalinfoActivity.this.mHead, personalinfoActivity.this.imgConfig);
      }
    };
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (baseSession.getInstance().isNightMode())
      setTheme(R.style.WriteNight);
    else
      setTheme(R.style.WriteDay);
    setContentView(R.layout.uipersonalinfo);
    initView();
    initListener();
    // Two download threads at priority 4 and a 2097152-byte (2 MiB) memory cache. Each image is
    // kept in memory at one size only, disc cache files get MD5-hashed names, and tasks run first
    // in, first out.
    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
      .threadPriority(4)
      .threadPoolSize(2)
      .memoryCacheSize(2097152)
      .denyCacheImageMultipleSizesInMemory()
      .discCacheFileNameGenerator(new Md5FileNameGenerator())
      .imageDownloader(new BaseImageDownloader(this))
      .tasksProcessingOrder(QueueProcessingType.FIFO)
      .build();
    // The singleton is initialised before "getInfo" starts, so its configuration is in place by
    // the time the loader Runnable can be posted.
    ImageLoader.getInstance().init(configuration);
    executeAsyncTask("getInfo");
  }

  private void initListener() {
    this.password.setOnClickListener(this);
    this.login.setOnClickListener(this);
    this.mHead.setEnabled(false);
  }

  private void initView() {
    this.password = ((RelativeLayout)findViewById(R.id.passwordtext));
    this.login = ((Button)findViewById(R.id.btn_login));
    this.mHead = ((circleImageView)findViewById(R.id.head));
    this.mName = ((TextView)findViewById(R.id.name));
    this.mEmail = ((TextView)findViewById(R.id.email));
    this.mPlace = ((TextView)findViewById(R.id.place));
    this.mSign = ((TextView)findViewById(R.id.sign));
  }

  @Override
  public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception
  {
    if ((taskName != null) &&
      (taskName.equals("getInfo"))) {
      // Only "getInfo" is handled. Any other name returns null, which onAsyncTaskEnd ignores.
      return netClient.GetPersonalInfo(baseSession.getInstance().getMid());
    }
    return null;
  }

  @Override
  public void onAsyncTaskEnd(String tag, String taskName, Object[] params, Object result)
  {
    // A null or failed result leaves the fields as the layout shows them, without any message.
    if (result != null) {
      dJsonEntity entity = (dJsonEntity)result;
      if (!entity.getHead().hasError() && taskName.equals("getInfo")) {
        JSONObject object = entity.getBody().optJSONObject("resultlist");
        if (object != null) {
          this.IconUrl = object.optString("face");
          if (!this.IconUrl.isEmpty()) {
            this.ImageHandler.post(this.loader);
          }
          this.mName.setText(object.optString("uname"));
          this.mEmail.setText(object.optString("email"));
          // A JSON null comes back from optString as the text "null", which is shown as 无 for the
          // place and the signature.
          this.mPlace.setText(object.optString("place1").equals("null") ? "无" : object.optString("place1"));
          this.mSign.setText(object.optString("sign").equals("null") ? "无" : object.optString("sign"));
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId())
    {
    case R.id.passwordtext:
      Intent intent = new Intent(this, changepwdActivity.class);
      // Accounts logged in through QQ have no password to change.
      if (baseSession.getInstance().getUser().getFlag().equals("qq")) {
        Toast.makeText(this, "qq登录无法修改密码", Toast.LENGTH_SHORT).show();
      }
      else {
        startActivityForResult(intent, 1);
      }
      break;
    case R.id.btn_login:
      dialog("退出当前账号?");
      break;
    }
  }

  private void dialog(String message) {
    this.publiclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.publiclp.topMargin = 15;
    this.publiclp.leftMargin = 30;
    this.publiclp.rightMargin = 30;
    View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_editcancel, null);
    ((TextView)view.findViewById(R.id.dialog_msg)).setText(message);
    Button okButton = (Button)view.findViewById(R.id.re_b);
    Button cancelButton = (Button)view.findViewById(R.id.ne_b);
    okButton.setText("确定");
    cancelButton.setText("取消");
    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.show();
    alertDialog.getWindow().setContentView(view, this.publiclp);
    okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        alertDialog.dismiss();
        // The session is logged out before mainActivity starts, and finish removes this screen
        // from the back stack.
        baseSession.getInstance().logout();
        Intent intent = new Intent(personalinfoActivity.this, mainActivity.class);
        startActivity(intent);
        finish();
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
  }
}
