/*
 * Binds writers from the caller's list into grid cells: the avatar through the shared ImageLoader
 * with the default head as placeholder, the user name, and a day or night title color. Views are
 * looked up once per inflated cell and kept in a ViewTag. One listener serves both the cell and
 * the avatar, so either opens the same profile.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.otherinfoActivity;
import com.norrono.entities.userEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter of writers: avatar and name. The user id holds the writer's mid, and tapping the
 * cell or the avatar opens that writer's profile.
 */
public class writerAdapter extends BaseAdapter {

    private Context context; //运行上下文
    private ArrayList<userEntity> mArrayList; //相关数据的集合
    private LayoutInflater layoutInflater; //视图容器
    /**
     * Cached in memory and on disk, shown as the default head while loading or when the path is
     * empty, and decoded as RGB_565 to halve the memory per pixel.
     */
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc()
            .showStubImage(R.drawable.head_default)
            .showImageForEmptyUri(R.drawable.head_default)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public writerAdapter(Context context, ArrayList<userEntity> list) {
        this.context = context;
        this.mArrayList = list;
        layoutInflater = LayoutInflater.from(context);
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
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewTag viewTag;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ui_item_writer, null);
            viewTag = new ViewTag();
            viewTag.item = (LinearLayout) view.findViewById(R.id.writeritem);
            viewTag.head = (ImageView) view.findViewById(R.id.head);
            viewTag.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewTag);
        } else {
            viewTag = (ViewTag) view.getTag();
        }
        ImageLoader.getInstance().displayImage(mArrayList.get(position).getHeadImagePath(), viewTag.head, imgConfig);
        viewTag.name.setText(mArrayList.get(position).getUserName());
        // The color is set in both branches because a recycled cell keeps the color of its last
        // bind.
        if (baseSession.getInstance().isNightMode()) {
            viewTag.name.setTextColor(context.getResources().getColor(R.color.texttitle_night));
        } else {
            viewTag.name.setTextColor(context.getResources().getColor(R.color.texttitle_day));
        }

        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, otherinfoActivity.class);
                // The entry is read by position at click time, not captured at bind, so the
                // profile opened is that of whoever holds the position when tapped.
                intent.putExtra("mid", mArrayList.get(position).getUserId());
                context.startActivity(intent);
            }
        };
        viewTag.item.setOnClickListener(open);
        viewTag.head.setOnClickListener(open);
        return view;
    }

    /**
     * Holder attached to each inflated cell with setTag and read back when the cell is recycled.
     */
    class ViewTag {
        private LinearLayout item;
        private ImageView head;
        private TextView name;
    }
}
