/*
 * Shows another member's profile, named by the "mid" intent extra, together with that member's
 * articles in pages of 20, plus a follow/unfollow toggle and a message button. onCreate sets the
 * theme, binds the views and starts "getotherinfo". onAsyncTaskInBackground answers each task name
 * with a netClient call, and onAsyncTaskEnd handles the dJsonEntity that comes back. A successful
 * profile response fills the header and then starts "getotherarticle". Later pages are requested
 * from the pull-up footer. The paging state is kept in pageCount, isStillhasdata and mArrayList,
 * and the follow state in chased; onActivityResult resets all of these after a login.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.adapter.otherinfoAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.otherinfoEntity;
import com.norrono.entities.userEntity;
import com.norrono.net.netClient;
import com.norrono.swipemenu.SwipeMenuListView;
import com.norrono.view.circleImageView;
import com.norrono.view.pullToRefreshLayoutView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class otherinfoActivity extends basebarActivity
  implements View.OnClickListener
{
  /**
   * Avatar URL from the profile response. The loader Runnable reads it when it runs, so it has to
   * be set before loader is posted.
   */
  private String iconurl;
  TextView name;
  TextView level;
  TextView zan;
  TextView article;
  TextView fan;
  TextView score;
  /**
   * Article rows shared with otherinfoadapter. Later pages are appended here, and the adapter is
   * only notified, so this list must stay the same object.
   */
  private ArrayList<otherinfoEntity> mArrayList;
  private String mid;
  private circleImageView head;
  private LinearLayout.LayoutParams publiclp;
  /**
   * Number of the page the next "getotherarticle" request asks for. It starts at 1, goes up before
   * each load-more, and goes back down when a request fails.
   */
  private int pageCount;
  private int pageSize;
  private LinearLayout message;
  private LinearLayout chase;
  private DisplayImageOptions imgConfig;
  private Handler ImageHandler;
  private Runnable loader;
  private SwipeMenuListView mList;
  private otherinfoAdapter mAdapter;
  otherinfoAdapter otherinfoadapter;
  private TextView none;
  private pullToRefreshLayoutView ptrl;
  private boolean isStillhasdata;
  private ImageView memberchaseimage;
  private TextView memberchasetext;
  private String upstate;
  /**
   * Decides in onClick whether the follow button sends "unchase" or "chase". It is set by the
   * profile's "up" value and by successful follow or unfollow responses.
   */
  private Boolean chased;
  userEntity user;

  public otherinfoActivity()
  {
    this.mArrayList = new ArrayList<>();
    this.pageCount = 1;

    this.pageSize = 20;

    // Shows userdefaultimage while the avatar loads and when the URL is empty. RGB_565 decodes at
    // 2 bytes per pixel instead of 4.
    this.imgConfig = new DisplayImageOptions.Builder()
      .cacheInMemory()
      .cacheOnDisc()
      .showStubImage(R.drawable.userdefaultimage)
      .showImageForEmptyUri(R.drawable.userdefaultimage)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();

    this.ImageHandler = new Handler();
    // Displays iconurl in the round head view using imgConfig. It is posted to ImageHandler, so
    // the display call runs on the handler's thread after the current callback returns.
    this.loader = new Runnable()
    {
      public void run()
      {
        ImageLoader.getInstance().displayImage(otherinfoActivity.this.iconurl, otherinfoActivity.this.head, otherinfoActivity.this.imgConfig);
      }
    };

    // Stays true until a page comes back without a "resultlist" array. After that, load-more only
    // shows the footer message, until onActivityResult sets it back.
    this.isStillhasdata = true;

    this.chased = false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The theme is chosen before setContentView, so the inflated layout uses the night or day
    // styles.
    if (baseSession.getInstance().isNightMode())
      setTheme(R.style.OtherinfoNight);
    else {
      setTheme(R.style.OtherinfoDay);
    }
    setContentView(R.layout.uiotherinfo);
    // Member id of the profile being shown. The session's own mid is sent with it in the profile,
    // follow and unfollow requests.
    this.mid = getIntent().getStringExtra("mid");
    initView();
    initListen();
    executeAsyncTask("getotherinfo");
  }

  private void initListen() {
    this.message.setOnClickListener(this);
    this.chase.setOnClickListener(this);
    this.head.setEnabled(false);
  }

  private void initView() {
    this.message = ((LinearLayout)findViewById(R.id.membermessage));
    this.chase = ((LinearLayout)findViewById(R.id.memberchase));

    this.head = ((circleImageView)findViewById(R.id.head));
    this.name = ((TextView)findViewById(R.id.name));
    this.level = ((TextView)findViewById(R.id.level));
    this.article = ((TextView)findViewById(R.id.article));
    this.zan = ((TextView)findViewById(R.id.zan));
    this.fan = ((TextView)findViewById(R.id.fan));
    this.score = ((TextView)findViewById(R.id.score));
    this.mList = ((SwipeMenuListView)findViewById(R.id.otherlist));
    this.none = ((TextView)findViewById(R.id.none));

    this.memberchaseimage = ((ImageView)findViewById(R.id.memberchaseimage));
    this.memberchasetext = ((TextView)findViewById(R.id.memberchasetext));
    this.ptrl = ((pullToRefreshLayoutView)findViewById(R.id.refreshlayout));
    this.ptrl.setOnRefreshListener(new pullToRefreshLayoutView.OnRefreshListener()
    {
      public void onRefresh(pullToRefreshLayoutView view) {
      }

      // pageCount is bumped before the request, so the background task reads the next page number;
      // page 1 is loaded by "getotherinfo" finishing. A failed request takes it back.
      public void onLoadMore(pullToRefreshLayoutView view) {
        if (otherinfoActivity.this.isStillhasdata) {
          otherinfoActivity.this.pageCount++;
          otherinfoActivity.this.executeAsyncTask("getotherarticle");
        } else {
          view.loadmoreFinish(5, "没有更多文章了");
        }
      }
    });
  }

  @Override
  public Object onAsyncTaskInBackground(String taskName, Object[] params)
    throws Exception
  {
    // A null or unknown task name returns null, and onAsyncTaskEnd treats a null result as a
    // failure.
    if (taskName != null) {
      if (taskName.equals("getotherinfo"))
        return netClient.getotherinfo(baseSession.getInstance().getMid(), this.mid);
      if (taskName.equals("getotherarticle"))
        return netClient.getotherarticile(this.mid, this.pageCount, this.pageSize);
      if (taskName.equals("chase"))
        return netClient.chase(baseSession.getInstance().getMid(), this.mid);
      if (taskName.equals("unchase")) {
        return netClient.unchase(baseSession.getInstance().getMid(), this.mid);
      }
    }
    return null;
  }

  @Override
  public void onAsyncTaskEnd(String tag, String taskName, Object[] params, Object result)
  {
    // A failed follow request is told; a failed profile or article request takes its page back
    // (the profile's is page 1, whose articles follow it) and ends the load-more footer, so the
    // next pull asks for that page again.
    if ((result == null) || (((dJsonEntity)result).getHead().hasError())) {
      if (taskName.equals("chase") || taskName.equals("unchase")) {
        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
      } else {
        this.pageCount -= 1;
        this.ptrl.loadmoreFinish(1, "加载失败");
      }
    }
    // Results with an error head were already handled above, so the block below acts only on
    // successful responses.
    if (result != null) {
      dJsonEntity entity = (dJsonEntity)result;

      if (!entity.getHead().hasError()) {
        if (taskName.equals("getotherinfo")) {
          // For the profile, "resultlist" is a single object. A missing object leaves the header
          // unchanged but still goes on to load the articles.
          JSONObject object = entity.getBody().optJSONObject("resultlist");
          if (object != null) {
            this.iconurl = object.optString("touxiang");
            // An empty "touxiang" skips the image load, so the head keeps whatever the view
            // already shows.
            if (!this.iconurl.isEmpty()) {
              this.ImageHandler.post(this.loader);
            }
            this.name.setText(object.optString("nickname"));
            this.level.setText(object.optString("level") + "  " + object.optString("touxian"));

            // A JSON null comes back from optString as the text "null", which is shown as 0 here
            // and for the fan count.
            this.zan.setText("关注:" + ((object.optString("zanNum").equals("null")) ? "0" : object.optString("zanNum")));
            this.article.setText(object.optString("arcNum"));
            this.fan.setText(object.optString("fanNum").equals("null") ? "0" : object.optString("fanNum"));
            this.score.setText(object.optString("scores"));
            this.upstate = object.optString("up");
            // "up" values "0" and "1" both mean the member is already followed, and the button
            // shows the unfollow label. Any other value, including a missing one (which optString
            // returns as ""), shows the follow label, leaves chased and the image as they are, and
            // only colours the text.
            if (this.upstate.equals("0")) {
              this.chased = true;
              if (baseSession.getInstance().isNightMode()) {
                this.memberchaseimage.setImageResource(R.drawable.attention_night);
                this.memberchasetext.setText("取消关注");
                this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_white));
              } else {
                this.memberchaseimage.setImageResource(R.drawable.chased);
                this.memberchasetext.setText("取消关注");
                this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_1));
              }
            } else if (this.upstate.equals("1")) {
              this.chased = true;
              if (baseSession.getInstance().isNightMode()) {
                this.memberchaseimage.setImageResource(R.drawable.attention_night);
                this.memberchasetext.setText("取消关注");
                this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_white));
              } else {
                this.memberchaseimage.setImageResource(R.drawable.chased);
                this.memberchasetext.setText("取消关注");
                this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_1));
              }
            }
            else if (baseSession.getInstance().isNightMode()) {
              this.memberchasetext.setText("关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_white));
            } else {
              this.memberchasetext.setText("关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.text_color_3));
            }
          }

          // Articles load only after the info request succeeds, and again after every re-login,
          // from page 1 over the cleared list.
          executeAsyncTask("getotherarticle");
        } else if (taskName.equals("getotherarticle")) {
          // For articles, "resultlist" is an array. A missing array is taken as the end of the
          // data.
          JSONArray array = entity.getBody().optJSONArray("resultlist");
          if (array != null) {
            // Each JSON row is copied field by field into an otherinfoEntity as strings.
            for (int i = 0; i < array.length(); i++) {
              otherinfoEntity ie = new otherinfoEntity();
              ie.setId(array.optJSONObject(i).optString("id"));
              ie.setTitle(array.optJSONObject(i).optString("title"));
              ie.setType(array.optJSONObject(i).optString("typename"));
              ie.setTime(array.optJSONObject(i).optString("senddate"));
              ie.setReadcount(array.optJSONObject(i).optString("click"));
              ie.setCommentcount(array.optJSONObject(i).optString("comments"));
              this.mArrayList.add(ie);
            }
            // On the first page the adapter is created over mArrayList (a pull after a failed page 1
            // asks for page 1 again, and its footer ends here); later pages only append to that same
            // list and notify.
            if (this.pageCount == 1) {
              this.otherinfoadapter = new otherinfoAdapter(this, this.mArrayList);
              this.mList.setAdapter(this.otherinfoadapter);
              this.ptrl.loadmoreFinish(0, "");
            } else {
              this.otherinfoadapter.notifyDataSetChanged();
              this.ptrl.loadmoreFinish(0, "");
            }
          } else {
            // On a later page, a missing array keeps the rows already shown and only stops further
            // paging.
            if (this.pageCount == 1) {
              // An empty first page swaps the list for the "none" message.
              this.ptrl.setVisibility(View.GONE);
              this.none.setVisibility(View.VISIBLE);
            }
            this.isStillhasdata = false;
            this.ptrl.loadmoreFinish(5, "没有更多文章了");
          }
        } else if (taskName.equals("chase")) {
          // A false or missing "status" leaves the button as it is and shows no message.
          boolean status = entity.getBody().optBoolean("status");
          if (status) {
            this.chased = true;
            if (baseSession.getInstance().isNightMode()) {
              this.memberchaseimage.setImageResource(R.drawable.attention_night);
              this.memberchasetext.setText("取消关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_white));
            } else {
              this.memberchaseimage.setImageResource(R.drawable.chased);
              this.memberchasetext.setText("取消关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_1));
            }
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
          }
        }
        else if (taskName.equals("unchase")) {
          // As with follow, the button and chased change only when the server reports "status"
          // true.
          boolean status = entity.getBody().optBoolean("status");
          if (status) {
            this.chased = false;
            if (baseSession.getInstance().isNightMode()) {
              this.memberchaseimage.setImageResource(R.drawable.attention_night);
              this.memberchasetext.setText("关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.common_color_white));
            } else {
              // In day mode the image goes back to the plain attention drawable. In night mode the
              // same drawable is used for both states, and only the label changes.
              this.memberchaseimage.setImageResource(R.drawable.attention);
              this.memberchasetext.setText("关注");
              this.memberchasetext.setTextColor(getResources().getColor(R.color.text_color_3));
            }
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    // Only the message and follow views are registered for clicks, in initListen.
    switch (view.getId()) {
    case R.id.membermessage:
      Intent intent;
      // Sending a message requires a logged-in session. Otherwise the login prompt opens, and a
      // successful login reloads this screen.
      if (!baseSession.getInstance().isLogin()) {
        dialog("请先登录!");
      }
      else
      {
        intent = new Intent(this, messageActivity.class);
        intent.putExtra("destination", "sendtoperson");
        intent.putExtra("mid", this.mid);
        startActivity(intent);
      }

      break;
    case R.id.memberchase:
      if (!baseSession.getInstance().isLogin()) {
        dialog("请先登录!");
      }
      else
      {
        // Before the first successful profile response, chased is still false, so a click sends
        // "chase".
        if (this.chased)
          executeAsyncTask("unchase");
        else
          executeAsyncTask("chase");
      }
      break;
    }
  }

  // Asks the user to log in; confirming opens the login screen for a result.
  public void dialog(String message)
  {
    // Wrap-content parameters with 15 px top and 30 px side margins, applied to the custom view
    // when it replaces the dialog content.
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
    // The dialog is shown before its window content is replaced with the inflated view.
    alertDialog.show();
    alertDialog.getWindow().setContentView(view, this.publiclp);
    okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        alertDialog.dismiss();
        Intent intent = new Intent(otherinfoActivity.this, loginActivity.class);
        // Request code 1 matches the case handled in onActivityResult.
        startActivityForResult(intent, 1);
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        alertDialog.dismiss();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case 1:
      // A cancelled login or one without data does not reload.
      if ((resultCode == RESULT_OK) && (data != null)) {
        // The logged-in user comes from the "user" serializable extra in the returned data.
        this.user = ((userEntity)data.getExtras().getSerializable("user"));
        // The cleared list and pageCount of 1 make the article load that follows the profile load
        // build a new adapter from page 1.
        this.mArrayList.clear();
        this.pageCount = 1;
        this.isStillhasdata = true;
        executeAsyncTask("getotherinfo");
      }
    }
  }
}
