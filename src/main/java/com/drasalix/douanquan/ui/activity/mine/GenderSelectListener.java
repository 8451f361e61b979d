/*
 * Applies the choice from GenderPickerDialog. Position 3 shows the man string and stores gender 1,
 * and position 4 shows woman and stores 2, which matches fillForm reading 1 as man.
 */
package com.drasalix.douanquan.ui.activity.mine;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.titlebar.TabSelector;

class GenderSelectListener implements TabSelector {
    final AccountInfoActivity activity;

    GenderSelectListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void select(int position) {
        // Any other position changes nothing but still refreshes the save button.
        switch (position) {
            case 3:
                activity.genderView.setText(activity.getResources().getString(
                        R.string.man));
                activity.accountInfo.setGender(1);
                break;
            case 4:
                activity.genderView.setText(activity.getResources().getString(
                        R.string.woman));
                activity.accountInfo.setGender(2);
                break;
        }
        activity.refreshSaveButton();
    }
}
