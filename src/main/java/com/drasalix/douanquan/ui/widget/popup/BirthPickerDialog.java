/*
 * Date picker with year, month and day wheels whose choice is returned as a yyyy-MM-dd string. The
 * constructor places the wheels on the given time, or on now when that is 0, and the years run
 * from startYear to the current year. When the year or month wheel stops scrolling,
 * DateScrollListener calls updateDays, which rebuilds the day wheel for that month's length and
 * resets it to day 1. OK passes the formatted date to OnDateSetListener.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.wheelview.ScrollingListener;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;
import com.drasalix.douanquan.ui.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * @description: 日期选择器
 */
public class BirthPickerDialog extends BasePopup implements View.OnClickListener {

	private Context context;
	private OnDateSetListener listener;
	/**
	 * Package-visible so DateScrollListener can read their current items.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Wheel index 0 is this year, so index + startYear gives the shown year.
	 */
	int startYear = 1950;

    public BirthPickerDialog(Context context, long timeMillis, OnDateSetListener listener) {
		this.context = context;
		this.listener = listener;
        View contentView =  View.inflate(context, R.layout.view_date_time_pick_pop, null);
        initView(contentView);
		yearWheel = (WheelView) contentView.findViewById(R.id.wv_year);
		monthWheel = (WheelView) contentView.findViewById(R.id.wv_month);
        dayWheel = (WheelView) contentView.findViewById(R.id.wv_days);
        setupWheels(timeMillis);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        contentView.setOnTouchListener(new DateTouchListener(this, contentView));
	}

	private void setupWheels(long selectedTime) {
        Calendar selectedCalendar = Calendar.getInstance();
        // A time of 0 is taken as no date and replaced by the current time.
        selectedCalendar.setTimeInMillis(selectedTime == 0 ? System.currentTimeMillis() : selectedTime);
        Calendar calendar = Calendar.getInstance();
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, startYear, calendar.get(Calendar.YEAR), "%1$d年");
		yearAdapter.setTextSize(17);
		yearAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setVisibleItems(5);
        yearWheel.setCyclic(true);
		// For example, 1990 gives index 40.
		yearWheel.setCurrentItem(selectedCalendar.get(Calendar.YEAR) - startYear);
		yearWheel.addScrollingListener(scrollListener);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%1$d月");
		monthAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setVisibleItems(5);
		// Calendar.MONTH counts from 0, so it is the wheel index directly, with January at index
		// 0.
		monthWheel.setCurrentItem(selectedCalendar.get(Calendar.MONTH));
		monthWheel.addScrollingListener(scrollListener);
		// Must run before the day index is set, because updateDays replaces the adapter and resets
		// the day to its first item. The + 1 turns the month into the 1-12 range that
		// getDaysInMonth expects.
		updateDays(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1);
		dayWheel.setCyclic(true);
        dayWheel.setVisibleItems(5);
        // DAY_OF_MONTH counts from 1, so subtracting 1 gives the index.
        dayWheel.setCurrentItem(selectedCalendar.get(Calendar.DAY_OF_MONTH) - 1);

	}

	/**
	 * Builds a 1..N day adapter with N from getDaysInMonth and returns to the first day. Any day
	 * picked earlier is lost whenever this runs.
	 */
	final void updateDays(int year, int month) {
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, getDaysInMonth(year, month), "%1$d日");
        dayAdapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(0);
		dayWheel.invalidate();
	}

	private ScrollingListener scrollListener = new DateScrollListener(this);

	/**
	 * Turns the indexes back into values: year index + startYear, and month and day index + 1,
	 * each padded with a leading zero below 10. For example, indexes 40, 2 and 4 give 1990-03-05.
	 */
	private String getSelectedDate() {
		return String.valueOf(new StringBuilder().append(yearWheel.getCurrentItem()
				+ startYear).append("-").append(monthWheel.getCurrentItem() + 1 < 10 ? "0"
				+ (monthWheel.getCurrentItem() + 1) : monthWheel.getCurrentItem() + 1).append("-").append(dayWheel.getCurrentItem()+ 1 < 10 ?"0"+ (dayWheel.getCurrentItem()+ 1) :  dayWheel.getCurrentItem()+ 1));
	}

	/**
	 * Takes a month from 1 to 12. It returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 30 for every
	 * other value, and for February 29 when the year divides by 4, otherwise 28.
	 */
	private int getDaysInMonth(final int year, final int month) {
        final boolean isLeapYear = (year % 4 == 0);
        final int daysInMonth;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = isLeapYear ? 29 : 28;
                break;
            default:
                daysInMonth = 30;
        }
		return daysInMonth;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onSetDate(getSelectedDate());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDateSetListener {
        void onSetDate(String date);
    }
}
