/*
 * Feeds a ListView with message rows taken from a list of messageEntity that the caller owns.
 * getView inflates ui_item_message only when no recycled row is offered, caches its children in a
 * ViewTag stored as the row's tag, and then binds the read dot, style, time, text and an
 * expanded/collapsed look. The expanded flag is kept on the entity through getState/setState. A
 * recycled row is therefore redrawn from its new item's flag, and a tap flips that flag and
 * restyles the tapped row in place, picking night or day icons from baseSession each time.
 */
package com.norrono.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.dwx.R;
import com.norrono.entities.messageEntity;

import java.util.ArrayList;

/**
 * 用于封装消息页列表的适配类
 */
public class messageAdapter extends BaseAdapter {

    private Context context; // 传入主Activit的this值
    private LayoutInflater layoutInflater; // 自定义适配器原有用法，在此拆气泡之用
    /**
     * Held by reference, not copied, so getCount, getItem and getView always read the caller's
     * current contents.
     */
    private ArrayList<messageEntity> mArrayList;

    /*
     * 包含传入变量
     */
    public messageAdapter(Context context, ArrayList<messageEntity> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.layoutInflater = LayoutInflater.from(this.context);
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
        // The id is just the position, so ids shift whenever items are inserted or removed before
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_message, null);
            viewTag = new ViewTag();
            viewTag.id = (TextView) convertView.findViewById(R.id.messageid);
            viewTag.unread = (ImageView) convertView.findViewById(R.id.messageunread);
            viewTag.style = (TextView) convertView.findViewById(R.id.messagestyle);
            viewTag.time = (TextView) convertView.findViewById(R.id.messagetime);
            viewTag.content = (TextView) convertView.findViewById(R.id.messagecontent);
            viewTag.state = (ImageView) convertView.findViewById(R.id.messagestate);
            viewTag.bonuslayout = (LinearLayout) convertView.findViewById(R.id.messagebonuslayout);
            viewTag.bonus = (TextView) convertView.findViewById(R.id.messagebonus);
            viewTag.message = (LinearLayout) convertView.findViewById(R.id.messagelayout);
            // Storing the holder as the tag lets later calls with a recycled row skip every
            // findViewById lookup.
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        // 填充Adapter
        if (mArrayList.get(position).isRead()) {
            viewTag.unread.setVisibility(View.GONE);
        } else {
            viewTag.unread.setVisibility(View.VISIBLE);
        }
        viewTag.style.setText(mArrayList.get(position).getStyle());
        // getTime() must not return null, or toString() throws a NullPointerException while the
        // list is drawn.
        viewTag.time.setText(mArrayList.get(position).getTime().toString());
        viewTag.content.setText(mArrayList.get(position).getContent());
        // 复用的行按本条信息保存的状态显示展开或收拢
        boolean open = mArrayList.get(position).getState();
        boolean night = baseSession.getInstance().isNightMode();
        // When open is true the row shows the fold icon, full multi-line text and the bonus area.
        // When it is false it shows the expand icon, one line cut off with an ellipsis at the end,
        // and no bonus area.
        viewTag.state.setImageResource(open ? (night ? R.drawable.dxxenfold_night : R.drawable.dxxenfold)
                : (night ? R.drawable.dxxexpand_night : R.drawable.dxxexpand));
        viewTag.content.setEllipsize(open ? null : TextUtils.TruncateAt.END);
        viewTag.content.setSingleLine(!open);
        viewTag.bonuslayout.setVisibility(open ? View.VISIBLE : View.GONE);
        // 展开和收拢信息
        viewTag.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the entity's flag, not from how the view looks. The
                // lookups below search inside the clicked view v, so messagestate, messagecontent
                // and messagebonuslayout must sit inside messagelayout.
                if (!mArrayList.get(position).getState()) {
                    mArrayList.get(position).setState(true);
                    if (baseSession.getInstance().isNightMode()) {
                        ((ImageView) v.findViewById(R.id.messagestate)).setImageResource(R.drawable.dxxenfold_night);
                    } else {
                        ((ImageView) v.findViewById(R.id.messagestate)).setImageResource(R.drawable.dxxenfold);
                    }
                    ((TextView) v.findViewById(R.id.messagecontent)).setEllipsize(null);
                    ((TextView) v.findViewById(R.id.messagecontent)).setSingleLine(false);
                    v.findViewById(R.id.messagebonuslayout).setVisibility(View.VISIBLE);
                } else {
                    // This reverses the expanded branch step for step, setting the same three
                    // views back to the collapsed look that getView draws for a false flag.
                    mArrayList.get(position).setState(false);
                    if (baseSession.getInstance().isNightMode()) {
                        ((ImageView) v.findViewById(R.id.messagestate)).setImageResource(R.drawable.dxxexpand_night);
                    } else {
                        ((ImageView) v.findViewById(R.id.messagestate)).setImageResource(R.drawable.dxxexpand);
                    }
                    ((TextView) v.findViewById(R.id.messagecontent)).setEllipsize(TextUtils.TruncateAt.END);
                    ((TextView) v.findViewById(R.id.messagecontent)).setSingleLine(true);
                    v.findViewById(R.id.messagebonuslayout).setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    /*
     * 自定义控件集合
     */
    class ViewTag {
        /**
         * These fields are filled only in the inflation branch of getView and then reused for
         * every later bind of the same row view.
         */
        TextView id;
        ImageView unread;
        TextView style;
        TextView time;
        TextView content;
        ImageView state;
        LinearLayout bonuslayout;
        TextView bonus;
        LinearLayout message;
    }
}
