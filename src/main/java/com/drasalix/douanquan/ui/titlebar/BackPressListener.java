/*
 * Implemented by fragments that intercept the back button, through a boolean onBackPressed
 * callback.
 */
package com.drasalix.douanquan.ui.titlebar;

/**
 * 如果Fragment拦截了返回按钮，需要实现这个接口
 *
 */
public interface BackPressListener {

    boolean onBackPressed();
}
