/*
 * Click handler for the done button that returns the current selection to the caller and closes
 * the selector.
 */
package com.drasalix.douanquan.multiimageselector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final MultiImageSelectorActivity activity;

    DoneClickListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty selection the click does nothing, so the activity stays open; the
        // activity also disables this button while the selection is empty.
        if (activity.selectedImages != null && activity.selectedImages.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT, activity.selectedImages);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
