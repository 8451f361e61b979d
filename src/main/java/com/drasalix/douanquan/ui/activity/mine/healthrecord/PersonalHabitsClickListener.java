/*
 * On click, writes the text box's current text into the activity's health record. It then saves
 * the record through the static requestSave bridge, since saveRecord is private.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class PersonalHabitsClickListener implements View.OnClickListener {

    final PersonalHabitsActivity activity;

    PersonalHabitsClickListener(PersonalHabitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.healthRecord.setHabits(activity.habitsInput.getText().toString());
        PersonalHabitsActivity.requestSave(activity, activity.healthRecord);
    }
}
