/*
 * Adapts the account SDK to the ralnotor pass interface. init sets up the runtime, the HTTP layer
 * and the login options. It also registers an observer that clears notifications on login and the
 * chat notification on logout. loginHJAccount hides the flow view, installs one-shot listeners on
 * HJAccountSDK and AccountManager, then opens the login or register page; the page-finish listener
 * removes them and restores the flow. Most other methods send one account API request and copy the
 * response fields into ralnotor models handed to a ServiceCallBack. hideFlowNotify is the only
 * instance state, carried from the start of a login to its page-finish listener.
 */
package com.quavivik.ralnotor.module.live;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.req.AccessTokenTransferRequest;
import com.quavivik.account.api.model.req.UpdateUserInfoRequest;
import com.quavivik.account.api.model.resp.AccessTokenTransferResponse;
import com.quavivik.account.api.model.resp.AccessTokenTransferResponseData;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponse;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponseData;
import com.quavivik.account.api.model.resp.UpdateUserInfoResponse;
import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.pass.CookieModel;
import com.quavivik.ralnotor.account.pass.HJPassApi;
import com.quavivik.ralnotor.account.pass.OnAnonymousCallback;
import com.quavivik.ralnotor.account.pass.OnPassLoginCallback;
import com.quavivik.ralnotor.account.pass.PassUserBasicInfo;
import com.quavivik.ralnotor.account.pass.PassUserInfo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Bridges the ralnotor account layer to the account SDK. init does SDK-wide setup and registers an
 * account observer. The other methods turn SDK callbacks into OnPassLoginCallback,
 * OnAnonymousCallback or ServiceCallBack calls.
 */
public class HJPassApiImpl implements HJPassApi {

    /**
     * Set only when loginHJAccount hid the flow through the hide observable instead of
     * invisibleFlow. The login-page finish listener then broadcasts false and resets the flag to
     * false, so it spans exactly one login attempt.
     */
    private boolean hideFlowNotify = false;

    @Override
    public void init(Application application) {
        // Registers the AccountRunTime singleton with RunTimeManager under its class, ahead of
        // theming and SDK initialisation.
        RunTimeManager.instance().load(AccountRunTime.class, AccountRunTime.instance());

        AccountRunTime.instance().loadTheme(R.style.AccountTheme);
        // Injects the transport, request and lifecycle implementations into the HJHttpHammer
        // singleton before the account SDK is initialised.
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());

        // Baseline options: mail registration off, interest step skipped, passwords saved and the
        // option shown, WeChat, Weibo and QQ visible, X5 on. loginHJAccount starts each launch
        // from these and changes only the X5 flag.
        AccountOption.AccountOptionBuilder trial = new AccountOption.AccountOptionBuilder()
                .setTrial(false)
                .setMailRegisterDisabled(true)
                .setRegisterSkipInterest(true)
                .setSavePassword(true)
                .setShowCloseButton(true)
                .setIsSupportFullScreen(false)
                .setWeChatVisibility(true)
                .setWeiboVisibility(true)
                .setQQVisibility(true)
                .setShowSavePwd(true)
                .setX5Enable(true);
        // Domains must be set on the builder before build(); the pay SDK below is given the same
        // user domain "cc".
        trial.setBusinessDomain("yyy_ralnotor");
        trial.setUserDomain("cc");
        AccountOption accountOption = trial.build();
        // loginHJAccount reads these options back through getAccountOption, so init has to run
        // before any login starts.
        HJAccountSDK.getInstance().init(application, accountOption);
        HJAccountSDK.getInstance().setSupportCDNLogin(true);
        // This class never unregisters the observer, so it lives as long as AccountManager keeps
        // it.
        AccountManager.instance().registerAccountObserver(new AccountManager.AccountObserver() {
            @Override
            public void onLogin(UserInfo user) {
                LogUtils.w("cc_account_sdk", "hjpass onLogin start");
                try {
                    // The tray is cleared only when isRegisterUser is true; notifyUserChanged runs
                    // on every login either way.
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        //注册用户登录后，清除通知栏里残留的通知
                        NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                        // getSystemService can return null, in which case nothing is cancelled.
                        if(mNotificationManager != null){
                            mNotificationManager.cancelAll();
                        }
                    }
                    //当登录用户发生改变的时候，推送一条消息
                    CCAccountNotifyManager.getInstance().notifyUserChanged();
                } catch (Exception e) {
                    // Exceptions from either step are printed and swallowed, so the end log line
                    // still runs and the observer returns normally.
                    e.printStackTrace();
                }
                LogUtils.w("cc_account_sdk", "hjpass onLogin end");
            }

            @Override
            public void onLogout() {
                LogUtils.w("cc_account_sdk", "hjpass onLogout");
                try {
                    // The shell is looked up through the bridge at each logout; if getService
                    // returns null, no notification is cancelled.
                    CCLiveNotificationShell sDK=
                            BridgeServiceManager.getInstance().getService(CCLiveNotificationShell.class);
                    if(null!=sDK) {
                        sDK.cancelChatNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.w("cc_account_sdk", "hjpass onLogout end");
            }

            // Account modifications are ignored by this observer.
            @Override
            public void onModifyAccount(UserInfo ui) {

            }
        });
    }

    @Override
    public void loginHJAccount(Context context, boolean re, final OnPassLoginCallback callback) {
        LogUtils.d("cc_account_sdk", "开始 PASS" + (re ? "注册" : "登录"));
        // Either the flow is made invisible directly, or a true hide broadcast is sent. In the
        // second case hideFlowNotify records that the finish listener must broadcast false later.
        if(FlowServiceImpl.INSTANCE.flowDisplaying(0l)){
            FlowServiceImpl.INSTANCE.invisibleFlow();
        }else{
            hideFlowNotify = true;
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().notifyObservers(true);
        }

        // The SDK waits on handleLoginResultCallback. It is answered only from
        // OnCCConnectCallback, so the SDK's login result follows the ralnotor connect result, not
        // just the pass login.
        HJAccountSDK.getInstance().setOnLoginCompleteListener(new HJAccountSDK.OnLoginCompleteListener() {
            @Override
            public void onSuccess(final UserInfo userInfo, int type, final HJAccountSDK.HandleLoginResultCallback handleLoginResultCallback) {

                LogUtils.d("cc_account_sdk", "PASS 登录成功");
                // Copies the SDK user into a PassUserInfo; tokenType holds the login type int the
                // SDK passed to onSuccess.
                PassUserInfo user = new PassUserInfo();
                user.userId = userInfo.getUserId();
                user.accessToken = userInfo.getAccessToken();
                user.refreshToken = userInfo.getRefreshToken();
                user.tokenType = type;
                user.userName = userInfo.getUserName();
                user.nickName = userInfo.getNickName();
                user.avatar = userInfo.getAvatar();
                callback.onPassLoginSuccess(user, new OnPassLoginCallback.OnCCConnectCallback() {
                    @Override
                    public void onConnectSuccess(int userId, String accessToken, String refreshToken, String email, String nickName) {
                        // On connect success the SDK's UserInfo is overwritten with the ralnotor
                        // user id, the email as user name and the nick name before it goes back,
                        // so the SDK receives those values, not the pass ones.
                        userInfo.setUserId(userId);
                        userInfo.setUserName(email);
                        userInfo.setNickName(nickName);

                        LogUtils.d("cc_account_sdk", "cc 登录成功，回调 PASS");
                        handleLoginResultCallback.onSuccess(userInfo);
                    }

                    @Override
                    public void onConnectFailed(int errorCode, String errorMessage) {
                        LogUtils.d("cc_account_sdk", "cc 登录失败，回调 PASS code = " + errorCode + ", message = " + errorMessage);
                        // Only the message reaches the SDK; the error code is just logged.
                        handleLoginResultCallback.onFailure(errorMessage);
                    }
                });

                // Sent as soon as onPassLoginSuccess returns, without waiting for either connect
                // callback.
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().getRelayVideoObservable().notifyObservers();
            }

            @Override
            public void onFailure(HJAccountSDK.HandleLoginResultCallback handleLoginResultCallback) {
                LogUtils.d("cc_account_sdk", "PASS 登录失败");
                // A pass failure gives the SDK an empty message and makes no call on the ralnotor
                // callback.
                handleLoginResultCallback.onFailure("");
            }
        });

        HJAccountSDK.getInstance().setOnLoginActivityFinishListener(new HJAccountSDK.OnLoginActivityFinishListener() {
            @Override
            public void beforeCloseWindow(HJAccountSDK.CloseWindowCallback closeWindowCallback) {
                LogUtils.d("cc_account_sdk", "登录Web结束前");
                // The login window closes only when the ralnotor side calls onFinish, so it can
                // finish its own work first. The listener is then cleared, so it acts once per
                // login.
                final HJAccountSDK.CloseWindowCallback finalCloseWindowCallback = closeWindowCallback;
                callback.onBeforePageFinish(new OnPassLoginCallback.OnBeforePageFinishCallback() {
                    @Override
                    public void onFinish() {
                        finalCloseWindowCallback.closeLoginWindow();
                        LogUtils.d("cc_account_sdk", "登录界面结束");
                        HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
                    }

                });
            }
        });

        // Cleanup for one login attempt: it clears the complete listener and itself, so the next
        // loginHJAccount installs fresh ones. It then makes the flow visible and, if
        // hideFlowNotify is set, broadcasts false to undo the broadcast hide.
        AccountManager.instance().setOnLoginPageFinishListener(new AccountManager.OnLoginPageFinishListener() {
            @Override
            public void onFinish() {
                callback.onPageFinish();
                HJAccountSDK.getInstance().setOnLoginCompleteListener(null);
                AccountManager.instance().setOnLoginPageFinishListener(null);
                FlowServiceImpl.INSTANCE.visibleFlow();
                if(hideFlowNotify){
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().notifyObservers(false);
                }
                hideFlowNotify = false;
            }

        });
        // Starts from the options stored by init; X5 is enabled for this launch only if QbSdk
        // reports its TBS core already initialised.
        AccountOption accountOption = HJAccountSDK.getInstance().getAccountOption();
        AccountOption.AccountOptionBuilder builder = new AccountOption.AccountOptionBuilder(accountOption);
        boolean x5Enable = QbSdk.isTbsCoreInited();
        builder.setX5Enable(x5Enable);
        LogUtils.e("kkkkkkkk", "tbsCoreInited = " + x5Enable);
        LogUtils.e("kkkkkkkk", "onPageStart --> ");
        // re selects the register page, otherwise the login page; both share the listeners
        // installed above.
        if (re) {
            HJAccountSDK.startRegister(context, builder.build());
        } else {
            HJAccountSDK.startLogin(context, builder.build());
        }

        // Reported once the start call has returned.
        callback.onPageStart();
    }

    @Override
    public void loginGuest(Application context, final OnAnonymousCallback callback) {
        LogUtils.d("cc_account_sdk", "匿名用户 PASS 开始");
        AccountManager.instance().loginGuestAccount(context, new HJAPICallback<UserInfoResult>() {
            @Override
            public void onRequestSuccess(UserInfoResult userInfoResult, int i) {
                LogUtils.d("cc_account_sdk", "匿名用户 PASS 成功");
                // Both tokens stay null when the result or its user info is missing. Success is
                // still reported, with those nulls and the anonymous token type.
                String accessToken = null;
                String refreshToken = null;
                if (userInfoResult != null && userInfoResult.getUserInfo() != null) {
                    UserInfo userInfo = userInfoResult.getUserInfo();
                    accessToken = userInfo.getAccessToken();
                    refreshToken = userInfo.getRefreshToken();
                }

                callback.onAnonymousSuccess(
                        accessToken,
                        refreshToken,
                        NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value());
            }

            @Override
            public boolean onRequestFail(UserInfoResult userInfoResult, int i) {
                // The result object's string form serves as both the logged code and the failure
                // message.
                LogUtils.d("cc_account_sdk", "匿名用户 PASS 失败 code = " + userInfoResult);
                callback.onAnonymousFailed(String.valueOf(userInfoResult));
                return true;
            }
        });
    }

    @Override
    public void logoutHJAccount(Context context) {
        // Logout and the reset to UserInfo.NULL share one try, so if logout throws, the reset is
        // skipped; anything thrown is printed and swallowed.
        try {
            AccountManager.instance().logout(context);
            AccountManager.instance().updateUserInfo(UserInfo.NULL);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String getAvatar() {
        // Reads the current user's avatar held by AccountManager; no request is sent.
        UserInfo userInfo = AccountManager.instance().getUserInfo();
        return userInfo.getAvatar();
    }

    @Override
    public void uploadAvatar(String filePath, final String accessToken, final ServiceCallBack<String> callback) {
        AccountSDKAPI.imageAvatarAPIInstance().uploadAvatar(RunTimeManager.instance().getApplicationContext(),
                filePath, accessToken, new AccountSDKAPIRestVolleyCallback<UploadAvatarResponse>() {
                    @Override
                    public void doSuccess(UploadAvatarResponse uploadAvatarResponse) {
                        // The stored head-icon time, the avatar timestamp and the URL are updated
                        // only for a non-empty URL. The callback receives the data in every
                        // success case, even when it is empty.
                        if (!TextUtils.isEmpty(uploadAvatarResponse.getData())) {

                            // 记录下当前的时间戳，仅用作本地本地化记录更新图片的事件
                            SPDefaultContext.getInstance().setHeadIconUrlTime(System.currentTimeMillis());

                            UserInfo info = AccountManager.instance().getUserInfo();
                            info.setAvatarTimeStamp(String.valueOf(System.currentTimeMillis()));
                            info.setAvatar(uploadAvatarResponse.getData());
                            AccountManager.instance().updateUserInfo(info);
                        }
                        // The callback is optional in both handlers.
                        if (callback != null) {
                            callback.onSuccess(uploadAvatarResponse.getData());
                        }
                    }

                    @Override
                    public boolean doFailed(final int code, final UploadAvatarResponse uploadAvatarResponse) {
                        if (callback != null) {
                            callback.onFailure(code, uploadAvatarResponse.getMessage());
                        }
                        // Returns false after reporting rather than deferring to the base class,
                        // unlike the other requests here.
                        return false;
                    }
                });
    }

    @Override
    public void modifyNickName(final String accessToken, String nickName, final ServiceCallBack<Boolean> callback) {
        // The request carries only the new nick name and the access token.
        UpdateUserInfoRequest request = new UpdateUserInfoRequest.Builder()
                .setNickName(nickName)
                .setAccessToken(accessToken)
                .build();
        AccountSDKAPI.getInstance().updateUserInfo(RunTimeManager.instance().getApplicationContext(), request, new AccountSDKAPIRestVolleyCallback<UpdateUserInfoResponse>() {
            @Override
            public void doSuccess(UpdateUserInfoResponse updateUserInfoResponse) {
                // A successful response can still reject the nick name; then the response code and
                // the nickname status message go to onFailure.
                if (updateUserInfoResponse.getData().getNickNameStatus().isSuccess()) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(updateUserInfoResponse.getCode(), updateUserInfoResponse.getData().getNickNameStatus().getMessage());
                }
            }

            @Override
            public boolean doFailed(int code, UpdateUserInfoResponse updateUserInfoResponse) {
                // Stays empty when the failed response has no data or no nickname status.
                String statusMsg = "";
                if (updateUserInfoResponse.getData() != null && updateUserInfoResponse.getData().getNickNameStatus() != null) {
                    statusMsg = updateUserInfoResponse.getData().getNickNameStatus().getMessage();
                }
                callback.onFailure(updateUserInfoResponse.getCode(), statusMsg);
                // After reporting, the return value is left to the base callback.
                return super.doFailed(code, updateUserInfoResponse);
            }
        });
    }

    /**
     * 用 accessToken 换取授权 cookie
     *
     * @param accessToken
     * @param callback
     */
    @Override
    public void requestClubAuthCookie(String accessToken, final ServiceCallBack<CookieModel> callback) {
        AccountSDKAPI.getInstance().accessTokenTransfer(RunTimeManager.instance().getApplicationContext(),
                new AccessTokenTransferRequest.Builder(accessToken).build(),
                new AccountSDKAPIRestVolleyCallback<AccessTokenTransferResponse>() {
            @Override
            public void doSuccess(AccessTokenTransferResponse accessTokenTransferRespons) {
                AccessTokenTransferResponseData data = accessTokenTransferRespons.getData();
                LogUtils.d("cc_browser_tag", "requestClubAuthCookie: " + data);
                if (null != data) {
                    // The four cookie fields are copied one to one into a CookieModel.
                    CookieModel model = new CookieModel();
                    model.setCookieName(data.getCookieName());
                    model.setCookieValue(data.getCookieValue());
                    model.setCookieDomains(data.getCookieDomains());
                    model.setExpireAt(data.getExpireAt());
                    callback.onSuccess(model);
                } else {
                    // Missing data uses the same fixed code and empty message as requestBasicInfo.
                    callback.onFailure(-11001, "");
                }
            }

            @Override
            public boolean doFailed(int code, AccessTokenTransferResponse accessTokenTransferRespons) {
                // Passes the SDK's code through with an empty message, then defers to the base
                // class for the return value.
                callback.onFailure(code, "");
                LogUtils.d("cc_browser_tag", "requestClubAuthCookie: onFail");
                return super.doFailed(code, accessTokenTransferRespons);
            }
        });
    }


    @Override
    public void requestBasicInfo(String accessToken, final ServiceCallBack<PassUserBasicInfo> callback) {
        // Follows requestClubAuthCookie: a single-token request, its fields copied into
        // PassUserBasicInfo, and -11001 with an empty message when data is missing.
        AccountSDKAPI.getInstance().getUserBasicInfo(RunTimeManager.instance().getApplicationContext(),
                SingleAccessTokenRequest.instance(accessToken),
                new AccountSDKAPIRestVolleyCallback<GetUserBasicInfoResponse>() {
                    @Override
                    public void doSuccess(GetUserBasicInfoResponse response) {
                        GetUserBasicInfoResponseData data = response.getData();
                        if (null != data) {
                            PassUserBasicInfo basicInfo = new PassUserBasicInfo();
                            basicInfo.setUserId(data.getUserId());
                            basicInfo.setUsername(data.getUsername());
                            basicInfo.setNickName(data.getNickName());
                            basicInfo.setAuditing(data.isAuditing());
                            basicInfo.setAvatar(data.getAvatar());
                            callback.onSuccess(basicInfo);
                        } else {
                            callback.onFailure(-11001, "");
                        }
                    }

                    @Override
                    public boolean doFailed(int code, GetUserBasicInfoResponse response) {
                        callback.onFailure(code, "");
                        return super.doFailed(code, response);
                    }
                });
    }
}
