/*
 * Holds the app's configuration as a single shared instance. init first asks
 * AppConfigContentProviderHelper to read the environment codes from an external app-manager
 * content provider, and the helper stores them back into this instance through the setters. init
 * then builds the key/value list from either the built-in defaults or that provider. The entries
 * live in the static configInfos list, which getConfigValue scans by key, so every key yields an
 * empty string until init has loaded something.
 */
package com.quavivik.ralnotor.context;

import android.content.Context;

import com.quavivik.ralnotor.context.environment.AppConfigContentProviderHelper;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.context.environment.AppConfigPairConstant;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置信息上下文，单例类
 */
public class AppConfigContext {
	/**
	 * Shared by all callers and empty at start. buildConfigItems replaces its contents only when
	 * it has produced a non-empty list.
	 */
	public static final List<AppConfigInfo> configInfos = new ArrayList<AppConfigInfo>();

	private static final String TAG = AppConfigContext.class.getSimpleName();
	/**
	 * Zero-length array used only as the lock for creating the instance in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static AppConfigContext instance;

	/**
	 * Written by AppConfigContentProviderHelper.loadAppEnvInfo during init, and 0 when the
	 * provider has no row for this package.
	 */
	private int envCode;
	private int subEnvCode;

	// 是否存在外部的应用配置管理器, 如果不存在, envCode, subEnvCode, 为默认值0,0
	private boolean hasExternalAppManager;

	private int envName;

	private AppConfigContext() {

	}

	/**
	 * The outer check skips locking once the instance exists. The inner check stops two threads
	 * that both saw null from each creating an instance.
	 */
	public static AppConfigContext getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppConfigContext();
				}
			}
		}

		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// The order matters: loadAppEnvInfo writes envCode, subEnvCode and hasExternalAppManager
		// into this instance, and buildConfigItems reads them to pick its source. If the lookup
		// throws, it only logs, so the fields keep their earlier values (0, 0 and false on a first
		// run) and the defaults are used.
		LogUtils.d(TAG, "init start");
		// 加载环境信息
		AppConfigContentProviderHelper.loadAppEnvInfo(context);

		// 读取配置信息
		buildConfigItems(context);
	}

	/**
	 * 读取应用配置信息
	 * 
	 * @param context
	 *            上下文
	 */
	private void buildConfigItems(Context context) {
		List<AppConfigInfo> appConfigInfoList = new ArrayList<AppConfigInfo>();

		// Defaults apply only when both codes are 0 and no external manager was found. For example
		// envCode 0, subEnvCode 0 with hasExternalAppManager true still goes to queryConfigItems.
		LogUtils.d(TAG, "envCode:" + envCode + ", subEnvCode:" + subEnvCode);
		// 加载默认参数
		if (envCode == 0 && subEnvCode == 0 && !hasExternalAppManager) {
			appConfigInfoList = loadDefaultConfig();
		} else {
			appConfigInfoList = AppConfigContentProviderHelper.queryConfigItems(context,
					envCode, subEnvCode);
		}

		// queryConfigItems returns an empty list when it finds no rows or fails, and this guard
		// then keeps the previously loaded entries instead of clearing them.
		if (appConfigInfoList != null && appConfigInfoList.size() > 0) {
			configInfos.clear();
			configInfos.addAll(appConfigInfoList);
		}
	}

	/**
	 * 设置默认配置信息
	 * 
	 * @return 默认配置项的列表
	 */
	private List<AppConfigInfo> loadDefaultConfig() {
		// Pairs each key with its default from AppConfigPairConstant. The is_auto_addr_first entry
		// gets an empty string as its value.
		List<AppConfigInfo> appConfigInfoList = new ArrayList<AppConfigInfo>();

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_SERVER, 
				AppConfigPairConstant.VALUE_LOGIN_IP));

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_WEB_URL,
				AppConfigPairConstant.VALUE_CT_URL_PREFIX));

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_WEB_URL_V6,
				AppConfigPairConstant.VALUE_CT_WEB_V6_PREFIX));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_WEB_BROWSER_URL,
				AppConfigPairConstant.VALUE_CT_WEB_BROWSER_PREFIX));

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_AD_URL,
				AppConfigPairConstant.VALUE_RALNOTOR_ACTIVITY_URL));

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_LOADING_PAGE_ADS_ID_KEY,
				AppConfigPairConstant.VALUE_LOADING_PAGE_ADS_ID));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_DISCOVERY_ADDRESS,
				AppConfigPairConstant.VALUE_DISCOVERY_ADDRESS));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_PAY_URL,
				AppConfigPairConstant.VALUE_GET_PAY_URL));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_CT_GROUP_BUY_URL, 
				AppConfigPairConstant.VALUE_GROUP_BUY_URL_TOKEN_PREFIX));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_IS_AUTO_ADDR_FIRST,
				""));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_AUTO_ADDR_FIRST,
				AppConfigPairConstant.VALUE_AUTO_ADDR_FIRST));

		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_ADDR_SECOND,
				AppConfigPairConstant.VALUE_AUTO_ADDR_SECOND));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_AUTO_ADDR_FULLNET,
				AppConfigPairConstant.VALUE_AUTO_ADDR_FULLNET));
		
		appConfigInfoList.add(new AppConfigInfo(
				AppConfigPairConstant.KEY_CONFIG_SCHOOL_GROUP_FEEDBACK_ADDRESS,
				AppConfigPairConstant.VALUE_SCHOOL_GROUP_FEEDBACK_ADDRESS));

		appConfigInfoList
				.add(new AppConfigInfo(
						AppConfigPairConstant.KEY_CONFIG_SCHOOL_EVALUATION_SUBMIT_URL,
						AppConfigPairConstant.VALUE_SCHOOL_EVALUATION_SUBMIT_URL));

		appConfigInfoList
				.add(new AppConfigInfo(
						AppConfigPairConstant.KEY_CONFIG_CHECK_SCHOOL_EVALUATION_URL,
						AppConfigPairConstant.VALUE_CHECK_SCHOOL_EVALUATION_URL));

		return appConfigInfoList;
	}

	/**
	 * 根据key获取配置值
	 * 
	 * @param key
	 *            key
	 * @return 配置值，如果没有则返回空字符串
	 */
	public String getConfigValue(String key) {
		// Returns the value of the first entry whose key matches, so later duplicates are never
		// reached. key must not be null because equals is called on it. An unknown key or an empty
		// list gives the empty string.
		String result = "";

		if (configInfos != null && configInfos.size() > 0) {
			for (AppConfigInfo configInfo : configInfos) {
				if (key.equals(configInfo.getKey())) {
					result = configInfo.getValue();
					break;
				}
			}
		}

		return result;
	}

	public int getEnvName() {
		return envName;
	}

	public void setEnvName(int envName) {
		this.envName = envName;
	}

	public int getEnvCode() {
		return envCode;
	}

	public void setEnvCode(int envCode) {
		this.envCode = envCode;
	}

	public int getSubEnvCode() {
		return subEnvCode;
	}

	public void setSubEnvCode(int subEnvCode) {
		this.subEnvCode = subEnvCode;
	}

	public boolean isHasExternalAppManager() {
		return hasExternalAppManager;
	}

	public void setHasExternalAppManager(boolean hasExternalAppManager) {
		this.hasExternalAppManager = hasExternalAppManager;
	}
}
