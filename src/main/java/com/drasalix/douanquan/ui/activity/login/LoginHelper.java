/*
 * Switches the app to a newly logged-in user. loginSuccess resets the database helper, moves
 * storage to the user's directory, records the user and account ids in AppSession and preferences,
 * and inserts the User on a background thread. imLogin saves the chat token and signs in to the
 * chat client.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.content.Context;

import com.drasalix.douanquan.db.DatabaseHelper;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;
import com.hyphenate.chat.EMClient;

/**
 * 
 * 用户登录帮助类
 * 
 */
public class LoginHelper {
	/**
	 * 将cache目录切到用户的下面
	 * 
	 * @param userId
	 */
	private static void initStoragePath(String userId) {
		StorageUtils.initLoginStoragePath(userId);
	}

	/**
	 * The database helper is destroyed before InsertUserTask starts, so the insert does not run
	 * through the previous helper.
	 */
	public static void loginSuccess(final Context context, User user,
			String userId) {
		// 重新初始化DB
		DatabaseHelper.destoryDBHelper();
		// 重新计算缓存路径
		initStoragePath(userId);
		// 更新AppSession
		AppSession.getInstance().setUserId(userId);
		AppSession.getInstance().setAccountId(user.getAccountId());
		SpUtil.setValue(context, "LOGIN_USER_ID", userId);
		SpUtil.setValue(context, "LOGIN_ACCOUNT_ID", user.getAccountId());
		// 初始化用户信息
		new Thread(new InsertUserTask(user)).start();
	}

	public static void imLogin(String account, String imToken) {
		SpUtil.setValue(AppSession.getInstance().getContext(), "imToken",
				imToken);
		// The token is saved before the login call, whatever its outcome; the result goes to a new
		// ImLoginCallback.
		EMClient.getInstance().login(account, imToken, new ImLoginCallback());
	}

}
