/*
 * Lists recently read articles from recentEntity items. Each row shows an avatar loaded through
 * Universal Image Loader, a name, a motto, a date and a type, and tapping the row or the avatar
 * opens detailActivity. The constructor also sets up the process-wide ImageLoader singleton with
 * its own thread and cache settings. updateListView swaps in a new list and asks the ListView to
 * redraw.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.dwx.detailActivity;
import com.norrono.entities.recentEntity;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

/**
 * 用于封装最近阅读页列表的适配类
 */
public class recentAdapter extends BaseAdapter {

    private Context context; // 传入主Activit的this值
    private LayoutInflater layoutInflater; // 自定义适配器原有用法，在此拆气泡之用
    private ArrayList<recentEntity> mArrayList;

    /**
     * This is a field rather than a local, so it is shared across getView calls. Each call
     * reassigns it before use, so it only holds the holder of the row bound last.
     */
    ViewTag viewTag = null;

    // listView的图片配置加载
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            // 缓存到内存和磁盘
            .showStubImage(R.drawable.userdefaultimage)
            // 设置加载的图片
            .showImageForEmptyUri(R.drawable.userdefaultimage)
            // 设置URL中空图片
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    // 设置图片品质

    /*
     * 传入变量
     */
    public recentAdapter(Context context, ArrayList<recentEntity> mArrayList) {
        // Besides storing its arguments, the constructor configures the shared ImageLoader. It
        // uses 2 loader threads at one step below normal priority, a memory cache of 2 * 1024 *
        // 1024 = 2,097,152 bytes, one decoded size per image in memory, disk file names taken from
        // an MD5 of the URI, and first-in-first-out task order. Universal Image Loader keeps its
        // first configuration and ignores later init calls, so creating this adapter again does
        // not change those settings.
        this.context = context;
        this.mArrayList = mArrayList;
        this.layoutInflater = LayoutInflater.from(this.context);
        // 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1)
                .threadPoolSize(2).memoryCacheSize(2 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).imageDownloader(new BaseImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 更新ListView 数据
     *
     * @param mArrayList
     */
    public void updateListView(ArrayList<recentEntity> mArrayList) {
        // The new list replaces the old reference. notifyDataSetChanged then makes the ListView
        // call getCount and getView again, so the old list is no longer read.
        this.mArrayList = mArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int possition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_recent, null);
            viewTag = new ViewTag();
            viewTag.recentitem = (LinearLayout) convertView.findViewById(R.id.recentitem);
            viewTag.head = (circleImageView) convertView.findViewById(R.id.head);
            viewTag.name = (TextView) convertView.findViewById(R.id.name);
            viewTag.motto = (TextView) convertView.findViewById(R.id.motto);
            viewTag.date = (TextView) convertView.findViewById(R.id.date);
            viewTag.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }

        // If the image URI is empty, userdefaultimage is shown instead, and the same placeholder
        // shows while loading.
        ImageLoader.getInstance().displayImage(mArrayList.get(possition).getImage(), viewTag.head, imgConfig);

        viewTag.name.setText(mArrayList.get(possition).getName());
        // These checks match the four-letter text "null", not a null reference. A motto of "null"
        // becomes empty and a type of "null" becomes 其他, while a real null is passed straight to
        // setText.
        viewTag.motto.setText("null".equals(mArrayList.get(possition).getMotto()) ? "" : mArrayList.get(possition).getMotto());
        viewTag.date.setText(mArrayList.get(possition).getDate());
        viewTag.type.setText("null".equals(mArrayList.get(possition).getType()) ? "其他" : mArrayList.get(possition).getType());
        viewTag.recentitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detailActivity.class);
                intent.putExtra("aid", mArrayList.get(possition).getId());
                // The motto, not a separate title, is sent as the title extra.
                intent.putExtra("title", mArrayList.get(possition).getMotto());
                context.startActivity(intent);
            }
        });
        // This repeats the row listener, so tapping the avatar, which has its own click listener,
        // opens the same article as tapping the row.
        viewTag.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detailActivity.class);
                intent.putExtra("aid", mArrayList.get(possition).getId());
                intent.putExtra("title", mArrayList.get(possition).getMotto());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 通过定义内部类方式对控件和数据条目进行封装
     */
    class ViewTag {
        private LinearLayout recentitem;
        private circleImageView head;
        /**
         * These fields are filled once at inflation and reused for each later bind of the same row
         * view.
         */
        private TextView name, motto, date, type;
    }
}
