/*
 * Acts as the single entry point of the account module. One process-wide instance holds the
 * application, the default login option and the login, finish and event listeners, while static
 * methods open the login, register and account screens. init must run first: it stores the
 * application, starts one-key verification setup, sets the default option, applies display
 * settings on a background task and registers two resources when the first activity is created.
 * Every login and register launcher first runs a once-only phone-number pre-fetch guarded by a
 * shared atomic flag, and OnekeyLoginHelper resets that flag after a successful one-key login.
 */
package com.quavivik.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.MyAccountActivity;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.app.register.RegisterActivity;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.constant.AccountDefaultValue;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class HJAccountSDK implements IAccount
{
    /**
     * Offline package name used by the two-argument init; it is handed to AccountManager and
     * registered as a hybrid resource.
     */
    public static final String ACCOUNT_OFFLINE_PACKAGE_NAME = "hjPassport";

    /**
     * Stays null until init is called with a non-null application; the lifecycle callback and the
     * public pre-login read it through getApplication.
     */
    private Application application;
    /**
     * Created eagerly when the class loads, and the private constructor allows no other instance,
     * so getInstance returns this one object every time.
     */
    private static HJAccountSDK sInstance = new HJAccountSDK();
    private OnLoginCompleteListener mOnLoginCompleteListener;
    private OnLoginActivityFinishListener mOnLoginActivityFinishListener;
    private OnAccountEventListener mOnAccountEventListener;
    /**
     * Written only by oneKeyPreLogin once its guards pass, and read by canOneKeyLogin.
     */
    private static boolean mCanOneKeyLogin = false;
    /**
     * Lets pre-login run once. It is cleared by an early return, a non-7000 pre-login result or by
     * resetPreLoginState.
     */
    private static AtomicBoolean mPreOneKeyLoginSuccess = new AtomicBoolean(false);

    private HJAccountSDK()
    {
    }

    public static HJAccountSDK getInstance()
    {
        return sInstance;
    }

    /**
     * init replaces this before starting the background initAccountOption, which sets the same
     * value again.
     */
    private volatile AccountOption mDefaultAccountOption = AccountDefaultValue.DEFAULT_ACCOUNT_OPTION;

    /**
     * A temporary option held by AccountManager takes precedence; each call then builds a new
     * option from it through the builder. Without one, the default is returned, which stays
     * DEFAULT_ACCOUNT_OPTION until init receives a non-null option.
     */
    @Override
    public AccountOption getAccountOption()
    {
        if (getTempAccountOption() != null)
        {
            return new AccountOption.AccountOptionBuilder(getTempAccountOption()).build();
        }
        return mDefaultAccountOption;
    }

    /**
     * 获取临时登录配置
     * @return
     */
    public AccountOption getTempAccountOption()
    {
        // Returns null when AccountManager holds no temporary option, and getAccountOption relies
        // on that null to fall back to the default.
        return AccountManager.instance().getTemporaryAccountOption();
    }

    /**
     * 初始化
     *
     * @param application
     * @param defaultAccountOption 默认的登录配置
     */
    public void init(Application application, final AccountOption defaultAccountOption)
    {
        // Delegates with ACCOUNT_OFFLINE_PACKAGE_NAME as the offline package.
        init(application, defaultAccountOption, ACCOUNT_OFFLINE_PACKAGE_NAME);
    }

    /**
     * 初始化
     *
     * @param application
     * @param defaultAccountOption 默认的登录配置
     * @param offlinepackage 独立离线包包名称
     */
    public void init(Application application, final AccountOption defaultAccountOption, final String offlinepackage)
    {
        // A null application returns before any state changes, so getApplication stays null and
        // neither verification setup nor resource registration happens.
        if (application == null)
        {
            return;
        }

        // Stored first so that the background task and the lifecycle callback below can reach it
        // through getApplication.
        this.application = application;
        OnekeyLoginHelper.initOnekey(application);
        // The same name is registered as a hybrid resource when the first activity is created.
        AccountManager.instance().setOfflinePackageName(offlinepackage);
        if (defaultAccountOption != null)
        {
            mDefaultAccountOption = defaultAccountOption;
        }
        // Option setup runs in a background task and nothing is done on completion.
        // The default option is already set above, so getAccountOption sees it at once.
        TaskScheduler.execute(new Task<Void, Void>(null)
        {
            @Override
            protected Void onDoInBackground(Void param)
            {
                initAccountOption(getApplication(), defaultAccountOption);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Void Void)
            {
            }
        });

        // Fires on the first activity created after init, registers the dialog config and the
        // offline package, then unregisters itself, so later activities register nothing.
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifeCycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                DoraemonSDK.getInstance().registerResource(HJAccountSDK.this.getApplication(), new HJKitResource("registdialog.json",
                        HJKitResourceType.CONFIG));
                DoraemonSDK.getInstance().registerResource(HJAccountSDK.this.getApplication(), new HJKitResource(
                        offlinepackage, HJKitResourceType.HYBRID));
                HJAccountSDK.this.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * Runs on the background task started by init; a null option returns before any preference is
     * written. The full-screen flag goes to preferences through RunTimeManager's context, and
     * internationalization is applied through the context passed in.
     */
    private void initAccountOption(Context context, final AccountOption defaultAccountOption) {
        if (defaultAccountOption == null) {
            return;
        }

        mDefaultAccountOption = defaultAccountOption;

        PreferenceHelper.instance(RunTimeManager.instance().
                getApplicationContext()).putBoolean("is_support_full_screen",
                defaultAccountOption.isSupportFullScreen());
        AppUtils.setInternationalization(context,defaultAccountOption.isInternationalization());
    }

    public Application getApplication()
    {
        return application;
    }

    /**
     * 预取号：一键登录前增加预取号方法，此方法不影响登录界面的展示
     */
    public void preLoginForOneKey()
    {
        // Unlike the static launchers, this path skips the once-only flag, so each call can start
        // a new pre-fetch once the helper's checks pass.
        OnekeyLoginHelper.preLoginForOneKey(getApplication());
    }


    /**
     * @deprecated {@link #startLogin(Context, AccountOption)}
     */
    @Deprecated
    public static void startLogin(Context context)
    {
        // The option is read at call time, so a temporary option set in AccountManager overrides
        // the default here.
        oneKeyPreLogin(context);
        LoginActivity.start(context, getInstance().getAccountOption());
    }

    /**
     * @deprecated {@link #startLogin(Context, AccountOption)}
     */
    @Deprecated
    public static void startLogin(Context context, String source)
    {
        oneKeyPreLogin(context);
        AccountOption accountOption = getInstance().getAccountOption();
        // Copies the current option through its builder so that only the source changes.
        AccountOption.AccountOptionBuilder optionBuilder = new AccountOption.AccountOptionBuilder(accountOption);
        optionBuilder.setSource(source);
        // The delegate calls oneKeyPreLogin again; while the flag is still set from the call
        // above, that second call returns at once. For example, a logged-out user with a working
        // SDK triggers only one pre-fetch per launch.
        startLogin(context, optionBuilder.build());
    }

    public static void startLogin(Context context, AccountOption accountOption)
    {
        // The caller's option is used as given, so a temporary option in AccountManager has no
        // effect on this path.
        oneKeyPreLogin(context);

        LoginActivity.start(context, accountOption);
    }

    /**
     * @deprecated {@link #startRegister(Context, AccountOption)}
     */
    @Deprecated
    public static void startRegister(Context context)
    {
        oneKeyPreLogin(context);
        RegisterActivity.start(context, getInstance().getAccountOption());
    }

    public static void startRegister(Context context, AccountOption accountOption)
    {
        oneKeyPreLogin(context);

        RegisterActivity.start(context, accountOption);
    }

    /**
     * @deprecated {@link #startRegister(Context, AccountOption)}
     */
    @Deprecated
    public static void startRegister(Context context, String source)
    {
        oneKeyPreLogin(context);

        // Same pattern as the source variant of startLogin: copy the current option, set the
        // source, then delegate to the two-argument form.
        AccountOption accountOption = getInstance().getAccountOption();
        AccountOption.AccountOptionBuilder optionBuilder = new AccountOption.AccountOptionBuilder(accountOption);
        optionBuilder.setSource(source);
        startRegister(context, optionBuilder.build());
    }

    public static void startMyAccount(Context context)
    {
        // Account screens do not run the pre-fetch, unlike login and register.
        MyAccountActivity.start(context);
    }

    public static void startMyAccount(Context context, MyAccountPageOption accountPageOption){
        MyAccountActivity.start(context, accountPageOption);
    }

    @Deprecated
    public static void bindWeibo(Context context, SSOUtil.BindCallback callback)
    {
        SSOUtil.bindWeibo(context, callback);
    }

    /**
     * 设置是否支持CDN登录
     */
    @Override
    public void setSupportCDNLogin(boolean supportCDN)
    {
        // The static field on AccountAPI and the AccountSDKAPI instance both receive the value,
        // and they stay in step only when set through this method.
        AccountAPI.openCDN = supportCDN;
        AccountSDKAPI.getInstance().setOpenCDN(supportCDN);
    }

    @Override
    @Deprecated
    public void startSecureSettingActivity(Context context, boolean showPayPassword, boolean showRealName)
    {
        SecureSettingActivity.start(context, showPayPassword, showRealName);
    }

    /**
     * 添加登录回调Listener
     *
     * @param listener
     */
    public void setOnLoginCompleteListener(final OnLoginCompleteListener listener)
    {
        // Holds a single listener, so a later call replaces the earlier one, and passing null
        // clears it.
        this.mOnLoginCompleteListener = listener;
    }

    /**
     * @return 获取当前登录回调Listener
     */
    public OnLoginCompleteListener getOnLoginCompleteListener()
    {
        return this.mOnLoginCompleteListener;
    }

    /**
     *
     * 添加登录页Finish的回调Listener
     * @param listener
     */
    public void setOnLoginActivityFinishListener(final OnLoginActivityFinishListener listener) {
        this.mOnLoginActivityFinishListener = listener;
    }

    /**
     *
     * @return 获取登录页Finish的回调Listener
     */
    public OnLoginActivityFinishListener getOnLoginActivityFinishListener() {
        return this.mOnLoginActivityFinishListener;
    }

    /**
     * 获取事件监听器
     *
     * @return
     */
    public OnAccountEventListener getOnAccountEventListener()
    {
        return mOnAccountEventListener;
    }

    /**
     * 添加一个事件监听器
     *
     * @param listener
     */
    public void setOnAccountEventListener(OnAccountEventListener listener)
    {
        this.mOnAccountEventListener = listener;
    }

    /**
     * 登录回调监听器
     */
    public interface OnLoginCompleteListener
    {
        /**
         * @param userInfo 用户信息
         */
        public void onSuccess(UserInfo userInfo, int resultCode, HJAccountSDK.HandleLoginResultCallback callback);
        public void onFailure(HJAccountSDK.HandleLoginResultCallback callback);
    }

    /**
     * Handed to OnLoginCompleteListener so the listener can report the outcome of its own handling
     * of a login.
     */
    public interface HandleLoginResultCallback
    {
        void onSuccess(UserInfo userInfo);
        void onFailure(String hint);
    }

    /**
     * 登录页Finish的回调监听器
     *
     */
    public interface OnLoginActivityFinishListener {

        /**
         * Finish登录页前，回调该方法
         * @param callback
         */
        void beforeCloseWindow(CloseWindowCallback callback);
    }

    /**
     * Handed to OnLoginActivityFinishListener.beforeCloseWindow as the way to close the login
     * page.
     */
    public interface CloseWindowCallback {
        void closeLoginWindow();
    }

    /**
     * 主要用于记录埋点
     */
    public interface OnAccountEventListener
    {
        /**
         * 回调
         *
         * @param event
         */
        void onEvent(String event);
    }

    public static boolean canOneKeyLogin()
    {
        // False until oneKeyPreLogin reaches its verify-enable check; calls that return early
        // leave the previous value in place.
        return mCanOneKeyLogin;
    }

    /**
     * 预取号
     */
    private static void oneKeyPreLogin(final Context context)
    {
        // The first caller sets the flag before any check, so later calls return at once. The
        // returns below for a null context, failed init or a logged-in non-guest user clear the
        // flag again.
        if (mPreOneKeyLoginSuccess.get() == false){
            mPreOneKeyLoginSuccess.getAndSet(true);
        }else{
            return;
        }
        // Each of these early returns clears the flag, so the next launcher call runs the checks
        // again.
        if (context == null)
        {
            mPreOneKeyLoginSuccess.set(false);
            return;
        }

        if (!JVerificationInterface.isInitSuccess())
        {
            Log.e(OnekeyLoginHelper.TAG, "prelogin JVerificationInterface init fail");
            mPreOneKeyLoginSuccess.set(false);
            return;
        }

        // A guest session still counts as logged out here, so guests also get the pre-fetch.
        if (AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest())
        {
            Log.e(OnekeyLoginHelper.TAG, "prelogin is login");
            mPreOneKeyLoginSuccess.set(false);
            return;
        }

        // When verification is not enabled, no pre-fetch starts and the flag stays set, so later
        // calls return at once until resetPreLoginState clears it.
        mCanOneKeyLogin = JVerificationInterface.checkVerifyEnable(context);
        if (mCanOneKeyLogin)
        {
            // The request is asynchronous, and the flag is already true, so launcher calls made
            // while it is pending return without a second request.
            JVerificationInterface.preLogin(context, 5000, new PreLoginListener()
            {
                @Override
                public void onResult(int code, String msg, JSONObject json)
                {
                    if (code == 7000)
                    {
                        Log.e(OnekeyLoginHelper.TAG, "prelogin succ");
                    }
                    else
                    {
                        // Clearing the flag on any code other than 7000 lets the next login or
                        // register launch retry the pre-fetch; 7000 leaves it set.
                        mPreOneKeyLoginSuccess.getAndSet(false);
                        Log.e(OnekeyLoginHelper.TAG, "prelogin fail, msg: " + msg);
                        AccountBIHelper.getInstance().buildEvent(context,
                                "onekey_pre_login_fail")
                                .addExtData("code", String.valueOf(code))
                                .addExtData("msg", msg)
                                .commit();
                    }
                }
            });
        }
    }

    /**
     * 重置预取号
     */
    public static void resetPreLoginState() {
        // Called by OnekeyLoginHelper after a successful one-key login, so the next login or
        // register launch fetches again.
        mPreOneKeyLoginSuccess.getAndSet(false);
    }

}
