/*
 * Builds the rows of a ranking list from priceEntity items. A row shows an award badge for grade
 * 1, a grade number on a coloured mark, an avatar loaded in the background through Universal Image
 * Loader, the user name and the title. getLeibie() chooses both the badge art and the mark
 * background, and baseSession's night flag chooses between day and night variants on every bind.
 * Tapping the avatar or anywhere else on the row opens detailActivity for the item's aid.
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
import com.norrono.dwx.detailActivity;
import com.norrono.entities.priceEntity;
import com.norrono.view.circleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 用于封装上榜获奖情况的适配器
 **/
public class priceAdapter extends BaseAdapter {

    private Context context; // 传入主Activity的this值
    private LayoutInflater layoutInflater; // 自定义适配器原有用法，在此拆气泡之用
    private ArrayList<priceEntity> mArrayList;

    // 特别上榜&&优秀上榜样式
    private int[] state = new int[]{R.drawable.speciallistmarking, R.drawable.excellentlistmarking};
    /**
     * Both arrays are indexed by getLeibie(): index 0 is the special mark and index 1 is the
     * excellent mark. Any other leibie value throws ArrayIndexOutOfBoundsException when the grade
     * background is set.
     */
    private int[] state_night = new int[]{R.drawable.speciallistmarking_night, R.drawable.excellentlistmarking_night};

    // listView的图片配置加载
    private DisplayImageOptions imgConfig = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            // 缓存到内存和磁盘
            .showStubImage(R.drawable.userdefaultimage)
            // 设置加载的图片
            .showImageForEmptyUri(R.drawable.userdefaultimage)
            // 设置URL中空图片
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    // 设置图片品质

    /**
     * 传入变量
     *
     * @param context
     * @param mArrayList
     */
    public priceAdapter(Context context, ArrayList<priceEntity> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        // The inflater comes from the same context that the click listeners later use to start
        // activities.
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int possition) {
        return mArrayList.get(possition);
    }

    @Override
    public long getItemId(int possition) {
        // Row ids are just positions, with no link to the item's aid.
        return possition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewTag viewTag = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_price, null);
            viewTag = new ViewTag();
            viewTag.item = (LinearLayout) convertView.findViewById(R.id.priceitem);
            viewTag.first = (ImageView) convertView.findViewById(R.id.essayaward);
            viewTag.margin = convertView.findViewById(R.id.firstmargin);
            viewTag.id = (TextView) convertView.findViewById(R.id.itemid);
            viewTag.grade = (TextView) convertView.findViewById(R.id.itemgrade);
            viewTag.face = (circleImageView) convertView.findViewById(R.id.itemface);
            viewTag.uname = (TextView) convertView.findViewById(R.id.itemuname);
            viewTag.title = (TextView) convertView.findViewById(R.id.itemtitle);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        // 优秀上榜或者特别上榜
        viewTag.first.setVisibility(View.GONE);
        // Together with the line above, this hides the badge and its spacer before every bind.
        // Without it, a recycled row from a grade-1 item would keep showing a badge for an item of
        // another grade.
        viewTag.margin.setVisibility(View.GONE);
        // Only grade 1 gets a badge. Examples: grade 1 with leibie 1 shows the excellent award,
        // grade 1 with leibie 0 shows the special award, and grade 2 shows none.
        if (mArrayList.get(position).getGrade() == 1) {
            if (mArrayList.get(position).getLeibie() == 1) {
                if (baseSession.getInstance().isNightMode()) {
                    viewTag.first.setImageResource(R.drawable.hdexcellentaward_night);
                } else {
                    viewTag.first.setImageResource(R.drawable.hdexcellentaward);
                }
            } else {
                if (baseSession.getInstance().isNightMode()) {
                    viewTag.first.setImageResource(R.drawable.hdspecialaward_night);
                } else {
                    viewTag.first.setImageResource(R.drawable.hdspecialaward);
                }
            }
            // The badge and spacer are made visible only after the right image is set, so the
            // previous item's art never shows.
            viewTag.first.setVisibility(View.VISIBLE);
            viewTag.margin.setVisibility(View.VISIBLE);
        }
        viewTag.id.setText(mArrayList.get(position).getAid());
        // 等级
        viewTag.grade.setText("" + mArrayList.get(position).getGrade());
        // For example, leibie 0 in day mode gives speciallistmarking and leibie 1 at night gives
        // excellentlistmarking_night. The night flag is read again on each bind, so rows redrawn
        // after a mode change pick up the new set.
        if (baseSession.getInstance().isNightMode()) {
            viewTag.grade.setBackgroundResource(state_night[mArrayList.get(position).getLeibie()]);
        } else {
            viewTag.grade.setBackgroundResource(state[mArrayList.get(position).getLeibie()]);
        }
        // 头像
        ImageLoader.getInstance().displayImage(mArrayList.get(position).getUrl(), viewTag.face, imgConfig);
        // 名字
        viewTag.uname.setText(mArrayList.get(position).getUname());
        // 标题
        viewTag.title.setText(mArrayList.get(position).getTitle());
        // 为头像添加监听器，使得点击头像能够显示文章详情页
        viewTag.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the row listener below send identical extras: the aid and
                // title from the entity, and empty strings for readcount, commentcount and type.
                // Tapping the avatar or the rest of the row therefore opens the same page.
                Intent intent = new Intent(context, detailActivity.class);
                intent.putExtra("aid", mArrayList.get(position).getAid());
                intent.putExtra("readcount", "");
                intent.putExtra("commentcount", "");
                intent.putExtra("title", mArrayList.get(position).getTitle());
                intent.putExtra("type", "");
                context.startActivity(intent);
            }
        });
        // A tap on the avatar is handled by the avatar's own listener, and taps anywhere else in
        // priceitem land here.
        viewTag.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detailActivity.class);
                intent.putExtra("aid", mArrayList.get(position).getAid());
                intent.putExtra("readcount", "");
                intent.putExtra("commentcount", "");
                intent.putExtra("title", mArrayList.get(position).getTitle());
                intent.putExtra("type", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 通过定义内部类方式对控件和数据条目进行封装
     */
    class ViewTag {
        LinearLayout item;
        ImageView first;
        /**
         * This is kept as a plain View because only its visibility is switched, together with the
         * badge.
         */
        View margin;
        TextView id;
        TextView grade;
        /**
         * This is the target that ImageLoader fills, showing userdefaultimage while loading or
         * when the URL is empty.
         */
        circleImageView face;
        TextView uname;
        TextView title;
    }
}
