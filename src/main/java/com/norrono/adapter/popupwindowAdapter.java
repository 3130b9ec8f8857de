/*
 * Feeds an ExpandableListView from two parallel lists: group holds one title per column, and
 * child_item, at the same index, holds the titles of that column's sub-columns. The list asks for
 * counts first, then inflates or reuses a row for each visible entry and writes the title into its
 * typename text view.
 */
package com.norrono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrono.dwx.R;

import java.util.List;

/**
 * Two-level column list of the write screen: groups are columns, children their sub-columns.
 * Either list may still be null when the popup opens before the columns arrive; it then counts as
 * empty.
 */
public class popupwindowAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater; //视图容器
    private List<String> group; //栏目
    private List<List<String>> child_item; //子栏目

    public popupwindowAdapter(Context context, List<String> group, List<List<String>> child_item) {
        this.group = group;
        this.child_item = child_item;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only a null outer list counts as empty here. Once it is set, it needs an entry for every
        // group position, because the inner list at that index is read directly.
        return child_item == null ? 0 : child_item.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child_item.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is why hasStableIds reports false: after the
        // lists change, the same id may point at another entry.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to recycle; a recycled row is just given
        // new text.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_group, null);
        }
        ((TextView) convertView.findViewById(R.id.typename)).setText(group.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ui_item_child, null);
        }
        ((TextView) convertView.findViewById(R.id.typename)).setText(child_item.get(groupPosition).get(childPosition));
        return convertView;
    }

    /**
     * Must be true, or the write screen's OnChildClickListener never fires.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
