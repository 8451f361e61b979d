/*
 * Click handler that ends the image selector with RESULT_CANCELED, so the caller receives no
 * selection.
 */
package com.drasalix.douanquan.multiimageselector;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MultiImageSelectorActivity activity;

    CancelClickListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish so it is delivered to the starting activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
