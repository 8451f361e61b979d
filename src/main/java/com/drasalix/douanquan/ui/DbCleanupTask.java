/*
 * Runnable that tears down the shared database helper; AppSession.logout runs it on a thread of
 * its own.
 */
package com.drasalix.douanquan.ui;

import com.drasalix.douanquan.db.DatabaseHelper;

class DbCleanupTask implements Runnable{
    final AppSession session;

    DbCleanupTask(AppSession session) {
        this.session = session;
    }

    @Override
    public void run() {
		DatabaseHelper.destoryDBHelper();
    }

}
