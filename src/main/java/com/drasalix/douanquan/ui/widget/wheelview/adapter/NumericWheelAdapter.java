package com.drasalix.douanquan.ui.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items minValue..maxValue inclusive, each shown through format, e.g. "%1$d年" gives
 * "1995年". Item i is minValue + i.
 */
public class NumericWheelAdapter extends StringWheelAdapter<String> {

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, labels(minValue, maxValue, format));
    }

    private static String[] labels(int minValue, int maxValue, String format) {
        String[] labels = new String[maxValue - minValue + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(format, minValue + i);
        }
        return labels;
    }
}
