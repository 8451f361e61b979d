/*
 * Re-runs the full form check on every click of the agreement checkbox and enables the register
 * button only when every check passes.
 */
package com.drasalix.douanquan.ui.activity.register;

import android.view.View;

class AgreeCheckListener implements View.OnClickListener {

    final RegisterActivity activity;

    AgreeCheckListener(RegisterActivity registerActivity){
        this.activity=registerActivity;
    }
    @Override
    public void onClick(View v) {
        if (!activity.isFormValid()) {
            activity.registerButton.setEnabled(false);
        } else {
            activity.registerButton.setEnabled(true);
        }
    }
}
