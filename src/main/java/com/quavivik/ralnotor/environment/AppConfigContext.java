/*
 * Holds process-wide configuration: a lazily created singleton carries the environment codes, and
 * a static list holds the key/value entries that getConfigValue scans. init must run before any
 * lookup. It calls AppConfigContentProviderHelper.loadAppEnvInfo, which writes the codes back into
 * this singleton, and then buildConfigItems fills the list. The list gets the built-in defaults,
 * merged with provider rows whenever the app is outside the plain release state. Until init has
 * run the list is empty, so getConfigValue returns the caller's default for every key.
 */
package com.quavivik.ralnotor.environment;

import android.content.Context;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h1>应用配置上下文 </h1>
 *
 * <p>Project:RalnoTor</p>
 * <p>Package:com.quavivik.ralnotor.environment</p>
 * <p>ClassName: AppConfigContext</p>
 * <p>Description: 应用配置上下文</p>
 */
public class AppConfigContext {
    private static final String TAG = "AppConfigContext";
    /**
     * This zero-length array serves only as the monitor for creating the singleton.
     */
    private static byte lock[] = new byte[0];
    private static AppConfigContext instance;
    /**
     * The list object never changes. buildConfigItems clears it and refills it in place, so every
     * holder of this reference sees each rebuild.
     */
    public final static List<AppConfigInfo> configInfos = new ArrayList<AppConfigInfo>();

    private int envName;
    private int envCode;
    private int subEnvCode;
    private boolean hasExternalAppManager; //是否已存在appManager

    private AppConfigContext() {

    }

    /**
     * The null check runs outside the lock and again inside it, so only the first callers contend
     * and only one instance is created under the lock.
     */
    public static AppConfigContext getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new AppConfigContext();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * 配置初始化，从ContentProvider中获取环境定义和配置
     *
     * @param context Context
     */
    public void init(Context context) {
        // Order matters here. loadAppEnvInfo sets envCode, subEnvCode, hasExternalAppManager and
        // APP_NAME, and buildConfigItems and the provider query read all of them. Calling init
        // again re-queries the provider and rebuilds the list.
        LogUtils.d(TAG, "init start");
        AppConfigContentProviderHelper.loadAppEnvInfo(context);
        buildConfigItems(context);
    }

    //创建配置项
    private void buildConfigItems(Context context) {
        LogUtils.d(TAG, "envCode:" + this.envCode + ", subEnvCode:" + subEnvCode);
        List<AppConfigInfo> defaultConfigInfos = configInfos;
        // Clearing first makes a repeated init replace the entries instead of appending
        // duplicates.
        defaultConfigInfos.clear();
        List<AppConfigInfo> releaseConfigInfos = loadDefaultConfig();
        // A provider row whose codes are both 0 still takes the merge path, because loadAppEnvInfo
        // then sets hasExternalAppManager to true.
        if (this.envCode == AppConfigContentProviderHelper.ENV_RELEASE
                && this.subEnvCode == 0 //正式环境&默认子环境
                && !hasExternalAppManager) { //没有其他应用管理平台
            defaultConfigInfos.addAll(releaseConfigInfos);
        } else {
            //其他环境，从ContentProvider中获取配置
            List<AppConfigInfo> externalConfigInfos = AppConfigContentProviderHelper.queryConfigItems(context, this.envCode, this.subEnvCode);
            if (externalConfigInfos != null && externalConfigInfos.size() > 0) {
                // Defaults go into the map first and provider rows second. A provider row
                // therefore replaces the default with the same key, and keys absent from the
                // defaults are added; for example, default abtest "0" plus provider abtest "1"
                // leaves one abtest entry with "1". Among duplicate provider keys the last row
                // wins, and the list then follows HashMap iteration order, not the default order.
                Map<String, AppConfigInfo> map = new HashMap<String, AppConfigInfo>();
                for (AppConfigInfo item : releaseConfigInfos) {
                    map.put(item.getKey(), item);
                }
                for (AppConfigInfo item : externalConfigInfos) {
                    map.put(item.getKey(), item);
                }
                defaultConfigInfos.addAll(map.values());
            } else {
                // An empty provider result falls back to the defaults alone, so a provider with no
                // rows for this environment behaves like release.
                defaultConfigInfos.addAll(releaseConfigInfos);
            }
        }
    }

    //加载默认配置（非阶段环境的正常配置）
    private List<AppConfigInfo> loadDefaultConfig() {
        // A fresh list is built on every call, so a non-final value in AppConfigPairConstant that
        // is reassigned before init is picked up. On the release path, this order is also the
        // order that getConfigValue scans.
        List<AppConfigInfo> configInfos = new ArrayList<AppConfigInfo>();

        // 配置信息
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_SERVER, AppConfigPairConstant.VALUE_LOGIN_IP));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_WEB_URL, AppConfigPairConstant.VALUE_CT_URL_PREFIX));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_WEB_URL_V6, AppConfigPairConstant.VALUE_CT_WEB_V6_PREFIX));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_WEB_BROWSER_URL, AppConfigPairConstant.VALUE_CT_WEB_BROWSER_PREFIX));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_DSP_APPKEY, AppConfigPairConstant.VALUE_DSP_APPKEY));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_DSP_SPLASH_ID, AppConfigPairConstant.VALUE_DSP_SPLASH_ID));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_PAY_URL, AppConfigPairConstant.VALUE_GET_PAY_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_GROUP_BUY_URL, AppConfigPairConstant.VALUE_GROUP_BUY_URL_TOKEN_PREFIX));
        // This key has no value constant and is stored with an empty value. Because the key is
        // present, getConfigValue returns that empty value and not the caller's default.
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_IS_AUTO_ADDR_FIRST, ""));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_AUTO_ADDR_FIRST, AppConfigPairConstant.VALUE_AUTO_ADDR_FIRST));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_AUTO_ADDR_SECOND, AppConfigPairConstant.VALUE_AUTO_ADDR_SECOND));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_AUTO_ADDR_FULLNET, AppConfigPairConstant.VALUE_AUTO_ADDR_FULLNET));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_SCHOOL_GROUP_FEEDBACK_ADDRESS, AppConfigPairConstant.VALUE_SCHOOL_GROUP_FEEDBACK_ADDRESS));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_SCHOOL_EVALUATION_SUBMIT_URL, AppConfigPairConstant.VALUE_SCHOOL_EVALUATION_SUBMIT_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CHECK_SCHOOL_EVALUATION_URL, AppConfigPairConstant.VALUE_CHECK_SCHOOL_EVALUATION_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_NET_DIAGNOSE_DOMAIN, AppConfigPairConstant.VALUE_NET_DIAGNOSE_DOMAIN));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_LOGIN_ACCELERATE_DOMAIN, AppConfigPairConstant.VALUE_LOGIN_ACCELERATE_DOMAIN));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_USER_AVATAR, AppConfigPairConstant.VALUE_USER_AVATAR));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_BALANCE_URL, AppConfigPairConstant.VALUE_BALANCE_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_PROGRAM_URL, AppConfigPairConstant.VALUE_CONFIG_CT_PROGRAM_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_ABTEST, AppConfigPairConstant.VALUE_ABTEST));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_CT_CREATE_CHARGE_GROUP_TIP_URL, AppConfigPairConstant.VALUE_CONFIG_CT_CREATE_CHARGE_GROUP_TIP_UR));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_DEEP_LINK_URL, AppConfigPairConstant.VALUE_DEEP_LINK_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_READ_MORE, AppConfigPairConstant.VALUE_READ_MORE));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_GROUP_TYPE, AppConfigPairConstant.VALUE_GROUP_TYPE));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_ZONE_URL, AppConfigPairConstant.VALUE_ZONE_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_PPT_PLAYER_HOST, AppConfigPairConstant.VALUE_PPT_PLAYER_HOST));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_PASS_RALNOTOR, AppConfigPairConstant.VALUE_PASS_RALNOTOR));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_VERSION_PROTOCOL, AppConfigPairConstant.VALUE_VERSION_PROTOCAL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_ABOUT_RALNOTOR_CLICK, AppConfigPairConstant.VALUE_ABOUT_RALNOTOR_CAN_COPY_FILE));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_RATING_BASE_URL, AppConfigPairConstant.VALUE_RATING_BASE_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_HELP_FEEDBACK_URL, AppConfigPairConstant.VALUE_HELP_FEEDBACK_URL));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_BOOK_BASE_URL, AppConfigPairConstant.VALUE_BOOK_BASE_URL));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_ENABLEWEBVIEWDEBUG, AppConfigPairConstant.VALUE_ENABLEWEBVIEWDEBUG));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_ENABLE_NETWORK_PROXY, AppConfigPairConstant.VALUE_ENABLE_NETWORK_PROXY));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_M_RALNOTOR_URL, AppConfigPairConstant.VALUE_CONFIG_M_RALNOTOR));
        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_SCHOLARSHIP_URL, AppConfigPairConstant.VALUE_SCHOLARSHIP_URL));

        configInfos.add(new AppConfigInfo(AppConfigPairConstant.KEY_CONFIG_XIANYUE_MALL, AppConfigPairConstant.VALUE_XIANYUE_MALL));
        return configInfos;
    }

    /**
     * 得到指定key的value，如果没有，则返回空字符串值
     *
     * @param key key
     * @return value
     */
    @Deprecated
    public String getConfigValue(String key) {
        // Delegates with an empty default, so a missing key cannot be told apart from a key stored
        // with an empty value.
        return getConfigValue(key, "");
    }


    /**
     * 得到指定key的value，如果没有，则返回默认值defaultValue
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 对应的value值 or 默认值
     */
    public String getConfigValue(String key, String defaultValue) {
        // A linear, case-sensitive scan that returns the first entry whose key equals the
        // argument, and the default only when none does.
        for (AppConfigInfo configInfo : AppConfigContext.configInfos) {
            if (configInfo.getKey().equals(key)) {
                return configInfo.getValue();
            }
        }
        return defaultValue;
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

    /**
     * loadAppEnvInfo passes its result in through these setters. Changing them later does not
     * rebuild the list until init runs again.
     */
    public void setEnvCode(int envCode) {
        this.envCode = envCode;
    }

    public int getSubEnvCode() {
        return subEnvCode;
    }

    public void setSubEnvCode(int subEnvCode) {
        this.subEnvCode = subEnvCode;
    }

    /**
     * This is true only after loadAppEnvInfo found a provider row for the package.
     */
    public boolean isHasExternalAppManager() {
        return hasExternalAppManager;
    }

    public void setHasExternalAppManager(boolean hasExternalAppManager) {
        this.hasExternalAppManager = hasExternalAppManager;
    }

}
