/*
 * Lists footEntity items as rows from ui_item_foot, filling title, writer, read count and comment
 * count, with a ViewTag cached on each inflated row so recycled rows skip view lookups. Tapping a
 * row opens detailActivity, passing the entry's id as aid plus its read count, comment count and
 * title.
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
import com.norrono.entities.footEntity;

import java.util.ArrayList;

public class footAdapter extends BaseAdapter {
    private Context context; //运行上下文
    private ArrayList<footEntity> mArrayList; //相关数据的集合
    private LayoutInflater layoutInflater; //视图容器

    public footAdapter(Context context, ArrayList<footEntity> list) {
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
    public View getView(final int possition, View view, ViewGroup viewgroup) {
        ViewTag vt;
        // Views are looked up only when a row is inflated; recycled rows reuse the cached holder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.ui_item_foot, null);
            vt = new ViewTag();
            vt.item = (LinearLayout) view.findViewById(R.id.layout_item);
            vt.title = (TextView) view.findViewById(R.id.title);
            vt.writer = (TextView) view.findViewById(R.id.authorname);
            vt.readcount = (TextView) view.findViewById(R.id.readcount);
            vt.commentcount = (TextView) view.findViewById(R.id.commentcount);
            view.setTag(vt);
        } else {
            vt = (ViewTag) view.getTag();
        }
        // All four texts are rewritten each time so a recycled row shows only its current entry.
        vt.title.setText(mArrayList.get(possition).getTitle());
        vt.writer.setText(mArrayList.get(possition).getWriter());
        vt.readcount.setText(mArrayList.get(possition).getReadcount());
        vt.commentcount.setText(mArrayList.get(possition).getCommentcount());

        // The listener is replaced on every bind, so a recycled row never launches its previous
        // entry; it captures the position and reads mArrayList when tapped, so a list changed
        // meanwhile yields the entry then at that index.
        vt.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detailActivity.class);
                intent.putExtra("aid", mArrayList.get(possition).getId());
                intent.putExtra("readcount", mArrayList.get(possition).getReadcount());
                intent.putExtra("commentcount", mArrayList.get(possition).getCommentcount());
                intent.putExtra("title", mArrayList.get(possition).getTitle());
                context.startActivity(intent);
            }
        });
        return view;

    }

    /**
     * Holder for one row's child views, kept as the view's tag.
     */
    class ViewTag {
        private LinearLayout item;
        private TextView title;
        private TextView writer;
        private TextView readcount;
        private TextView commentcount;

    }
}
