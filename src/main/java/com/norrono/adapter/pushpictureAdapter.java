/*
 * Backs a ViewPager carousel of pushed images. instantiateItem builds a new ImageView for each
 * page, starts an asynchronous image load into it, adds it to the pager and returns it as the page
 * key. isViewFromObject and destroyItem then work on that same view object. A tap routes on the
 * entity's type: "article" opens detailActivity with aid and title, "zhengwen" opens
 * essaydetailActivity with essayid, and any other type does nothing.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrono.dwx.R;
import com.norrono.dwx.detailActivity;
import com.norrono.dwx.essaydetailActivity;
import com.norrono.entities.pushpicEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 征稿消息/文章信息的ViewPager适配器
 */
public class pushpictureAdapter extends PagerAdapter {

    /**
     * The constructor replaces this initial empty list with the caller's list, which is then held
     * by reference.
     */
    private ArrayList<pushpicEntity> pushpics = new ArrayList<pushpicEntity>();
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            // 缓存到内存和磁盘
            .showStubImage(R.drawable.hdcoverloading)
            // 设置加载的图片
            .showImageForEmptyUri(R.drawable.hdcoverloading)
            // 设置URL中空图片
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    // 设置图片品质

    private Context context;

    /**
     * Every instantiateItem call overwrites this field, so it only ever refers to the most
     * recently created page.
     */
    private ImageView iv; // 实际需要加载的图片

    /**
     * 传入this，消息内容
     *
     * @param context
     * @param pushpics
     */
    public pushpictureAdapter(Context context, ArrayList<pushpicEntity> pushpics) {
        this.context = context;
        this.pushpics = pushpics;
        this.iv = new ImageView(context);
    }

    @Override
    public int getCount() {
        return pushpics.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return v == obj;
    }

    /**
     * The object is the ImageView that instantiateItem returned, so removing it detaches exactly
     * that page.
     */
    @Override
    public void destroyItem(View v, int position, Object object) {
        ((ViewPager) v).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View v, final int position) {
        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The hdcoverloading image shows while the picture downloads and also when the URL is
        // empty.
        ImageLoader.getInstance().displayImage(pushpics.get(position).getUrl(), iv, imgConfig);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 轮播图所在的页面(首页的ViewPager)不拦截拖动,拖动交给轮播图
                view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch unconsumed, so the click listener still fires
                // and the carousel still receives the drag. The call above runs on every touch and
                // needs the image to have both a parent and a grandparent.
                return false;
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType() must not be null, or equals throws. The comparison is exact and
                // case-sensitive, so "Article" matches neither branch and the tap is ignored.
                if (pushpics.get(position).getType().equals("article")) {
                    // 若为文章消息，点击事件为跳转文章阅读详情页
                    Intent intent = new Intent(context, detailActivity.class);
                    intent.putExtra("aid", pushpics.get(position).getId());
                    intent.putExtra("title", pushpics.get(position).getTitle());
                    context.startActivity(intent);
                } else if (pushpics.get(position).getType().equals("zhengwen")) {
                    // 若为征稿消息，点击事件为跳转征稿的内容介绍页
                    Intent intent = new Intent(context, essaydetailActivity.class);
                    // Collection items pass only their id, under the key essayid rather than aid.
                    intent.putExtra("essayid", pushpics.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        ((ViewPager) v).addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The same view that was added to the pager is returned, which is what the identity check
        // in isViewFromObject relies on.
        return iv;
    }
}
