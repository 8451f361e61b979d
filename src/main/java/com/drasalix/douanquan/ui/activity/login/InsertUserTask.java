/*
 * Runnable that inserts one User through a new UserDao, so that LoginHelper can do the database
 * write on a separate thread.
 */
package com.drasalix.douanquan.ui.activity.login;

import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.entity.user.User;

final class InsertUserTask implements Runnable {
	final User user;

	InsertUserTask(User user) {
		this.user = user;
	}

	@Override
	public void run() {
		new UserDao().insertUser(user);
	}

}
