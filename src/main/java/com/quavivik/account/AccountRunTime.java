package com.quavivik.account;

import android.app.Application;
import android.content.Context;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.BaseRunTime;
import com.quavivik.framework.app.RunTimeManager;

/**
 * The account SDK's run time (loaded into RunTimeManager by the app): the app's keys at the
 * account server, read from the manifest meta-data when it loads: ACCOUNT_LOGIN_KEY and
 * ACCOUNT_LOGIN_SECRET (the hj_appkey header and the secret the requests are signed with),
 * ACCOUNT_APP_SOURCE (the app's source, e.g. for guest accounts), ACCOUNT_REG_SOURCE and
 * ACCOUNT_BI_KEY (the registration source and app code of the account statistics).
 */
public class AccountRunTime extends BaseRunTime {

    private static final AccountRunTime INSTANCE = new AccountRunTime();

    private String mLoginKey;
    private String mLoginSecret;
    private String mAppSource;
    private String mRegSource;
    private String mBIKey;

    private AccountRunTime() {
    }

    public static AccountRunTime instance() {
        return INSTANCE;
    }

    @Override
    protected void onLoad(Application application) {
        mLoginKey = meta(application, "ACCOUNT_LOGIN_KEY");
        mLoginSecret = meta(application, "ACCOUNT_LOGIN_SECRET");
        mAppSource = meta(application, "ACCOUNT_APP_SOURCE");
        mRegSource = meta(application, "ACCOUNT_REG_SOURCE");
        mBIKey = meta(application, "ACCOUNT_BI_KEY");
    }

    @Override
    protected void onUnload() {
    }

    private static String meta(Context context, String name) {
        String value = PackageUtils.getMetaData(context, name);
        return value == null ? "" : value;
    }

    /**
     * Applies the app's account theme to the account screens.
     */
    public void loadTheme(int themeResId) {
        AccountTheme.load(getContext(), themeResId);
    }

    public String getLoginKey() {
        return mLoginKey;
    }

    public String getLoginSecret() {
        return mLoginSecret;
    }

    public String getAppSource() {
        return mAppSource;
    }

    public String getRegSource() {
        return mRegSource;
    }

    public String getBIKey() {
        return mBIKey;
    }

    /**
     * The manifest meta-data ACCOUNT_SERVER_URL: where the account API is, in place of the hosts of
     * the environment; null when it is not set.
     */
    public String getServerUrl() {
        return PackageUtils.getMetaData(RunTimeManager.instance().getApplicationContext(), "ACCOUNT_SERVER_URL");
    }
}
