/*
 * Full-window popup with one wheel of zone names, starting at the first name. OK passes the wheel
 * position and the name at that index to the listener, and both OK and cancel dismiss. Touches on
 * the content view go to an OutsideTapListener built from this popup and that view, instead of a
 * click listener.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;
import com.drasalix.douanquan.ui.widget.wheelview.adapter.StringWheelAdapter;

/**
 * 区县选择器: 一个滚轮, 确定后回传所选下标和名称
 */
public class ZonePickerPopup extends BasePopup implements View.OnClickListener {
    private String[] zones;
    private ZonePickerListener listener;
    private WheelView zoneWheel;

    public interface ZonePickerListener {
        void onSelect(int index, String value);
    }

    public ZonePickerPopup(Context context, String[] zones, ZonePickerListener listener) {
        // The same array backs the wheel's adapter, so the wheel position indexes it directly.
        this.zones = zones;
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_zone_pick_pop, null);
        initView(contentView);
        zoneWheel = (WheelView) contentView.findViewById(R.id.wv_zone);
        StringWheelAdapter adapter = new StringWheelAdapter<>(context, zones);
        adapter.setTextSize(17);
        adapter.setTextColor(ContextCompat.getColor(context, R.color.color_graytwo));
        zoneWheel.setViewAdapter(adapter);
        zoneWheel.setVisibleItems(5);
        zoneWheel.setCurrentItem(0);
        // The wheel also gets a NoOpScrollListener built with this popup.
        zoneWheel.addScrollingListener(new NoOpScrollListener(this));
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        contentView.setOnTouchListener(new OutsideTapListener(this, contentView));
    }

    @Override
    public void onClick(View v) {
        // For example, a wheel at position 3 sends 3 and zones[3].
        if (v.getId() == R.id.btn_ok && listener != null) {
            int index = zoneWheel.getCurrentItem();
            listener.onSelect(index, zones[index]);
        }
        // Cancel, or OK with no listener, dismisses without a callback.
        dismiss();
    }
}
