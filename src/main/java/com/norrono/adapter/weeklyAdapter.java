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
import com.norrono.dwx.weekarticlesActivity;
import com.norrono.entities.weeklyEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for weekly issue rows: cover, issue name, guide text and article count. Tapping a row
 * opens that article list.
 */
public class weeklyAdapter extends BaseAdapter {
    private Context context; //运行上下文
    private LayoutInflater layoutInflater; //视图容器
    private ArrayList<weeklyEntity> mArrayList;//相关数据的集合

    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc()
            .showStubImage(R.drawable.hdcoverloading)
            .showImageForEmptyUri(R.drawable.hdcoverloading)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public weeklyAdapter(Context context, ArrayList<weeklyEntity> list) {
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
        ViewTag vt;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ui_item_weekly, null);
            vt = new ViewTag();
            vt.item = (LinearLayout) view.findViewById(R.id.weeklyitem);
            vt.image = (ImageView) view.findViewById(R.id.weeklyimage);
            vt.turn = (TextView) view.findViewById(R.id.weeklyturn);
            vt.guide = (TextView) view.findViewById(R.id.weeklyguide);
            vt.count = (TextView) view.findViewById(R.id.weeklycount);
            view.setTag(vt);
        } else {
            vt = (ViewTag) view.getTag();
        }
        final weeklyEntity weekly = mArrayList.get(position);
        ImageLoader.getInstance().displayImage(weekly.getCoverurl(), vt.image, imgConfig);//图片加载
        vt.turn.setText(weekly.getTurn());
        vt.guide.setText(weekly.getGuidetext());
        vt.count.setText("共" + weekly.getCount() + "篇");
        // Colours are set in both branches because a recycled row may carry the other mode's
        // colours.
        if (baseSession.getInstance().isNightMode()) {
            vt.item.setBackgroundColor(context.getResources().getColor(R.color.bg_night));
            vt.turn.setTextColor(context.getResources().getColor(R.color.texttitle_night));
            vt.guide.setTextColor(context.getResources().getColor(R.color.textdes_night));
            vt.count.setTextColor(context.getResources().getColor(R.color.textdes_night));
        } else {
            vt.item.setBackgroundColor(context.getResources().getColor(R.color.bg_day));
            vt.turn.setTextColor(context.getResources().getColor(R.color.texttitle_day));
            vt.guide.setTextColor(context.getResources().getColor(R.color.textdes_day));
            vt.count.setTextColor(context.getResources().getColor(R.color.textdes_day));
        }
        // weekarticlesActivity reads all four as strings; the count becomes its page size.
        vt.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, weekarticlesActivity.class);
                intent.putExtra("weeklyid", weekly.getId());
                intent.putExtra("weeklyturn", weekly.getTurn());
                intent.putExtra("weeklysize", weekly.getCount());
                intent.putExtra("weeklyguide", weekly.getGuidetext());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewTag {
        private LinearLayout item;
        private ImageView image;
        private TextView turn;
        private TextView guide;
        private TextView count;
    }

}
