/*
 * Shows the signed-in user's account page as one list: avatar, user name, nickname, security
 * settings, phone, WeChat/QQ/Weibo bindings and a logout row, and routes each tap to an editor or
 * a bind/unbind flow. start packs page options into intent extras, onNewIntent reads them back and
 * initData rebuilds mAccountInfos, which the inner adapter renders directly. Server replies (bind
 * info, user name permission, user sync) and account, bind and JS event callbacks all update rows
 * in that shared list in place and then call notifyDataSetChanged. Observers registered in
 * onCreate are removed in onDestroy, and every refresh path needs mAdapter, which initView
 * creates.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.MyAccountPageOption;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.req.ThirdPartUserInfoRequest;
import com.quavivik.account.api.model.resp.CanModifyUserNameResponse;
import com.quavivik.account.api.model.resp.ThirdPartUserInfoResponse;
import com.quavivik.account.api.model.resp.ThirdPartUserInfoResponseData;
import com.quavivik.account.app.templates.EditTextUpdateActivity;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.utils.AccountUtils;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list click, bind result, account and JS event observer roles itself, so every
 * callback works on the same row list and bind flags.
 */
public class MyAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener, IBindResultListener,
        AccountManager.AccountObserver, JSEventEmitManager.JSEventEmitObserver {

    /**
     * Row ids stored in MyAccountItem.id; they choose the view type in the adapter, the action in
     * onItemClick and the match in getItemById. ID_DEFAULT marks a spacer row.
     */
    private static final int ID_DEFAULT = 0;

    private static final int ID_AVATAR = 1;

    private static final int ID_USER_NAME = 2;

    private static final int ID_SECURITY = 3;

    private static final int ID_BIND_PHONE = 4;

    private static final int ID_BIND_WX = 5;

    private static final int ID_BIND_SINA = 6;

    private static final int ID_BIND_QQ = 7;

    private static final int ID_LOGOUT = 8;

    private static final int ID_USER_NICKNAME = 9;

    /**
     * Listed among the adapter's text types and mapped to PLATFORM_ONEKEY in unbindThird; initData
     * never creates a row with this id.
     */
    private static final int ID_BIND_ONEKEY = 10;

    /**
     * Event name that, when emitted through JSEventEmitManager, makes onJSEmitEvent resync user
     * info so the phone row picks up the changed number.
     */
    public static final String MOBILE_CHANGE_SUCCESS = "mobileChangeSuccess";

    private MYAccountsAdapter mAdapter;

    /**
     * Per-platform binding state, set by requestThirdPartyBindInfo and the bind/unbind callbacks;
     * initData uses it for the first row text and updateBindInfo copies it into the rows.
     */
    private boolean isBindWeixin, isBindWeiBo, isBindQQ;

    private CommonDialog mDialog;

    /**
     * Nickname on each bound platform; updateBindInfo shows it instead of the generic bound label
     * when non-empty, and onUnbindSuccess clears it.
     */
    private String qqName, weixinName, weiboName;

    /**
     * Rows in display order. The adapter holds no copy and reads this list on every call, so any
     * change needs notifyDataSetChanged to show.
     */
    private List<MyAccountItem> mAccountInfos = new ArrayList<MyAccountItem>();

    /**
     * True only after the latest bind info request succeeded; while false, taps on the social rows
     * re-request the info instead of binding or unbinding on possibly stale flags.
     */
    private boolean mIsBindInfoRefreshed;

    /**
     * Performs social login for binding and unbinding, and supplies the Weibo handler and login
     * listener that onActivityResult forwards results to.
     */
    private SocialLoginManager mSocialLoginManager;

    /**
     * Banner that showAuditingViewIfNeed shows while the synced user info reports an audit in
     * progress.
     */
    private TextView mAuditingView;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; logoutEvent replaces it
     * on each call.
     */
    private CommonDialog mLogoutDialog;

    /**
     * Intent extra keys for the page options; onNewIntent treats each missing key as true.
     */
    public static final String EXTRA_IS_AVATAR_VISIBLE = "extra_is_avatar_visible";

    public static final String EXTRA_IS_USER_NAME_VISIBLE = "extra_is_user_name_visible";

    public static final String EXTRA_IS_SECURE_SETTING_VISIBLE = "extra_is_secure_setting_visible";

    public static final String EXTRA_IS_LOGOUT_VISIBLE = "extra_is_logout_visible";

    public static final String EXTRA_IS_PAY_PASSWORD_VISIBLE = "extra_is_pay_password_visible";

    public static final String EXTRA_IS_REAL_NAME_VISIBLE = "extra_is_real_name_visible";

    public static final String EXTRA_IS_NICKNAME_VISIBLE = "extra_is_nick_name_visible";

    public static final String EXTRA_IS_USER_DEACTIVATE_VISIBLE = "extra_is_user_deactivate_visible";

    /**
     * Visibility flags read by onNewIntent; initData adds a row only for flags that are true, and
     * the security row forwards some of them to the next screen.
     */
    private boolean mIsAvatarVisible = true;

    private boolean mIsUserNameVisible = true;

    private boolean mIsSecureSettingVisible = true;

    private boolean mIsLogoutVisible = true;

    private boolean mIsPayPasswordVisible = true;

    private boolean mIsRealNameVisible = true;

    private boolean mIsNickNameVisible = true;

    private boolean mIsUserDeactivateVisible = true;

    /**
     * Opens the page with an option built by the builder's defaults.
     */
    public static void start(Context context) {
        MyAccountPageOption option = new MyAccountPageOption.MyAccountOptionBuilder().build();

        start(context, option);
    }

    /**
     * Copies each option getter into its own boolean extra, the same keys onNewIntent reads back.
     */
    public static void start(Context context, MyAccountPageOption pageOption) {
        Intent i = new Intent(context, MyAccountActivity.class);
        i.putExtra(EXTRA_IS_AVATAR_VISIBLE, pageOption.isAvatarVisible());
        i.putExtra(EXTRA_IS_USER_NAME_VISIBLE, pageOption.isUserNameVisible());
        i.putExtra(EXTRA_IS_SECURE_SETTING_VISIBLE, pageOption.isSecureSettingVisible());
        i.putExtra(EXTRA_IS_LOGOUT_VISIBLE, pageOption.isLogoutVisible());
        i.putExtra(EXTRA_IS_PAY_PASSWORD_VISIBLE, pageOption.isPayPasswordVisible());
        i.putExtra(EXTRA_IS_REAL_NAME_VISIBLE, pageOption.isRealNameVisible());
        i.putExtra(EXTRA_IS_NICKNAME_VISIBLE, pageOption.isNickNameVisible());
        i.putExtra(EXTRA_IS_USER_DEACTIVATE_VISIBLE, pageOption.isUserDeactivateVisible());
        context.startActivity(i);
    }

    /**
     * Calls onNewIntent with the launch intent so the first launch and later relaunches share the
     * same flag parsing and row building. It then registers the account observer, asks whether the
     * user name may change, resyncs user info and listens for JS events; onDestroy undoes both
     * registrations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_account);
        setItemEnable(false);
        mSocialLoginManager = new SocialLoginManager(this);
        onNewIntent(getIntent());
        AccountManager.instance().registerAccountObserver(this);

        // The reply sets whether the user name row is editable, which controls both its arrow and
        // its tap action.
        checkModifyNameEnable();

        syncUserInfo();

        JSEventEmitManager.getInstance().registerJSEmitEventObserver(this);
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.my_account_activity;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    /**
     * Rereads every visibility flag, missing extras meaning visible, then rebuilds all rows with
     * initData, which also starts a fresh bind info request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mIsAvatarVisible = intent.getBooleanExtra(EXTRA_IS_AVATAR_VISIBLE, true);

        mIsUserNameVisible = intent.getBooleanExtra(EXTRA_IS_USER_NAME_VISIBLE, true);

        mIsSecureSettingVisible = intent.getBooleanExtra(EXTRA_IS_SECURE_SETTING_VISIBLE, true);

        mIsLogoutVisible = intent.getBooleanExtra(EXTRA_IS_LOGOUT_VISIBLE, true);

        mIsPayPasswordVisible = intent.getBooleanExtra(EXTRA_IS_PAY_PASSWORD_VISIBLE, true);

        mIsRealNameVisible = intent.getBooleanExtra(EXTRA_IS_REAL_NAME_VISIBLE, true);
        
        mIsNickNameVisible = intent.getBooleanExtra(EXTRA_IS_NICKNAME_VISIBLE, true);

        mIsUserDeactivateVisible = intent.getBooleanExtra(EXTRA_IS_USER_DEACTIVATE_VISIBLE, true);
        
        initData();
    }

    /**
     * Dispatches on the row's id rather than its position, because which rows exist depends on the
     * flags and installed apps. Spacer and logout rows match no branch; logout acts through its
     * own button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAccountItem mai = mAdapter.getItem(position);

        // 头像
        if (mai.getId() == ID_AVATAR) {
            // The avatar change goes through the phone registration dialog first; any dismiss code
            // other than FAILED, IGNORED_NEED_SIGNIN or CANCELED opens the avatar picker.
            final RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);
            dialog.setCancelable(false);
            dialog.addContentView().setDialogTitle(getString(R.string.dialog_register_phone_title))
                    .setDialogDescription(getString(R.string.dialog_register_phone_description))
                    .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))

                    .setBindListener(new RegisterPhoneDialog.OnBindListener() {
                        @Override
                        public void onDissmiss(int dismissCode) {
                            if (!(dismissCode == RegisterPhoneDialog.FAILED || dismissCode == RegisterPhoneDialog.IGNORED_NEED_SIGNIN || dismissCode == RegisterPhoneDialog.CANCELED)) {

                                SelectAvatarActivity.start(MyAccountActivity.this);
                            }
                        }
                    }).show();
        } else if (mai.getId() == ID_USER_NAME) {
            // isEnable comes from checkModifyNameEnable; while it is false the tap only shows a
            // toast saying the name cannot be changed.
            if (mai.isEnable) {
                final RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);
                dialog.setCancelable(false);
                dialog.addContentView().setDialogTitle(getString(R.string.dialog_register_phone_title))
                        .setDialogDescription(getString(R.string.dialog_register_phone_description))
                        .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))

                        .setBindListener(new RegisterPhoneDialog.OnBindListener() {
                            @Override
                            public void onDissmiss(int dismissCode) {
                                if (!(dismissCode == RegisterPhoneDialog.FAILED || dismissCode == RegisterPhoneDialog.IGNORED_NEED_SIGNIN || dismissCode == RegisterPhoneDialog.CANCELED)) {

                                    // Request code 999 ties the editor's result back to
                                    // onActivityResult, which resyncs user info when the user name
                                    // row exists.
                                    EditTextUpdateActivity.start(MyAccountActivity.this,getString(R.string.hj_account_my_update_username_title), AccountManager.instance().getUserName(),
                                            999, EditTextUpdateActivity.EditTextUpdateType.USERNAME);

                                    AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "account_modify_username").commit();
                                }
                            }
                        }).show();
            } else {
                ToastUtils.show(MyAccountActivity.this, getString(R.string.msg_username_unmodifable));
            }
        } else if (mai.getId() == ID_SECURITY) {
            // Rebuilds an option object from the current flags, but only the pay password and real
            // name flags are passed on, and the deactivation entry is always sent as hidden.
            MyAccountPageOption pageOption = new MyAccountPageOption.MyAccountOptionBuilder()
                    .setAvatarVisible(mIsAvatarVisible).setLogoutVisible(mIsLogoutVisible)
                    .setNickNameVisible(mIsNickNameVisible).setPayPasswordVisible(mIsPayPasswordVisible)
                    .setRealNameVisible(mIsRealNameVisible).setUsernameVisible(mIsUserNameVisible)
                    .setUserDeactivateVisible(mIsUserDeactivateVisible).setSecureSettingVisible(mIsSecureSettingVisible)
                    .build();

            Intent intent = new Intent(MyAccountActivity.this, SecureSettingActivity.class);
            intent.putExtra(EXTRA_IS_USER_DEACTIVATE_VISIBLE, false);
            intent.putExtra(EXTRA_IS_PAY_PASSWORD_VISIBLE, pageOption.isPayPasswordVisible());
            intent.putExtra(EXTRA_IS_REAL_NAME_VISIBLE, pageOption.isRealNameVisible());
            startActivity(intent);

            AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "security_setting_click").commit();
        } else if (mai.getId() == ID_BIND_PHONE) {
            handleMobileClick();
        } else if (mai.getId() == ID_BIND_WX) {
            // For each social row the same rule holds: stale or failed bind info triggers a
            // refetch with a toast, and only fresh info leads to bind or unbind.
            if (!mIsBindInfoRefreshed) {
                ToastUtils.show(MyAccountActivity.this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleWeixinClick();
            }
        } else if (mai.getId() == ID_BIND_SINA) {
            if (!mIsBindInfoRefreshed) {
                ToastUtils.show(MyAccountActivity.this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleWeiBoClick();
            }
        } else if (mai.getId() == ID_BIND_QQ) {
            if (!mIsBindInfoRefreshed) {
                ToastUtils.show(MyAccountActivity.this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleQQClick();
            }
        } else if (mai.getId() == ID_USER_NICKNAME) {
            // Request code 988 makes onActivityResult resync user info after a nickname edit.
            EditTextUpdateActivity.start(this,
                    getResources().getString(R.string.hj_account_my_activity_nickname_title),
                    AccountManager.instance().getUserInfo().getNickName(),
                    988, EditTextUpdateActivity.EditTextUpdateType.NICKNAME);
        }
    }

    /**
     * The checks are separate ifs rather than one chain, and the Weibo handler is given every
     * result whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handles result of mobile binding requests
        if (requestCode == 101 && resultCode == RESULT_OK) {
            MyAccountItem mobileInfo = getItemById(ID_BIND_PHONE);
            if (null != mobileInfo) {
                mobileInfo.setDes(AccountUtils.convertToSecretPhoneNum(AccountManager.instance().getUserInfo()
                        .getMobile()));
                mAdapter.notifyDataSetChanged();
            }
        }

        IWBAPI weiboAPI = mSocialLoginManager.getSsoHandler();
        if (null != weiboAPI) {
            weiboAPI.authorizeCallback(this, requestCode, resultCode, data);
        }

        // QQ login result
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                SocialSDK.getTencent(this).handleLoginData(data,
                        new QQLoginListener(this, mSocialLoginManager.getOnSocialLoginListener()));
            }
        }

        // 988 and 999 match the nickname and user name editors started from onItemClick; the
        // resync runs only if that row is on the page.
        if (requestCode == 988 && resultCode == RESULT_OK) {
            if (null != getItemById(ID_USER_NICKNAME)) {
                syncUserInfo();
            }
        }

        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (null != getItemById(ID_USER_NAME)) {
                syncUserInfo();
            }
        }
        
        // A confirmed deactivation reported by the security screen logs the user out here.
        if(requestCode == SecureSettingActivity.REQUEST_CODE_USE_DEACTIVATE && resultCode == RESULT_OK) {
            AccountManager.instance().logout(MyAccountActivity.this);
        }
    }
    
    /**
     * Clears the flag and stored nickname of the unbound platform, then updateBindInfo switches
     * that row to the not-bound text. Other platform values change no state but still refresh the
     * rows.
     */
    @Override
    public void onUnbindSuccess(int platform) {
        switch (SocialPlatform.valueOf(platform)) {
            case PLATFORM_QQ:
                isBindQQ = false;
                qqName = null;
                break;
            case PLATFORM_SINA:
                isBindWeiBo = false;
                weiboName = null;
                break;
            case PLATFORM_WEIXIN:
                isBindWeixin = false;
                weixinName = null;
                break;
            default:
                break;
        }
        updateBindInfo();
    }

    @Override
    public void onUnbindFail(int platform) {
    }

    /**
     * Marks the platform bound and refreshes the rows at once, then posts a bind info request to
     * the current thread's looper so it runs after this callback returns; until it answers, the
     * row shows the generic bound label because no nickname is stored for a platform that was
     * unbound.
     */
    @Override
    public void onBindSuccess(int platform) {
        switch (SocialPlatform.valueOf(platform)) {
            case PLATFORM_QQ:
                isBindQQ = true;
                break;
            case PLATFORM_SINA:
                isBindWeiBo = true;
                break;
            case PLATFORM_WEIXIN:
                isBindWeixin = true;
                break;
            default:
                break;
        }

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                requestThirdPartyBindInfo();
            }
        });
        updateBindInfo();

    }

    /**
     * Only a toast; the bind flags stay as they were.
     */
    @Override
    public void onBindFail(int platform) {
        ToastUtils.show(this, R.string.bindfail_tryagain);
    }

    /**
     * After a login the row texts are refreshed from AccountManager and the bindings are requested
     * again.
     */
    @Override
    public void onLogin(UserInfo userInfo) {
        refreshUserInfo();
        requestThirdPartyBindInfo();
    }

    /**
     * The page has nothing to show once the account is logged out, so it closes.
     */
    @Override
    public void onLogout() {
        finish();
    }

    /**
     * Refreshes the row texts and rechecks whether the user name may still be changed, since the
     * account data just changed.
     */
    @Override
    public void onModifyAccount(UserInfo userInfo) {
        refreshUserInfo();

        checkModifyNameEnable();
    }

    /**
     * Shows the banner while the user info is under audit and hides it otherwise; a null user info
     * leaves the banner as it is.
     */
    private void showAuditingViewIfNeed(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.isAuditing()) {
            mAuditingView.setVisibility(View.VISIBLE);
        } else {
            mAuditingView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null results and every event name except MOBILE_CHANGE_SUCCESS, which triggers a
     * user info resync.
     */
    @Override
    public void onJSEmitEvent(EventEmitResult eventResult, String eventData, JSCallback jsCallback) {
        if (eventResult == null) {
            return;
        }

        String eventName = eventResult.getEventName();
        if (TextUtils.equals(eventName, MOBILE_CHANGE_SUCCESS)) {
            syncUserInfo();
        }
    }

    /**
     * Removes both observers registered in onCreate and clears the WeChat auth callback so they
     * stop calling into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.instance().unRegisterAccountObserver(this);
        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
        JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(this);
    }

    // ============================================private method

    private void initView() {
        // Creates the shared unbind dialog and the adapter; every later notifyDataSetChanged in
        // the row update paths relies on mAdapter existing.
        mDialog = new CommonDialog(this);
        mAdapter = new MYAccountsAdapter();
        ListView listView = (ListView) findViewById(R.id.my_account_listview);
        mAuditingView = (TextView) findViewById(R.id.my_account_tv_auditing);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Asks AccountManager to resync; when it finishes, rows and the audit banner are refreshed. If
     * the validity check fails, it logs out, opens the login screen and closes this page.
     */
    private void syncUserInfo() {
        AccountManager.instance().syncUserInfo(new AccountManager.OnSyncFinishedListener() {
            @Override
            public void onSyncFinished(UserInfo userInfo) {
                refreshUserInfo();
                showAuditingViewIfNeed(userInfo);
            }

            @Override
            public void onCheckFinished(boolean isValid) {
                if (!isValid) {
                    ToastUtils.show(MyAccountActivity.this, getString(R.string.account_info_invalid_please_login_again));
                    AccountManager.instance().logout(MyAccountActivity.this);
                    HJAccountSDK.startLogin(MyAccountActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * Icon for the unbind confirmation dialog; any other id returns 0.
     */
    private int getThirdPartyIconResId(int id) {
        switch (id) {
            case ID_BIND_QQ:
                return R.drawable.pic_qq;
            case ID_BIND_SINA:
                return R.drawable.pic_weibo;
            case ID_BIND_WX:
                return R.drawable.pic_wechat;
            default:
                return 0;
        }
    }

    // ============================================event handler

    private void logoutEvent() {
        AccountBIHelper.getInstance().buildEvent(this, "security_setting_click").commit();

        mLogoutDialog = new CommonDialog(this);
        mLogoutDialog.setTitle(R.string.logout_current_account);
        mLogoutDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();

                AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "certification_click").commit();
            }
        });
        mLogoutDialog.setRightButton(R.string.confirm_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();

                AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "paypw_click").commit();

                AccountManager.instance().logout(MyAccountActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });

        mLogoutDialog.show();
    }

    /**
     * Binds each row of mAccountInfos to one of four layouts chosen by the row's id, reusing
     * recycled views through holders stored in their tags.
     */
    private final class MYAccountsAdapter extends BaseAdapter {

        /**
         * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so a row with an unlisted id is never
         * recycled and gets the spacer layout in getView.
         */
        private static final int ITEM_TYPE_UNKNOWN = -1;

        private static final int ITEM_TYPE_TEXT = 0;

        private static final int ITEM_TYPE_AVATAR = 1;

        private static final int ITEM_TYPE_DUMP = 2;

        private static final int ITEM_TYPE_LOGOUT = 3;

        /**
         * Must equal the number of non-negative types, 0 to 3, for ListView to keep a recycle pool
         * per type.
         */
        private static final int ITEM_TYPE_COUNT = 4;

        @Override
        public int getCount() {
            return mAccountInfos.size();
        }

        @Override
        public MyAccountItem getItem(int position) {
            return mAccountInfos.get(position);
        }

        /**
         * Returns the row's own id, not its position, so the id passed to onItemClick names the
         * row.
         */
        @Override
        public long getItemId(int position) {
            MyAccountItem item = mAccountInfos.get(position);
            return item.id;
        }

        /**
         * Maps a row id to its layout type; for example ID_BIND_QQ (7) gives ITEM_TYPE_TEXT (0)
         * and ID_DEFAULT (0) gives ITEM_TYPE_DUMP (2).
         */
        @Override
        public int getItemViewType(int position) {
            MyAccountItem item = getItem(position);
            switch (item.id) {

            // avatar
            case ID_AVATAR:
                return ITEM_TYPE_AVATAR;

            // logout button
            case ID_LOGOUT:
                return ITEM_TYPE_LOGOUT;

            // dump
            case ID_DEFAULT:
                return ITEM_TYPE_DUMP;

            // text
            case ID_BIND_ONEKEY:
            case ID_BIND_PHONE:
            case ID_BIND_QQ:
            case ID_BIND_SINA:
            case ID_BIND_WX:
            case ID_SECURITY:
            case ID_USER_NAME:
            case ID_USER_NICKNAME:
                return ITEM_TYPE_TEXT;

            default:
                break;
            }
            return ITEM_TYPE_UNKNOWN;
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        /**
         * Inflates a layout and tags a holder only for a fresh view; a recycled view already
         * carries the holder of its type, since ListView only returns views of the same type.
         * Binding then dispatches on the holder's class.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                int type = getItemViewType(position);
                if (type == ITEM_TYPE_AVATAR) {
                    convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_avatar_item, null, false);
                    AvatarHolder holder = new AvatarHolder();
                    holder.avatar = (ImageView) convertView.findViewById(R.id.my_account_list_item_avatar);
                    holder.title = (TextView) convertView.findViewById(R.id.my_account_list_item_title);
                    convertView.setTag(holder);
                } else if (type == ITEM_TYPE_TEXT) {
                    convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_text_item, null, false);
                    TextHolder holder = new TextHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.my_account_list_item_title);
                    holder.des = (TextView) convertView.findViewById(R.id.my_account_list_item_des);
                    holder.icon = (ImageView) convertView.findViewById(R.id.my_account_list_item_arrow);
                    convertView.setTag(holder);
                } else if (type == ITEM_TYPE_LOGOUT) {
                    convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.myaccount_list_logout_item, null, false);
                    LogoutHolder holder = new LogoutHolder();
                    holder.logoutButton = (Button) convertView.findViewById(R.id.logout_bt);
                    convertView.setTag(holder);
                } else {
                    convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_dump_item, null, false);
                    DumpHolder holder = new DumpHolder();
                    convertView.setTag(holder);
                }
            }

            LogUtils.i("Info ImageLoader:" + position);
            MyAccountItem item = getItem(position);
            Object holder = convertView.getTag();
            if (holder instanceof LogoutHolder) {
                final LogoutHolder logoutHolder = (LogoutHolder) holder;
                // Theme values are applied on every bind, so recycled views follow the current
                // theme settings.
                logoutHolder.logoutButton.setBackgroundResource(AccountTheme.warningButtonBgId);
                // A new listener is set on every bind, replacing the one from the view's previous
                // row.
                logoutHolder.logoutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        logoutEvent();
                    }
                });
            } else if (holder instanceof AvatarHolder) {
                final AvatarHolder avatarHolder = (AvatarHolder) holder;
                avatarHolder.title.setTextColor(AccountTheme.mainNormalColor);
                avatarHolder.title.setText(item.title);

                // Loads the avatar from AccountManager's user info rather than from the row's icon
                // field, and sets whatever bitmap each response carries.
                RestVolleyImageLoader.instance(MyAccountActivity.this)
                        .loadImage(AccountManager.instance().getUserInfo().getAvatar(), new ImageLoaderCompat.ImageListener() {

                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                                avatarHolder.avatar.setImageBitmap(response.getBitmap());
                                LogUtils.d("Success ImageLoader:");
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogUtils.e("Error ImageLoader: " + error.getMessage());
                            }
                        });

            } else if (holder instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) holder;
                textHolder.title.setTextColor(AccountTheme.mainNormalColor);
                textHolder.title.setText(item.title);
                // Bindable rows use the highlight color when bound and the thin color otherwise;
                // every other text row uses the thin color.
                if (item instanceof BindableAccountItem) {
                    textHolder.des.setTextColor(((BindableAccountItem) item).isBound() ? AccountTheme.mainHighlightColor
                            : AccountTheme.mainThinColor);
                } else {
                    textHolder.des.setTextColor(AccountTheme.mainThinColor);
                }

                textHolder.des.setText(item.des);
                // The arrow shows only for enabled rows, so the user name arrow appears only after
                // checkModifyNameEnable reports true.
                textHolder.icon.setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Mutable row model. id selects layout and action, des is the right-hand text, isEnable
     * toggles the arrow and, for the user name, the edit path; icon keeps the avatar URL.
     */
    private class MyAccountItem {

        private int id;

        private String title;

        private String des;

        private String icon;

        private boolean isEnable;

        public MyAccountItem(int id, String title, String des, String icon, boolean isEnable) {
            this.id = id;
            this.title = title;
            this.des = des;
            this.isEnable = isEnable;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }
    }

    /**
     * Adds a bound flag, which the adapter uses only to choose the description color.
     */
    private class BindableAccountItem extends MyAccountItem {

        private boolean isBound;

        public BindableAccountItem(int id, String title, String des, String icon, boolean isEnable, boolean isBound) {
            super(id, title, des, icon, isEnable);
            this.isBound = isBound;
        }

        public void setIsBound(boolean isBound) {
            this.isBound = isBound;
        }

        public boolean isBound() {
            return isBound;
        }
    }

    /**
     * View holders kept in each row view's tag; the holder's class tells getView which binding to
     * run.
     */
    class DumpHolder {

    }

    class TextHolder {

        TextView title;

        TextView des;

        ImageView icon;
    }

    class AvatarHolder {

        ImageView avatar;

        TextView title;
    }

    class LogoutHolder {

        Button logoutButton;

    }

    /**
     * Asks the server with the current token whether the user name may change. Only success is
     * handled: it sets the user name row's enable flag and refreshes all rows so the arrow
     * updates. Until then the row stays disabled as initData created it.
     */
    private void checkModifyNameEnable() {
        SingleAccessTokenRequest request = SingleAccessTokenRequest.instance(RunTimeManager.instance().getToken());
        AccountSDKAPI.getInstance().canModifyUserName(this, request,
                new AccountSDKAPIRestVolleyCallback<CanModifyUserNameResponse>() {
                    @Override
                    public void doSuccess(CanModifyUserNameResponse data) {

                        MyAccountItem item = getItemById(ID_USER_NAME);
                        if (null != item) {
                            item.setIsEnable(data.getData());
                        }

                        refreshUserInfo();
                    }
                });
    }

    /**
     * Linear search returning the first row with this id, or null when the flags or installed apps
     * left the row out, so every caller checks for null.
     */
    private MyAccountItem getItemById(int id) {
        for (MyAccountItem mi : mAccountInfos) {
            if (mi.id == id) {
                return mi;
            }
        }
        return null;
    }

    /**
     * Rebuilds the rows in display order: avatar, user name, nickname, security with its spacer,
     * phone, WeChat, QQ, Weibo, logout. The bind info request it starts first answers later
     * through updateBindInfo, so the social rows created here use whatever flags are held at this
     * moment.
     */
    private void initData() {
        requestThirdPartyBindInfo();
        mAccountInfos.clear();
        if (mIsAvatarVisible) {
            mAccountInfos.add(new MyAccountItem(ID_AVATAR, getString(R.string.my_account_label_avatar), "", AccountManager.instance().getUserInfo().getAvatar(), true));
        }
        if (mIsUserNameVisible) {
            mAccountInfos.add(new MyAccountItem(ID_USER_NAME, getString(R.string.my_account_label_username),
                    AccountManager.instance().getUserName(), null, false));
        }
        
        if (mIsNickNameVisible) {
            mAccountInfos.add(new MyAccountItem(ID_USER_NICKNAME, getString(R.string.my_account_label_nickname),
                    AccountManager.instance().getUserInfo().getNickName(), null, true));
        }
        if (mIsSecureSettingVisible) {
            mAccountInfos.add(new MyAccountItem(ID_SECURITY, getString(R.string.my_account_secure_setting), "", null, true));
            // For example, with only the security row shown the size is 1 and no spacer is added;
            // with avatar and security it is 2 and one spacer follows.
            if (mAccountInfos.size() > 1) {
                // spacer row when other items precede the secure setting
                mAccountInfos.add(new MyAccountItem(ID_DEFAULT, null, null, null, false));
            }
        }
        
        // The phone row is always added; an empty mobile gives the not-bound label and isBound
        // false, otherwise the masked number and isBound true.
        String mobile = AccountManager.instance().getUserInfo().getMobile();
        String des = AccountUtils.convertToSecretPhoneNum(mobile);
        boolean isBound = true;
        if (TextUtils.isEmpty(mobile)) {
            isBound = false;
            des = getString(R.string.notBinding);
        }
        mAccountInfos
                .add(new BindableAccountItem(ID_BIND_PHONE, getString(R.string.my_account_label_phone), des, null, true, isBound));
        
        // WeChat and Weibo rows need both their app installed and the platform enabled; the QQ row
        // needs only the platform enabled.
        if (AppUtils.checkWechtAppExists(this) && AppUtils.isPlatformEnable(this, "wechat")) {
            mAccountInfos.add(new BindableAccountItem(ID_BIND_WX, getString(R.string.my_account_label_wx),
                    getString(isBindWeixin ? R.string.binding : R.string.notBinding), null, true, isBindWeixin));
        }
        
        if (AppUtils.isPlatformEnable(this, "qq")) {
            mAccountInfos.add(new BindableAccountItem(ID_BIND_QQ, getString(R.string.my_account_label_qq),
                    getString(isBindQQ ? R.string.binding : R.string.notBinding), null, true, isBindQQ));
        }
        
        if (AppUtils.checkWeiboAppExists(this) && AppUtils.isPlatformEnable(this, "weibo")) {
            mAccountInfos.add(new BindableAccountItem(ID_BIND_SINA, getString(R.string.my_account_label_sina),
                    getString(isBindWeiBo ? R.string.binding : R.string.notBinding), null, true, isBindWeiBo));
        }
        if (mIsLogoutVisible) {
            mAccountInfos.add(new MyAccountItem(ID_LOGOUT, null, null, null, true));
        }
    }

    /**
     * Fetches the user's third-party bindings with the current token. On success it sets the flag
     * and nickname for each platform found in the list; a platform absent from the list keeps its
     * previous flag. A failure shows a toast and marks the info stale so the next social tap
     * retries.
     */
    private void requestThirdPartyBindInfo() {
        ThirdPartUserInfoRequest request = new ThirdPartUserInfoRequest.Builder(RunTimeManager.instance().getToken())
                .build();
        AccountSDKAPI.getInstance().thirdpartUserInfo(this, request,
                new AccountSDKAPIRestVolleyCallback<ThirdPartUserInfoResponse>() {
                    @Override
                    public void doSuccess(ThirdPartUserInfoResponse responseObj) {
                        mIsBindInfoRefreshed = true;
                        List<ThirdPartUserInfoResponseData> data = responseObj.getData();
                        if (data != null) {
                            for (ThirdPartUserInfoResponseData info : data) {
                                if (null != info) {
                                    if (info.getThirdParty() == SocialPlatform.PLATFORM_QQ.getValue()) {
                                        isBindQQ = true;
                                        qqName = info.getNickName();
                                    } else if (info.getThirdParty() == SocialPlatform.PLATFORM_SINA.getValue()) {
                                        isBindWeiBo = true;
                                        weiboName = info.getNickName();
                                    } else if (info.getThirdParty() == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                                        isBindWeixin = true;
                                        weixinName = info.getNickName();
                                    }
                                }
                            }

                        }
                        updateBindInfo();
                    }

                    @Override
                    public boolean doFailed(int statusCode, ThirdPartUserInfoResponse responseBody) {
                        ToastUtils.show(MyAccountActivity.this, R.string.get_bind_info_fialed);
                        mIsBindInfoRefreshed = false;
                        return false;
                    }
                });
    }

    /**
     * Copies flags and nicknames into whichever social rows exist. A bound row shows the nickname,
     * or the generic bound label when it is null or empty; for example isBindQQ true with qqName
     * "" shows the bound label. The casts hold because initData creates these ids only as
     * BindableAccountItem.
     */
    private void updateBindInfo() {
        BindableAccountItem wxItem = (BindableAccountItem) getItemById(ID_BIND_WX);
        if (wxItem != null) {
            if (isBindWeixin) {
                wxItem.setDes((null == weixinName || weixinName.length() == 0) ? getResources().getString(
                        R.string.binding)
                        : weixinName);
            } else {
                wxItem.setDes(getString(R.string.notBinding));
            }
            wxItem.setIsBound(isBindWeixin);
        }

        BindableAccountItem sinaItem = (BindableAccountItem) getItemById(ID_BIND_SINA);
        if (sinaItem != null) {
            if (isBindWeiBo) {
                sinaItem.setDes((null == weiboName || weiboName.length() == 0) ? getResources().getString(
                        R.string.binding)
                        : weiboName);
            } else {
                sinaItem.setDes(getString(R.string.notBinding));
            }
            sinaItem.setIsBound(isBindWeiBo);
        }

        BindableAccountItem qqItem = (BindableAccountItem) getItemById(ID_BIND_QQ);
        if (qqItem != null) {
            if (isBindQQ) {
                qqItem.setDes((null == qqName || qqName.length() == 0) ? getResources().getString(R.string.binding)
                        : qqName);
            } else {
                qqItem.setDes(getString(R.string.notBinding));
            }
            qqItem.setIsBound(isBindQQ);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites row texts from AccountManager's current user info, touching only rows that exist.
     * When the masked phone string is empty, the row shows the bind-phone prompt.
     */
    private void refreshUserInfo() {
        // avatar
        MyAccountItem avatarItem = getItemById(ID_AVATAR);
        if (null != avatarItem) {
            avatarItem.setIcon(AccountManager.instance().getUserInfo().getAvatar());
        }
        // user name
        MyAccountItem usernameItem = getItemById(ID_USER_NAME);
        if (null != usernameItem) {
            usernameItem.setDes(AccountManager.instance().getUserName());
        }
        //user nick name 
        MyAccountItem nicknameItem = getItemById(ID_USER_NICKNAME);
        if(null != nicknameItem) {
            nicknameItem.setDes(AccountManager.instance().getUserInfo().getNickName());
        }
        // phone
        MyAccountItem mobileInfo = getItemById(ID_BIND_PHONE);
        if (null != mobileInfo) {
            String mobile = AccountUtils.convertToSecretPhoneNum(AccountManager.instance().getUserInfo().getMobile());
            mobileInfo.setDes(TextUtils.isEmpty(mobile) ? getString(R.string.bind_phone_num) : mobile);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no mobile on record it opens BindPhoneActivity under request code 101, whose result
     * onActivityResult handles; otherwise it opens ChangePhoneActivity with the current number and
     * expects no result.
     */
    private void handleMobileClick() {
        if (TextUtils.isEmpty(AccountManager.instance().getUserInfo().getMobile())) {
            startActivityForResult(new Intent(this, BindPhoneActivity.class), 101);
            AccountBIHelper.getInstance().buildEvent(this, "account_mobile_bind").commit();
        } else {
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            intent.putExtra("extra_phone_number", AccountManager.instance().getUserInfo().getMobile());
            startActivity(intent);
        }
    }

    /**
     * Each social tap toggles: a bound platform goes to the unbind confirmation, an unbound one
     * starts binding.
     */
    private void handleWeixinClick() {
        if (isBindWeixin) {
            unbindThird(ID_BIND_WX);
        } else {
            bind(SocialPlatform.PLATFORM_WEIXIN.getValue());
        }
    }

    private void handleWeiBoClick() {
        if (isBindWeiBo) {
            unbindThird(ID_BIND_SINA);
        } else {
            bind(SocialPlatform.PLATFORM_SINA.getValue());
        }
    }

    private void handleQQClick() {
        if (isBindQQ) {
            unbindThird(ID_BIND_QQ);
        } else {
            bind(SocialPlatform.PLATFORM_QQ.getValue());
        }
    }

    /**
     * Needs a network; starts social login for the platform and registers this activity for the
     * bind result callbacks. A false return from login shows a toast only for WeChat.
     */
    private void bind(int platform) {
        if (NetworkUtils.isNetWorkAvailable(MyAccountActivity.this)) {
            boolean flag = mSocialLoginManager.login(this, SocialPlatform.valueOf(platform));
            mSocialLoginManager.setIBindResultListener(this);
            if (!flag) {
                if (platform == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                    ToastUtils.show(MyAccountActivity.this, R.string.no_webchat);
                }
            }
        } else {
            ToastUtils
                    .show(this, MyAccountActivity.this.getResources().getString(R.string.networkIsUnavailable));
        }
    }

    /**
     * Builds the confirmation text from the row title, passed three times for WeChat and twice for
     * the others; a missing row passes empty strings. The shared mDialog is reconfigured on every
     * call, so each call overwrites the previous listeners.
     */
    private void unbindThird(final int bindId) {
        if (NetworkUtils.isNetWorkAvailable(MyAccountActivity.this)) {

            String msg = "";
            MyAccountItem item = getItemById(bindId);
            if (null != item) {
                String name = item.getTitle();
                if (ID_BIND_WX == item.id) {
                    msg = getString(R.string.hj_account_dialog_unbind_thirdpart_msg, name, name, name);
                } else {
                    msg = getString(R.string.hj_account_dialog_unbind_thirdpart_msg_not_wx, name, name);
                }
            } else {
                msg = getString(R.string.hj_account_dialog_unbind_thirdpart_msg_not_wx, "", "");
            }

            mDialog.setTitle(getString(R.string.confirm_unbind));
            mDialog.setMessage(msg);

            mDialog.setImageViewResource(getThirdPartyIconResId(bindId));
            mDialog.setMessageGravity(Gravity.LEFT);
            mDialog.setLeftButton(getString(R.string.hj_account_dialog_unbind_thirdpart_btn_cancel_name),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

            mDialog.setRightButton(getString(R.string.hj_account_dialog_unbind_thirdpart_btn_ok_name),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Maps the row id to its platform; an unmatched id leaves
                            // PLATFORM_NULL.
                            SocialPlatform platform = SocialPlatform.PLATFORM_NULL;
                            if (bindId == ID_BIND_QQ) {
                                platform = SocialPlatform.PLATFORM_QQ;
                            } else if (bindId == ID_BIND_SINA) {
                                platform = SocialPlatform.PLATFORM_SINA;
                            } else if (bindId == ID_BIND_WX) {
                                platform = SocialPlatform.PLATFORM_WEIXIN;
                            } else if (bindId == ID_BIND_ONEKEY) {
                                platform = SocialPlatform.PLATFORM_ONEKEY;
                            }

                            // The network is checked again on confirm because it can drop while
                            // the dialog is open.
                            if (NetworkUtils.isNetWorkAvailable(MyAccountActivity.this)) {
                                mSocialLoginManager.setIBindResultListener(MyAccountActivity.this);
                                mSocialLoginManager.unBind(MyAccountActivity.this, platform.getValue());
                            } else {
                                ToastUtils.show(MyAccountActivity.this, MyAccountActivity.this.getResources().getString(
                                        R.string.networkIsUnavailable));
                            }
                        }
                    });
            mDialog.show();
        } else {
            ToastUtils.show(MyAccountActivity.this, getResources().getString(R.string.networkIsUnavailable));
        }
    }
}
