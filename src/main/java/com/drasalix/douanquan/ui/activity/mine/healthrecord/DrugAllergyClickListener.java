/*
 * Forwards any click on its view to the activity's save method, whichever view was clicked.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class DrugAllergyClickListener implements View.OnClickListener {

    final DrugAllergyActivity activity;

    DrugAllergyClickListener(DrugAllergyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
