package com.drasalix.douanquan.ui.titlebar;

import android.view.View;

/**
 * 统一的标题栏接口
 * <ul>
 * <li>{@link #setHeadViewVisibility(int)}</li>
 * <li>{@link #setTitle(int)}</li>
 * <li>{@link #setTitle(String)}</li>
 * <li>{@link #setLeftVisibility(int)}</li>
 * <li>{@link #setLeftOnClickListener(android.view.View.OnClickListener)}</li>
 * <li>{@link #setRightText(int)}</li>
 * <li>{@link #setRightText(String)}</li>
 * <li>{@link #setRightOnClickListener(android.view.View.OnClickListener)}</li>
 * <li>{@link #setRightImageViewVisibility(int)}</li>
 * <li>{@link #setRightImageViewBackground(int)}</li>
 * </ul>
 *
 */
public interface TitleBar {
    /**
     * 设置标题栏的可见性
     *
     * @param visibility {@link View#GONE}, {@link View#VISIBLE},
     *                   {@link View#INVISIBLE} 可见性
     */
    void setHeadViewVisibility(int visibility);

    /**
     * 设置标题
     *
     * @param title 标题id
     */
    void setTitle(int title);

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    void setTitle(String title);

    /**
     * 设置返回按钮的可见性
     *
     * @param visibility {@link View#GONE}, {@link View#VISIBLE},
     *                   {@link View#INVISIBLE} 可见性
     */
    void setLeftVisibility(int visibility);

    /**
     * 设置返回按钮的事件
     */
    void setLeftOnClickListener(View.OnClickListener listener);

    /**
     * 设置右侧按钮文本内容
     *
     * @param right 资源id
     */
    void setRightText(int right);

    /**
     * 设置右侧按钮文本内容
     *
     * @param right 内容
     */
    void setRightText(String right);

    /**
     * Sets the handler for the right-side button. The visibility setters below take View.GONE,
     * View.VISIBLE or View.INVISIBLE, like the ones above.
     */
    void setRightOnClickListener(View.OnClickListener listener);

    void setRightImageViewVisibility(int visibility);

    /**
     * resId is a resource id for the right image view's background, not a color value.
     */
    void setRightImageViewBackground(int resId);

    /**
     * Enables or disables the right button. Its visibility is set separately through
     * setRightBtnVisibility.
     */
    void setRightBtnEnabled(boolean b);

    void setRightBtnVisibility(int visibility);
}
