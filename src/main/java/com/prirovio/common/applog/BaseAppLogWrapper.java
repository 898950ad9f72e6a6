/*
 * Keeps one analytics logging instance per app id, sends events through the subclass's upload, and
 * buffers events for app ids that have no instance yet. An instance comes from init, which looks
 * for one in order: already registered, injected through mExternAppLogInstance, held by
 * AppLogManager, or newly built from the config. It can also come from setAppLogInstance, which
 * registers an instance the caller supplies and replays the buffered events. Each registration
 * goes through cacheAppLogInstance, which may also change mDefaultAppId. Data observers are shared
 * per app id through a static map, and each one forwards a loaded device id to both the live and
 * the VOD singleton.
 */
package com.prirovio.common.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.AppLogManager;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.prirovio.common.env.Env;
import com.prirovio.common.env.config.Config;
import com.prirovio.common.utils.TTVideoLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseAppLogWrapper {
    /**
     * Each buffer, one per app id and event name, holds at most this many events, and
     * addEventCache drops the oldest when the buffer is full.
     */
    private static final int MAX_CACHE_SIZE = 10;
    private static final String TAG = "BaseAppLogWrapper";
    /**
     * Static, so every subclass attaches the same observer object for a given app id; it is only
     * read and written inside the static synchronized getMyDataObserver.
     */
    private static HashMap<String, MyDataObserver> sMyDataObserverList = new HashMap<>();
    /**
     * Insertion-ordered, so getAppIds lists ids in the order they were registered; the methods
     * here lock on the map itself when they use it.
     */
    protected final Map<String, IAppLogInstance> sAppLogInstanceMap = new LinkedHashMap<>();
    public IAppLogInstance mExternAppLogInstance;
    /**
     * Set by subclasses and passed to Env.getConfig to find the config for an app id.
     */
    protected int mBizType;
    public String mDefaultAppId;
    /**
     * Maps app id to event name to a LinkedList<JSONObject> of buffered events; the inner values
     * are typed Object and cast back on read.
     */
    protected final HashMap<String, HashMap<String, Object>> mLogObject = new HashMap<>();

    /**
     * An empty app id does nothing. An app id that is already registered only refreshes the
     * default id, so a repeated init never creates a second instance.
     */
    protected void init(Config config, boolean securityDeviceId) {
        String appId = config.getAppID();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            updateDefaultAppId(appId, config);
            return;
        }

        appLogInstance = mExternAppLogInstance;
        if (null == appLogInstance) {
            appLogInstance = AppLogManager.getInstance(appId);
        }

        if (null == appLogInstance) {
            // 外部未传入，且AppLogManager也没有，就自行创建
            appLogInstance =
                    createAppLogInstance(
                            config.getApplicationContext(), appId, config.getAppRegion(),
                            config.getAppChannel(), config.isAutoStartAppLog(),
                            securityDeviceId);
        }
        addVersionInfo(appId, appLogInstance);

        // Registration may make appId the default; this base init does not replay buffered events.
        cacheAppLogInstance(appId, appLogInstance);
    }

    /**
     * The SDK version header is set on every non-null instance. The two region headers are set
     * only when the config region is "mya", and app_version only when the config has a non-empty
     * one. A null instance is only logged.
     */
    protected void addVersionInfo(String appId, IAppLogInstance appLogInstance) {
        if (appLogInstance != null) {
            appLogInstance.setHeaderInfo("ttsdk_version", "1.48.2.10");
            Config config = Env.getConfig(mBizType, appId);
            if (config != null) {
                if (TextUtils.equals(config.getAppRegion(), "mya")) {
                    appLogInstance.setHeaderInfo("log_from_region", "volc-overseas");
                    appLogInstance.setHeaderInfo("log_region", "ap-southeast-1");
                }
            }
            if (config != null && !TextUtils.isEmpty(config.getAppVersion())) {
                appLogInstance.setHeaderInfo("app_version", config.getAppVersion());
            }
        }
        TTVideoLog.d(TAG, "ttsdk_version 1.48.2.10");
    }

    /**
     * Attaches the shared observer and disables the clipboard before init, and forbids phone
     * detail reporting after init; the last two happen only in security mode.
     */
    protected IAppLogInstance createAppLogInstance(
            Context context, String appId, String appRegion, String appChannel,
            boolean autoStartAppLog, boolean securityDeviceId) {
        InitConfig initConfig =
                getInitConfig(appId, appRegion, appChannel, autoStartAppLog, securityDeviceId);
        // Sends the library's internal log lines to TTVideoLog with a prefix, and logs any
        // throwable as a separate entry.
        initConfig.setLogger(new ILogger() {

            @Override
            public void log(final String message,
                            final Throwable throwable) {
                TTVideoLog.d(TAG, "BaseAppLogWrapper,AppLog------->:" + message);

                if (throwable != null) {
                    TTVideoLog.d(throwable);
                }
            }
        });
        IAppLogInstance iAppLogInstance = AppLog.newInstance();
        iAppLogInstance.addDataObserver(getMyDataObserver(appId));
        if (securityDeviceId) {
            // 隐私模式
            iAppLogInstance.setClipboardEnabled(false);
        }

        iAppLogInstance.init(context, initConfig);

        if (securityDeviceId) {
            // 安全盾，隐私问题不能跟手机相关，这里禁止上报手机信息
            iAppLogInstance.setForbidReportPhoneDetailInfo(true);
        }
        return iAppLogInstance;
    }

    /**
     * MAC and GAID collection are always off, and the URI config is chosen by region through
     * AppLogParams. Security mode also turns off IMEI, Android ID, OAID, ICCID and serial number
     * collection.
     */
    protected InitConfig getInitConfig(
            String appId, String appRegion, String appChannel,
            boolean autoStartAppLog, boolean securityDeviceId) {
        InitConfig initConfig = new InitConfig(appId, appChannel);
        initConfig.setUriConfig(AppLogParams.getUriConfig(appRegion));
        initConfig.setAutoStart(autoStartAppLog);
        initConfig.setMacEnable(false);
        initConfig.setGaidEnabled(false);

        if (securityDeviceId) {
            TTVideoLog.d(TAG, "init security deviceId");
            initConfig.setImeiEnable(false);
            initConfig.setAndroidIdEnabled(false);
            initConfig.setOaidEnabled(false);
            initConfig.setIccIdEnabled(false);
            initConfig.setSerialNumberEnable(false);
        }
        return initConfig;
    }

    /**
     * Replays every buffered event for appId through upload, oldest first within each event name,
     * then drops that app's whole buffer. The mLogObject lock is held for the whole replay.
     * Nothing happens if nothing is buffered.
     */
    protected void uploadCacheLog(String appId) {
        synchronized (mLogObject) {
            HashMap<String, Object> stringObjectHashMap = mLogObject.get(appId);
            if (null == stringObjectHashMap) {
                return;
            }
            for (String eventName : stringObjectHashMap.keySet()) {
                @SuppressWarnings("unchecked")
                LinkedList<JSONObject> linkedList =
                        (LinkedList<JSONObject>) stringObjectHashMap.get(eventName);
                for (int i = 0; i < linkedList.size(); i++) {
                    upload(appId, eventName, linkedList.get(i));
                }
            }
            mLogObject.remove(appId);
        }
    }

    protected abstract void updateDeviceID(String appId, String deviceId);

    /**
     * Example: if "play" already holds 10 events, adding an 11th removes the first, so the list
     * stays at 10 with the newest event last.
     */
    protected void addEventCache(String appId, String eventName, JSONObject jsonObject) {
        synchronized (mLogObject) {
            HashMap<String, Object> stringObjectHashMap = mLogObject.get(appId);
            if (null == stringObjectHashMap) {
                stringObjectHashMap = new HashMap<>();
                mLogObject.put(appId, stringObjectHashMap);
            }

            LinkedList<JSONObject> linkedList =
                    (LinkedList<JSONObject>) stringObjectHashMap.get(eventName);
            if (null == linkedList) {
                linkedList = new LinkedList<>();
                stringObjectHashMap.put(eventName, linkedList);
            } else {
                // Checking for equality is enough, because the list is trimmed before every add
                // and so never grows past the limit.
                if (linkedList.size() == MAX_CACHE_SIZE) {
                    linkedList.removeFirst();
                }
            }
            linkedList.addLast(jsonObject);
        }
    }

    public void start() {
        synchronized (sAppLogInstanceMap) {
            // Copies the values into a set, so an instance registered under several app ids is
            // started only once.
            final Set<IAppLogInstance> iAppLogInstances =
                    new HashSet<>(sAppLogInstanceMap.values());
            for (IAppLogInstance instance : iAppLogInstances) {
                instance.start();
            }
        }
    }

    public void start(String appId) {
        IAppLogInstance instance = getAppLogInstance(appId);
        if (instance != null) {
            instance.start();
        }
    }

    public void setAppLogInstance(String appId, IAppLogInstance iAppLogInstance) {
        setAppLogInstance(appId, iAppLogInstance, false);
    }

    /**
     * ignoreTTSDK set to true skips the header stamping.
     */
    public void setAppLogInstance(String appId, IAppLogInstance iAppLogInstance,
                                  boolean ignoreTTSDK) {
        TTVideoLog.d(TAG, "setAppLogInstance " + iAppLogInstance);
        if (TextUtils.isEmpty(appId) || iAppLogInstance == null) {
            return;
        }
        cacheAppLogInstance(appId, iAppLogInstance);
        // The observer is attached only when the instance has no device id yet.
        if (TextUtils.isEmpty(iAppLogInstance.getDid())) {
            iAppLogInstance.addDataObserver(getMyDataObserver(appId));
        }
        TTVideoLog.d(TAG, "setAppLogInstance appid init");
        if (!ignoreTTSDK) {
            addVersionInfo(appId, iAppLogInstance);
        }
        TTVideoLog.d(TAG, "setAppLogInstance version info init");
        // Buffered events are replayed only after the instance is registered, so upload can find
        // it.
        uploadCacheLog(appId);

    }

    protected void cacheAppLogInstance(String appId, IAppLogInstance iAppLogInstance) {
        // The default id is updated before the instance is put into the map.
        updateDefaultAppId(appId, Env.getConfig(mBizType, appId));
        synchronized (sAppLogInstanceMap) {
            sAppLogInstanceMap.put(appId, iAppLogInstance);
        }
    }

    /**
     * appId becomes the default when no default exists yet, or when its config's biz type has the
     * lowest bit clear. Example: biz type 2 gives 2&1=0, so appId replaces the current default;
     * biz type 3 gives 1, so the current default is kept unless it is empty. With a null config,
     * appId is set only when no default exists.
     */
    protected void updateDefaultAppId(String appId, Config appConfig) {
        if (TextUtils.isEmpty(mDefaultAppId) ||
                (appConfig != null && ((appConfig.getBizType() & 1) == 0))) {
            mDefaultAppId = appId;
        }
    }

    /**
     * Returns an empty string when no instance is registered for the id.
     */
    public String getDid(String appId) {
        final IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            return appLogInstance.getDid();
        }
        return "";
    }

    /**
     * @return userId, or an empty string if no instance exists for the app id
     */
    public String getUserUniqueID(String appId) {
        final IAppLogInstance appLogInstance = getAppLogInstance(appId);
        if (appLogInstance != null) {
            return appLogInstance.getUserUniqueID();
        }
        return "";
    }

    /**
     * A null or empty id returns null without taking the lock.
     */
    public IAppLogInstance getAppLogInstance(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        synchronized (sAppLogInstanceMap) {
            return sAppLogInstanceMap.get(appId);
        }
    }

    /**
     * Returns a copy of the keys in registration order, or an empty array when nothing is
     * registered.
     */
    protected String[] getAppIds() {
        synchronized (sAppLogInstanceMap) {
            return sAppLogInstanceMap.keySet().toArray(new String[0]);
        }
    }

    /**
     * Creates an observer the first time an id is requested and returns that same object on every
     * later call.
     */
    static synchronized MyDataObserver getMyDataObserver(String appId) {
        MyDataObserver observer = sMyDataObserverList.get(appId);
        if (observer == null) {
            observer = new MyDataObserver(appId);
            sMyDataObserverList.put(appId, observer);
        }
        return observer;
    }

    public abstract boolean upload(
            String appId, String eventName, JSONObject data);

    static class MyDataObserver implements IDataObserver {
        private final String mAppId;

        MyDataObserver(String appId) {
            this.mAppId = appId;
        }

        /**
         * Notifies both singletons whichever wrapper attached the observer; LiveAppLog acts only
         * on ids it has registered.
         */
        private void notifyDid(final String did) {
            LiveAppLog.getInstance().updateDeviceID(mAppId, did);
            VodAppLog.getInstance().updateDeviceID(mAppId, did);
        }

        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            TTVideoLog.d(TAG, "onIdLoaded");
            // Empty device ids are ignored.
            if (!TextUtils.isEmpty(did)) {
                notifyDid(did);
            }
        }

        @Override
        public void onRemoteIdGet(boolean idChanged, String oldDid, String newDid, String oldIid,
                                  String newIid, String oldSsid, String newSsid) {
            TTVideoLog.d(TAG, "onRemoteIdGet");
            if (!TextUtils.isEmpty(newDid)) {
                notifyDid(newDid);
            }
        }

        /**
         * The A/B test and remote config callbacks do nothing.
         */
        @Override
        public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {
        }

        @Override
        public void onAbVidsChange(String vids, String extra) {
        }

        @Override
        public void onRemoteConfigGet(boolean configChanged, JSONObject config) {
        }
    }
}
