package com.drasalix.douanquan.multiimageselector;

import android.view.View;

/**
 * Done in the preview: the selector returns the list and closes.
 */
class PreviewDoneListener implements View.OnClickListener {

    final PreviewActivity activity;

    PreviewDoneListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(true);
    }
}
