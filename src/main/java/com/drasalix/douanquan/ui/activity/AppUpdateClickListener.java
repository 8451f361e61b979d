/*
 * Starts the update download when clicked. It shows a new loading dialog and stores it in the
 * activity's downloadDialog so ApkDownloadCallback can dismiss it on failure. It then asks the
 * activity to download the update's URL under its version name.
 */
package com.drasalix.douanquan.ui.activity;

import android.view.View;

import com.drasalix.douanquan.entity.mine.AppUpdate;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

class AppUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AppUpdate update;

    AppUpdateClickListener(MainActivity activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        activity.downloadDialog = new LoadingDialog(activity, "0");
        activity.downloadDialog.show();
        activity.downloadFile(update.getDownloadUrl(), update.getVersionName());
    }
}
