/*
 * Shows three wheels for day, hour and minute in a full-window popup, each filled from a string
 * array and starting at its first entry. OK reads the three wheel positions and passes the
 * matching strings, plus the year taken from years at the day's index. Every handled click,
 * including cancel and taps on the backdrop, dismisses the popup.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;
import com.drasalix.douanquan.ui.widget.wheelview.adapter.StringWheelAdapter;

/**
 * 预约时间选择器: 日期、小时、分钟三个滚轮。years[i] 是 days[i] 所在的年份。
 */
public class DateTimePickerPopup extends BasePopup implements View.OnClickListener {
    /**
     * Parallel to days and at least as long, because OK indexes it with the day wheel's position.
     */
    private String[] years;
    private String[] days;
    private String[] hours;
    private String[] minutes;
    private OnDateSelectListener listener;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public interface OnDateSelectListener {
        /**
         * @param year   e.g. "2017年"
         * @param month  month and day, e.g. "03月07日"
         * @param hour   e.g. "08时"
         * @param minute e.g. "30分"
         */
        void onSelect(String year, String month, String hour, String minute);
    }

    public DateTimePickerPopup(Context context, String[] years, String[] days, String[] hours,
                               String[] minutes, OnDateSelectListener listener) {
        this.years = years;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_day_time_pick_pop, null);
        initView(contentView);
        dayWheel = setupWheel(context, contentView, R.id.wv_day, days);
        hourWheel = setupWheel(context, contentView, R.id.wv_hour, hours);
        minuteWheel = setupWheel(context, contentView, R.id.wv_minute, minutes);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        // 点击面板以外的区域关闭
        contentView.setOnClickListener(this);
    }

    /**
     * Shared setup for all three wheels: five visible rows, text size 17 in color_graytwo, and the
     * first item selected.
     */
    private WheelView setupWheel(Context context, View contentView, int id, String[] items) {
        WheelView wheel = (WheelView) contentView.findViewById(id);
        StringWheelAdapter adapter = new StringWheelAdapter<>(context, items);
        adapter.setTextSize(17);
        adapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(0);
        return wheel;
    }

    @Override
    public void onClick(View v) {
        // Only OK with a listener set reports a choice. Cancel, the backdrop, and OK without a
        // listener just close the popup.
        if (v.getId() == R.id.btn_ok && listener != null) {
            int day = dayWheel.getCurrentItem();
            // For example, day position 2 sends years[2] with days[2], so the year follows the
            // chosen date even across the end of a year.
            listener.onSelect(years[day], days[day], hours[hourWheel.getCurrentItem()],
                    minutes[minuteWheel.getCurrentItem()]);
        }
        dismiss();
    }
}
