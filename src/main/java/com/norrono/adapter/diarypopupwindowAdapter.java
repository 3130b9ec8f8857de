/*
 * Binds a list of strings to rows inflated from ui_item_child, putting each string in the typename
 * text view; an adapter built with click equal to 1 also hides each row's image. The list view
 * pulls rows through getCount and getView, and updateListView swaps in a new list and triggers a
 * redraw.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.dwx.R;

import java.util.ArrayList;

public class diarypopupwindowAdapter extends BaseAdapter {

    private Context context; //运行上下文
    private ArrayList<String> mArrayList; //相关数据的集合
    private LayoutInflater layoutInflater; //视图容器
    ViewTag viewTag=null;    //布局映射容器
    /**
     * Set only by the three-argument constructor, so the two-argument one leaves it at 0 and
     * images stay visible.
     */
    int click;

    /**
     * 更新视图
     */
    public void updateListView(ArrayList<String> arrayList){
        // The adapter keeps the passed list itself; notifying makes the list view call getCount
        // and getView again against it.
        this.mArrayList=arrayList;
        notifyDataSetChanged();
    }

    public diarypopupwindowAdapter(Context context, ArrayList<String> list){
        this.context = context;
        this.mArrayList = list;
        layoutInflater = LayoutInflater.from(context);

    }

    public diarypopupwindowAdapter(Context context, ArrayList<String> list,int click){
        this.context = context;
        this.mArrayList = list;
        this.click=click;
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
    public View getView(int position, View convertView, ViewGroup parent) {


        // Views are inflated and looked up only for a new row; a recycled row reuses the ViewTag
        // stored as its tag.
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.ui_item_child, null);
            viewTag=new ViewTag();


            viewTag.head=(ImageView) convertView.findViewById(R.id.image);
            viewTag.typename=(TextView) convertView.findViewById(R.id.typename);

            convertView.setTag(viewTag);
        }else{
            viewTag=(ViewTag) convertView.getTag();
        }
        viewTag.typename.setText(mArrayList.get(position));
        // Nothing sets visibility back, which holds because click cannot change after
        // construction.
        if(click==1){
            viewTag.head.setVisibility(View.GONE);
        }
        return convertView;

    }
    class ViewTag{
        private ImageView head;
        private TextView typename;



    }
}
