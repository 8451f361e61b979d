/*
 * Full-window popup with man, woman and cancel entries that reports the pick through
 * TabSelector.select. Every tap it handles, whether a choice, cancel or the backdrop, dismisses
 * it. Only the two choices call the listener, and they do so before the dismiss.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.content.Context;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.titlebar.TabSelector;

/**
 * 性别选择框: select(3) 男, select(4) 女
 */
public class GenderPickerDialog extends BasePopup implements View.OnClickListener {
    private TabSelector listener;

    public GenderPickerDialog(Context context, TabSelector listener) {
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.view_gender_pick_pop, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_man).setOnClickListener(this);
        contentView.findViewById(R.id.tv_woman).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 点击面板以外的区域关闭
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener still lets every tap close the popup.
        if (listener != null) {
            if (v.getId() == R.id.tv_man) {
                listener.select(3);
            } else if (v.getId() == R.id.tv_woman) {
                listener.select(4);
            }
        }
        dismiss();
    }
}
