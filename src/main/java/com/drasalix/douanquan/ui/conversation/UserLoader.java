/*
 * Loads one User from the local user table by the id given at construction, on a background
 * thread. While started it observes UserDao.CONTENT_URI, so a change to stored user data, such as
 * profiles saved after a sync, forces a fresh lookup.
 */
package com.drasalix.douanquan.ui.conversation;

import android.content.Context;
import android.support.v4.content.Loader;

import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.entity.user.User;

public class UserLoader extends android.support.v4.content.AsyncTaskLoader<User> {

    private Loader<User>.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();
    private String userId;

    public UserLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void onStartLoading() {
        this.getContext().getContentResolver().registerContentObserver(UserDao.CONTENT_URI, true, contentObserver);
        this.forceLoad();
    }

    @Override
    protected void onStopLoading() {
        this.getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public User loadInBackground() {
        UserDao userDao = new UserDao();
        // Whatever selectUserById returns for an id that is not stored is passed straight to the
        // loader's consumer.
        return userDao.selectUserById(userId);
    }

}
