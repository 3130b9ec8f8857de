/*
 * Renders essay entries as rows from ui_item_essay: a cover image loaded asynchronously, id,
 * title, guide and time text, and a state icon. Colors follow the night-mode flag read from
 * baseSession on every bind, and the entry's state code then chooses the icon, overrides the time
 * color and decides what tapping the row or icon does. State "0" opens essaydetailActivity, "1"
 * opens listActivity, both passing the essay id and reid, and "2" only shows a toast. Covers go
 * through the shared ImageLoader singleton, which this adapter uses without initializing.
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
import android.widget.Toast;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.essaydetailActivity;
import com.norrono.dwx.listActivity;
import com.norrono.entities.essayEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class essayAdapter extends BaseAdapter {
    private Context context; //运行上下文
    private LayoutInflater layoutInflater; //视图容器
    private ArrayList<essayEntity> mArrayList;//相关数据的集合

    /**
     * Caches covers in memory and on disc, shows the hdcoverloading drawable while loading and
     * when the URL is empty, and decodes as RGB_565, two bytes per pixel instead of four, to cut
     * memory.
     */
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc()
            .showStubImage(R.drawable.hdcoverloading)
            .showImageForEmptyUri(R.drawable.hdcoverloading)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Indexed by state code: entries 0, 1 and 2 are the icons for states "0", "1" and "2" in
     * getView.
     */
    private int statebutton[] = {   R.drawable.hdjoin,
            R.drawable.hdchecklist,
            R.drawable.hdover};

    public essayAdapter(Context context, ArrayList<essayEntity> list) {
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
        // A new row gets its views looked up once and cached in a ViewTag; a recycled row reads
        // that tag back.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ui_item_essay, null);
            vt = new ViewTag();
            vt.item = (LinearLayout) view.findViewById(R.id.essayitem);

            vt.id = (TextView) view.findViewById(R.id.essayid);
            vt.title = (TextView) view.findViewById(R.id.essaytitle);
            vt.guide = (TextView) view.findViewById(R.id.essayguide);
            vt.time = (TextView) view.findViewById(R.id.essaytime);
            vt.image = (ImageView) view.findViewById(R.id.essayimage);
            vt.state = (ImageView) view.findViewById(R.id.statebutton);
            vt.line1 = view.findViewById(R.id.line1);
            vt.line2 = view.findViewById(R.id.line2);
            view.setTag(vt);
        } else {
            vt = (ViewTag) view.getTag();
        }
        // The loader downloads and caches off the main thread and shows the stub image until the
        // cover arrives.
        ImageLoader.getInstance().displayImage(mArrayList.get(position).getCoverurl(), vt.image, imgConfig);//图片加载
        vt.id.setText(mArrayList.get(position).getId());
        vt.title.setText(mArrayList.get(position).getTitle());
        vt.guide.setText(mArrayList.get(position).getGuide());
        vt.time.setText(mArrayList.get(position).getTime());
        // Theme colors are applied on every bind, so a recycled row follows a change of mode.
        if (baseSession.getInstance().isNightMode()) {
            vt.item.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_night));
            vt.title.setTextColor(context.getResources().getColor(
                    R.color.texttitle_night));
            vt.guide.setTextColor(context.getResources().getColor(
                    R.color.textdes_night));
            vt.time.setTextColor(context.getResources().getColor(
                    R.color.textdes_night));
            vt.line1.setBackgroundColor(context.getResources().getColor(R.color.line_night1));
            vt.line2.setBackgroundColor(context.getResources().getColor(R.color.line_night2));
        } else {
            vt.item.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_day));
            vt.title.setTextColor(context.getResources().getColor(
                    R.color.texttitle_day));
            vt.guide.setTextColor(context.getResources().getColor(
                    R.color.textdes_day));
            vt.time.setTextColor(context.getResources().getColor(
                    R.color.bar_night));
            vt.line1.setBackgroundColor(context.getResources().getColor(R.color.line_day1));
            vt.line2.setBackgroundColor(context.getResources().getColor(R.color.line_day2));
        }
       //根据状态码确定对应状态
        if (mArrayList.get(position).getState().equals("0")) {//可参与，打开征文详情
            vt.state.setImageResource(statebutton[0]);
            vt.time.setTextColor(context.getResources().getColor(R.color.common_color_1));
            // Listeners are replaced on each bind so a recycled view opens its current entry; they
            // read mArrayList at tap time, so they use whatever entry sits at this position then.
            vt.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, essaydetailActivity.class);
                    intent.putExtra("essayid", mArrayList.get(position).getId());
                    intent.putExtra("essayreid", mArrayList.get(position).getReid());
                    context.startActivity(intent);
                }
            });
            // The state icon repeats the row's action so tapping either one behaves the same.
            vt.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, essaydetailActivity.class);
                    intent.putExtra("essayid", mArrayList.get(position).getId());
                    intent.putExtra("essayreid", mArrayList.get(position).getReid());
                    context.startActivity(intent);
                }
            });
        }else if (mArrayList.get(position).getState().equals("1")) {//查看列表
            // Same intent extras as state "0", but the target is listActivity.
            vt.state.setImageResource(statebutton[1]);
            vt.time.setTextColor(context.getResources().getColor(R.color.text_color_4));
            vt.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, listActivity.class);
                    intent.putExtra("essayid", mArrayList.get(position).getId());
                    intent.putExtra("essayreid", mArrayList.get(position).getReid());
                    context.startActivity(intent);
                }
            });
            vt.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, listActivity.class);
                    intent.putExtra("essayid", mArrayList.get(position).getId());
                    intent.putExtra("essayreid", mArrayList.get(position).getReid());
                    context.startActivity(intent);
                }
            });
        }else if(mArrayList.get(position).getState().equals("2")){//不再进行
            vt.state.setImageResource(statebutton[2]);
            vt.time.setTextColor(context.getResources().getColor(R.color.text_color_4));
            // Ended essays give only a short toast; nothing is launched.
            vt.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"该征文已结束,请关注本站其他征文活动!",Toast.LENGTH_SHORT).show();
                }
            });
            vt.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"该征文已结束,请关注本站其他征文活动!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return view;

    }

    /**
     * Holder for one row's child views, stored as the row's tag so lookups run once per inflated
     * row.
     */
    class ViewTag {
        private LinearLayout item;
        private TextView id;
        private TextView title;
        private TextView guide;
        private TextView time;
        private ImageView image;
        private ImageView state;
        private View line1;
        private View line2;
    }

}
