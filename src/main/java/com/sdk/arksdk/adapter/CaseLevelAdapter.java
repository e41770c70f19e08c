/*
 * ListView adapter that shows one row per integer in items, each labelled with the value followed
 * by 元; it inflates the row layout by resource name and reuses rows through a ViewHolder tag.
 */
package com.sdk.arksdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.arksdk.utils.ResourceUtils;

import java.util.List;

public class CaseLevelAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> items;

    public CaseLevelAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null itemView means there is no recycled row, so the layout and its TextView are
        // looked up once and cached in the tag; reused rows skip both lookups.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(context, ResourceUtils.getLayoutId(context, "ark_item_case_level_list"), null);
            holder.label = itemView.findViewById(ResourceUtils.getViewId(context, "tv"));
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // String concatenation, so an item of 30 shows as 30元.
        holder.label.setText(items.get(i) + "元");
        return itemView;
    }

    class ViewHolder {
        TextView label;
    }
}
