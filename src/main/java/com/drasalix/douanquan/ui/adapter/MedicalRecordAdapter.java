/*
 * Feeds a list view with records, one row each, showing the record's display date split into a
 * month/day part and a year part, plus its title. setData swaps in a list and redraws, and rows
 * are recycled through a holder kept in each view's tag.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.mine.Record;

import java.util.ArrayList;

public class MedicalRecordAdapter extends BaseAdapter {

    private ArrayList<Record> records;

    public void setData(ArrayList<Record> list) {
        // A null list becomes an empty one, so getView never reads a null list once setData has
        // been called.
        records = (list == null) ? new ArrayList<Record>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData is first called.
        return (records == null) ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return (records == null) ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalRecordViewHolder viewHolder = null;
        // A new row is inflated and its three text views are looked up once. Recycled rows reuse
        // the holder stored in the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_record, parent, false);
            viewHolder = new MedicalRecordViewHolder();
            viewHolder.dateMonthDayView = (TextView) convertView.findViewById(R.id.tv_mmdd);
            viewHolder.dateYearView = (TextView) convertView.findViewById(R.id.tv_yyyy);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedicalRecordViewHolder) convertView.getTag();
        }
        Record record = records.get(position);
        // The same display date is formatted twice, with pattern MM/dd for the first text view and
        // yyyy for the second.
        viewHolder.dateMonthDayView.setText(DateUtils.format(record.getDisplayDate(), "MM/dd"));
        viewHolder.dateYearView.setText(DateUtils.format(record.getDisplayDate(), "yyyy"));
        viewHolder.titleView.setText(record.getTitle());
        return convertView;
    }

    public static class MedicalRecordViewHolder {
        TextView dateMonthDayView;
        TextView dateYearView;
        TextView titleView;
    }
}
