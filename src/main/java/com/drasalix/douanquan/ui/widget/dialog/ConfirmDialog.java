/*
 * Builds a reusable confirm dialog whose title, message and buttons are filled in again on every
 * showDialog call. The constructor inflates the layout and looks up the four views once, so the
 * same instance can be refilled and shown repeatedly. Each visible button gets a
 * ButtonClickListener that wraps the caller's listener.
 */
package com.drasalix.douanquan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasalix.douanquan.R;

/**
 * 确认对话框：标题、可选的内容、确定和取消两个可选按钮。
 * 点击按钮先关闭对话框，再调用该按钮的监听（可为null）
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable false时返回键和点击外部都不能关闭对话框
     */
    public ConfirmDialog(Context context, boolean cancelable) {
        super(context, R.style.DaqDialog);
        setContentView(R.layout.dialog_confirm);
        setCancelable(cancelable);
        titleView = (TextView) findViewById(R.id.tv_confirm_title);
        messageView = (TextView) findViewById(R.id.tv_confirm_message);
        okButton = (Button) findViewById(R.id.btn_confirm_ok);
        cancelButton = (Button) findViewById(R.id.btn_confirm_cancel);
    }

    /**
     * 显示对话框
     *
     * @param title          标题
     * @param message        内容，为空时不显示
     * @param okText         确定按钮文字，为null时不显示该按钮
     * @param okListener     确定按钮的监听
     * @param cancelText     取消按钮文字，为null时不显示该按钮
     * @param cancelListener 取消按钮的监听
     */
    public void showDialog(String title, String message, String okText, View.OnClickListener okListener,
                           String cancelText, View.OnClickListener cancelListener) {
        titleView.setText(title);
        // isEmpty covers both null and "", so either one hides the message. A later call with text
        // makes it visible again, since the dialog can be reused.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        setButton(okButton, okText, okListener);
        setButton(cancelButton, cancelText, cancelListener);
        show();
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        // Only null hides the button. An empty string still shows a blank button.
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            // A new wrapper is set on every show and replaces the listener from the previous call.
            button.setOnClickListener(new ButtonClickListener(listener));
        }
    }

    private class ButtonClickListener implements View.OnClickListener {
        private final View.OnClickListener listener;

        ButtonClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first means the caller's listener runs with the dialog already closed, so
            // it can show this dialog again with new content.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
