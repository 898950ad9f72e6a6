/*
 * Shows the account security settings list and routes each tapped row to the screen or web page
 * that changes that setting. The rows are built once in initListData from the intent's visibility
 * flags and the values cached in SecureManager. A server request then overwrites the on/off state
 * of each row. Later changes come back three ways: JS events from the web pages, SecureManager
 * listener callbacks and a result from UserDeactivateActivity. Each item's mEnabled flag is the
 * state shared between these paths and the adapter, and refresh redraws it.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.SecurityResult;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;
import com.quavivik.account.app.register.ISecureStatusListener;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.html5.ServiceJSEvent;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.tracetsdk.TracetSDK;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SecureSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, JSEventEmitManager.JSEventEmitObserver, ISecureStatusListener
{
    /**
     * Exactly 8 characters long, which is why getUrl splits URLs at index 8.
     */
    public static final String HTTPS                                 = "https://";
    public static final String BIND_PAY_URL                          = HTTPS + "my.passport.example/account/m/#!/mobile/pay-bind";
    public static final String MODIFY_PAY_URL                        = HTTPS + "my.passport.example/account/m/#!/mobile/pay-update";
    public static final String BIND_IDENTITY_VERIFY_URL              = HTTPS + "my.passport.example/account/m/#!/mobile/verify";
    public static final String MODIFY_IDENTITY_VERIFY_URL            = HTTPS + "my.passport.example/account/m/#!/identity";
    /**
     * Event names that web pages emit through JSEventEmitManager; either one makes onJSEmitEvent
     * fetch the security status again.
     */
    public static final String AUTH_IDENTITY_CHANGE_SUCCESS          = "authIdentityChangeSuccess";
    public static final String PAY_PWD_CHANGE_SUCCESS                = "payPwdChangeSuccess";

    /**
     * Text that getUrl inserts after the scheme in the ALPHA and BETA environments.
     */
    public static final String QA                                    = "qa";
    public static final String YZ                                    = "yz";

    // 请求UserDeactivateActivity的请求码
    public static final int REQUEST_CODE_USE_DEACTIVATE = 9099;

    /**
     * Row IDs that onItemClick and the adapter switch on; they are not list positions, since rows
     * can be hidden and the device row is added first.
     */
    public static final int ID_LOGIN        = 0;
    public static final int ID_PAY          = 1;
    public static final int ID_REAL_NAME    = 2;
    public static final int ID_DEACTIVATE      = 3;
    public static final int ID_DEVICE_MANAGE = 99;

    /**
     * Backing list that SecureAdapter renders, so a row's position in onItemClick indexes straight
     * into it.
     */
    private ArrayList<SecureSettingItem> mData = new ArrayList<>();
    private SecureAdapter                mAdapter;
    /**
     * The pay and real-name fields stay null when their rows are hidden, so every later use checks
     * for null first.
     */
    private SecureSettingItem            mPasswordItem;
    private SecureSettingItem            mPayItem;
    private SecureSettingItem            mRealNameItem;
    private SecureSettingItem mDeactivateItem;
    private SecureSettingItem mDeviceManage;

    // 是否需要显示设置支付密码的功能
    private boolean                      mIsPayPasswordVisible           = true;
    // 是否需要显示实名认证功能
    private boolean                      mIsRealNameVisible              = true;
    // 是否需要显示注销账号的功能
    private boolean                      mIsUserDeactivateVisible        = true;

    /**
     * When started from a BaseActivity the screen is opened for a result, so a completed account
     * deactivation can reach the caller through onActivityResult. Other contexts get no result.
     */
    @Deprecated
    public static void start(Context context, boolean isPayPasswordVisible, boolean isRealNameVisible)
    {
        Intent intent = new Intent(context, SecureSettingActivity.class)
                .putExtra("extra_is_pay_password_visible", isPayPasswordVisible)
                .putExtra("extra_is_real_name_visible", isRealNameVisible)
                .putExtra("extra_is_user_deactivate_visible", true);
        if (context instanceof BaseActivity)
        {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_USE_DEACTIVATE);
        }
        else
        {
            context.startActivity(intent);
        }
    }

    /**
     * Registers with the JS event manager and SecureManager here; onDestroy removes both
     * registrations, so the two must stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_account_secure_setting);
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(this);
        SecureManager.INSTANCE.registerListener(this);
    }

    /**
     * Redraws on every return, for example after closing a web page, so that changes already
     * applied to the items become visible.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        refresh();
    }

    @Override
    protected int onLoadContentViewResId()
    {
        return R.layout.activity_secure_setting;
    }

    @Override
    protected void onInitView()
    {
        initView();
    }

    @Override
    protected void onApplyTheme()
    {
        super.onApplyTheme();
    }

    /**
     * A missing extra hides the pay and real-name rows but shows the deactivate row. When an
     * intent is present, this overwrites the field initializers, which default to true.
     */
    private void handleIntentData()
    {
        if (getIntent() != null)
        {
            mIsPayPasswordVisible = getIntent().getBooleanExtra("extra_is_pay_password_visible", false);
            mIsRealNameVisible = getIntent().getBooleanExtra("extra_is_real_name_visible", false);
            mIsUserDeactivateVisible = getIntent().getBooleanExtra("extra_is_user_deactivate_visible", true);
        }
    }

    public String getUrl(String url)
    {
        String result = url;
        if (!TextUtils.isEmpty(url) && url.length() > 8)
        {
            HJEnvironment env = AccountRunTime.instance().getEnvironment();
            // No default branch, so RELEASE and any environment not listed leave the URL
            // unchanged.
            switch (env)
            {
                case ENV_RELEASE:
                    break;
                case ENV_ALPHA:
                    result = url.substring(0, 8) + QA + url.substring(8, url.length());
                    break;
                case ENV_BETA:
                    result = url.substring(0, 8) + YZ + url.substring(8, url.length());
                    break;
            }
        }
        return result;
    }

    /**
     * Fetches the user's security flags and copies each one into its row and into the
     * SecureManager cache; a failed request leaves the current rows untouched.
     */
    private void requestFinanceStatus()
    {
        AccountAPI.requestUserSecurityInfo(new HJAPICallback<SecurityResult>()
        {
            @Override
            public void onRequestSuccess(SecurityResult securityResult, int httpStatus)
            {
                super.onRequestSuccess(securityResult, httpStatus);
                // An empty response keeps the values that initListData took from SecureManager.
                if (securityResult == null || securityResult.getSecurityUserInfo() == null)
                {
                    return;
                }
                SecurityResult.SecurityUserInfo userInfo = securityResult.getSecurityUserInfo();
                if (mPasswordItem != null)
                {
                    mPasswordItem.mEnabled = userInfo.isChangedPassword();
                    SecureManager.INSTANCE.setChangedPassword(userInfo.isChangedPassword());
                }

                if (mPayItem != null)
                {
                    mPayItem.mEnabled = userInfo.isSetPayPassword();
                    SecureManager.INSTANCE.setSetPayPassword(userInfo.isSetPayPassword());
                }

                if (mRealNameItem != null)
                {
                    mRealNameItem.mEnabled = userInfo.isRealNameAuth();
                    SecureManager.INSTANCE.setRealNameAuth(userInfo.isRealNameAuth());
                }
                // mAdapter already exists because initView creates it before calling this request.
                refresh();
            }

            @Override
            public boolean onRequestFail(SecurityResult securityResult, int httpStatus)
            {
                return super.onRequestFail(securityResult, httpStatus);
            }
        });
    }

    /**
     * The order matters here: the intent flags must be read before the list is built, and the
     * adapter must exist before the request can call refresh.
     */
    private void initView()
    {
        handleIntentData();
        initListData();

        ListView listView = (ListView) findViewById(R.id.secure_setting_list_view);
        mAdapter = new SecureAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        requestFinanceStatus();
    }

    /**
     * Row order is device management, login password, then the optional pay, real-name and
     * deactivate rows. Until the server answers, the initial states come from SecureManager's
     * cached values.
     */
    private void initListData()
    {
        mDeviceManage = new SecureSettingItem(ID_DEVICE_MANAGE, getString(R.string.device_manager), true, "account_device_manage");
        mData.add(mDeviceManage);

        mPasswordItem = new SecureSettingItem(ID_LOGIN, getString(R.string.login_password), SecureManager.INSTANCE.isChangedPassword(), "account_password");
        mData.add(mPasswordItem);

        if (mIsPayPasswordVisible)
        {
            mPayItem = new SecureSettingItem(ID_PAY, getString(R.string.pay_password), SecureManager.INSTANCE.isSetPayPassword(), "paypw_click");
            mData.add(mPayItem);
        }

        if (mIsRealNameVisible)
        {
            mRealNameItem = new SecureSettingItem(ID_REAL_NAME, getString(R.string.real_name_authentication), SecureManager.INSTANCE.isRealNameAuth(), "certification_click");
            mData.add(mRealNameItem);
        }

        if (mIsUserDeactivateVisible)
        {
            // Gets an empty tracking key and no status text, because the adapter hides the
            // description for this ID.
            mDeactivateItem = new SecureSettingItem(ID_DEACTIVATE, getString(R.string.hj_account_security_item_deactivate_title), false, "");
            mData.add(mDeactivateItem);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(this);
        SecureManager.INSTANCE.unRegisterListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mData == null)
        {
            return;
        }
        // Position maps directly into mData because the adapter is backed by the same list.
        SecureSettingItem item = mData.get(position);
        if (item == null)
        {
            return;
        }

        int itemID = item.mID;
        // Shared options with the action bar hidden, used by both the pay and real-name web pages.
        WebBrowserOptions webOptions = new WebBrowserOptions.WebBrowserOptionsBuilder().setIsShowActionBar(false).build();

        if (itemID == ID_LOGIN)
        {
            RegisterPhoneDialog dialog = new RegisterPhoneDialog(SecureSettingActivity.this);
            dialog.setCancelable(false);
            dialog.addContentView().setDialogTitle(getString(R.string.dialog_register_phone_title_with_changepsd))
                    .setDialogDescription(getString(R.string.dialog_register_phone_description))
                    .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))
                    .setBindListener(new RegisterPhoneDialog.OnBindListener()
                    {
                        @Override
                        public void onDissmiss(int type)
                        {
                            // Opens the password screen only when the dialog closes with a type
                            // other than failed, ignored-needing-sign-in or cancelled.
                            if (type != RegisterPhoneDialog.FAILED && type != RegisterPhoneDialog.IGNORED_NEED_SIGNIN && type != RegisterPhoneDialog.CANCELED)
                            {
                                startCascadeActivity(new Intent(SecureSettingActivity.this, ModifyPasswordActivity.class));
                            }
                        }
                    }).show();
        }
        else if (itemID == ID_PAY)
        {
            // An enabled row opens the modify page and a disabled one opens the bind page; both go
            // through getUrl for the current environment.
            String url = item.mEnabled ? MODIFY_PAY_URL : BIND_PAY_URL;
            url = getUrl(url);
            HJWebBrowserSDK.getInstance().start(SecureSettingActivity.this, url, new ServiceJSEvent(), webOptions);
        }
        else if (itemID == ID_REAL_NAME)
        {
            String url = item.mEnabled ? MODIFY_IDENTITY_VERIFY_URL : BIND_IDENTITY_VERIFY_URL;
            url = getUrl(url);
            HJWebBrowserSDK.getInstance().start(SecureSettingActivity.this, url, new ServiceJSEvent(), webOptions);
        }
        else if (itemID == ID_DEACTIVATE)
        {
            // The result comes back in onActivityResult under REQUEST_CODE_USE_DEACTIVATE.
            UserDeactivateActivity.startActivity(this, REQUEST_CODE_USE_DEACTIVATE);
        }
        else if (itemID == ID_DEVICE_MANAGE)
        {
            // Unlike the other web rows, this one uses the X5 browser with a visible white action
            // bar and a dark status bar.
            String deviceManageUrl = getDeviceManageUrl();
            Log.e("DM","url = " + deviceManageUrl);

            X5WebBrowserOptions x5WebBrowserOptions = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder(X5HJWebBrowserSDK.getInstance().getWebBrowserOptions())
                    .setWebBrowserTitle("设备管理")
                    .setIsShareDefaultMenu(false)
                    .setIsShowActionBar(true)
                    .setActionBarOptions(new ActionBarOptions.ActionBarOptionsBuilder()
                            .setBackgroundColor(0xFFFFFFFF)
                            .setHeight(48)
                            .setTitleColor(0xFF000000)
                            .setIconColor(0xFF888888)
                    .build())
                    .setStatusBarColor(0xFFFFFFFF)
                    .setStatusBarDarkMode(true)
            .build();
            X5HJWebBrowserSDK.getInstance().start(SecureSettingActivity.this, deviceManageUrl, new X5WebBrowserJSEvent(), x5WebBrowserOptions);
        }
                // Sends the row's tracking key on every click, whichever branch ran.
                AccountBIHelper.getInstance().buildEvent(this, item.mBIKey).commit();
    }

    private String getDeviceManageUrl()
    {
        HJEnvironment env = RunTimeManager.instance().getEnvironment();
        String prefix;
        // Reads the environment from RunTimeManager, not AccountRunTime as getUrl does; any value
        // other than BETA or RELEASE falls to the qa host.
        switch (env)
        {
            case ENV_BETA:
            {
                prefix =  "https://yzpass.passport.example";
            }
            break;
            case ENV_RELEASE:
            {
                prefix =  "https://pass.passport.example";
            }
            break;
            default:
            {
                prefix =  "https://qapass.passport.example";
            }
            break;
        }

        String userDomain = HJAccountSDK.getInstance().getAccountOption().getUserDomain();
        String businessDomain = HJAccountSDK.getInstance().getAccountOption().getBusinessDomain();

        String oaid = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().getApplicationContext());
        String encodeOaid = "";

        // A null OAID or an encoding failure throws here, and the catch leaves tracertno empty.
        try
        {
            encodeOaid = URLEncoder.encode(oaid, "UTF-8");
        }
        catch (Exception e)
        {
            ;
        }

        // For the "cc" user domain the host is moved from passport.example to lessons.example,
        // keeping the environment prefix.
        if (userDomain.equals("cc"))
        {
            prefix = prefix.replace("passport.example", "lessons.example");
        }

        String deviceManageUrl = prefix + String.format("/device?hideHeader=1&business_domain=%s&user_domain=%s&tracertno=%s", businessDomain, userDomain, encodeOaid);

        return deviceManageUrl;
    }

    /**
     * A successful deactivation is passed up to this screen's own caller with the same data, then
     * the screen closes. A cancelled one only shows the server message, if there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_USE_DEACTIVATE && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            finish();
        }
        else if (requestCode == REQUEST_CODE_USE_DEACTIVATE && resultCode == RESULT_CANCELED && data != null)
        {
            // The extra is cast directly to UserDeactivateResponse, so the sender must store that
            // serializable type under this key.
            UserDeactivateResponse response = (UserDeactivateResponse) data.getSerializableExtra("user_deactivate_response");
            if (response != null && !TextUtils.isEmpty(response.getMessage()))
            {
                ToastUtils.show(this, response.getMessage());
            }
        }
    }

    /**
     * Called for every emitted JS event; only the two success events trigger a new status request,
     * and the answer to that request updates the rows.
     */
    @Override
    public void onJSEmitEvent(EventEmitResult eventEmitResult, String s, JSCallback jsCallback)
    {
        if (eventEmitResult != null)
        {
            String eventName = eventEmitResult.getEventName();
            if (TextUtils.equals(eventName, PAY_PWD_CHANGE_SUCCESS) || TextUtils.equals(eventName,
                    AUTH_IDENTITY_CHANGE_SUCCESS))
            {
                requestFinanceStatus();
            }
        }
    }

    /**
     * Safe to call before initView, because it does nothing until the adapter exists.
     */
    private void refresh()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mEnabled means the setting is already set or authorized; mBIKey is the tracking event sent
     * when the row is tapped.
     */
    public class SecureSettingItem
    {
        public SecureSettingItem(int id, String title, boolean enabled, String biKey)
        {
            this.mID = id;
            this.mTitle = title;
            this.mEnabled = enabled;
            this.mBIKey = biKey;

        }

        int mID;
        String mTitle;
        boolean mEnabled;
        String mBIKey;
    }

    class ViewHolder
    {
        TextView  title;
        TextView  des;
        ImageView icon;
    }

    /**
     * Renders each row's title and, for the status rows, a status text taken from mEnabled.
     */
    public class SecureAdapter extends BindableAdapter<SecureSettingItem>
    {
        SecureAdapter(Context context, List<SecureSettingItem> data)
        {
            super(context, data);
        }

        /**
         * Stores the view holder in the view's tag so onBindItemView can reuse the child views on
         * recycled rows without looking them up again.
         */
        @Override
        protected View onNewItemView(LayoutInflater inflater, ViewGroup parent)
        {
            ViewHolder holder = new ViewHolder();
            View v = inflater.inflate(R.layout.my_account_list_text_item, null, false);
            holder.title = (TextView) v.findViewById(R.id.my_account_list_item_title);
            holder.des = (TextView) v.findViewById(R.id.my_account_list_item_des);
            holder.icon = (ImageView) v.findViewById(R.id.my_account_list_item_arrow);
            v.setTag(holder);
            return v;
        }

        /**
         * Sets visibility in both branches, because a recycled view may come from a row of the
         * other kind.
         */
        @Override
        protected void onBindItemView(View v, SecureSettingItem data, int position, ViewGroup parent)
        {
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.title.setText(data.mTitle);
            if (data.mID == ID_DEACTIVATE || data.mID == ID_DEVICE_MANAGE)
            {
                holder.des.setVisibility(View.GONE);
            }
            else
            {
                // The real-name row shows authorized or unauthorized; the password rows show set
                // or not set. For example, a disabled pay row shows the not-set text.
                String hint = data.mEnabled ? (data.mID == ID_REAL_NAME ? getString(R.string.authorized) : getString(R.string.already_setted)) : (data.mID == ID_REAL_NAME ? getString(R.string.unauthorized) : getString(R.string.not_setted));
                holder.des.setText(hint);
                holder.des.setTextColor(AccountTheme.mainHighlightColor);
                holder.des.setVisibility(View.VISIBLE);
            }
            holder.title.setTextColor(AccountTheme.mainNormalColor);
        }
    }

    /**
     * Redraws only when the reported value differs from what the row shows. The new value is read
     * back from SecureManager rather than taken from the argument.
     */
    @Override
    public void onPasswordChanged(boolean isChange)
    {
        if (mPasswordItem != null && isChange ^ mPasswordItem.mEnabled)
        {
            mPasswordItem.mEnabled = SecureManager.INSTANCE.isChangedPassword();
            refresh();
        }
    }

    /**
     * Same pattern as onPasswordChanged, applied to the pay row, which may be null when it is
     * hidden.
     */
    @Override
    public void onPayPasswordChanged(boolean isChange)
    {
        if (mPayItem != null && isChange ^ mPayItem.mEnabled)
        {
            mPayItem.mEnabled = SecureManager.INSTANCE.isSetPayPassword();
            refresh();
        }
    }

    /**
     * Same pattern as onPasswordChanged, applied to the real-name row, reading the value from
     * SecureManager.isRealNameAuth.
     */
    @Override
    public void onRealNameAuthChanged(boolean isChange)
    {
        if (mRealNameItem != null && isChange ^ mRealNameItem.mEnabled)
        {
            mRealNameItem.mEnabled = SecureManager.INSTANCE.isRealNameAuth();
            refresh();
        }
    }
}
