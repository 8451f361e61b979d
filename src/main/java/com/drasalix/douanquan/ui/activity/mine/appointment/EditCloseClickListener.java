/*
 * Finishes the edit activity it holds when the attached view is clicked; nothing is saved first.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class EditCloseClickListener implements View.OnClickListener{
    private EditActivity activity;

    EditCloseClickListener(EditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
