/*
 * Application entry that sets up process-wide services at start: it gives AppSession the
 * application context, then initializes the IM manager, storage paths, Fresco image loading, the
 * chat client and JPush in that order. Chat setup runs only in the process whose name equals the
 * package name, because onCreate runs again in every extra process of the app.
 */
package com.drasalix.douanquan.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.drasalix.douanquan.util.FrescoConfigs;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.ui.chat2.ConnectionListener;
import com.drasalix.douanquan.ui.im.IMManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.Iterator;
import java.util.List;

public class DouAnQuanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set first because the AppSession getters read storage through this context.
		AppSession.getInstance().setContext(getApplicationContext());

		initLibraries();
	}


	private void initLibraries() {

		IMManager.getInstance().init();

		//数据缓存路径初始化
		StorageUtils.initAppStoragePath();

		//初始化图片加载库
		Fresco.initialize(this,
				FrescoConfigs.getImagePipelineConfig(getApplicationContext()));

		//初始化聊天库
		initChat();

		//极光推送的初始化
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		// Keeps at most one notification on screen, clears the alias and stops push right after
		// init.
		JPushInterface.setLatestNotificationNumber(this,1);
		JPushInterface.setAlias(this,"",null);
		JPushInterface.stopPush(this);
	}


	private void initChat() {
		String app_name = findProcessName(android.os.Process.myPid());
		// A null name, when the pid is not found, also skips chat setup.
		if (app_name != null && app_name.equalsIgnoreCase(this.getPackageName())) {

			EMOptions options = new EMOptions();
			// 自动接受好友邀请
			options.setAcceptInvitationAlways(true);

			EMClient.getInstance().init(getApplicationContext(), options);
			// 在做打包混淆时，关闭debug模式，避免消耗不必要的资源
			EMClient.getInstance().setDebugMode(false);

			//注册一个监听连接状态的listener
			EMClient.getInstance().addConnectionListener(ConnectionListener.getInstance());
		}
	}

	/**
	 * Scans the running processes for the given pid and returns that process's name, or null when
	 * none matches.
	 */
	private String findProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pid)
					return info.processName;
			} catch (Exception e) {
			}
		}
		return null;
	}

}
