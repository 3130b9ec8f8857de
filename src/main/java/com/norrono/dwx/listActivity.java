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
    ArrayList<priceEntity> prices=new ArrayList<priceEntity>();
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
        public void onAsyncTaskEnd(String taskName, String id, Object[] params, Object val) {
            if (val == null)
                return;
            dJsonEntity jsonEntity = (dJsonEntity) val;
            if (!jsonEntity.getHead().hasError()) {
                /*获取文章信息*/
                if (id.equals("getessaycover")) {
                    JSONObject dxo=jsonEntity.getBody();

                    if(dxo != null){

                        ImageLoader.getInstance().displayImage(dxo.optString("resultlist"),essaycover,imgConfig);



                    }
                    //获取下一级接口
                    executeAsyncTask("getpricelist");

                }

                else if (id.equals("getpricelist")) {
                    JSONObject dxo=jsonEntity.getBody();
                    if (dxo != null) {
                        JSONArray zfa = dxo.optJSONArray("first");
                        JSONArray zea = dxo.optJSONArray("second");
                        JSONArray zsa = dxo.optJSONArray("third");
                        JSONArray zoa = dxo.optJSONArray("popular");
                        if(zfa!=null)
                        {
                            for(int i=0;i<zfa.length();i++){
                                priceEntity p=new priceEntity();
                                p.setAid(zfa.optJSONObject(i).optString("aid"));
                                p.setGrade(1);
                                p.setTitle(zfa.optJSONObject(i).optString("title"));
                                p.setUname(zfa.optJSONObject(i).optString("uname"));
                                p.setUrl(zfa.optJSONObject(i).optString("face"));
                                p.setLeibie(0);
                                prices.add(p);}
                        }
                        if(zea!=null)
                        {
                            for(int i=0;i<zea.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(zea.optJSONObject(i).optString("aid"));
                                p.setGrade(2);
                                p.setTitle(zea.optJSONObject(i).optString("title"));
                                p.setUname(zea.optJSONObject(i).optString("uname"));
                                p.setUrl(zea.optJSONObject(i).optString("face"));
                                p.setLeibie(0);

                                prices.add(p);}
                        }
                        if(zsa!=null)
                        {
                            for(int i=0;i<zsa.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(zsa.optJSONObject(i).optString("aid"));
                                p.setGrade(3);
                                p.setTitle(zsa.optJSONObject(i).optString("title"));
                                p.setUname(zsa.optJSONObject(i).optString("uname"));
                                p.setUrl(zsa.optJSONObject(i).optString("face"));
                                p.setLeibie(0);

                                prices.add(p);}
                        }

                        if(zoa!=null)
                        {
                            for(int i=0;i<zoa.length();i++)
                            {priceEntity p=new priceEntity();
                                p.setAid(zoa.optJSONObject(i).optString("aid"));
                                p.setGrade(i+1);
                                p.setTitle(zoa.optJSONObject(i).optString("title"));
                                p.setUname(zoa.optJSONObject(i).optString("uname"));
                                p.setUrl(zoa.optJSONObject(i).optString("face"));
                                p.setLeibie(1);

                                prices.add(p);}
                        }
                        priceAdapter adapter=new priceAdapter(this,prices);
                        mList.setAdapter(adapter);
                    }
                }

            }
        }
    }
