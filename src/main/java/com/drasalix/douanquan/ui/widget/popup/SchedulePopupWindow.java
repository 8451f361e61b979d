/*
 * Shows a list of period strings in a popup and reports the index of the tapped row. The
 * constructor stores the list and binds it to the ListView with an ArrayAdapter over the tv_peroid
 * text view of item_tv. It then attaches PeriodItemClickListener for row taps and
 * PeriodTouchListener for releases left of the panel.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasalix.douanquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排期PopupWindow
 */
public class SchedulePopupWindow extends BasePopup {

    private List<String> periods;

    private OnItemSelectListener listener;

    /**
     * Receives the zero-based position of the tapped row in the periods list.
     */
    public interface OnItemSelectListener {
        void onItemClick(int position);
    }

    public SchedulePopupWindow(Context context, List<String> periods, OnItemSelectListener listener) {
        // A null list is replaced by an empty one before the adapter receives it.
        if (periods != null) {
            this.periods = periods;
        } else {
            this.periods = new ArrayList<>();
        }
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_period_pick_pop, null);
        initView(contentView);
        ListView periodList = (ListView) contentView.findViewById(R.id.lv_period);
        periodList.setAdapter(new ArrayAdapter<>(context, R.layout.item_tv, R.id.tv_peroid, this.periods));
        // A row tap reports its position to the listener passed in and then dismisses the popup.
        periodList.setOnItemClickListener(new PeriodItemClickListener(this, listener));
        contentView.setOnTouchListener(new PeriodTouchListener(this, contentView));
        setupPeriods();
    }

    private void setupPeriods() {

    }
}
