/*
 * A title bar built by inflating R.layout.view_head into this RelativeLayout and keeping
 * references to four of its views: a left image, a title text, a right text button and a right
 * image. Each public setter forwards to one of those views, except setRightOnClickListener, which
 * puts the same listener on both right-side views. The views are looked up once in the
 * constructor, so the layout must contain all four ids with these view types or the casts fail.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;

/**
 * 标题栏：左侧返回按钮、居中标题、右侧文字按钮和右侧图片按钮（后两者默认隐藏）
 */
public class HeadView extends RelativeLayout {

    private ImageView leftView;
    private TextView titleView;
    private Button rightButton;
    private ImageView rightImageView;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated views under this HeadView, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true);
        leftView = (ImageView) findViewById(R.id.iv_head_left);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightImageView = (ImageView) findViewById(R.id.iv_head_right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightText(int resId) {
        rightButton.setText(resId);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public void setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightBtnEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setRightImageViewVisibility(int visibility) {
        rightImageView.setVisibility(visibility);
    }

    public void setRightImageViewBackground(int resId) {
        rightImageView.setBackgroundResource(resId);
    }

    /**
     * 右侧文字按钮和图片按钮共用一个点击事件
     */
    public void setRightOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }
}
