/*
 * Takes the birth date chosen in BirthPickerDialog and shows the string as given. It stores the
 * date on accountInfo as a long parsed with the same yyyy-MM-dd pattern that fillForm uses to
 * format it back.
 */
package com.drasalix.douanquan.ui.activity.mine;

import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.ui.widget.popup.BirthPickerDialog;

class BirthDateSetListener implements
        BirthPickerDialog.OnDateSetListener {
    final AccountInfoActivity activity;

    BirthDateSetListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetDate(String dateTime) {
        activity.birthView.setText(dateTime);
        activity.accountInfo.setBirthday(DateUtils.convert2long(
                dateTime, "yyyy-MM-dd"));
        // Picking the date may complete the required fields and enable the save button.
        activity.refreshSaveButton();
    }
}
