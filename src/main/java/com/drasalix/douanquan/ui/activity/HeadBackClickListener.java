/*
 * Closes the given activity when clicked. The base activity installs it on the head view's left
 * button.
 */
package com.drasalix.douanquan.ui.activity;

import android.view.View;

class HeadBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    HeadBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
