/*
 * Runs on the separate thread started by UpdateAvatarActivity.uploadAvatar. It records the new
 * avatar path for the session's account id through UserDao, then returns that path under
 * EXTRA_PATH with RESULT_OK and finishes the activity.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.ui.AppSession;

class AvatarUploadTask implements Runnable {
    final UpdateAvatarActivity activity;
    final String path;

    AvatarUploadTask(UpdateAvatarActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        new UserDao().updateAvatar(AppSession.getInstance().getAccountId(), path);
        Intent intent = new Intent();
        intent.putExtra(UpdateAvatarActivity.EXTRA_PATH, path);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
