/*
 * Holds the process-wide engine that wires the host app's info and account delegates into
 * CCAccountSDK and runs every registered module bridge through its lifecycle. Bridges are
 * registered first and kept in insertion order. setupEngine then initialises shared services and
 * preference stores, injects delegates into the account SDK, subscribes to user notifications and
 * migrates old account data once. It runs each bridge's onSyncInit on the calling thread, then
 * chains each bridge's onAsyncInit on a background scheduler and reports completion through
 * OnCCCoreSetupCallback. destroyEngine tears the same pieces down and clears hasSetup so setup can
 * run again, while the remaining getters read from the app-info delegate stored during setup.
 */
package com.quavivik.ralnotor.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.ralnotor.module.UserCoreModuleObserver;
import com.ralnotor.support.tool.rxjava.DisposableBindCacheKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCReconnectStrategy;
import com.quavivik.ralnotor.bridge.CCModuleBridge;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.CommonConfigProxy;
import com.quavivik.ralnotor.business.main.object.UserLiveInfoVo;
import com.quavivik.ralnotor.business.main.object.VirtualRewardNtfVo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.account.CCAccountDelegateImpl;
import com.quavivik.ralnotor.core.account.CCAccountEventProcessorImpl;
import com.quavivik.ralnotor.core.account.CCHostInfoDelegateImpl;
import com.quavivik.ralnotor.core.cache.UserLiveInfoCacheManager;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.core.notify.NotifyActionManager;
import com.quavivik.ralnotor.core.preferences.CCCoreDataManager;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.CommonReplyVo;
import com.quavivik.ralnotor.sharedpreferences.SPCTDataContext;
import com.quavivik.ralnotor.sharedpreferences.SPChatSettingContext;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CCCoreEngine {

    private final String TAG = CCCoreEngine.class.getSimpleName();

    /**
     * Monitor used only while creating the singleton in getInstance.
     */
    private static byte[] lock = new byte[0];
    private static CCCoreEngine instance;

    /**
     * Set at the start of setupEngine and cleared by destroyEngine; it stops setup from running
     * twice and gates unregisterModuleBridge.
     */
    private boolean hasSetup = false;
    private String mSdkVersionName;

    /**
     * Keyed by each bridge's concrete class, so at most one bridge per class is held; the
     * LinkedHashMap's insertion order is the order in which bridges receive onSyncInit,
     * onAsyncInit and onDestroy.
     */
    private LinkedHashMap<Class<? extends CCModuleBridge>, CCModuleBridge> moduleBridgeMap = new LinkedHashMap<>();

    private CCCoreAppInfoDelegate mAppInfoDelegate;
    /**
     * -1 means no observer is registered with CCAccountSDK; setupEngine stores the id returned by
     * addUserCoreModuleObserver and destroyEngine uses it to remove that observer.
     */
    private int userCoreModuleObserverId = -1;

    /**
     * The outer null test skips locking once the instance exists, and the inner test under the
     * lock stops two threads that both saw null from each creating an engine.
     */
    public static CCCoreEngine getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CCCoreEngine();
                }
            }
        }

        return instance;
    }


    private CCCoreEngine() {
    }


    /**
     * A second bridge of an already registered class is ignored with a warning, so the first one
     * is kept. Bridges registered after setupEngine has run are stored but miss the sync and async
     * init passes, which iterate the map only during setup.
     */
    public void registerModuleBridge(CCModuleBridge moduleBridge) {
        if (moduleBridgeMap.containsKey(moduleBridge.getClass())) {
            LogUtils.w(TAG, moduleBridge.getClass().getSimpleName() + " has been register.");
            return;
        }
        moduleBridgeMap.put(moduleBridge.getClass(), moduleBridge);
        LogUtils.d(TAG, moduleBridge.getClass().getSimpleName() + " register.");
    }


    /**
     * Does nothing but log an error unless hasSetup is true; otherwise it removes the bridge
     * registered under that class and calls its onDestroy, or logs a warning if none is
     * registered.
     */
    public void unregisterModuleBridge(Class<? extends CCModuleBridge> clazz) {
        if (!hasSetup) {
            LogUtils.e(TAG, "You should unregister module, before setupEngine.");
            return;
        }

        if (moduleBridgeMap.containsKey(clazz)) {
            moduleBridgeMap.remove(clazz).onDestroy();
            LogUtils.d(TAG, clazz.getSimpleName() + " unregister.");
        } else {
            LogUtils.w(TAG, clazz.getSimpleName() + " does not register.");
        }
    }

    /**
     * 初始化SDK，必须在所有API注册完成后再进行调用
     *
     * @param context    上下文，内部使用其ApplicationContext
     * @param delegate   需要传入CCCoreAppInfoDelegate对象
     * @param sdkVersion sdk version
     */
    public void setupEngine(Context context, final CCCoreAppInfoDelegate delegate, final CCCoreAccountDelegate accountDelegate, final String sdkVersion, final OnCCReconnectStrategy strategy, final OnCCCoreSetupCallback callback) {
        // A repeated call still fires both callbacks, back to back and synchronously, so callers
        // waiting for onSetupEnd are released without re-running any init.
        if (hasSetup) {
            callback.onSetupStart();
            callback.onSetupEnd();
            return;
        }
        hasSetup = true;
        callback.onSetupStart();
        // Must come before getChannel below, which reads the channel from this delegate.
        this.mAppInfoDelegate = delegate;
        this.mSdkVersionName = sdkVersion;
        // The measured span covers only the report event and the RunTimeManager initialisation.
        long start = System.currentTimeMillis();
        BIReportHammer.create()
                      .buildEvent(context, "core_task")
                      .addExtData("module", "core_engine")
                      .addExtData("step", "init")
                      .commit();

        String channel = getChannel();
        RunTimeManager.instance().init(((Application) context.getApplicationContext()), "1.0", channel);

        long end = System.currentTimeMillis();
        long useTime = end - start;
        LogUtils.d("CCModuleBridge", "RunTimeManager.instance().init() use time:", useTime);
        Foreground.get((Application) context.getApplicationContext());
        TabletDeviceManager.getInstance().init(context.getApplicationContext());
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        DisposableBindCacheKt.enableRXJavaBind((Application) (context.getApplicationContext()), true);
        // The preference stores are initialised here because migrateAccountData, further down,
        // reads the token type, login id, anonymous id and names from them.
        SPDefaultContext.getInstance().init(context);
        SPUserContext.getInstance().init(context);
        SPCTDataContext.getInstance().init(context);
        SPChatSettingContext.getInstance().init(context);
        CCHostInfoDelegateImpl hostInfoDelegateImpl = new CCHostInfoDelegateImpl(delegate, channel, getSdkVersionName());
        CCAccountDelegateImpl accountDelegateImpl = new CCAccountDelegateImpl(accountDelegate);
        // The account event processor is handed the bridge map so that account events can reach
        // the registered bridges.
        CCAccountEventProcessorImpl eventProcessor = new CCAccountEventProcessorImpl(moduleBridgeMap);
        CCAccountSDK.getInstance().inject(hostInfoDelegateImpl, accountDelegateImpl, eventProcessor, strategy);
        CCAccountSDK.getInstance().init((Application) context.getApplicationContext());

        // The returned id is kept so that destroyEngine can remove this observer.
        userCoreModuleObserverId = CCAccountSDK.getInstance().addUserCoreModuleObserver(new UserCoreModuleObserver() {
            // Both values are stored under whichever user id is current when the notification
            // arrives.
            @Override
            public void onReceiveSwitchPageNotify(byte pageType, byte findType) {
                int userId = CCAccountSDK.getInstance().getUserId();
                LogUtils.d(TAG, "userCoreModule -> onReceiveSwitchPageNotify," + "pageType=" + pageType +
                        ",findType=" + findType);
                CCCoreDataManager.getInstance().setUserPageType(userId, pageType);
                CCCoreDataManager.getInstance().setUserFindType(userId, findType);
            }


            // Pairs the new frame id with the current user id and forwards it to the UI notify
            // proxy; the chat medal handler below does the same for medal ids.
            @Override
            public void onUserAvatarFrameChangeNtf(int avatarFrameId) {
                LogUtils.d(TAG, "AvatarFrameChange = " + avatarFrameId);
                ProxyFactory.getInstance().getUINotifyProxy().notifyAvatarFrameChange(
                        new VirtualRewardNtfVo(CCAccountSDK.getInstance().getUserId(), avatarFrameId));
            }


            @Override
            public void onUserChatMedalChangeNtf(int chatMedalId) {
                LogUtils.d(TAG, "ChatMedalChange = " + chatMedalId);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatMedalChange(
                        new VirtualRewardNtfVo(CCAccountSDK.getInstance().getUserId(), chatMedalId));

            }


            // Copies the five status arguments into a new UserLiveInfoVo and hands it to the live
            // info cache.
            @Override
            public void onActiveStatusNtf(boolean isActive, boolean isLiving, int groupId, int appType, int devType) {
                UserLiveInfoVo liveInfoVo = new UserLiveInfoVo();
                liveInfoVo.set_active(isActive);
                liveInfoVo.set_living(isLiving);
                liveInfoVo.setGroup_id(groupId);
                liveInfoVo.setApp_type(appType);
                liveInfoVo.setDev_type(devType);
                UserLiveInfoCacheManager.INSTANCE.updateUserLiveInfo(liveInfoVo);


            }


            // Add and delete notifications for common replies go straight to the UI notify proxy,
            // the add as a CommonReplyVo built from the id and text.
            @Override
            public void onAddCommonReplyNtf(int replyId, String replyText) {
                CommonReplyVo vo = new CommonReplyVo(replyId, replyText);
                ProxyFactory.getInstance().getUINotifyProxy().notifyCommonReplyAdd(vo);
            }


            @Override
            public void onDelCommonReplyNtf(int replyId) {
                ProxyFactory.getInstance().getUINotifyProxy().notifyCommonReplyDelete(replyId);
            }
        });

        LogUtils.d(TAG, "userCoreModule -> ObserverId = " + userCoreModuleObserverId);

        //初始化CCCoreDataManager
        CCCoreDataManager.getInstance().init((Application) context.getApplicationContext());
        // CCCoreDataManager has to be initialised on the previous line because migration reads its
        // stored account SDK version code; the tokens come from the host's account delegate.
        migrateAccountData(accountDelegate.getAccessToken(), accountDelegate.getRefreshToken());

        Application application = (Application) context.getApplicationContext();
        // Sync init runs on the calling thread and finishes before the async chain below is built
        // and subscribed.
        executeSyncInit(application);

        LogUtils.e("CCModuleBridge", "buildInitObservable start, all initTask.onAsyncTask start");
        // onSetupEnd is delivered on the main thread whether the chain completes or fails, and
        // onNext values are only logged. With no bridges registered the chain is empty and
        // completes at once.
        buildInitAsyncObservable(application).observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new Consumer<Boolean>() {
                                                 @Override
                                                 public void accept(Boolean aBoolean) throws Exception {
                                                     LogUtils.d("CCModuleBridge", "initTask.onAsyncTask onNext");
                                                 }
                                             }, new Consumer<Throwable>() {
                                                 @Override
                                                 public void accept(Throwable throwable) throws Exception {
                                                     // concat stops at the first error, so the remaining
                                                     // bridges' async init does not run, yet setup is
                                                     // still reported as ended.
                                                     callback.onSetupEnd();
                                                     LogUtils.e("CCModuleBridge", "buildInitAsyncObservable onError: throwable = " + throwable.getMessage());
                                                 }
                                             }, new Action() {
                                                 @Override
                                                 public void run() throws Exception {
                                                     callback.onSetupEnd();
                                                     LogUtils.d("CCModuleBridge", "buildInitAsyncObservable onComplete");
                                                 }
                                             });
    }


    /**
     * Logs out before destroying the account SDK, then destroys every bridge in registration order
     * and empties the map, so bridges must be registered again before the next setupEngine.
     * Resetting hasSetup lets a later setupEngine run in full.
     */
    public void destroyEngine(Application context) {
        LogUtils.e(TAG, "destroyEngine.");
        hasSetup = false;
        CCAccountSDK.getInstance().logout(context, null);
        CCAccountSDK.getInstance().destory();
        NotifyActionManager.getInstance().destroy();
        if (moduleBridgeMap != null) {
            for (CCModuleBridge moduleBridge : moduleBridgeMap.values()) {
                moduleBridge.onDestroy();
            }
            moduleBridgeMap.clear();
        }

        DisposableBindCacheKt.enableRXJavaBind(context, false);
        RetrofitConfig.setRetrofitConfig(null);
        // Skipped when setupEngine never registered an observer.
        if (userCoreModuleObserverId != -1) {
            CCAccountSDK.getInstance().removeUserCoreModuleObserver(userCoreModuleObserverId);
        }
    }

    public boolean hasSetup() {
        return hasSetup;
    }

    /**
     * This getter and the others below, except getDomain, dereference mAppInfoDelegate without a
     * check, so calling them before setupEngine throws NullPointerException.
     */
    public String getVersionName() {
        return mAppInfoDelegate.getVersionName();
    }

    /**
     * Null until setupEngine stores the version passed to it.
     */
    public String getSdkVersionName() {
        LogUtils.d("CCModuleBridge", "mSdkVersionName = " + mSdkVersionName);
        return mSdkVersionName;
    }

    public int getVersionCode() {
        return mAppInfoDelegate.getVersionCode();
    }

    public int getAppIcon() {
        return mAppInfoDelegate.getAppIcon();
    }

    public String getAppId() {
        return mAppInfoDelegate.getAppId();
    }

    public String getAppName(Context context) {
        return mAppInfoDelegate.getAppName(context);
    }

    public String getChannel() {
        return mAppInfoDelegate.getChannel();
    }

    /**
     * Returns an empty string while no delegate has been stored by setupEngine.
     */
    public String getDomain() {
        if (mAppInfoDelegate != null) {
            return mAppInfoDelegate.getDomain();
        }
        return "";
    }

    /**
     * equals is called on the literal, so a null domain yields false rather than throwing.
     */
    public boolean isCCDomain() {
        return "cc".equals(getDomain());
    }

    /**
     * 在子线程里顺序执行各模块的异步初始化
     */
    private Observable<Boolean> buildInitAsyncObservable(final Application application) {
        // Each bridge's observable is collected in the map's insertion order.
        final List<Observable<Boolean>> observables = new ArrayList<>();
        if (moduleBridgeMap != null) {
            for (CCModuleBridge moduleBridge : moduleBridgeMap.values()) {
                observables.add(moduleBridge.onAsyncInit(application));
            }
        }

        Observable<Boolean> ob;
        if (observables.size() != 0) {
            // concat subscribes to each observable only after the previous one completes, so the
            // bridges' async inits run one after another on the HJExecutorManager scheduler.
            ob = Observable.concat(observables)
                           .subscribeOn(HJExecutorManager.executeScheduler());
        } else {
            // An empty observable completes without emitting, which ends setup through the
            // onComplete action.
            ob = Observable.empty();
        }


        return ob;
    }


    /**
     * Runs only when the stored account SDK version code is 0, then records the current code so
     * that later launches skip the migration.
     */
    private void migrateAccountData(String accessToken, String refreshToken) {
        int lastVersionCode = CCCoreDataManager.getInstance().getLastAccountSdkVersionCode();
        int currentVersionCode = CCAccountSDK.getInstance().getVersionCode();

        LogUtils.d("cc_account_sdk", "migrate: lastAccountSdkVersionCode = " + lastVersionCode);
        LogUtils.d("cc_account_sdk", "migrate: currentAccountSdkVersionCode = " + currentVersionCode);

        if (lastVersionCode == 0) {
            int tokenType = SPUserContext.getInstance().getTokenType();
            // A token counts as present unless its type is the unknown or the anonymous type;
            // without one, the user name and nickname are migrated as empty strings.
            boolean hasToken = tokenType != NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value()
                    && tokenType != NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            // The login id is stored as a string with "0" as its fallback; parseInt throws
            // NumberFormatException on any non-numeric value, which propagates out of setupEngine.
            int registerId = Integer.parseInt(SPDefaultContext.getInstance().getLoginId("0"));
            int anonymousId = SPUserContext.getInstance().getAnonymousID();
            String userName = hasToken ? SPUserContext.getInstance().getUserName() : "";
            String nickName = hasToken ? SPUserContext.getInstance().getUserNickname() : "";

            LogUtils.d("cc_account_sdk", "migrate: registerId = " + registerId);
            LogUtils.d("cc_account_sdk", "migrate: anonymousId = " + anonymousId);
            LogUtils.d("cc_account_sdk", "migrate: tokenType = " + tokenType);
            LogUtils.d("cc_account_sdk", "migrate: userName = " + userName);
            LogUtils.d("cc_account_sdk", "migrate: nickName = " + nickName);

            CCAccountDataManager.getInstance().migrate(registerId, anonymousId, tokenType,
                    accessToken, refreshToken, userName, nickName);
            CCCoreDataManager.getInstance().setLastAccountSdkVersionCode(currentVersionCode);
        }
    }

    /**
     * Each bridge's exception is caught and printed so that one failing bridge does not stop the
     * rest, and null entries are skipped.
     */
    private void executeSyncInit(Application application) {
        LogUtils.e("CCModuleBridge", "executeSyncInit start");
        long start = System.currentTimeMillis();

        if (moduleBridgeMap != null) {
            for (CCModuleBridge moduleBridge : moduleBridgeMap.values()) {
                try {
                    if (moduleBridge != null) {
                        moduleBridge.onSyncInit(application);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The logged time is the total across all bridges, in milliseconds.
        long end = System.currentTimeMillis();
        long useTime = end - start;
        LogUtils.d("CCModuleBridge", "CCCoreEngine initTask.onSyncTask use time:" + useTime);
    }

    /**
     * 退出应用
     *
     * @param context
     */
    private void exitAPP(Context context) {
        // Finishes and removes every task listed for this app; if the system service is
        // unavailable, nothing happens.
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                                                      .getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }

    /**
     * onSetupStart is always invoked synchronously on the caller's thread. onSetupEnd comes at
     * once on a repeated setup call, and otherwise arrives on the main thread after the async
     * chain completes or fails.
     */
    public interface OnCCCoreSetupCallback {
        void onSetupStart();

        void onSetupEnd();
    }

    /**
     * Sends only when count is positive and a config proxy exists; the version string joins name
     * and code with a dot, so name "2.1" and code 35 give "2.1.35".
     */
    private static void report(Context context, int count) {
        if (count > 0) {
            CommonConfigProxy proxy = ProxyFactory.getInstance().getCommonConfigProxy();
            if (proxy != null) {
                proxy.reportFakeClientInfo(DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context), count);
            }
        }
    }
}
