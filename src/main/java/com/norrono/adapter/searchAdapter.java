/*
 * Shows search results from searchEntity items, each with a title, type, author name, read count
 * and comment count. It uses the same holder pattern as the other list adapters: a row is inflated
 * once, its children are cached in a ViewTag tag, and recycled rows are rebound from the list.
 * Tapping a row starts detailActivity with that result's id and values as extras.
 */
package com.norrono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.dwx.detailActivity;
import com.norrono.entities.searchEntity;

import java.util.ArrayList;

/*
 用于封装搜索内容结果显示的适配器类
 */
public class searchAdapter extends BaseAdapter {

    private Context context;//传入主Activity的this值
    private LayoutInflater layoutInflater;//自定义适配器原有用法，在此拆气泡之用
    /**
     * Held by reference, so a caller that refills this list changes what getCount and getView
     * return.
     */
    private ArrayList<searchEntity> mArrayList;

    /*
    传入变量
     */
    public searchAdapter(Context context, ArrayList<searchEntity> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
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
    public long getItemId(int position) {
        // The row id equals the position, so it carries no link to the result's own id.
        return position;
    }

    /**
     * possition is final because the click listener captures it and reads the list again at tap
     * time.
     */
    @Override
    public View getView(final int possition, View convertView, ViewGroup parent) {
        ViewTag viewTag = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_searchresult, null);
            viewTag = new ViewTag();
            viewTag.item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            viewTag.title = (TextView) convertView.findViewById(R.id.title);
            viewTag.type = (TextView) convertView.findViewById(R.id.type);
            viewTag.authorname = (TextView) convertView.findViewById(R.id.authorname);
            viewTag.readcount = (TextView) convertView.findViewById(R.id.readcount);
            viewTag.commentcount = (TextView) convertView.findViewById(R.id.commentcount);
            convertView.setTag(viewTag);
        } else {
            // The holder saved at inflation comes back with the recycled row, so no child lookups
            // are repeated.
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.title.setText(mArrayList.get(possition).getTitle());
        viewTag.type.setText(mArrayList.get(possition).getType());
        viewTag.authorname.setText(mArrayList.get(possition).getAuthorname());
        viewTag.readcount.setText(mArrayList.get(possition).getReadcount());
        viewTag.commentcount.setText(mArrayList.get(possition).getCommentcount());
        // The listener is rebound each time, so a recycled row always opens the result it is
        // showing now.
        viewTag.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//每个部分都是可以点击的菜单的形式
                Intent intent = new Intent(context, detailActivity.class);
                // The keys aid, readcount, commentcount, title and type are the same ones
                // otherinfoAdapter sends. The author name is shown in the row but is not passed
                // on.
                intent.putExtra("aid", mArrayList.get(possition).getId());
                intent.putExtra("readcount", mArrayList.get(possition).getReadcount());
                intent.putExtra("commentcount", mArrayList.get(possition).getCommentcount());
                intent.putExtra("title", mArrayList.get(possition).getTitle());
                intent.putExtra("type", mArrayList.get(possition).getType());
                // The context must be an Activity, or this call needs FLAG_ACTIVITY_NEW_TASK to
                // start the screen.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 通过定义内部类方式对控件和数据条目进行封装
     */
    class ViewTag {
        /**
         * These fields are set only in the inflation branch of getView and read on every later
         * bind.
         */
        private LinearLayout item;
        private TextView title, type, authorname, readcount, commentcount;
    }
}
