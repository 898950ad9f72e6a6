/*
 * Keeps the single signed-in account for the process and mirrors it into preferences,
 * RunTimeManager, the analytics binder and registered observers. Each login path records a
 * login-type code, replaces mUserInfo, saves it as JSON under "userinfo", pushes id and token to
 * RunTimeManager and then calls each observer's onLogin. updateUserInfo merges server data into
 * the current account and ends in commitModify, which notifies observers and saves again; the
 * token refresh and profile sync requests both feed results through it. Logout wipes the stored
 * account, verification-code statics, SSO data and auth cookies before notifying observers. The
 * constructor restores the saved JSON, so a restart keeps the session.
 */
package com.quavivik.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.reflect.TypeToken;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.convert.ModuleConvert;
import com.quavivik.account.api.model.req.RefreshTokenRequest;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponse;
import com.quavivik.account.api.model.resp.RefreshTokenResponse;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.social.sdk.SocialPlatform;

import java.lang.reflect.Type;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManager {

    /**
     * Upper bound on remembered login names; addLoginHistory trims the oldest entry once the list
     * grows past it.
     */
    private static final int MAX_HISTORY_COUNT = 5;

    /**
     * Holder class: INSTANCE is built only when instance() first touches this class, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class AccountManagerSingler {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    /**
     * The first call runs the constructor, which reads the application context from
     * RunTimeManager, so that context must be set before anything asks for the manager.
     */
    public static AccountManager instance() {
        return AccountManagerSingler.INSTANCE;
    }

    /**
     * Login-type codes saved under "last_login_type" and passed to the analytics binder; the empty
     * default is used for trial logins and unmapped platforms.
     */
    public static final String LOGIN_TYPE_QUAVIVIK = "1";
    public static final String LOGIN_TYPE_QQ = "2";
    public static final String LOGIN_TYPE_WEIXIN = "3";
    public static final String LOGIN_TYPE_SINA = "4";
    public static final String LOGIN_TYPE_HUAWEI = "5";
    public static final String LOGIN_TYPE_ONEKEY = "6";
    public static final String LOGIN_TYPE_DEFAULT = "";

    /**
     * Analytics event names logged when a token refresh starts and when it fails; ERROR_CODE is
     * the key holding the server's failure code in the failure event.
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String REFRESH_TOKEN_ERROR = "refresh_token_error";
    public static final String ERROR_CODE = "error_code";

    private final String TAG = "AccountManager";

    /**
     * Holds the UserInfo.NULL sentinel rather than null while signed out; isLogin compares against
     * that exact instance.
     */
    private UserInfo mUserInfo = UserInfo.NULL;
    /**
     * Plain ArrayList iterated with for-each on login, logout and modify, so an observer must not
     * register or unregister from inside one of those callbacks or the loop will fail.
     */
    private List<AccountObserver> mAccountObservers = new ArrayList<AccountObserver>();
    private ExitAppObserver mExitAppObserver;
    private OnLoginPageFinishListener mOnLoginPageFinishListener;

    private PreferenceHelper mPreferenceHelper = null;
    private String offlinePackageName;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getUserName() {
        return mUserInfo.getUserName();
    }

    /**
     * Reads the access token straight from mUserInfo; it is also the token syncUserInfo sends.
     */
    @Deprecated
    public String getUserToken() {
        return mUserInfo.getAccessToken();
    }

    /**
     * Changes only the in-memory token and RunTimeManager's copy; it does not call commit, so the
     * saved "userinfo" keeps the old token until the next commit.
     */
    @Deprecated
    public void setUserToken(String token) {
        mUserInfo.setAccessToken(token);
        RunTimeManager.instance().setToken(mUserInfo.getAccessToken());
    }

    public long getUserId() {
        return mUserInfo.getUserId();
    }

    public String getRefreshToken() {
        return mUserInfo.getRefreshToken();
    }

    public void setRefreshToken(String token) {
        mUserInfo.setRefreshToken(token);
    }

    /**
     * 用户ID相同时，用新的UserInfo中有变化的字段覆盖旧的数据，并通知Observer
     *
     * @param newUserInfo
     */
    public void updateUserInfo(UserInfo newUserInfo) {
        // 只保存有效的数据
        if (mUserInfo.getUserId() == newUserInfo.getUserId()) {
            // Text fields are copied only when the new value is non-null and differs, so a partial
            // server response leaves existing values alone; e.g. old name "a", new name null keeps
            // "a".
            if (newUserInfo.getAvatar() != null && !newUserInfo.getAvatar().equals(mUserInfo.getAvatar())) {
                mUserInfo.setAvatar(newUserInfo.getAvatar());
            }

            if (newUserInfo.getUserName() != null && !newUserInfo.getUserName().equals(mUserInfo.getUserName())) {
                mUserInfo.setUserName(newUserInfo.getUserName());
            }

            if (newUserInfo.getEmail() != null && !newUserInfo.getEmail().equals(mUserInfo.getEmail())) {
                mUserInfo.setEmail(newUserInfo.getEmail());
            }

            if (newUserInfo.getMobile() != null && !newUserInfo.getMobile().equals(mUserInfo.getMobile())) {
                mUserInfo.setMobile(newUserInfo.getMobile());
            }

            // Tokens also skip empty strings, so a response with access token "" cannot blank out
            // a working token.
            if (!TextUtils.isEmpty(newUserInfo.getAccessToken()) && !newUserInfo.getAccessToken().equals(mUserInfo.getAccessToken())) {
                mUserInfo.setAccessToken(newUserInfo.getAccessToken());
            }

            if (!TextUtils.isEmpty(newUserInfo.getRefreshToken()) && !newUserInfo.getRefreshToken().equals(mUserInfo.getRefreshToken())) {
                mUserInfo.setRefreshToken(newUserInfo.getRefreshToken());
            }

            if (newUserInfo.getNickName() != null && !newUserInfo.getNickName().equals(mUserInfo.getNickName())) {
                mUserInfo.setNickName(newUserInfo.getNickName());
            }

            if (newUserInfo.getSignature() != null && !newUserInfo.getSignature().equals(mUserInfo.getSignature())) {
                mUserInfo.setSignature(newUserInfo.getSignature());
            }

            // Expiry is copied only when positive, so 0 or a negative value from the server keeps
            // the stored expiry.
            if (newUserInfo.getExpireIn() > 0 && newUserInfo.getExpireIn() != mUserInfo.getExpireIn()) {
                mUserInfo.setExpireIn(newUserInfo.getExpireIn());
            }

            // Unlike the other fields, the auditing flag is always taken from the new object.
            // commitModify then runs whenever the ids match, even if nothing changed; when the ids
            // differ the method returns without saving or notifying anyone.
            mUserInfo.setAuditing(newUserInfo.isAuditing());
            commitModify();
        }
    }

    /**
     * Shared by the public login entry points: records the login type first, then hands off to the
     * core login. A null userInfo returns before anything is written.
     */
    private void login(Context context, UserInfo userInfo, String loginType) {

        if (userInfo == null) {
            LogUtils.d("AccountManager", "userInfo param is invalid.");
            return;
        }

        // 更新上次登录的方式
        mPreferenceHelper.putString("last_login_type", loginType);
        login(userInfo);
    }

    /**
     * Order matters: the account is swapped in and saved before RunTimeManager and observers see
     * it, so an observer that reads preferences or RunTimeManager during onLogin gets the new
     * user.
     */
    private void login(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        mUserInfo = userInfo;
        BIIntruder.instance().bindUserId(AccountRunTime.instance().getContext(), NumberUtils.toString(mUserInfo.getUserId()));

        commit();

        RunTimeManager.instance().setUserId(mUserInfo.getUserId());
        RunTimeManager.instance().setToken(mUserInfo.getAccessToken());

        for (AccountObserver observer : mAccountObservers) {
            observer.onLogin(mUserInfo);
        }
    }

    /**
     * 登录沪江帐号
     */
    public void loginQuavivik(Context context, UserInfo userInfo) {
        // Marks an account login; the trial and third-party paths store false under the same key,
        // and clearUserInfoWithNoObserver removes it.
        mPreferenceHelper.putBoolean("is_quavivik_account_login", true);
        login(context, userInfo, LOGIN_TYPE_QUAVIVIK);
        BIIntruder.instance().bindLoginType(LOGIN_TYPE_QUAVIVIK);
    }

    /**
     * 登录试用账号
     */
    public void loginTrial(Context context, UserInfo userInfo) {
        mPreferenceHelper.putBoolean("is_quavivik_account_login", false);
        login(context, userInfo, LOGIN_TYPE_DEFAULT);
        BIIntruder.instance().bindLoginType(LOGIN_TYPE_DEFAULT);
    }

    /**
     * 登录第三方帐号
     */
    public void loginThirdParty(Context context, UserInfo userInfo, int platform) {
        mPreferenceHelper.putBoolean("is_quavivik_account_login", false);

        // The initial value is overwritten in every switch branch. Each mapped platform sets both
        // the stored login type and the analytics login type; the default branch stores the empty
        // type but leaves the analytics login type unchanged.
        String loginType = AccountManager.LOGIN_TYPE_ONEKEY;
        switch (SocialPlatform.valueOf(platform)) {
            case PLATFORM_QQ:
                loginType = AccountManager.LOGIN_TYPE_QQ;
                BIIntruder.instance().bindLoginType(LOGIN_TYPE_QQ);
                break;
            case PLATFORM_WEIXIN:
                loginType = AccountManager.LOGIN_TYPE_WEIXIN;
                BIIntruder.instance().bindLoginType(LOGIN_TYPE_WEIXIN);
                break;
            case PLATFORM_SINA:
                loginType = AccountManager.LOGIN_TYPE_SINA;
                BIIntruder.instance().bindLoginType(LOGIN_TYPE_SINA);
                break;
            case PLATFORM_HUAWEI:
                loginType = AccountManager.LOGIN_TYPE_HUAWEI;
                BIIntruder.instance().bindLoginType(LOGIN_TYPE_HUAWEI);
                break;
            case PLATFORM_ONEKEY:
                loginType = AccountManager.LOGIN_TYPE_ONEKEY;
                BIIntruder.instance().bindLoginType(LOGIN_TYPE_ONEKEY);
                break;
            default:
                loginType = AccountManager.LOGIN_TYPE_DEFAULT;
                break;
        }

        login(context, userInfo, loginType);
    }

    /**
     * The context is not used; this simply delegates to the private logout.
     */
    public void logout(Context context) {
        logout();
    }

    /**
     * All state is cleared before observers run, so during onLogout isLogin() already returns
     * false.
     */
    private void logout() {
        clearUserInfoWithNoObserver();

        for (AccountObserver observer : mAccountObservers) {
            observer.onLogout();
        }
    }

    /**
     * Clears the session without notifying observers. It resets mUserInfo to the sentinel and
     * saves that sentinel's JSON, so the constructor's id check treats the stored data as signed
     * out on the next start.
     */
    private void clearUserInfoWithNoObserver() {
        SecureManager.INSTANCE.clear();

        mUserInfo = UserInfo.NULL;
        BIIntruder.instance().bindUserId(null);
        BIIntruder.instance().bindLoginType(LOGIN_TYPE_DEFAULT);
        commit();

        mPreferenceHelper.remove("is_quavivik_account_login");
        mPreferenceHelper.remove("last_show_key");
        mPreferenceHelper.remove("last_audio_key");

        //验证码信息返回 清除
        RegisterPhoneDialog.maskCode = null;
        RegisterPhoneDialog.maskCodeData = null;
        RegisterPhoneDialog.phoneNumber = null;
        RegisterPhoneDialog.showAudioText = false;

        // 微博
        SSOUtil.clearWeiboTokenAndUID(AccountRunTime.instance().getContext());

        // 清除运行时的用户信息
        RunTimeManager.instance().setUserId(0);
        RunTimeManager.instance().setToken(null);
        clearCookie();
    }

    /**
     * Clears browser cookies in both the platform WebView and the bundled alternative WebView
     * engine, then removes only the auth cookies from the HTTP client's java.net cookie store.
     */
    public void clearCookie() {
        // From API 21 the cookie managers remove cookies asynchronously (a null callback ignores
        // completion), and flush writes the change to storage; older releases need
        // CookieSyncManager started and synced around the removals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().removeSessionCookies(null);
            android.webkit.CookieManager.getInstance().flush();

            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
            com.tencent.smtt.sdk.CookieManager.getInstance().removeSessionCookies(null);
            com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        }else{
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(RunTimeManager.instance().getApplicationContext());
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();


            com.tencent.smtt.sdk.CookieSyncManager tCookieSyncManager = com.tencent.smtt.sdk.CookieSyncManager.createInstance(RunTimeManager.instance().getApplicationContext());
            tCookieSyncManager.startSync();
            com.tencent.smtt.sdk.CookieManager tCookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
            tCookieManager.removeAllCookie();
            tCookieManager.removeSessionCookie();
            tCookieSyncManager.stopSync();
            tCookieSyncManager.sync();
        }

        // Each null or empty stage returns or skips quietly, so a client without a cookie manager
        // or with no stored cookies is a no-op.
        final java.net.CookieManager manager = HttpHammer.INSTANCE.getCookieManager();
        if (manager == null) {
            return;
        }
        final CookieStore cookieStore = manager.getCookieStore();
        if (cookieStore == null) {
            return;
        }
        final List<URI> uriList = cookieStore.getURIs();
        if (uriList == null || uriList.isEmpty()) {
            return;
        }
        for (URI uri : uriList) {
            if (uri == null) {
                continue;
            }
            final List<HttpCookie> cookieList = cookieStore.get(uri);
            if (cookieList == null || cookieList.isEmpty()) {
                continue;
            }
            for (HttpCookie cookie : cookieList) {
                if (cookie == null) {
                    continue;
                }
                // Cookie names are matched case-insensitively; only these three auth cookies are
                // removed, and all other cookies for the URI stay.
                if ("hj_token".equalsIgnoreCase(cookie.getName())) {
                    cookieStore.remove(uri, cookie);
                } else if ("ClubAuth_DEV".equalsIgnoreCase(cookie.getName())) {
                    cookieStore.remove(uri, cookie);
                } else if ("ClubAuth".equalsIgnoreCase(cookie.getName())) {
                    cookieStore.remove(uri, cookie);
                }
            }
        }
    }

    /**
     * Asks the server for a guest account and forwards every stage to callBack; on success the
     * result is signed in as a trial account before callBack sees it, and all of it happens only
     * when callBack is non-null.
     */
    @Deprecated
    public void loginGuestAccount(final Context context, final HJAPICallback<UserInfoResult> callBack) {

        AccountAPI.requestGuestAccount(new HJAPICallback<UserInfoResult>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();

                if (callBack != null) {
                    callBack.onRequestStart();
                }
            }

            @Override
            public void onRequestSuccess(UserInfoResult data, int statusCode) {
                if (callBack != null) {
                    AccountManager.instance().loginTrial(context, data.getUserInfo());
                    callBack.onRequestSuccess(data, statusCode);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult data, int statusCode) {
                if (callBack != null) {
                    callBack.onRequestFail(data, statusCode);
                }

                // Returning true from onRequestFail reports the failure as handled to the
                // HJAPICallback base.
                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();

                if (callBack != null) {
                    callBack.onRequestFinish();
                }
            }
        });
    }

    /**
     * All three checks are needed: a restored or server-supplied object with id 0 or less counts
     * as signed out even if it is not the sentinel.
     */
    public boolean isLogin() {
        return mUserInfo != null && mUserInfo != UserInfo.NULL && mUserInfo.getUserId() > 0;
    }

    /**
     * Returns false when signed out, even if userId matches the sentinel's id.
     */
    public boolean isMySelf(long userId) {
        return isLogin() && mUserInfo.getUserId() == userId;
    }

    /**
     * Returns at once with the login state at call time; the dialog is only shown, so a caller
     * that gets false must not wait here for the user to finish logging in.
     */
    public boolean checkLogin(final Context context) {
        boolean isLogin = isLogin();
        if (!isLogin) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setMessage(context.getString(R.string.dialog_login_message));
            dialog.setRightButton(R.string.login, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(context);
                    dialog.dismiss();
                }
            });

            // A "main_login" analytics event is sent each time the prompt is shown, before
            // dialog.show().
            AccountBIHelper.getInstance().buildEvent(context, "main_login").commit();
            dialog.show();
        }
        return isLogin;

    }

    /**
     * Observers get the change before it is saved; observers and the saved JSON both read the same
     * mUserInfo object.
     */
    public void commitModify() {
        for (AccountObserver observer : mAccountObservers) {
            observer.onModifyAccount(mUserInfo);
        }
        commit();
    }


    private void commit() {
        // Saves the whole current account as JSON under "userinfo", the key the constructor reads
        // back on the next start.
        mPreferenceHelper.putString("userinfo", JSONUtils.toJsonString(mUserInfo));
    }

    /**
     * Only one exit observer is kept, so this does nothing until registerExitAppObserver has been
     * called.
     */
    public void needExitApp() {
        if (mExitAppObserver != null) {
            mExitAppObserver.onNeedExitApp();
        }
    }

    /**
     * Null is ignored and duplicates are detected with contains(), i.e. equals(), so registering
     * the same observer twice calls it once.
     */
    public void registerAccountObserver(AccountObserver observer) {
        if (observer == null) {
            return;
        }

        if (!mAccountObservers.contains(observer)) {
            mAccountObservers.add(observer);
        }
    }

    public void unRegisterAccountObserver(AccountObserver observer) {
        mAccountObservers.remove(observer);
    }

    public void clearAllObservers() {
        mAccountObservers.clear();
    }

    /**
     * Replaces any earlier observer; passing null disables needExitApp.
     */
    public void registerExitAppObserver(ExitAppObserver observer) {
        mExitAppObserver = observer;
    }

    /**
     * Private so only the holder can build the instance. It restores the saved session: if the
     * JSON cannot be parsed or holds an id of 0 or less, the sentinel is used and RunTimeManager
     * is left untouched.
     */
    private AccountManager() {
        mPreferenceHelper = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());

        mTemporaryAccountOption = null;

        /* 恢复以前帐号数据 */
        String userInfoData = mPreferenceHelper.getString("userinfo", Prefs.PREF_DEFAULT_USERINFO);
        UserInfo info = JSONUtils.optFromJsonString(userInfoData, UserInfo.class);
        if (info != null && info.getUserId() > 0) {
            mUserInfo = info;
            RunTimeManager.instance().setUserId(mUserInfo.getUserId());
            RunTimeManager.instance().setToken(mUserInfo.getAccessToken());
        } else {
            mUserInfo = UserInfo.NULL;
        }
    }

    /**
     * Keeps most recent last. Example: [a,b,c,d,e] plus "c" becomes [a,b,d,e,c] with no trim;
     * [a,b,c,d,e] plus "f" becomes [a,b,c,d,e,f], has 6 entries, and the front "a" is dropped to
     * give [b,c,d,e,f].
     */
    public void addLoginHistory(String userName) {
        List<String> nameList = getLoginHistory();
        if (nameList == null) {
            nameList = new ArrayList<String>();
        }

        if (nameList.contains(userName)) {
            nameList.remove(userName);
        }

        nameList.add(userName);

        if (nameList.size() > AccountManager.MAX_HISTORY_COUNT) {
            nameList.remove(0);
        }


        mPreferenceHelper.putString("user_name_list", JSONUtils.toJsonString(nameList));
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null;
     * addLoginHistory does.
     */
    public List<String> getLoginHistory() {
        String jsonNameList = mPreferenceHelper.getString("user_name_list", "");
        if (TextUtils.isEmpty(jsonNameList)) {
            return null;
        }

        // The TypeToken keeps the generic ArrayList<String> type for JSON parsing, which a plain
        // class literal would lose to erasure.
        Type typeOfArrayList = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> nameList = (List<String>) JSONUtils.fromJsonString(jsonNameList, typeOfArrayList);
        return nameList;
    }

    /**
     * Stores only the AES-encrypted form; if encryption throws, the stack trace is printed and the
     * old stored value stays.
     */
    public void putPreviousPassword(String password) {
        try {
            mPreferenceHelper.putString("previous_user_password", SecurityUtils.AES.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing is stored, when the stored value is empty (as after
     * clearPreviousUserInfoHistory) or when decryption throws.
     */
    public String getPreviousPassword() {
        String nativePassword = "";
        try {
            String bk = mPreferenceHelper.getString("previous_user_password", "");
            if (!TextUtils.isEmpty(bk)) {
                nativePassword = SecurityUtils.AES.decrypt(bk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nativePassword;
    }

    public void putPreviousUsername(String password) {
        mPreferenceHelper.putString("previous_user_name", password);
    }

    public String getPreviousUsername() {
        return mPreferenceHelper.getString("previous_user_name", "");
    }

    public void putPreviousUserID(String password) {
        mPreferenceHelper.putString("previous_user_id", password);
    }

    public String getPreviousUserID() {
        return mPreferenceHelper.getString("previous_user_id", "");
    }

    /**
     * 同步用户信息
     */
    @Deprecated
    public void syncUserInfo(final OnSyncFinishedListener syncFinishedListener) {
        // Does nothing for a signed-out session; the listener is not called in that case.
        if (!isLogin()) {
            return;
        }

        AccountSDKAPI.getInstance().getUserBasicInfo(RunTimeManager.instance().getApplicationContext(), SingleAccessTokenRequest.instance(getUserToken()),
                new AccountSDKAPIRestVolleyCallback<GetUserBasicInfoResponse>() {

                    @Override
                    public void doSuccess(GetUserBasicInfoResponse response) {

                        UserInfo userInfo = ModuleConvert.useinfo(response.getData());

                        // The server sends the mobile number Base64-encoded; it is decoded with
                        // the platform's default charset and written over the converted value
                        // before the merge.
                        String b64mobile = response.getData().getMobile();
                        if (!TextUtils.isEmpty(b64mobile)) {
                            String realContent = new String(Base64.decode(b64mobile.getBytes(), Base64.DEFAULT));
                            userInfo.setMobile(realContent);
                        }

                        // Goes through updateUserInfo, so the result is merged only if the
                        // returned id matches the current user, and the listener then gets the
                        // merged mUserInfo rather than the raw response.
                        updateUserInfo(userInfo);

                        if (syncFinishedListener != null) {
                            syncFinishedListener.onSyncFinished(mUserInfo);
                        }
                    }

                    @Override
                    public boolean doFailed(int statusCode, final GetUserBasicInfoResponse response) {
                        // Code 50000 starts a token refresh with the stored refresh token; on any
                        // other failure code neither the listener nor the user is told anything.
                        if (response.getCode() == 50000) {
                            refreshToken(AccountManager.instance().getRefreshToken(), new RefreshTokenCallback() {
                                @Override
                                public void onRefreshSuccess() {

                                }

                                @Override
                                public void onRefreshFailure() {
                                    // Without a listener the user is told the login is invalid and
                                    // sent to LoginActivity using the application context.
                                    if (syncFinishedListener != null) {
                                        syncFinishedListener.onCheckFinished(false);
                                    } else {
                                        ToastUtils.show(RunTimeManager.instance().getApplicationContext(), R.string.invalid_login);
                                        LoginActivity.start(RunTimeManager.instance().getApplicationContext());
                                    }
                                }

                                @Override
                                public void onRefreshFailure(int statusCode, RefreshTokenResponse refreshTokenResponse) {

                                    if (syncFinishedListener != null) {
                                        syncFinishedListener.onCheckFinished(false);
                                    } else {
                                        ToastUtils.show(RunTimeManager.instance().getApplicationContext(), R.string.invalid_login);
                                        LoginActivity.start(RunTimeManager.instance().getApplicationContext());
                                    }
                                }
                            });
                        }

                        // Returns false from doFailed, as refreshToken's failure handler also
                        // does.
                        return false;
                    }
                });
    }

    /**
     * Uses the refresh token held in mUserInfo and no callback, so the result shows only in the
     * stored account and observers.
     */
    public void refreshToken() {
        refreshToken(mUserInfo.getRefreshToken());
    }

    public void refreshToken(String refreshToken) {
        refreshToken(refreshToken, null);
    }

    public void refreshToken(String refreshToken, final RefreshTokenCallback callback) {
        // The REFRESH_TOKEN analytics event is logged for every attempt, before the request is
        // sent.
        BIIntruder.instance().onEvent(RunTimeManager.instance().getApplicationContext(), REFRESH_TOKEN);

        AccountSDKAPI.getInstance().refreshToken(RunTimeManager.instance().getApplicationContext(), RefreshTokenRequest.instance(refreshToken), new AccountSDKAPIRestVolleyCallback<RefreshTokenResponse>() {

            @Override
            public void doSuccess(RefreshTokenResponse refreshTokenResponse) {
                String accessToken = refreshTokenResponse.getData().getAccessToken();
                String refreshToken = refreshTokenResponse.getData().getRefreshToken();
                // Long.valueOf parses the expiry string; a non-numeric value throws here, before
                // any token is stored.
                long expireIn = Long.valueOf(refreshTokenResponse.getData().getExpireIn());

                // The new tokens are written straight into mUserInfo; passing that same object to
                // updateUserInfo then finds no differing fields, so that call serves to notify
                // observers and save.
                mUserInfo.setAccessToken(accessToken);
                mUserInfo.setRefreshToken(refreshToken);
                mUserInfo.setExpireIn(expireIn);

                updateUserInfo(mUserInfo);

                if (callback != null) {
                    callback.onRefreshSuccess();
                }
            }

            @Override
            public boolean doFailed(int statusCode, RefreshTokenResponse refreshTokenResponse) {

                // The failure event carries the response code under ERROR_CODE, logged before the
                // callback runs.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(ERROR_CODE, Integer.toString(refreshTokenResponse.getCode()));

                BIIntruder.instance().onEvent(RunTimeManager.instance().getApplicationContext(), REFRESH_TOKEN_ERROR, map);

                // Both failure overloads are invoked in turn, so implementations receive the
                // failure through each of them.
                if (callback != null) {
                    callback.onRefreshFailure();
                    callback.onRefreshFailure(statusCode, refreshTokenResponse);
                }

                return false;
            }
        });
    }

    /**
     * 打开试用
     */
    @Deprecated
    public void openTrial() {
        // The deprecated switches below just write booleans under their preference keys for other
        // login screens to read; they change nothing already on screen.
        mPreferenceHelper.putBoolean("is_support_trial", true);
    }

    @Deprecated
    public void closeTrial() {
        mPreferenceHelper.putBoolean("is_support_trial", false);
    }

    /**
     * 打开兴趣
     */
    @Deprecated
    public void openInterest() {
        mPreferenceHelper.putBoolean("is_skip_interest", false);
    }

    /**
     * 关闭兴趣
     */
    @Deprecated
    public void closeInterest() {
        mPreferenceHelper.putBoolean("is_skip_interest", true);
    }

    @Deprecated
    public void hideCloseButton() {
        mPreferenceHelper.putBoolean("is_support_close_button", true);
    }

    @Deprecated
    public void showCloseButton() {
        mPreferenceHelper.putBoolean("is_support_close_button", false);
    }

    /**
     * 开启记住密码功能
     */
    @Deprecated
    public void supportSavePassword() {
        mPreferenceHelper.putBoolean("is_support_save_password", true);
    }

    /**
     * 不支持记住密码的功能
     */
    @Deprecated
    public void notSupportSavePassword() {
        mPreferenceHelper.putBoolean("is_support_save_password", false);
    }

    /**
     * 开启邮箱注册
     */
    @Deprecated
    public void openRegisterMail() {
        mPreferenceHelper.putBoolean("is_mail_register_disabled", false);
    }

    @Deprecated
    public void closeRegisterMail() {
        mPreferenceHelper.putBoolean("is_mail_register_disabled", true);
    }


    /**
     * Callbacks run on whatever thread calls login, logout or commitModify; onModifyAccount gets
     * the live mUserInfo object, not a copy.
     */
    public interface AccountObserver {

        void onLogin(UserInfo userInfo);

        void onLogout();

        void onModifyAccount(UserInfo userInfo);

    }

    public interface ExitAppObserver {
        void onNeedExitApp();
    }

    public interface OnSyncFinishedListener {
        void onSyncFinished(UserInfo userInfo);

        void onCheckFinished(boolean isValid);
    }

    /**
     * refreshToken calls both onRefreshFailure overloads on a failed request, first the one
     * without arguments.
     */
    public interface RefreshTokenCallback {
        void onRefreshSuccess();

        @Deprecated
        void onRefreshFailure();

        void onRefreshFailure(int statusCode, RefreshTokenResponse refreshTokenResponse);
    }

    public interface OnLoginPageFinishListener {
        void onFinish();
    }

    public OnLoginPageFinishListener getOnLoginPageFinishListener() {
        return mOnLoginPageFinishListener;
    }

    public void setOnLoginPageFinishListener(OnLoginPageFinishListener onLoginPageFinishListener) {
        this.mOnLoginPageFinishListener = onLoginPageFinishListener;
    }

    /**
     * Writes empty strings instead of removing the keys; each getter treats "" as no value.
     */
    public void clearPreviousUserInfoHistory() {
        mPreferenceHelper.putString("previous_user_name", "");
        mPreferenceHelper.putString("previous_user_id", "");
        mPreferenceHelper.putString("previous_user_password", "");
    }

    /**
     * Optional per-flow settings kept until cleared; the constructor starts it at null, and
     * nothing here clears it on logout.
     */
    private AccountOption mTemporaryAccountOption;

    public void setTemporaryOption(AccountOption option) {
        mTemporaryAccountOption = option;
    }

    /**
     * Protected, so only this package and subclasses can read the temporary option.
     */
    protected AccountOption getTemporaryAccountOption() {
        return mTemporaryAccountOption;
    }

    public void clearTemporaryOption() {
        mTemporaryAccountOption = null;
    }

    /**
     * 获取当前离线包的名字
     */
    public String getOfflinePackageName() {
        return offlinePackageName;
    }

    /**
     * Package-private, so only code in this package can set the name that getOfflinePackageName
     * returns.
     */
    void setOfflinePackageName(String packageName) {
        this.offlinePackageName = packageName;
    }
}
