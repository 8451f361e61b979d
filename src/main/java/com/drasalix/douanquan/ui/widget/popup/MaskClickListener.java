/*
 * Absorbs clicks on a row's mask overlay, so a greyed-out row cannot be toggled through it.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;

class MaskClickListener implements View.OnClickListener{
    MaskClickListener(DetectItemPopup popup){
        this.popup = popup;
    }

    final DetectItemPopup popup;
    @Override
    public void onClick(View v) {
        // 拦截蒙层上的点击,不做处理
    }
}
