/*
 * Holds process-wide runtime state behind a lazily created singleton. The first init or initSafety
 * call stores the Application and loads privacy consent, user id and token from preferences. It
 * also registers a receiver for environment-change broadcasts, and the init variants also compute
 * the device id on a background task. The setters for user id, token and consent write through to
 * preferences, so an Application must already be set. Environment and mode are cached lazily and
 * replaced by setEnvironment or by the receiver, either of which notifies the single listener. The
 * class also builds the user-agent string and common headers, and keeps a registry of BaseRunTime
 * components.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceIdUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.framework.env.OnEnvironmentChangedListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用运行时内容管理类
 */
public final class RunTimeManager {

    private static final String TAG = "RunTimeManager";
    /**
     * access token
     */
    public static final String KEY_HTTP_HEAD_ACCESS_TOKEN = "Access-Token";

    /**
     * device id
     */
    public static final String KEY_HTTP_HEAD_DEVICE_ID = "Device-Id";

    /**
     * ua
     */
    public static final String KEY_HTTP_HEAD_USER_AGENT = "User-Agent";

    /** 隐私协议状态 */
    private static final String PREF_PRIVACY_STATUS = "pref_privacy_status";
    /** 用户ID */
    private static final String PREF_USER_ID = "pref_user_id";
    /** 登录令牌 */
    private static final String PREF_ACCESS_TOKEN = "pref_access_token";
    /**
     * 设备码长度,目前默认为23
     */
    private static final int LENGTH_DEVICE_ID = 23;

    /**
     * Defaults kept until init with a version and channel or the setters replace them;
     * getUserAgent reads both the first time it builds its string.
     */
    private String mAPIVersion = "1.0.0";
    private String mChannel = "quavivik";
    /**
     * Null until init loads a stored token or setToken is called.
     */
    private String mToken;
    /**
     * Built once by getUserAgent and reused, so later version or channel changes do not alter it;
     * setUserAgent(null) makes the next getUserAgent rebuild it.
     */
    private String mUserAgent;
    /**
     * Zero when no id has been stored.
     */
    private long mUserId;
    private boolean mIsPrivacyAgreed;
    /**
     * Set by the first init or initSafety call; every later call to any of the four is ignored
     * entirely, even with different arguments.
     */
    private boolean mIsRuntimeInited;
    private Application mApplication;
    /**
     * Null until getEnvMode reads it or a matching broadcast sets it.
     */
    private HJEnvironment.Mode mMode;
    /**
     * Null until getEnvironment, setEnvironment or a matching broadcast fills it.
     */
    private HJEnvironment mHJEnvironment;
    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    private OnEnvironmentChangedListener mOnEnvironmentChangedListener;
    /**
     * volatile so the double-checked locking in instance() never hands another thread a partly
     * constructed object.
     */
    private static volatile RunTimeManager sInstance;
    /**
     * Keyed by the hash of the marker class name and kept in insertion order; loading the same
     * marker again replaces the entry without calling unload on the old component.
     */
    private Map<Integer, BaseRunTime> mRunTimeGroup = new LinkedHashMap<Integer, BaseRunTime>();

    @SuppressWarnings("unused")
    private RunTimeManager() {
    }

    /**
     * 获取单例实例
     *
     * @return 全局唯一的单例
     */
    public static RunTimeManager instance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each constructing one.
        if (sInstance == null) {
            synchronized (RunTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new RunTimeManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 初始化
     *
     * @param app Application
     * @param apiVersion API版本号
     * @param channel 渠道号
     */
    public void init(Application app, String apiVersion, String channel) {
        if (!mIsRuntimeInited) {
            // The flag is set before any other work, so nested or repeated calls return at once.
            mIsRuntimeInited = true;
            mApplication = app;
            mAPIVersion = apiVersion;
            mChannel = channel;

            // Registers the receiver so broadcasts with this action can update the cached mode and
            // environment.
            mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

            // Stored values are read back with defaults false, 0 and null when nothing has been
            // saved.
            mIsPrivacyAgreed = PreferenceHelper.instance(mApplication).getBoolean(
                    PREF_PRIVACY_STATUS, false);
            mUserId = PreferenceHelper.instance(mApplication).getLong(
                    PREF_USER_ID, 0);
            mToken = PreferenceHelper.instance(mApplication).getString(
                    PREF_ACCESS_TOKEN, null);
            // The device id is computed off the calling thread with length 23; the returned value
            // is discarded, so the call is made only for its effects inside DeviceIdUtils.
            TaskScheduler.execute(new Runnable() {
                public void run() {
                    DeviceIdUtils.getDeviceUniqueId(RunTimeManager.this.mApplication, LENGTH_DEVICE_ID);
                }
            });
        }
    }

    /**
     *
     * 初始化
     *
     * @param app app
     */
    public void init(Application app) {
        // Same as the three-argument init, but the version and channel keep their defaults
        // ("1.0.0", "quavivik") unless the setters change them.
        if (!mIsRuntimeInited) {
            mIsRuntimeInited = true;
            mApplication = app;
            mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

            mIsPrivacyAgreed = PreferenceHelper.instance(mApplication).getBoolean(
                    PREF_PRIVACY_STATUS, false);
            mUserId = PreferenceHelper.instance(mApplication).getLong(
                    PREF_USER_ID, 0);
            mToken = PreferenceHelper.instance(mApplication).getString(
                    PREF_ACCESS_TOKEN, null);
            TaskScheduler.execute(new Runnable() {
                public void run() {
                    DeviceIdUtils.getDeviceUniqueId(RunTimeManager.this.mApplication, LENGTH_DEVICE_ID);
                }
            });
        }
    }
    /**
     * 初始化(设备码延迟初始化)
     *
     * @param app Application
     * @param apiVersion API版本号
     * @param channel 渠道号
     */
    public void initSafety(Application app, String apiVersion, String channel) {
        // Same steps as init but without the device id task, which is left to a later initDeviceId
        // call.
        if (!mIsRuntimeInited) {
            mIsRuntimeInited = true;
            mApplication = app;
            mAPIVersion = apiVersion;
            mChannel = channel;

            mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

            mIsPrivacyAgreed = PreferenceHelper.instance(mApplication).getBoolean(
                    PREF_PRIVACY_STATUS, false);
            mUserId = PreferenceHelper.instance(mApplication).getLong(
                    PREF_USER_ID, 0);
            mToken = PreferenceHelper.instance(mApplication).getString(
                    PREF_ACCESS_TOKEN, null);
        }
    }

    /**
     *
     * 初始化
     *
     * @param app app
     */
    public void initSafety(Application app) {
        // Two-argument variant of initSafety that keeps the default version and channel.
        if (!mIsRuntimeInited) {
            mIsRuntimeInited = true;
            mApplication = app;
            mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

            mIsPrivacyAgreed = PreferenceHelper.instance(mApplication).getBoolean(
                    PREF_PRIVACY_STATUS, false);
            mUserId = PreferenceHelper.instance(mApplication).getLong(
                    PREF_USER_ID, 0);
            mToken = PreferenceHelper.instance(mApplication).getString(
                    PREF_ACCESS_TOKEN, null);
        }
    }

    /**
     * 初始化设备码
     */
    public void initDeviceId(){
        // Not guarded by any flag, so each call schedules another task; mApplication must be set
        // before the task runs.
        TaskScheduler.execute(new Runnable() {
            public void run() {
                DeviceIdUtils.getDeviceUniqueId(RunTimeManager.this.mApplication, LENGTH_DEVICE_ID);
            }
        });
    }

    /**
     * 判断是否已经初始化
     *
     * @return true or false
     */
    public boolean isRuntimeInited() {
        return mIsRuntimeInited;
    }

    /**
     * 设置应用对象
     *
     * @param app application
     * @return 当前RunTimeManager对象
     */
    public RunTimeManager setApplication(Application app) {
        // Only stores the reference: it neither registers the receiver, loads preferences nor
        // marks the runtime as initialized.
        mApplication = app;

        return this;
    }

    /**
     * 设置API版本号
     *
     * @param apiVersion 版本号
     * @return 当前RunTimeManager对象
     */
    public RunTimeManager setApiVersion(String apiVersion) {
        mAPIVersion = apiVersion;

        return this;
    }

    /**
     * 设置渠道号
     *
     * @param channel 渠道号
     * @return 当前RunTimeManager对象
     */
    public RunTimeManager setChannel(String channel) {
        mChannel = channel;

        return this;
    }

    /**
     * 设置用户ID
     *
     * @param userId ID号
     */
    public void setUserId(long userId) {
        // Writes through to preferences, so mApplication must already be set by init or
        // setApplication.
        mUserId = userId;
        PreferenceHelper.instance(mApplication).putLong(
                PREF_USER_ID, mUserId);
    }

    /**
     * 设置Token
     *
     * @param token 传入的Token
     */
    public void setToken(String token) {
        // A null token is passed on to putString as is.
        mToken = token;
        PreferenceHelper.instance(mApplication).putString(
                PREF_ACCESS_TOKEN, mToken);
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public long getUserId() {
        return mUserId;
    }

    /**
     * 获取Token
     *
     * @return Token String
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 判断隐私协议状态
     *
     * @return true or false
     */
    public boolean isPrivacyAgreed() {
        return mIsPrivacyAgreed;
    }

    /**
     * 设置是否同意隐私协议
     *
     * @param isAgreed true or false
     */
    public void setPrivacyAgreed(boolean isAgreed) {
        // Persisted immediately so the consent state survives restarts and is read back by the
        // next init.
        mIsPrivacyAgreed = isAgreed;
        PreferenceHelper.instance(mApplication).putBoolean(
                PREF_PRIVACY_STATUS, isAgreed);
    }

    /**
     * 获取API版本号
     *
     * @return 版本号
     */
    public String getAPIVersion() {
        return mAPIVersion;
    }

    /**
     * 获取当前渠道号
     *
     * @return 渠道号
     */
    public String getChannel() {
        return mChannel;
    }

    /**
     * 组装公共HTTP请求头
     *
     * @param accessToken access token
     * @param deviceId device id
     * @param userAgent user agent
     * @return HTTP请求头Hash Map
     */
    public Map<String, String> buildGeneralHttpHeaders(String accessToken, String deviceId, String userAgent) {
        // HashMap gives no fixed header order; null arguments are stored as null values.
        Map<String, String> commonHeaders = new HashMap<String, String>();
        commonHeaders.put(RunTimeManager.KEY_HTTP_HEAD_ACCESS_TOKEN, accessToken);
        commonHeaders.put(RunTimeManager.KEY_HTTP_HEAD_DEVICE_ID, deviceId);
        commonHeaders.put(RunTimeManager.KEY_HTTP_HEAD_USER_AGENT, userAgent);

        return commonHeaders;
    }

    /**
     * 注册环境变更监听, 此方法等同于#setOnEnvironmentChangedListener
     *
     * @param listener 环境变更监听
     */
    @Deprecated
    public void registOnEnvironmentChangedListener(OnEnvironmentChangedListener listener) {
        setOnEnvironmentChangedListener(listener);
    }

    /**
     * 设置环境变更监听
     *
     * @param listener 环境变更监听
     */
    public void setOnEnvironmentChangedListener(OnEnvironmentChangedListener listener) {
        // A null listener is ignored, so clearing the listener goes through
        // unRegistOnEnvironmentChangedListener.
        if (listener != null) {
            mOnEnvironmentChangedListener = listener;
        }
    }

    /**
     * 取消注册环境变更监听
     *
     * @param listener 环境变更监听
     */
    @Deprecated
    public void unRegistOnEnvironmentChangedListener(OnEnvironmentChangedListener listener) {
        // Clears only when the same instance is passed; any other listener leaves the current one
        // in place.
        if (mOnEnvironmentChangedListener == listener) {
            mOnEnvironmentChangedListener = null;
        }
    }

    /**
     * 获取Application实例
     *
     * @return Application实例
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取Context对象
     *
     * @return Context实例
     */
    public Context getApplicationContext() {
        // Throws NullPointerException if no Application has been set yet.
        return mApplication.getApplicationContext();
    }

    /**
     * 获取mode模式
     * @return mode
     */
    public HJEnvironment.Mode getEnvMode(){
        // Read once from the Application; afterwards only a matching broadcast replaces it.
        if (mMode == null){
            mMode = HJEnvironment.getMode(mApplication);
        }
        return mMode;
    }

    /**
     * 获取环境码
     * @return environment
     */
    public HJEnvironment getEnvironment(){
        // Loaded on first call only; setEnvironment and the receiver replace it later.
        if (mHJEnvironment  == null){
            mHJEnvironment = HJEnvironment.getEnvCode(mApplication);
        }
        return mHJEnvironment;
    }

    /**
     * 获取环境码
     *
     * @param refresh 是否重新获取
     * @return environment
     */
    @Deprecated
    public HJEnvironment getHJEnvironment(boolean refresh) {
        // With refresh false this returns the cached value, which can still be null, unlike
        // getEnvironment.
        if (refresh) {
            mHJEnvironment = HJEnvironment.getEnvCode(mApplication);
        }

        return mHJEnvironment;
    }

    /**
     * 设置固定的服务器环境
     *
     * @param environment the specified environment
     */
    @Deprecated
    public void setFixedEnvironment(HJEnvironment environment) {
        setEnvironment(environment);
    }

    /**
     * 设置固定的服务器环境
     *
     * @param environment the specified environment
     */
    public void setEnvironment(HJEnvironment environment) {
        // Compared by reference, so a null argument or the already cached instance changes nothing
        // and triggers no callback.
        if (environment  != null && mHJEnvironment != environment) {
            mHJEnvironment = environment;
            if (mOnEnvironmentChangedListener != null) {
                // The listener receives this app's own package name together with the new
                // environment.
                mOnEnvironmentChangedListener.onEnvironmentChanged(mApplication.getPackageName(), mHJEnvironment);
            }
        }
    }

    /**
     * 挂载各类通用运行时功能组件
     *
     * @param runTimeMark 用于标记的唯一ID
     * @param runTime runTime对象
     * @param <T> 组件类型
     */
    public <T extends BaseRunTime> void load(Class<T> runTimeMark, T runTime) {
        // load runs before the component is registered, so a component whose load throws never
        // enters the map.
        runTime.load(this);
        // The key is the hash of the fully qualified class name, so unload must pass the same
        // marker class to find the entry.
        int key = runTimeMark.getName().hashCode();
        mRunTimeGroup.put(key, runTime);
    }

    /**
     * 卸载各类通用运行时功能组件
     *
     * @param runTimeMark 用于标记的唯一ID
     * @param <T> 组件类型
     */
    public <T extends BaseRunTime> void unload(Class<T> runTimeMark) {
        int key = runTimeMark.getName().hashCode();
        // Removing first and then calling unload means an unknown marker is simply a no-op.
        BaseRunTime runTime = mRunTimeGroup.remove(key);
        if(runTime != null){
            runTime.unload();
        }
    }

    /**
     * 获取UserAgent
     * @return 目前user-agent
     */
    public String getUserAgent(){
        if (mUserAgent == null){
            // Built with an empty appId, so the string ends in a trailing slash.
            mUserAgent = buildUserAgent(mApplication,mAPIVersion,mChannel,"");
        }
        return mUserAgent;
    }

    /**
     * 设置userAgent
     * @param userAgent userAgent
     * @return RunTimeManager
     */
    public RunTimeManager setUserAgent(String userAgent){
        mUserAgent = userAgent;
        return this;
    }


    /**
     * BuildUserAgent
     * @param context context
     * @param apiVersion apiVersion
     * @param channel channel
     * @param appId appId
     * @return userAgent
     */
    public static String buildUserAgent(Context context,String apiVersion,String channel,String appId){
        // Delegates with encoding enabled, so each segment is URL-encoded.
        return buildUserAgent(context, apiVersion, channel, appId, true);
    }

    /**
     * BuildUserAgent
     * @param context context
     * @param apiVersion apiVersion
     * @param channel channel
     * @param appId appId
     * @param isEncode isEncode
     * @return userAgent
     */
    public static String buildUserAgent(Context context,String apiVersion,String channel,String appId,boolean isEncode){
        // Example: apiVersion "1.0.0" gives "HJApp 1.0.0", which Uri.encode turns into
        // "HJApp%201.0.0" when isEncode is true.
        String apiVer = "HJApp "+apiVersion;
        String phoneType = DeviceUtils.getPhoneType();
        String osVersion = DeviceUtils.getOSVersion();
        String deviceId = DeviceUtils.getDeviceID(context);
        // Version name and code are joined with a dot, e.g. name "2.3" and code 45 give "2.3.45".
        String appVersion = DeviceUtils.getVersionName(context)+"."+DeviceUtils.getVersionCode(context);

        StringBuffer buffer = new StringBuffer();
        // Segments are joined by "/" in a fixed order: API label, "android", phone type, device
        // id, OS version, package name, app version, channel, appId; encoding each one keeps a
        // slash inside a value from adding a segment.
        buffer.append(isEncode?Uri.encode(apiVer):apiVer)
                .append("/android")
                .append("/" + (isEncode ? Uri.encode(phoneType) : phoneType))
                .append("/" + (isEncode ? Uri.encode(deviceId) : deviceId))
                .append("/" + (isEncode ? Uri.encode(osVersion) : osVersion))
                .append("/" + (isEncode ? Uri.encode(context.getPackageName()) : context.getPackageName()))
                .append("/" + (isEncode ? Uri.encode(appVersion) : appVersion))
                .append("/" + (isEncode ? Uri.encode(channel) : channel))
                .append("/" + (isEncode ? Uri.encode(appId) : appId));
        return buffer.toString();
    }


    /**
     * Created as a field initializer, so it exists before any init call registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //HJ环境变更
            if ("com.quavivik.appmanager.env_changed".equals(intent.getAction())) {
                String packageName = intent.getStringExtra("package_name");
                // Missing extras fall back to the release environment code and non-dev mode.
                int envCode = intent.getIntExtra("env_code", HJEnvironment.ENV_RELEASE.getCode());
                int mode = intent.getIntExtra("mode", HJEnvironment.Mode.MODE_NON_DEV.getCode());
                // Broadcasts for other packages are ignored; a missing package_name extra never
                // matches.
                if (mApplication.getPackageName().equals(packageName)) {
                    // The mode is replaced on every matching broadcast, even when the environment
                    // code is unchanged.
                    RunTimeManager.this.mMode = HJEnvironment.Mode.valueOf(mode);
                    // Unlike setEnvironment, this compares environment codes rather than
                    // references, and the listener is called only when the code differs or nothing
                    // was cached.
                    if (mHJEnvironment == null || mHJEnvironment.getCode() != envCode) {
                        mHJEnvironment = HJEnvironment.valueOf(envCode);
                        if (mOnEnvironmentChangedListener != null) {
                            mOnEnvironmentChangedListener.onEnvironmentChanged(packageName, mHJEnvironment);
                        }
                    }
                }
            }
        }
    };
}
