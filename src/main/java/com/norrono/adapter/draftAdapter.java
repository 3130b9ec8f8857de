/*
 * Shows draft entries as rows from ui_item_draft, filling title, type, read count and comment
 * count from each draftEntity. The width passed at construction is split evenly between the edit
 * and delete panels of every row, and a ViewTag cached on each inflated row lets recycled rows
 * skip the view lookups.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.dwx.R;
import com.norrono.entities.draftEntity;

import java.util.ArrayList;

public class draftAdapter extends BaseAdapter {
    private Context context; //运行上下文
    private ArrayList<draftEntity> mArrayList; //相关数据的集合
    private LayoutInflater layoutInflater; //视图容器
    /**
     * Total width in pixels for the edit and delete panels together; it is fixed when the adapter
     * is built.
     */
    private int mRightWidth = 0;

    public draftAdapter(Context context, ArrayList<draftEntity> list,
                        int rightWidth) {
        this.context = context;
        this.mArrayList = list;
        mRightWidth = rightWidth;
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
    public View getView(int possition, View view, ViewGroup viewgroup) {
        ViewTag vt;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ui_item_draft, null);
            vt = new ViewTag();
            vt.item = (LinearLayout) view.findViewById(R.id.layout_item);
            vt.title = (TextView) view.findViewById(R.id.title);
            vt.type = (TextView) view.findViewById(R.id.type);
            vt.readcount = (TextView) view.findViewById(R.id.readcount);
            vt.commentcount = (TextView) view.findViewById(R.id.commentcount);
            vt.item_edit = (LinearLayout) view.findViewById(R.id.draft_edit);
            vt.item_delete = (LinearLayout) view.findViewById(R.id.draft_delete);
            view.setTag(vt);
        } else {
            vt = (ViewTag) view.getTag();
        }
        // Each panel gets half the width by integer division: 200 gives 100 and 100, while 201
        // also gives 100 each, leaving one pixel unused. The widths are applied on every bind, so
        // recycled rows get them too.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth/2,LinearLayout.LayoutParams.MATCH_PARENT);
        vt.item_edit.setLayoutParams(lp);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mRightWidth/2,LinearLayout.LayoutParams.MATCH_PARENT);
        vt.item_delete.setLayoutParams(lp1);
        // Every field is rewritten on each call so a recycled row shows nothing from its previous
        // entry.
        vt.title.setText(mArrayList.get(possition).getTitle());
        vt.type.setText(mArrayList.get(possition).getType());
        vt.readcount.setText(mArrayList.get(possition).getReadcount());
        vt.commentcount.setText(mArrayList.get(possition).getCommentcount());

        return view;

    }


    class ViewTag {

        LinearLayout item_edit;
        LinearLayout item_delete;
        private TextView title;
        private TextView type;
        private TextView readcount;
        private TextView commentcount;
        private LinearLayout item;

    }
}
