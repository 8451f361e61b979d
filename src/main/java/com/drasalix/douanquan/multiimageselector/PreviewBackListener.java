package com.drasalix.douanquan.multiimageselector;

import android.view.View;

/**
 * Back from the preview: the selector takes the updated list and stays open.
 */
class PreviewBackListener implements View.OnClickListener {

    final PreviewActivity activity;

    PreviewBackListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
