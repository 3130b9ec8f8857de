/*
 * Shows an essay's cover image and its award list using two chained network tasks. onCreate reads
 * the essay and award ids from the launching intent and starts "getessaycover". The price list is
 * requested only when that result has no header error; the cover's end handler then loads the
 * image and starts "getpricelist" with the award id. The price-list handler flattens the first,
 * second, third and popular arrays, in that order, into the shared prices list. It then hands that
 * list to a priceAdapter on the list view.
 */
package com.norrono.dwx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrono.adapter.priceAdapter;
import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;
import com.norrono.entities.dJsonEntity;
import com.norrono.entities.priceEntity;
import com.norrono.net.netClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class listActivity extends basebarActivity {
    ListView mList;
    String zwid,reid;
    /**
     * Entries accumulate across calls and are never cleared; in the shown flow getpricelist runs
     * once per cover load, which happens once in onCreate.
     */
    ArrayList<priceEntity> prices=new ArrayList<priceEntity>();
    /**
     * Cover images are cached in memory and on disk, show htcover while loading or when the URL is
     * empty, and decode as RGB_565, two bytes per pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .showStubImage(R.drawable.htcover)
            .showImageForEmptyUri(R.drawable.htcover)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ImageView essaycover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否为夜间模式
        if (baseSession.getInstance().isNightMode())
            setTheme(R.style.BaseNight);
        else
            setTheme(R.style.BaseDay);
        setContentView(R.layout.uilist);
        // Either extra is null when the intent lacks it; the values are passed to netClient
        // unchanged.
        zwid=this.getIntent().getStringExtra("essayid");
        reid=this.getIntent().getStringExtra("essayreid");
        initView();
        executeAsyncTask("getessaycover");
    }

    private void initView() {
        essaycover=(ImageView)findViewById(R.id.essaycover);
        mList=(ListView)findViewById(R.id.essayawardlist);

    }

     /*网络连接*/

        @Override
        public Object onAsyncTaskInBackground(String taskName, Object[] params) throws Exception {
            if (taskName == null)
                return null;
            /*获取文章信息*/
            if (taskName.equals("getessaycover")) {
                return netClient.getessaycover(zwid);
            }
            /*获取获奖列表*/
            if (taskName.equals("getpricelist")) {
                return netClient.getpricelist(reid);
            }

            return null;
        }

        @Override
        public void onAsyncTaskEnd(String id, String taskName, Object[] params, Object val) {
            if (val == null)
                return;
            dJsonEntity jsonEntity = (dJsonEntity) val;
            // A header error stops the chain here, so a failed cover request also means the award
            // list is never requested.
            if (!jsonEntity.getHead().hasError()) {
                /*获取文章信息*/
                if (taskName.equals("getessaycover")) {
                    JSONObject body=jsonEntity.getBody();

                    if(body != null){

                        // The cover URL is read as a plain string from the body's resultlist key;
                        // a missing key gives an empty string, which shows the htcover
                        // placeholder.
                        ImageLoader.getInstance().displayImage(body.optString("resultlist"),essaycover,imgConfig);



                    }
                    //获取下一级接口
                    executeAsyncTask("getpricelist");

                }

                else if (taskName.equals("getpricelist")) {
                    JSONObject body=jsonEntity.getBody();
                    if (body != null) {
                        // Any of the four arrays may be absent; each one is skipped when
                        // optJSONArray returns null.
                        JSONArray firstlist = body.optJSONArray("first");
                        JSONArray secondlist = body.optJSONArray("second");
                        JSONArray thirdlist = body.optJSONArray("third");
                        JSONArray popularlist = body.optJSONArray("popular");
                        if(firstlist!=null)
                        {
                            for(int i=0;i<firstlist.length();i++){
                                priceEntity p=new priceEntity();
                                p.setAid(firstlist.optJSONObject(i).optString("aid"));
                                // Grade is fixed per array: 1 for first, 2 for second, 3 for
                                // third, each with leibie 0.
                                p.setGrade(1);
                                p.setTitle(firstlist.optJSONObject(i).optString("title"));
                                p.setUname(firstlist.optJSONObject(i).optString("uname"));
                                p.setUrl(firstlist.optJSONObject(i).optString("face"));
                                p.setLeibie(0);
                                prices.add(p);}
                        }
                        if(secondlist!=null)
                        {
                            for(int i=0;i<secondlist.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(secondlist.optJSONObject(i).optString("aid"));
                                p.setGrade(2);
                                p.setTitle(secondlist.optJSONObject(i).optString("title"));
                                p.setUname(secondlist.optJSONObject(i).optString("uname"));
                                p.setUrl(secondlist.optJSONObject(i).optString("face"));
                                p.setLeibie(0);

                                prices.add(p);}
                        }
                        if(thirdlist!=null)
                        {
                            for(int i=0;i<thirdlist.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(thirdlist.optJSONObject(i).optString("aid"));
                                p.setGrade(3);
                                p.setTitle(thirdlist.optJSONObject(i).optString("title"));
                                p.setUname(thirdlist.optJSONObject(i).optString("uname"));
                                p.setUrl(thirdlist.optJSONObject(i).optString("face"));
                                p.setLeibie(0);

                                prices.add(p);}
                        }

                        if(popularlist!=null)
                        {
                            for(int i=0;i<popularlist.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(popularlist.optJSONObject(i).optString("aid"));
                                // Popular entries are ranked by position instead, so three entries
                                // get grades 1, 2 and 3; leibie 1 sets them apart from the award
                                // tiers that reuse the same grade numbers.
                                p.setGrade(i+1);
                                p.setTitle(popularlist.optJSONObject(i).optString("title"));
                                p.setUname(popularlist.optJSONObject(i).optString("uname"));
                                p.setUrl(popularlist.optJSONObject(i).optString("face"));
                                p.setLeibie(1);

                                prices.add(p);}
                        }
                        // The adapter is built over the whole list after all four arrays are
                        // appended, so rows appear tier by tier, followed by the popular entries.
                        priceAdapter adapter=new priceAdapter(this,prices);
                        mList.setAdapter(adapter);
                    }
                }

            }
        }
    }
