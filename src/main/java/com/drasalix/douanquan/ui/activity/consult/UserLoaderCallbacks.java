/*
 * Loader callbacks for QuickQuestionActivity that load the User for the session's account id
 * through UserLoader and pass it to updateShowAlias.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.conversation.UserLoader;

class UserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {
    final QuickQuestionActivity activity;

    UserLoaderCallbacks(QuickQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<User> onCreateLoader(int id, Bundle args) {
        return new UserLoader(activity, AppSession.getInstance().getAccountId());
    }

    @Override
    public void onLoadFinished(Loader<User> loader, User data) {
        // The user is applied only while the activity is not finishing, the load produced a user,
        // and the activity has no doctor set.
        if (!activity.isFinishing() && null != data && activity.doctor == null) {
            activity.updateShowAlias(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<User> loader) {

    }
}
