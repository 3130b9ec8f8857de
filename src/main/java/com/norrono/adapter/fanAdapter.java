/*
 * Lists fans as rows from ui_item_fan, each with a round avatar, name, motto and a focus icon
 * whose drawable depends on the entry's up flag and the night mode. Building the adapter
 * initializes the process-wide ImageLoader that getView then uses for avatars. Tapping a row or
 * its avatar opens otherinfoActivity with the entry's mid and up values.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.dwx.otherinfoActivity;
import com.norrono.entities.fanEntity;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

public class fanAdapter extends BaseAdapter {

    private Context context; //运行上下文
    private ArrayList<fanEntity> mArrayList; //相关数据的集合
    private LayoutInflater layoutInflater; //视图容器
    /**
     * Avatars are cached in memory and on disc, fall back to head_default while loading or when
     * the URL is empty, and decode as RGB_565 to halve memory per pixel.
     */
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc()
            .showStubImage(R.drawable.head_default)
            .showImageForEmptyUri(R.drawable.head_default)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Shared across getView calls but reassigned at the start of each one, so it only holds the
     * row being bound.
     */
    ViewTag viewTag=null;    //布局映射容器

    public fanAdapter(Context context, ArrayList<fanEntity> list){
        this.context = context;
        this.mArrayList = list;
        layoutInflater = LayoutInflater.from(context);
        // Configures the loader with two worker threads at priority 4, a memory cache of 2 * 1024
        // * 1024 = 2,097,152 bytes keeping only one size per image, MD5-hashed disc cache file
        // names, and first-in first-out task order.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context).threadPriority(4).threadPoolSize(2)
                .memoryCacheSize(2 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.FIFO).build();
        // ImageLoader is a singleton, so this init affects every adapter that calls getInstance,
        // essayAdapter included; displayImage needs it initialized first.
        ImageLoader.getInstance().init(configuration);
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
        return p ;
    }

    @Override
    public View getView(final int possition, View view, ViewGroup viewgroup) {
        if(view==null){
            view = layoutInflater.inflate(R.layout.ui_item_fan, null);
            viewTag=new ViewTag();

            viewTag.item=(RelativeLayout) view.findViewById(R.id.layout_item);
            viewTag.head=(circleImageView) view.findViewById(R.id.head);
            viewTag.name=(TextView) view.findViewById(R.id.name);
            viewTag.motto=(TextView) view.findViewById(R.id.motto);
            viewTag.focus=(ImageView) view.findViewById(R.id.focus);

            view.setTag(viewTag);
        }else{
            viewTag=(ViewTag) view.getTag();
        }
        ImageLoader.getInstance().displayImage(mArrayList.get(possition).getFace(), viewTag.head, imgConfig);
        viewTag.name.setText(mArrayList.get(possition).getName());
        // A motto equal to the literal text "null" is shown as empty.
        viewTag.motto.setText("null".equals(mArrayList.get(possition).getMotto()) ? "" : mArrayList.get(possition).getMotto());
        // up equal to "1" picks the focus_each drawables, anything else the focus ones; night mode
        // then chooses the _night variant. Every case sets a background, so recycled rows never
        // keep a stale icon.
        if(mArrayList.get(possition).getUp().equals("1")){
            if (baseSession.getInstance().isNightMode()) {
                viewTag.focus.setBackgroundResource(R.drawable.focus_each_night);
            }else{
                viewTag.focus.setBackgroundResource(R.drawable.focus_each);
            }
        }else{
            if (baseSession.getInstance().isNightMode()) {
                viewTag.focus.setBackgroundResource(R.drawable.focus_night);
            }else{
                viewTag.focus.setBackgroundResource(R.drawable.focus);
            }
        }


        // Listeners are reset on each bind and read the list at tap time using the captured
        // position.
        viewTag.item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,otherinfoActivity.class);
                intent.putExtra("mid", mArrayList.get(possition).getMid());
                intent.putExtra("up",mArrayList.get(possition).getUp());
                context.startActivity(intent);
            }
        });

        viewTag.head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,otherinfoActivity.class);
                intent.putExtra("mid", mArrayList.get(possition).getMid());
                intent.putExtra("up",mArrayList.get(possition).getUp());
                context.startActivity(intent);
            }
        });

        return view;
    }
    class ViewTag{

        private RelativeLayout item;
        private circleImageView head;
        private TextView name;
        private TextView motto;
        private ImageView focus;
    }
}
