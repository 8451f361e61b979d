package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.CheckBox;

import com.drasalix.douanquan.R;

/**
 * A tap on a goods row toggles its checkbox, unless the box is disabled by the current filter.
 */
class ItemClickListener implements View.OnClickListener {
    final DetectItemPopup popup;

    ItemClickListener(DetectItemPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
        if (checkBox.isEnabled()) {
            checkBox.toggle();
        }
    }
}
