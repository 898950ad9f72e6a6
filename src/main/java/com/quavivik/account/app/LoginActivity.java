/*
 * Keeps older static login entry points working by routing every one of them into a single loader
 * that opens the account login page in a web browser. The start overloads that take flags ignore
 * them and call start(ctx), which clears the temporary account option, while startH5 and
 * start(ctx, option) first store a temporary option on AccountManager. loadAccountWebBrowser asks
 * DoraemonSDK for the offline hybrid package and, in its callback, picks a local page, an online
 * page or a fixed fallback address. It opens that page with the X5 or the standard browser SDK
 * depending on isX5Enable.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.html5.AccountWebBrowserLifeCycleCallback;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.html5.X5AccountWebBrowserLifeCycleCallback;
import com.quavivik.account.html5.X5LoginJSEvent;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridPackageConfig;
import com.quavivik.doraemon.model.HJKitResource;

/**
 * 帐号 sdk 兼容层
 */
@Deprecated
public class LoginActivity {
    /**
     * Both flags are ignored; this behaves exactly like start(ctx).
     */
    @Deprecated
    public static void start(Context ctx, boolean needRegisterSkipInterest, boolean isFromLab) {
        start(ctx);
    }

    /**
     * @param ctx                    上下文对象
     * @param needRegisterSkipInterest 是否需要显示完善资料页面
     */
    @Deprecated
    public static void start(Context ctx, boolean needRegisterSkipInterest) {
        start(ctx);
    }

    /**
     * @param ctx                    上下文对象
     * @param needRegisterSkipInterest 是否需要显示完善资料页面
     * @param isFromLab              是否是从 lab 的试听页面进行的注册
     * @param showCloseButton        是否展示右上角关闭按钮
     * @param savePassword           是否保存密码
     */
    @Deprecated
    public static void start(Context ctx, boolean needRegisterSkipInterest, boolean isFromLab, boolean showCloseButton, boolean savePassword) {
        start(ctx);
    }

    /**
     * @param ctx                    上下文对象
     * @param needRegisterSkipInterest 是否需要显示完善资料页面
     * @param isFromLab              是否是从 lab 的试听页面进行的注册
     */
    @Deprecated
    public static void startH5(Context ctx, boolean needRegisterSkipInterest, boolean isFromLab, boolean showCloseButton, boolean savePassword) {
        // The builder carries the four flags into an option that is set as AccountManager's
        // temporary option. Unlike start(ctx), this path does not clear the temporary option
        // before loading.
        AccountOption accountOption = new AccountOption.AccountOptionBuilder()
                .setTrial(isFromLab)
                .setShowCloseButton(showCloseButton)
                .setSavePassword(savePassword)
                .setRegisterSkipInterest(needRegisterSkipInterest)
                .build();
        AccountManager.instance().setTemporaryOption(accountOption);
        loadAccountWebBrowser(ctx);
    }

    @Deprecated
    public static void start(Context ctx) {
        AccountManager.instance().clearTemporaryOption();// 启动注册页面之前去除之前设置的数据
        loadAccountWebBrowser(ctx);
    }

    /**
     * Uses an empty page name, so the entry lookup runs with the key "" and, when that key has no
     * entry, the package's main page is opened.
     */
    protected static void loadAccountWebBrowser(Context context) {
        loadAccountWebBrowser(context, "");
    }

    protected static void loadAccountWebBrowser(Context context, String pageName) {
        // All option values are read before the asynchronous load and captured by the callback, so
        // the page opens with the values current at call time.
        AccountOption accountOption = HJAccountSDK.getInstance().getAccountOption();
        final boolean isSupportScreen = accountOption.isSupportFullScreen();
        boolean isNavigationBarDarkMode = accountOption.isSetNavigationBarDarkMode();
        boolean isStatusBarDarkMode = accountOption.isSetStatusBarDarkMode();
        int defaultStatusBarColor = accountOption.getStatusBarColor();
        int defaultNavigationBarColor = accountOption.getNavigationBarColor();
        boolean isX5Enable = accountOption.isX5Enable();
        // The resource is named by the account manager's offline package name and typed HYBRID,
        // which the callback relies on when it casts the model to the hybrid model.
        HJKitResource resource = new HJKitResource(AccountManager.instance().getOfflinePackageName(), HJKitResourceType.HYBRID);
        DoraemonSDK.getInstance().loadResource(context, resource, new DoraemonSDK.LoadResourceCallback() {
            @Override
            public void onPreparedFinished(BaseAssembledResourceModel model) {

                AccountWebBrowserLifeCycleCallback webBrowserLifeCycleCallback = new AccountWebBrowserLifeCycleCallback();
                // Both browser option sets are built from each SDK's defaults, with the action bar
                // hidden, pass-back and the default share menu off, and account login skipped.
                // Only the set matching isX5Enable is used.
                WebBrowserOptions options = new WebBrowserOptions.WebBrowserOptionsBuilder(HJWebBrowserSDK.getInstance().getWebBrowserOptions())
                        .setWebBrowserTitle("")
                        .setWebBrowserLifeCycleCallback(webBrowserLifeCycleCallback)
                        .setIsPassBack(false)
                        .setIsShareDefaultMenu(false)
                        .setIsShowActionBar(false)
                        .setIsSupportFullScreen(isSupportScreen)
                        .setIsSkipAccountLogin(true)
                        .setNavigationBarColor(defaultNavigationBarColor)
                        .setNavigationBarDarkMode(isNavigationBarDarkMode)
                        .setStatusBarColor(defaultStatusBarColor)
                        .setStatusBarDarkMode(isStatusBarDarkMode)
                        .build();
                X5AccountWebBrowserLifeCycleCallback x5WebBrowserLifeCycleCallback = new X5AccountWebBrowserLifeCycleCallback();
                X5WebBrowserOptions x5options = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder(X5HJWebBrowserSDK.getInstance().getWebBrowserOptions())
                        .setWebBrowserTitle("")
                        .setWebBrowserLifeCycleCallback(x5WebBrowserLifeCycleCallback)
                        .setIsPassBack(false)
                        .setIsShareDefaultMenu(false)
                        .setIsShowActionBar(false)
                        .setIsSupportFullScreen(isSupportScreen)
                        .setIsSkipAccountLogin(true)
                        .setNavigationBarColor(defaultNavigationBarColor)
                        .setNavigationBarDarkMode(isNavigationBarDarkMode)
                        .setStatusBarColor(defaultStatusBarColor)
                        .setStatusBarDarkMode(isStatusBarDarkMode)
                        .build();
                // A null context ends the callback without opening anything.
                if (context == null) {
                    return;
                }
                String loadUrl;
                // With no assembled package, the fixed fallback login page is opened and the
                // package resource is then registered with DoraemonSDK before returning.
                if (model == null) {
                    if (!isX5Enable) {
                        HJWebBrowserSDK.getInstance().start(context, "https://static.example/co/pass/0.4.5-4app/login.html", new LoginJSEvent(), options);
                    } else {
                        X5HJWebBrowserSDK.getInstance().start(context, "https://static.example/co/pass/0.4.5-4app/login.html", new X5LoginJSEvent(), x5options);
                    }
                    DoraemonSDK.getInstance().registerResource(context, new HJKitResource(AccountManager.instance().getOfflinePackageName(), HJKitResourceType.HYBRID));
                    return;
                }
                // Safe only because a HYBRID resource was requested; any other model type would
                // throw ClassCastException here.
                HJKitHybridAssembledResourceModel assembledHybridModel = (HJKitHybridAssembledResourceModel) model;
                HJKitHybridPackageConfig config = assembledHybridModel.getHJKitHybridPackageConfig();
                // A package without a config takes the same fallback as a null model.
                if (config == null) {
                    if (!isX5Enable) {
                        HJWebBrowserSDK.getInstance().start(context, "https://static.example/co/pass/0.4.5-4app/login.html", new LoginJSEvent(), options);
                    } else {
                        X5HJWebBrowserSDK.getInstance().start(context, "https://static.example/co/pass/0.4.5-4app/login.html", new X5LoginJSEvent(), x5options);
                    }
                    DoraemonSDK.getInstance().registerResource(context, new HJKitResource(AccountManager.instance().getOfflinePackageName(), HJKitResourceType.HYBRID));
                    return;
                }
                // Entries map page names to paths within the package; a missing or empty entry
                // selects the main page in either branch below.
                String loginPath = (String) config.getEntries().get(pageName);
                // The online branch is taken only when the package must be online and has no local
                // main page, and the current browser window is closed first. Any package that has
                // a main page path loads locally even if it is marked must-online.
                if (assembledHybridModel.isMustOnline() && TextUtils.isEmpty(assembledHybridModel.getMainPagePath())) {
                    WebBrowserManager.getInstance().closeWindow();
                    if (TextUtils.isEmpty(loginPath)) {
                        loadUrl = assembledHybridModel.getMainOnlineUrl();
                    } else {
                        loadUrl = assembledHybridModel.getBaseOnlineUrl() + loginPath;
                    }
                    if (!isX5Enable) {
                        HJWebBrowserSDK.getInstance().start(context, loadUrl, new LoginJSEvent(), options);
                    } else {
                        X5HJWebBrowserSDK.getInstance().start(context, loadUrl, new X5LoginJSEvent(), x5options);
                    }
                } else {
                    if (TextUtils.isEmpty(loginPath)) {
                        loadUrl = assembledHybridModel.getMainPagePath();
                    } else {
                        // The two parts are joined as they are: for example, a base of /data/pkg/
                        // and an entry of login.html give /data/pkg/login.html, so the base must
                        // end with a separator.
                        loadUrl = assembledHybridModel.getBaseLocalPath() + loginPath;
                    }
                    if (!isX5Enable) {
                        HJWebBrowserSDK.getInstance().start(context, loadUrl, new LoginJSEvent(), options);
                    } else {
                        X5HJWebBrowserSDK.getInstance().start(context, loadUrl, new X5LoginJSEvent(), x5options);
                    }
                }
                // Reached only by the two package branches; the fallback branches return before
                // logging.
                LogUtils.i("load web browser path:" + loadUrl);
            }
        });
    }

    /**
     * 账户登录入口
     *
     * @param ctx    上下文对象
     * @param option 参数对象
     */
    public static void start(Context ctx, AccountOption option) {
        // The option is stored as temporary before loading, while the loader itself reads the
        // global option from HJAccountSDK for browser styling and the X5 choice.
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(ctx);
    }
}
