/*
 * go_save button of the bind dialog: it copies the trimmed name onto accountInfo and sends the
 * record without a client code, showing a loading dialog until SaveNameCallback dismisses it.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.app.net.request.user.BindHisRequest;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

class SaveNameListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    SaveNameListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Gender and birthday are already on accountInfo from the pickers, because submit only
        // reaches the bind dialog once both are chosen.
        activity.accountInfo.setName(activity.nameEdit.getText().toString()
                .trim());

        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity,
                    R.string.commiting);
        }
        activity.loadingDialog.show();

        new BindHisRequest(activity.accountInfo, new SaveNameCallback(this));
    }
}
