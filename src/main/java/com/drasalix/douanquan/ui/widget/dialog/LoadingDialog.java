/*
 * Shows a spinner dialog with a line of text that setText can change while the dialog is open, for
 * example to report progress. Touches outside do not close it. The back key still can unless the
 * caller turns off cancelable.
 */
package com.drasalix.douanquan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.drasalix.douanquan.R;

/**
 * 加载中对话框：转圈加文字（如“正在提交”，或下载进度）
 */
public class LoadingDialog extends Dialog {

    private TextView textView;

    public LoadingDialog(Context context, int textResId) {
        this(context, context.getString(textResId));
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.DaqDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        textView = (TextView) findViewById(R.id.tv_loading_text);
        textView.setText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
