/*
 * Process-wide singleton holding login state, the selected city, an IM login flag, a stored
 * BaseResp and an index of open areas. Most getters return a cached field and fall back to SpUtil
 * storage when it is empty, so setContext must run before them, as the application's onCreate
 * does. City setters write through to storage, while setUserId and setAccountId change memory
 * only. logout resets the stored login values and the caches, stops push and IM, and then drops
 * the database helper on a new thread.
 */
package com.drasalix.douanquan.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.AccountInfo;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局变量类，与非App界面交互的变量
 *
 */
public class AppSession {

	private Context context;
	private String accessToken;
	private String accountId;
	private String userId;
	private AccountInfo accountInfo;

	private BaseResp resp;

	private String cityId;
	private String cityName;

	/**
	 * 是否已经登录IM
	 */
	private boolean imLogin = false;

	/**
	 * The single shared instance, created lazily inside getInstance.
	 */
	private static AppSession instance;

	public static AppSession getInstance() {
		// Locking on the class around the null check stops two threads from each creating an
		// instance; every call takes the lock.
		synchronized (AppSession.class) {
			if (instance == null) {
				instance = new AppSession();
			}
		}
		return instance;
	}

	private AppSession() {
	}


	/**
	 * Lookup tables filled by setDistricts: one maps an area id to its area, the other lists the
	 * areas at each level.
	 */
	private Map<String, OpenArea> districtsById;
	private Map<Integer, List<OpenArea>> districtsByLevel;

	{
		districtsById = new HashMap<>();
		districtsByLevel = new HashMap<>();
	}


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	/**
	 * Walks the area tree depth first: each area is put in the id map, then its children are
	 * indexed, then it is appended to its level's list. For example, a level-1 area with two
	 * level-2 children gives {1:[parent], 2:[child1, child2]}. An id seen twice overwrites its map
	 * entry but is listed twice in its level, and a null list ends that branch.
	 */
	private void indexDistricts(List<OpenArea> districts) {
		if (districts != null) {
			for (int i = 0; i < districts.size(); ++i) {
				districtsById.put(districts.get(i).getId(), districts.get(i));
				indexDistricts(districts.get(i).getChildren());
				int level = districts.get(i).getLevel();
				if (districtsByLevel.get(level) != null) {
					districtsByLevel.get(level).add(districts.get(i));
				} else {
					List<OpenArea> areas = new ArrayList<>();
					areas.add(districts.get(i));
					districtsByLevel.put(level, areas);
				}
			}
		}
	}

	/**
	 * Rebuilds both indexes from scratch; a null list leaves the previous index as it was.
	 */
	public void setDistricts(List<OpenArea> districts) {
		if (districts != null) {
			if (districtsById == null) {
				districtsById = new HashMap<>();
			}
			if (districtsByLevel == null) {
				districtsByLevel = new HashMap<>();
			}
			districtsById.clear();
			districtsByLevel.clear();
			indexDistricts(districts);
		}
	}

	/**
	 * Returns null for a null key or an unknown id.
	 */
	public OpenArea getDistrictById(String key) {
		return key != null && districtsById != null ? districtsById.get(key) : null;
	}

	/**
	 * Returns null when no area at that level was indexed.
	 */
	public List<OpenArea> getDistrictByLevel(int level) {
		return districtsByLevel != null ? districtsByLevel.get(level) : null;
	}


	public AccountInfo getAccountInfo() {
		if (accountInfo == null) {
			// Loads the stored account once and caches it; logout nulls the cache so the next call
			// reads storage again.
			accountInfo = (AccountInfo) SpUtil.getValue(context, "accountInfo", new AccountInfo());
		}
		return accountInfo;
	}

	public String getUserId() {
		if (TextUtils.isEmpty(userId)) {
			// An empty id, including after logout, is reloaded from storage, with "-1" as the
			// default when nothing is saved.
			userId = String.valueOf(SpUtil.getValue(context, "LOGIN_USER_ID", "-1"));
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccountId() {
		if (TextUtils.isEmpty(accountId)){
			accountId = String.valueOf(SpUtil.getValue(context, "LOGIN_ACCOUNT_ID", "-1"));
		}
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccessToken() {
		if (TextUtils.isEmpty(accessToken)) {
			// Storage defaults to an empty string, and an empty token counts as missing, so every
			// call rereads storage while no token is stored.
			accessToken = String.valueOf(SpUtil.getValue(context, "LOGIN_ACCESSTOKEN", ""));
		}
		return accessToken;
	}

	public BaseResp getmResp() {
		return resp;
	}

	public void setmResp(BaseResp mResp)
	{
		resp=mResp;
	}

	//获取当前城市ID
	public String getCityId() {
		if (TextUtils.isEmpty(cityId)){
			// Storage is read only while the cached id is empty; setCityId keeps the cache and
			// storage in step.
			cityId = (String) SpUtil.getValue(context, "region_id", "");
		}
		return cityId;
	}

	//设置当前城市ID
	public void setCityId(String cityId) {
		this.cityId = cityId;
		// Writing through to storage lets the chosen city survive a restart.
		SpUtil.setValue(context, "region_id", cityId);
	}

	//获取当前城市名称
	public String getCityName() {
		if (TextUtils.isEmpty(cityName)){
			cityName = (String) SpUtil.getValue(context, "region", "");
		}
		return cityName;
	}

	//设置当前城市名称
	public void setCityName(String cityName) {
		this.cityName = cityName;
		SpUtil.setValue(context, "region", cityName);
	}


	/**
	 * @return the imLogin
	 */
	public boolean isImLogin() {
		return imLogin;
	}

	/**
	 * @param imLogin the imLogin to set
	 */
	public void setImLogin(boolean imLogin) {
		this.imLogin = imLogin;
	}

	public void logout(){
		//清空用户登录信息
		SpUtil.setValue(context, "LOGIN_ACCESSTOKEN", "");
		// Resets the ids to the same "-1" default the getters fall back to, so later reads see the
		// logged-out value.
		SpUtil.setValue(context, "LOGIN_USER_ID", "-1");
		SpUtil.setValue(context, "LOGIN_ACCOUNT_ID", "-1");

		// Nulling the caches makes the lazy getters reload the reset values from storage.
		accessToken = null;
		accountId = null;
		userId = null;
		accountInfo = null;

		SpUtil.remove(context, "accountInfo");

		setImLogin(false);

		//清空推送相关入库
		JPushInterface.clearAllNotifications(context);
		JPushInterface.clearLocalNotifications(context);
		// Clears the push alias and stops push for this device.
		JPushInterface.setAlias(context,"",null);
		JPushInterface.stopPush(context);

		//异步退出IM
		EMClient.getInstance().logout(true, new EMCallBack() {
			// The callbacks are empty, so the IM logout result is ignored and logout returns
			// without waiting for it.
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onProgress(int i, String s) {

			}
		});

		//清除数据库资源
		new Thread(new DbCleanupTask(this)).start();
	}
}
