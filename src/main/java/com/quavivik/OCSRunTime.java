/*
 * Holds process-wide state for the player module in one eagerly created instance: user identity,
 * tenant, host, download URL, decode and line-switch flags and player config. init runs first; it
 * keeps the context and player initializer and sets up the runtime manager, preferences, download
 * manager, decrypter callback and host manager. After that, onUserChanged pushes identity changes
 * to the download manager. The decrypter calls back through refreshUserSignInterface to get user
 * signatures from the stored initializer.
 */
package com.quavivik;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.BaseRunTime;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerInitializer;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.mitalia.makerx.ocs.decrypt.listener.OCSRefreshUserSignInterface;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

public class OCSRunTime extends BaseRunTime {

    /**
     * Created when the class loads and reachable only through instance(), because the constructor
     * is private.
     */
    private static OCSRunTime mInstance = new OCSRunTime();
    /**
     * User id starts as "0" until onUserChanged runs; token and tenant start empty.
     */
    private String mUserId = "0";
    private String mUserToken = "";
    private String mTenantId = "";
    private Context mContext;
    public OCSPlayerInitializer mOCSPlayerInitializer;
    private String mHost;
    private String mTrunkDownloadUrl;
    private OCSPlayerConfig mPlayerConfig;

    private OCSRunTime() {
    }

    public static OCSRunTime instance() {
        return mInstance;
    }

    /**
     * Returns this so calls can chain. The download manager is initialized before its default user
     * id is set to "-1", and the sign callback is handed to the decrypter here.
     */
    public OCSRunTime init(Application application, HJEnvironment environment, OCSPlayerInitializer ocsPlayerInitializer) {
        mOCSPlayerInitializer = ocsPlayerInitializer;
        mContext = application;
        // 初始化 applicaiton 和 manager 的关系
        RunTimeManager.instance().initSafety(application);
        // 设置环境变量
        RunTimeManager.instance().setEnvironment(environment);
        // 工具包的初始化
        PreferenceUtils.init(application);
        // 数据存储模块初始化
        PreferenceHelper.instance(application);
        // 将当前类加入到 manager 中管理
        RunTimeManager.instance().load(OCSRunTime.class, this);
        // 下载模块初始化
        OCSDownloadManager.instance().init();
        // 设置下载模块的默认用户 ID
        OCSDownloadManager.instance().defineDefaultUserId("-1");
        // 解密模块配置
        OCSDecrypter.getInstance().setOCSRefreshUserSignInterface(refreshUserSignInterface);
        // 域名配置
        OCSHostManage.getInstance().init();
        return this;
    }

    /**
     * Passes a null initializer, so every signature request through refreshUserSignInterface gets
     * "" from this instance.
     */
    public OCSRunTime init(Application application, HJEnvironment environment){
        init(application, environment, null);
        RunTimeManager.instance().setEnvironment(environment);
        return this;
    }

    @Override
    protected void onUnload() {
    }

    @Override
    protected void onLoad(Application application) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Besides storing the tenant, this forwards it with a fixed second argument as the default
     * parameters of OCSMMPUtlis.
     */
    public void setTenantId(String mTenantId) {
        this.mTenantId = mTenantId;
        OCSMMPUtlis.getInstance().setDefaultParameter(this.mTenantId, " OCSPlayer :5.8.8.7.200");
    }

    public void setHost(String host) {
        mHost = host;
        LogUtils.d("set host:" + host);
    }

    public String getHost() {
        return mHost;
    }

    public void setTrunkDownloadUrl(String downloadUrl) {
        mTrunkDownloadUrl = downloadUrl;
    }

    public String getTrunkDownloadUrl() {
        return mTrunkDownloadUrl;
    }

    /**
     * 切换用户,包括同时修改 userId 和 userToken
     *
     * @param userId
     * @param userToken
     */
    public void onUserChanged(String userId, String userToken) {
        // A call with the same id and token does nothing. With ("42", "t") stored, ("42", "t")
        // returns here, while ("42", "u") continues to changeUser. A null argument never equals
        // the stored value, so it always continues.
        if (mUserId.equals(userId) && mUserToken.equals(userToken)) {
            return;
        }
        // A null id is replaced by the download manager's default id, and a null token by "", so
        // getUserToken never returns null.
        if (userId == null) {
            userId = OCSDownloadManager.DEFAULT_USER_ID;
        }
        mUserId = userId;
        if (userToken == null) {
            userToken = "";
        }
        mUserToken = userToken;

        OCSDownloadManager.instance().changeUser(mUserId, mUserToken);

    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Defaults to false. This class only stores the flag and does not pass it anywhere itself.
     */
    private boolean isUseHardwareDecode = false;

    public boolean isUseHardwareDecode() {
        return isUseHardwareDecode;
    }

    public void setUseHardwareDecode(boolean useHardwareDecode) {
        isUseHardwareDecode = useHardwareDecode;
    }

    private boolean IsOpenSwitchLine = false;

    public boolean isOpenSwitchLine() {
        return IsOpenSwitchLine;
    }

    public void setOpenSwitchLine(boolean openSwitchLine) {
        IsOpenSwitchLine = openSwitchLine;
    }

    public void setOCSPlayerConfig(OCSPlayerConfig config) {
        mPlayerConfig = config;
    }

    /**
     * Creates a default config on first read, so this never returns null. Setting null makes the
     * next read create a new default.
     */
    public OCSPlayerConfig getOCSPlayerConfig() {
        if (mPlayerConfig == null) {
            mPlayerConfig = new OCSPlayerConfig();
        }
        return mPlayerConfig;
    }

    /**
     * Set when the instance is built, before init registers it with the decrypter.
     * TextUtils.isEmpty treats both null and "" as no tenant and picks the three-argument
     * getUserSign. Otherwise the tenant is passed through.
     */
    OCSRefreshUserSignInterface refreshUserSignInterface = new OCSRefreshUserSignInterface() {
        @Override
        public String refreshUserSign(String lessonId, String playCode, long userId, String tenantId) {
            if (mOCSPlayerInitializer != null) {
                if (TextUtils.isEmpty(tenantId)) {
                    return mOCSPlayerInitializer.getUserSign(lessonId, playCode, userId);
                } else {
                    return mOCSPlayerInitializer.getUserSign(lessonId, playCode, userId, tenantId);
                }
            } else {
                return "";
            }
        }
    };

}
