/*
 * Live-stream analytics singleton built on BaseAppLogWrapper with biz type 4. Its init does not
 * use an injected instance, attaches the shared observer to an instance it finds in AppLogManager,
 * and replays buffered events once the instance is registered. upload resolves the app id, falling
 * back to the default one. It adds the custom JSON, the registered app ids, the first app id's
 * device id and fixed second-app fields to the payload, then sends it under a prefixed event name.
 * When no instance exists, upload buffers the raw data instead.
 */
package com.prirovio.common.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLogManager;
import com.bytedance.applog.IAppLogInstance;
import com.prirovio.common.env.Env;
import com.prirovio.common.env.config.Config;
import com.prirovio.common.utils.TTVideoLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveAppLog extends BaseAppLogWrapper {
    private static final String TAG = "LiveAppLog";

    private static final String TTSDK_TOB_CUSTOM = "ttsdk_tob_custom";

    private static final String BYTE_PLUS_LIVE_APPID = "YOUR_BYTE_PLUS_LIVE_APP_ID";
    //第二个App需要带上的前缀
    private static final String SECOND_APP_PREFIX = "second_app_";
    //第二个App的产品类型
    private static final String SECOND_APP_PRODUCT_TYPE_KEY = "product_type";
    //二级appid
    private static final String SECOND_APP_ID_KEY = "second_appid";
    //二级app名称
    private static final String SECOND_APP_NAME_KEY = "second_appname";
    private static final String SECOND_APP_SPECIAL_KEY = "params_for_special";
    private static final String SECOND_APP_VALUE = "second_app";

    /**
     * Guards mCustomLogJsonObject, which setAppLogCustomData replaces as a whole object.
     */
    private static Object mCustomLogLock = new Object();
    private static JSONObject mCustomLogJsonObject = new JSONObject();

    private LiveAppLog() {
        mBizType = 4;
    }

    public static LiveAppLog getInstance() {
        return InstanceHolder.sInstance;
    }

    @Override
    public void init(Config appConfig, boolean securityDeviceId) {
        String appId = appConfig.getAppID();

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            updateDefaultAppId(appId, appConfig);
            return;
        }

        // Unlike the base init, mExternAppLogInstance is not checked here.
        appLogInstance = AppLogManager.getInstance(appId);
        if (null == appLogInstance) {
            // AppLogManager中没有，就自行创建
            appLogInstance =
                    createAppLogInstance(appConfig.getApplicationContext(),
                            appId, appConfig.getAppRegion(),
                            appConfig.getAppChannel(), appConfig.isAutoStartAppLog(),
                            securityDeviceId);
        } else {
            // createAppLogInstance already attaches the observer to instances it builds, so only
            // an instance found in AppLogManager needs it attached here.
            appLogInstance.addDataObserver(getMyDataObserver(appId));
        }
        addVersionInfo(appId, appLogInstance);

        cacheAppLogInstance(appId, appLogInstance);
        uploadCacheLog(appId);
    }

    @Override
    public boolean upload(String appId, String eventName, JSONObject data) {
        // An empty id falls back to mDefaultAppId, and the method returns false when that is empty
        // too.
        if (TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(mDefaultAppId)) {
                TTVideoLog.e(TAG, "upload， mDefaultAppId is empty.");
                return false;
            } else {
                appId = mDefaultAppId;
            }
        }
        final IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            // A null data becomes a new object; otherwise the caller's object is filled in place.
            JSONObject customLogData = addCustomLog(appId, data == null ? new JSONObject() : data);
            try {
                customLogData.put(SECOND_APP_SPECIAL_KEY, SECOND_APP_VALUE);
                customLogData.put(SECOND_APP_ID_KEY, "YOUR_SECOND_APP_ID");
                customLogData.put(SECOND_APP_NAME_KEY, "YOUR_SECOND_APP_ID");
                customLogData.put(SECOND_APP_PRODUCT_TYPE_KEY, eventName);
            } catch (JSONException e) {
                e.printStackTrace();
                TTVideoLog.e(TAG, e.toString());
            }
            // Example: eventName "play" is sent as "second_app_play", with product_type set to
            // "play".
            appLogInstance.onEventV3(SECOND_APP_PREFIX + eventName, customLogData);
            return true;
        }
        // Buffers the original data; the payload fields are added later, when uploadCacheLog
        // replays it through this method.
        addEventCache(appId, eventName, data);
        TTVideoLog.e(TAG, "upload but instance is null.");
        return false;
    }

    public void setAppLogCustomData(JSONObject customLogData) {
        synchronized (mCustomLogLock) {
            mCustomLogJsonObject = customLogData;
        }
    }

    /**
     * The custom JSON is copied by serializing and parsing it under the lock, so later changes to
     * it cannot race with this call. The copy is stored as a string under ttsdk_tob_custom, and
     * the main device id comes from the first registered app id.
     */
    private JSONObject addCustomLog(String appId, JSONObject kv) {
        try {
            JSONObject copy;
            synchronized (mCustomLogLock) {
                if (mCustomLogJsonObject != null && mCustomLogJsonObject.length() > 0) {
                    copy = new JSONObject(mCustomLogJsonObject.toString());
                } else {
                    copy = new JSONObject();
                }
            }
            kv.put(TTSDK_TOB_CUSTOM, copy.toString());
            kv.put("ttsdk_appids", Arrays.toString(getAppIds()));
            kv.put("ttsdk_main_did", getDid(getAppIds()[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kv;
    }

    @Override
    protected void updateDeviceID(String appId, String deviceId) {
        // Re-initializes the live SDK only for app ids this wrapper has registered, and does
        // nothing while the map is empty.
        if (sAppLogInstanceMap.isEmpty()) {
            return;
        }
        if (sAppLogInstanceMap.containsKey(appId)) {
            Env.initLiveSDK(appId);
        }
    }

    /**
     * Holder idiom: the JVM builds the singleton once, on the first call to getInstance.
     */
    private static final class InstanceHolder {
        static final LiveAppLog sInstance = new LiveAppLog();
    }
}
