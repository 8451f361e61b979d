/*
 * Thin wrappers over android.util.Log for the debug, verbose, warning, info and error levels. Each
 * level has one form that uses the fixed tag DAQ and one that takes the caller's tag. A message is
 * logged through toString, and null is printed as the text null. The ENABLED constant gates every
 * call, so all logging can be switched off in one place.
 */
package com.drasalix.douanquan.util;

import android.util.Log;

/**
 * 类描述：日志处理类
 */
public class LogUtil {

    /**
     * LOG总开关
     */
    private static final boolean ENABLED = true;
    /**
     * Tag used by every overload that takes no tag argument.
     */
    private static final String TAG = "DAQ";

    public static void d(Object log) {
        if (ENABLED)
            Log.d(TAG, log == null ? "null" : log.toString());
    }

    public static void d(String tag, Object log) {
        if (ENABLED)
            Log.d(tag, log == null ? "null" : log.toString());
    }

    public static void v(Object log) {
        if (ENABLED)
            Log.v(TAG, log == null ? "null" : log.toString());
    }

    public static void v(String tag, Object log) {
        if (ENABLED)
            Log.v(tag, log == null ? "null" : log.toString());
    }

    public static void w(Object log) {
        if (ENABLED)
            Log.w(TAG, log == null ? "null" : log.toString());
    }

    public static void w(String tag, Object log) {
        if (ENABLED)
            Log.w(tag, log == null ? "null" : log.toString());
    }

    /**
     * Logs each element as its own debug line; a null array logs one line reading null, and an
     * empty array logs nothing.
     */
    public static void da(Object[] array) {
        if (ENABLED) {
            if (array != null) {
                for (Object obj : array) {
                    d(obj);
                }
            } else {
                d("null");
            }
        }
    }

    /**
     * Same as the untagged form, but every element line and the null line use the given tag.
     */
    public static void da(String tag, Object[] array) {
        if (ENABLED) {
            if (array != null) {
                for (Object obj : array) {
                    d(tag, obj);
                }
            } else {
                d(tag, "null");
            }
        }
    }

    public static void i(Object log) {
        if (ENABLED) {
            Log.i(TAG, log == null ? "null" : log.toString());
        }
    }

    public static void i(String tag, Object log) {
        if (ENABLED) {
            Log.i(tag, log == null ? "null" : log.toString());
        }
    }

    public static void e(Object log) {
        if (ENABLED) {
            Log.e(TAG, log == null ? "null" : log.toString());
        }
    }

    public static void e(String tag, Object log) {
        if (ENABLED) {
            Log.e(tag, log == null ? "null" : log.toString());
        }
    }
}
