/*
 * Stores the given array and the text size and colour that WheelView reads when it measures and
 * draws. getItemText returns an element's toString, so a null element throws there.
 */
package com.drasalix.douanquan.ui.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items from an array, shown with their toString. Text size is in sp.
 */
public class StringWheelAdapter<T> {

    private final T[] items;
    /**
     * In sp; WheelView converts it to pixels and doubles it for the row height.
     */
    private int textSize = 17;
    /**
     * Opaque ARGB colour; WheelView changes only the alpha per row.
     */
    private int textColor = 0xFF333333;

    public StringWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // The index must be within 0..count-1; WheelView wraps or skips indexes before calling.
        return items[index].toString();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
