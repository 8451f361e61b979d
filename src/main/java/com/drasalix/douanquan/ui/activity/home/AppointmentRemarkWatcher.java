/*
 * Watches the remark field of the appointment success screen. The commit button is enabled only
 * once the text reaches 10 characters, and input beyond 600 characters is cut back.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.drasalix.douanquan.R;

class AppointmentRemarkWatcher implements TextWatcher {

    final AppointmentSuccActivity activity;

    AppointmentRemarkWatcher(AppointmentSuccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The cursor range is read before any deletion, because it decides where overflowing text
        // is cut.
        int selectionStart = activity.descEditText.getSelectionStart();
        int selectionEnd = activity.descEditText.getSelectionEnd();

        // With 9 characters the button is disabled and greyed out; at 10 it is enabled with the
        // normal colour.
        if (s.length() < 10) {

            activity.commitButton.setEnabled(false);
            activity.commitButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.color_E7E7E7));

        } else {

            activity.commitButton.setEnabled(true);
            activity.commitButton.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.color_grayone));
        }

        // 超过600字时删掉多余的输入
        if (s.length() > 600) {
            int index = 600;

            // With the cursor at the end of a 605-character text, selectionStart is 605, so index
            // stays 600 and characters 600 to 605 are removed.
            if (selectionStart <= index) {
                index = selectionStart - 1;
            }

            s.delete(index, selectionEnd);
            activity.descEditText.setText(s);
            activity.descEditText.setSelection(index);
        }

    }
}
