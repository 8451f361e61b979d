/*
 * ListView adapter that shows a list of plain strings, one per row, using a view holder stored in
 * each row's tag. A null list behaves as empty.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalix.douanquan.R;

import java.util.ArrayList;

/**
 * 套餐记录详情页的适配器
 */
public class PackageRecordAdapter extends BaseAdapter{

    private ArrayList<String> items;

    public PackageRecordAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int num) {
        // The position is taken as in range; only a null list is guarded.
        return items == null ? null : items.get(num);
    }

    @Override
    public long getItemId(int num) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return num;
    }

    @Override
    public View getView(int num, View view, ViewGroup viewGroup) {
        RecordViewHolder holder = null;
        // A fresh row is inflated and its holder attached as the tag; recycled rows reuse that
        // holder and skip the lookup.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_package_record_detail, viewGroup, false);
            holder = new RecordViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }
        holder.nameText.setText(items.get(num));
        return view;
    }

    public static class RecordViewHolder {
        TextView nameText;
    }
}
