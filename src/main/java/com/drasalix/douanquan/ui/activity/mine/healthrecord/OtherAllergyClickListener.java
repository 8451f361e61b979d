/*
 * Forwards any click on its view to the activity's saveAllergy method.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class OtherAllergyClickListener implements View.OnClickListener {

    final OtherAllergyActivity activity;

    OtherAllergyClickListener(OtherAllergyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.saveAllergy();
    }
}
