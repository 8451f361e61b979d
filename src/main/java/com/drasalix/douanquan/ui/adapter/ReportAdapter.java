/*
 * Lists reports in a RecyclerView, each row showing the report's id. setData swaps in the given
 * list reference and redraws all rows; until a list is set, or when it is null, there are zero
 * rows. A row click passes the bound position to the item listener through
 * ReportItemClickListener.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Report;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    /**
     * May be null, in which case row clicks do nothing.
     */
    OnItemClickListener itemClickListener;

    /**
     * Stays null until setData is called; getReportList returns this same reference.
     */
    private ArrayList<Report> reports;
    public ReportAdapter(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show only after another notify.
     */
    public void setData(ArrayList<Report> reports){
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report,
                parent, false);
        ReportViewHolder holder = new ReportViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        holder.reportNameText.setText(reports.get(position).getId());
        holder.itemView.setOnClickListener(new ReportItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view asks for no rows before setData.
        return reports == null ? 0 : reports.size();
    }

    public ArrayList<Report> getReportList() {
        return reports;
    }

    public static final class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView reportNameText;
        View itemView;

        public ReportViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            reportNameText = (TextView) itemView.findViewById(R.id.tv_report_name);
        }
    }
}
