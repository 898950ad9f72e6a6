/*
 * Singleton facade that prepares the core engine, signs the user in and opens a group's live
 * session. setupEngine initializes config, registers a CCLiveEngineService on the bridge and
 * starts core setup; when keepLive is set, setup completion also runs authConnect. startLive
 * checks that core setup has happened, shows a loading screen, then chains authConnect into
 * enterGroup and hides the screen on each outcome. authConnect uses stored tokens or asks the
 * CCLAuthorizeShell for new ones, saves them and the cookie, then logs in through CCAccountSDK.
 * isInLive and keepLive are shared with the bridge service and the reconnect strategy, and
 * destroyEngine resets both.
 */
package com.quavivik.ralnotor.live.engine;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.CCModuleBridge;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.AppUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.CCCoreAppInfoDelegate;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.environment.AppConfigContentProviderHelper;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.newwidget.NewWidgetServiceImpl;
import com.quavivik.ralnotor.live.engine.model.AuthorizeObject;
import com.quavivik.ralnotor.live.engine.shell.CCLAuthorizeShell;
import com.quavivik.ralnotor.live.engine.ui.LoadEngineActivity;

public class CCLiveKitEngine {
    private static final String TAG = "CCLiveKitEngine";
    /**
     * Becomes true only after enterGroup gets an accepted code and returns to false in
     * destroyEngine. The registered CCLiveEngineService reads it, and through that service
     * CCReconnectStrategyImpl also reads it when keepLive is off.
     */
    private boolean isInLive = false;
    /**
     * Copied from setupEngine. startLive reads it to choose between two paths: a network-checked
     * path that keeps the engine on failure, and a path that destroys the engine on failure or
     * cancel.
     */
    private boolean keepLive = false;
    /**
     * Null until setCurrentUserAvatar is called. It is pushed into the user head cache for the
     * signed-in user on each successful authConnect, so a value set later only takes effect on the
     * next successful connect.
     */
    private String currentUserAvatar = null;

    private CCLiveKitEngine() {
    }

    public static CCLiveKitEngine getInstance() {
        return Holder.instance;
    }

    public void registerModuleBridge(CCModuleBridge moduleBridge) {
        CCCoreEngine.getInstance().registerModuleBridge(moduleBridge);
    }

    public void setupEngine(final Context context, CCCoreAppInfoDelegate appInfoDelegate, final boolean keepLive, final OnCCLiveSetupCallback setupCallback) {
        LogUtils.e(TAG, "setupEngine.");
        // The field is stored for startLive, but the anonymous callbacks below capture the
        // parameter instead, so destroyEngine clearing the field does not change how exitGroupLive
        // and onSetupEnd behave.
        this.keepLive = keepLive;
        // Must run before printEnvironment, which reads the environment codes from
        // AppConfigContext.
        AppConfigContext.getInstance().init(context.getApplicationContext());
        printEnvironment(context);
        // Registered before core setup starts; CCReconnectStrategyImpl looks this service up by
        // class to read isInLive.
        BridgeServiceManager.getInstance().register(CCLiveEngineService.class, new CCLiveEngineService() {
            @Override
            public void exitGroupLive(Context context) {
                // With keepLive the engine survives leaving a group. Otherwise, leaving hides the
                // loading screen, destroys the core engine and destroys the group, discuss and
                // widget services.
                if (!keepLive) {
                    hideLoadingDialog(context);
                    destroyEngine(context);
                    GroupServiceImpl.INSTANCE.destroy();
                    DiscussServiceImpl.INSTANCE.destroy();
                    NewWidgetServiceImpl.INSTANCE.destroy();
                }
            }

            @Override
            public boolean isInLive() {
                // Reads the engine's field rather than a captured value, so it follows changes
                // made by enterGroup and destroyEngine.
                return isInLive;
            }
        });
        CCCoreEngine.OnCCCoreSetupCallback coreSetupCallback = new CCCoreEngine.OnCCCoreSetupCallback() {
            @Override
            public void onSetupStart() {
            }

            @Override
            public void onSetupEnd() {
                BIReportHammer.create().buildEvent(context, "event_setup")
                        .addExtData("key_setup_keeplive", keepLive)
                        .commit();
                // Without keepLive, setup reports success with no login, and connecting is left to
                // startLive.
                if (!keepLive) {
                    setupCallback.onSetupSuccess();
                    return;
                }
                // With keepLive, setup also connects, so onSetupSuccess means the user is already
                // logged in. Failures reach the caller as onSetupFailed with a mapped code.
                authConnect(context, new OnAuthConnectCallback() {
                    @Override
                    public void onSuccess() {
                        setupCallback.onSetupSuccess();
                    }

                    @Override
                    public void onCancel() {
                        setupCallback.onSetupCancel();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Core login codes are translated by mapConnectErrorCode before reaching
                        // the caller.
                        int ccErrorCode = mapConnectErrorCode(errorCode);
                        setupCallback.onSetupFailed(ccErrorCode, errorMessage);
                    }
                });
            }
        };
        // Core setup receives an account delegate, the app version name and a reconnect strategy
        // built from the same keepLive. The core then calls coreSetupCallback, whose onSetupEnd
        // drives the rest of setup.
        CCCoreEngine.getInstance().setupEngine(context, appInfoDelegate, new CCCoreAccountDelegateImpl(context, appInfoDelegate), getVersionName(context), new CCReconnectStrategyImpl(keepLive), coreSetupCallback);
    }

    public void startLive(final Context context, final long groupId, final OnCCLiveCallBack startLiveCallBack) {
        // Failure code 5 is reported without touching the loading screen or the engine.
        if (!CCCoreEngine.getInstance().hasSetup()) {
            LogUtils.e(TAG, "You must setupEngine before startLive.");
            startLiveCallBack.onFailure(5, "You must setupEngine before startLive.");
            BIReportHammer.create().buildEvent(context, "event_start_live")
                    .addExtData("key_start_live_result", "value_start_live_failed")
                    .addExtData("key_start_live_failed_code", 5)
                    .commit();
        } else if (keepLive) {
            // Only this keepLive path checks connectivity first; with no network it fails with
            // code 1 and never starts authorization.
            if (DeviceUtils.isNetwork(context)) {
                showLoadingDialog(context);
                // In keepLive mode, failures and cancels only hide the loading screen and report
                // the result; the engine stays set up.
                authConnect(context, new OnAuthConnectCallback() {
                    @Override
                    public void onSuccess() {
                        enterGroup(context, groupId, new OnEnterGroupCallback() {
                            @Override
                            public void onEnterSuccess() {
                                hideLoadingDialog(context);
                                startLiveCallBack.onSuccess();
                            }

                            @Override
                            public void onEnterFailure(int errorCode, String errorMessage) {
                                hideLoadingDialog(context);
                                startLiveCallBack.onFailure(errorCode, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        hideLoadingDialog(context);
                        startLiveCallBack.onCancel();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        hideLoadingDialog(context);
                        int ccErrorCode = mapConnectErrorCode(errorCode);
                        startLiveCallBack.onFailure(ccErrorCode, errorMessage);
                    }
                });
            } else {
                startLiveCallBack.onFailure(1, "Network broken.");
                BIReportHammer.create().buildEvent(context, "event_start_live")
                        .addExtData("key_start_live_result", "value_start_live_failed")
                        .addExtData("key_start_live_failed_code", 1)
                        .commit();
            }
        } else {
            // Without keepLive there is no network check, and any cancel or failure from here on
            // destroys the core engine once the caller has been told.
            showLoadingDialog(context);
            authConnect(context, new OnAuthConnectCallback() {
                @Override
                public void onSuccess() {
                    enterGroup(context, groupId, new OnEnterGroupCallback() {
                        @Override
                        public void onEnterSuccess() {
                            hideLoadingDialog(context);
                            startLiveCallBack.onSuccess();
                        }

                        @Override
                        public void onEnterFailure(int errorCode, String errorMessage) {
                            hideLoadingDialog(context);
                            startLiveCallBack.onFailure(errorCode, errorMessage);
                            // The engine is destroyed after the callback runs, so the caller's
                            // failure handler still sees the engine set up and isInLive unchanged.
                            destroyEngine(context);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    hideLoadingDialog(context);
                    startLiveCallBack.onCancel();
                    destroyEngine(context);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    hideLoadingDialog(context);
                    int ccErrorCode = mapConnectErrorCode(errorCode);
                    startLiveCallBack.onFailure(ccErrorCode, errorMessage);
                    destroyEngine(context);
                }
            });
        }
    }

    /**
     * Resets isInLive and keepLive after tearing down the core engine. As a result, the bridge
     * service reports not in live and later startLive calls take the non-keepLive branch.
     */
    public void destroyEngine(Context context) {
        Application application = (Application) context.getApplicationContext();
        LogUtils.e(TAG, "destroyEngine.");
        CCCoreEngine.getInstance().destroyEngine(application);
        isInLive = false;
        keepLive = false;
    }

    public String getVersionName(Context context) {
        return AppUtils.getLocalAppVersionName(context);
    }

    /**
     * Clears the web cookie first, then asks CCLiveDataManager to clear its stored data. auth
     * calls it on cancel, authConnect calls it on a rejected login, and the host account service
     * calls it when the account is pushed offline.
     */
    public void resetEngineDatas(Context context) {
        LogUtils.d(TAG, "清除 CC Token");
        clearCookies(context);
        CCLiveDataManager.getInstance().clear(context);
    }

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }

    private void writeCookies(Context context) {
        // When the core engine reports isCCDomain the cookie is left alone, and clearCookies skips
        // in the same way.
        if (CCCoreEngine.getInstance().isCCDomain()) {
            return;
        }
        // CookieSyncManager.getInstance below throws unless createInstance has already run, so
        // this call must come first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set on .ralnotor.com, so it covers its subdomains, and its value comes from
        // the stored ClubAuth.
        cookieManager.setCookie(getDomain(), getClubAuthKey() + "=" + CCLiveDataManager.getInstance().getClubAuth(context));
        CookieSyncManager.getInstance().sync();
    }

    private void clearCookies(Context context) {
        if (CCCoreEngine.getInstance().isCCDomain()) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(getDomain(), "");
        CookieSyncManager.getInstance().sync();
    }

    private String getDomain() {
        return ".ralnotor.com";
    }

    private String getClubAuthKey() {
        // Env code 0 uses the key ClubAuth and any other code uses ClubAuth_DEV, so the cookie
        // name follows the configured environment.
        return AppConfigContext.getInstance().getEnvCode() == 0 ? "ClubAuth" : "ClubAuth_DEV";
    }

    /**
     * Wraps the caller's callback so that a successful connect first refreshes the avatar cache
     * and then logs a connect event, while a failure logs its code. Cancels pass straight through
     * with no event.
     */
    void authConnect(final Context context, final OnAuthConnectCallback authConnectCallback) {
        final OnAuthConnectCallback authConnectWrapper = new OnAuthConnectCallback() {
            @Override
            public void onSuccess() {
                // Runs after login, so getUserId refers to the account that just signed in.
                updateCurrentUserAvatar(CCAccountSDK.getInstance().getUserId(), currentUserAvatar);
                authConnectCallback.onSuccess();
                BIReportHammer.create().buildEvent(context, "event_connect")
                        .addExtData("key_connect_result", "value_connect_success")
                        .commit();
            }

            @Override
            public void onCancel() {
                authConnectCallback.onCancel();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                authConnectCallback.onFailure(errorCode, errorMessage);
                BIReportHammer.create().buildEvent(context, "event_connect")
                        .addExtData("key_connect_result", "value_connect_failed")
                        .addExtData("value_connect_failed_code", errorCode)
                        .commit();
            }
        };
        auth(context, new ServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // auth passes false when the user cancels authorization.
                if (!result) {
                    authConnectWrapper.onCancel();
                } else {
                    // Login is attempted only once auth has found stored tokens or just saved new
                    // ones.
                    CCAccountSDK.getInstance().login((Application) context.getApplicationContext(), false, new OnLoginCallback.SimpleLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            authConnectWrapper.onSuccess();
                        }

                        @Override
                        public void onLoginFailed(int errorCode, String errorMessage) {
                            super.onLoginFailed(errorCode, errorMessage);
                            // Only codes 7 and 13 trigger the retry. The retry's own login failure
                            // goes straight to onFailure, so at most two authorize-and-login
                            // rounds run.
                            if (errorCode == 7 || errorCode == 13) {
                                // Stored credentials were rejected: clear them and authorize once more
                                resetEngineDatas(context);
                                auth(context, new ServiceCallBack<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        if (!result) {
                                            authConnectWrapper.onCancel();
                                        } else {
                                            CCAccountSDK.getInstance().login((Application) context.getApplicationContext(), false, new OnLoginCallback.SimpleLoginCallback() {
                                                @Override
                                                public void onLoginSuccess() {
                                                    super.onLoginSuccess();
                                                    authConnectWrapper.onSuccess();
                                                }

                                                @Override
                                                public void onLoginFailed(int errorCode, String errorMessage) {
                                                    super.onLoginFailed(errorCode, errorMessage);
                                                    authConnectWrapper.onFailure(errorCode, errorMessage);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer integer, String errorMessage) {

                                    }
                                });
                            } else {
                                // Other login errors are passed on unchanged; callers map them
                                // with mapConnectErrorCode.
                                authConnectWrapper.onFailure(errorCode, errorMessage);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {

            }
        });
    }

    /**
     * Reports true at once when an access token and a refresh token are both stored. Otherwise it
     * asks the CCLAuthorizeShell registered on the bridge, then reports true after saving the
     * result or false on cancel.
     */
    private void auth(Context context, final ServiceCallBack<Boolean> serviceCallBack) {
        if (existAuth(context)) {
            serviceCallBack.onSuccess(true);
        } else {
            CCLAuthorizeShell authorizeShell = BridgeServiceManager.getInstance().getService(CCLAuthorizeShell.class);
            authorizeShell.requestAuth(context, new CCLAuthorizeShell.OnAuthorizeCallback() {

                @Override
                public void onSuccess(Context context, AuthorizeObject authorizeObject) {
                    LogUtils.d("authorizeData received, tokenType = " + authorizeObject.getTokenType());
                    CCLiveDataManager.getInstance().saveTokenType(context, authorizeObject.getTokenType());
                    CCLiveDataManager.getInstance().saveAccessToken(context, authorizeObject.getAccessToken());
                    CCLiveDataManager.getInstance().saveRefreshToken(context, authorizeObject.getRefreshToken());
                    // ClubAuth is saved before writeCookies, which reads it back from
                    // CCLiveDataManager for the cookie value.
                    CCLiveDataManager.getInstance().saveClubAuth(context, authorizeObject.getClubAuth());
                    writeCookies(context);
                    serviceCallBack.onSuccess(true);
                    BIReportHammer.create().buildEvent(context, "event_auth")
                            .addExtData("key_auth_result", "value_auth_success")
                            .commit();
                }

                @Override
                public void onCancel(Context context) {
                    // A cancelled authorization clears stored data and the cookie, then reports
                    // false rather than an error, so authConnect turns it into onCancel.
                    resetEngineDatas(context);
                    serviceCallBack.onSuccess(false);
                    BIReportHammer.create().buildEvent(context, "event_auth")
                            .addExtData("key_auth_result", "value_auth_cancel")
                            .commit();
                }
            });
        }
    }

    /**
     * Asks the group proxy whether the group can be opened, turns the returned code into an enter
     * result, and marks the engine as in live when the group is accepted.
     */
    private void enterGroup(final Context context, final long groupId, final OnEnterGroupCallback enterGroupCallback) {
        ProxyCallBack proxyCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer enterGroupCode) {
                // Code 2 becomes error 3 (group missing), and 18, 3 and 11 become error 7 (no
                // permission). Every other code counts as success; for example, a code of 11
                // reports onEnterFailure(7, ...) while a code of 5 enters the group.
                if (enterGroupCode == 2) {
                    enterGroupCallback.onEnterFailure(3, String.format("group %s is not exist", groupId));
                    BIReportHammer.create().buildEvent(context, "event_start_live")
                            .addExtData("key_start_live_result", "value_start_live_failed")
                            .addExtData("key_start_live_failed_code", 3)
                            .commit();
                } else if (enterGroupCode == 18
                        || enterGroupCode == 3
                        || enterGroupCode == 11) {
                    enterGroupCallback.onEnterFailure(7, String.format("You do not have power to enter group %s", groupId));
                    BIReportHammer.create().buildEvent(context, "event_start_live")
                            .addExtData("key_start_live_result", "value_start_live_failed")
                            .addExtData("key_start_live_failed_code", 7)
                            .commit();
                } else {
                    // The caller's success callback runs before isInLive is set, so isInLive()
                    // read inside it still returns the old value. After that, the router opens the
                    // group's info tab if one is registered.
                    enterGroupCallback.onEnterSuccess();
                    isInLive = true;
                    CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                    if (liveRouter != null) {
                        liveRouter.gotoGroupInfoTab(context, groupId);
                    }
                    BIReportHammer.create().buildEvent(context, "event_start_live")
                            .addExtData("key_start_live_result", "value_start_live_success")
                            .commit();
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                enterGroupCallback.onEnterFailure(integer, errorMessage);
                enterGroupCallback.onEnterFailure(4, String.format("Enter group failed"));
            }
        };
        // Results reach the handlers above only through the wrapper this call returns, which is
        // why the variable is reassigned before the request.
        proxyCallBack = ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack);
        // The group id is narrowed to int, so ids above Integer.MAX_VALUE wrap; for example,
        // 4294967297 is sent as 1.
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup((int) groupId, proxyCallBack);
    }

    private void updateCurrentUserAvatar(int userId, String avatar) {
        ProxyFactory.getInstance().getUserHeadCacheProxy().replaceUserAvatar(userId, avatar);
    }

    /**
     * Both tokens must be non-empty, so a stored access token without a refresh token still sends
     * the user through authorization. TextUtils.isEmpty also treats null as empty.
     */
    private boolean existAuth(Context context) {
        String assessToken = CCLiveDataManager.getInstance().getAccessToken(context);
        String refreshToken = CCLiveDataManager.getInstance().getRefreshToken(context);
        return !TextUtils.isEmpty(assessToken) && !TextUtils.isEmpty(refreshToken);
    }

    private void showLoadingDialog(Context context) {
        LoadEngineActivity.show(context);
    }

    private void hideLoadingDialog(Context context) {
        LoadEngineActivity.hide(context);
    }

    private void printEnvironment(Context context) {
        String envName = AppConfigContentProviderHelper.queryEnvironmentName(context, AppConfigContext.getInstance().getEnvCode(), AppConfigContext.getInstance().getSubEnvCode());
        LogUtils.e(TAG, "当前环境为：" + envName);
    }

    /**
     * Maps core login errors to the engine's codes: 7 and 13 give 6, 9 gives 8, 25 gives 9, and
     * anything else gives 2. For example, a core error 9 from login reaches the caller as 8.
     */
    private int mapConnectErrorCode(int tCoreErrorCode) {
        int ccErrorCode = 2;
        switch (tCoreErrorCode) {
            case 13:
            case 7:
                ccErrorCode = 6;
                break;
            case 9:
                ccErrorCode = 8;
                break;
            case 25:
                ccErrorCode = 9;
                break;
            default:
                break;
        }
        return ccErrorCode;
    }

    /**
     * Holds the single instance, which is created when getInstance first loads Holder.
     */
    private static class Holder {
        public static final CCLiveKitEngine instance = new CCLiveKitEngine();
    }

    /**
     * Its error codes reach the startLive caller unchanged, unlike authConnect's codes, which pass
     * through mapConnectErrorCode.
     */
    private interface OnEnterGroupCallback {
        void onEnterSuccess();

        void onEnterFailure(int errorCode, String errorMessage);
    }

    interface OnAuthConnectCallback {
        void onSuccess();

        void onCancel();

        void onFailure(int errorCode, String errorMessage);
    }
}
