/*
 * Reads the display height in pixels from the given context's resources, so the value follows that
 * context's current configuration.
 */
package com.drasalix.douanquan.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
