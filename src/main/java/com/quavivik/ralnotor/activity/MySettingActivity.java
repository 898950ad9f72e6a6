/*
 * Runs the settings screen. It shows the account-only sections to registered users and hides them
 * from everyone else, opens sub-screens when rows are tapped, and keeps per-user toggles for
 * Wi-Fi-only download and headset mode in SPDefaultContext. onCreate runs initView before
 * updateView and setMessageSetting, because both of those read the view fields that initView
 * fills. It then subscribes to account changes and speaker-setting notifications, and onDestroy
 * removes both subscriptions. Some clicks open screens for a result, which onActivityResult
 * applies to the avatar or the message label. Other clicks flip a stored toggle and report the
 * change, and logout disables its button, logs out and logs in again.
 */
package com.quavivik.ralnotor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ralnotor.support.tool.Tool;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.MyAccountPageOption;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLogoutCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.activity.utils.DevicesSpHelper;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uitls.ChannelUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.tracetsdk.oaid.OAIDManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MySettingActivity extends SlideActivity implements View.OnClickListener {

    /**
     * UserInfoSettingActivity is started with REQUEST_CODE. onActivityResult reads the avatar
     * extra only when the result code equals RESULT_CODE.
     */
    public static final int REQUEST_CODE = 0x1;
    public static final int RESULT_CODE = 0x2;
    /**
     * Extra key that onActivityResult reads the new avatar URL from after the user-info screen
     * returns.
     */
    public static final String KEY_AVATAR_URL = "avatar_url";

    /**
     * Pair used for MessageSettingActivity. Only this exact request and result combination makes
     * onActivityResult re-read the cached message setting.
     */
    public static final int MESSAGE_SETTING_REQUEST_CODE = 0x3;
    public static final int MESSAGE_SETTING_RESULT_CODE = 0x4;

    private static final int LOCATION_REQUEST_CODE = 0x03EA;
    private ImageView mAvatar;
    private Button mBtnLogout;
    private ImageView mImageWifiDownload;
    private ImageView mSpeakerSetting;
    private TextView mTvMessageSettingShow;
    private View mReceiveMessageView;
    private View mSpeakerSettingParent;
    private View mUserSettingPart;

    /**
     * At LOWEST priority, on each account change it refreshes the screen while the user is still
     * registered, and otherwise closes the screen with the right-slide animation. onCreate
     * registers it and onDestroy unregisters it.
     */
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onAccountChanged() {
            super.onAccountChanged();
            // Posted to the UI thread so that updateView's view changes and finish run there,
            // whatever thread delivers the notification.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        updateView();
                    } else {
                        finish();
                        AnimUtils.finishActivityFromRightAnim(MySettingActivity.this);
                    }
                }
            });
        }
    };

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=2.1.2";
    }

    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(
                R.color.cc_core_page_bg));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
        updateView();

        //注册用户登陆改变事件
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);

        // The speaker-mode notification redraws the speaker toggle on the main thread. It is
        // skipped once the activity is finishing or destroyed, because the views may then be gone.
        // unregisterSpeakerSettingNotifyCallBack takes no argument, so onDestroy removes it
        // without a reference.
        ProxyFactory.getInstance().getUINotifyProxy().registerSpeakerSettinghNotifyCallBack(
                new NotifyCallBack<Boolean>() {
                    @Override
                    public void onNotify(Boolean notifyType) {
                        if (!isFinishing() && !isDestroyed()) {
                            Tool.Companion.runOnMain(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    setSpeakerView();
                                    return null;
                                }
                            });
                        }
                    }
                });

        // Runs after initView, because the server callback writes to mTvMessageSettingShow.
        setMessageSetting();

    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are dropped before super.onDestroy, so later notifications do not
        // call back into a destroyed activity.
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterSpeakerSettingNotifyCallBack();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view that initView registered with this listener. Any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                break;
            case R.id.item_user_info_setting:
                Intent userIntent = new Intent();
                userIntent.setClass(this, UserInfoSettingActivity.class);
                startActivityForResult(userIntent, REQUEST_CODE);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            case R.id.item_bind_account:
                // Opens the account page with every optional section hidden: avatar, username,
                // secure setting, logout, pay password, real name and nickname. It then reports
                // the click event.
                MyAccountPageOption.MyAccountOptionBuilder myAccountBuilder = new MyAccountPageOption.MyAccountOptionBuilder();
                myAccountBuilder.setAvatarVisible(false).setUsernameVisible(false).setSecureSettingVisible(false)
                        .setLogoutVisible(false).setPayPasswordVisible(false).setRealNameVisible(false)
                        .setNickNameVisible(false);

                HJAccountSDK.startMyAccount(this, myAccountBuilder.build());
                BIReportUtils.onEvent(this, "click_tab_me_accountmng", null);
                break;
            case R.id.item_secure_setting:
                ActivityRouter.gotoSecureSetting(this);
                break;
            case R.id.item_notice_setting:
                Intent settingIntent = new Intent();
                settingIntent.setClass(this, SettingActivity.class);
                startActivity(settingIntent);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            case R.id.item_about:
                Intent aboutIntent = new Intent();
                BIReportUtils.onEvent(this, "setting_about", null);
                BIReportUtils.sendUmengCustomEvent(this, "user_ui_behavior", R.string.event_23);
                aboutIntent.setClass(this, AboutActivity.class);
                startActivity(aboutIntent);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            case R.id.btn_logout:
                showLogoutConfirmDialog();
                break;
            case R.id.image_setting_speaker_mode:
                switchMode();
                break;
            case R.id.item_receive_message:
                Intent messageIntent = new Intent();
                messageIntent.setClass(this, MessageSettingActivity.class);
                startActivityForResult(messageIntent, MESSAGE_SETTING_REQUEST_CODE);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            // Flips the stored Wi-Fi-only flag for the current user and mirrors it on the icon.
            // network stays 1 when the flag is switched off and becomes 10 when it is switched on.
            // For example, a stored true becomes false and 1 is passed to the download manager.
            case R.id.image_setting_download_wifi:
                int userId = CCAccountSDK.getInstance().getUserId();
                int network = 1;
                if (SPDefaultContext.getInstance().getSettingDownloadWifi(userId)) {//关闭WiFi下载
                    SPDefaultContext.getInstance().setSettingDownloadWifi(userId, false);
                    mImageWifiDownload.setSelected(false);
                    BIReportUtils.onEvent(this, "close_onlywifidl", null);
                } else {//开启WiFi下载
                    SPDefaultContext.getInstance().setSettingDownloadWifi(userId, true);
                    mImageWifiDownload.setSelected(true);
                    network = 10;
                    BIReportUtils.onEvent(this, "open_onlywifidl", null);
                }
                OCSDownloadManager.instance().setDownloadNetwork(network);
                break;
            case R.id.ll_settings_close_account:
                ActivityRouter.gotoLogoffActivityForResult(this);
                break;
            case R.id.item_personal_information://点击个人信息收集清单
                // Opens the information-collection page at the URL from builderDevicesUrl, which
                // carries the device identifiers and channel.
                CCBrowserSDK.getInstance().startWebActivity(this, "", builderDevicesUrl(), false);
                break;
            case R.id.item_sdk_list://点击第三方SDK列表
                CCBrowserSDK.getInstance().startWebActivity(this, "", "https://pass.app.example/m/agreement?page=3&noTitle=true", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar is redrawn only when the returned URL is non-empty, so an empty extra keeps
        // the current image.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            String avatarUrl = data.getStringExtra(KEY_AVATAR_URL);
            if (!TextUtils.isEmpty(avatarUrl)) {
                CCImageViewDisplayExtKt.displayAvatarImage(mAvatar, avatarUrl);
            }
        } else if (requestCode == MESSAGE_SETTING_REQUEST_CODE && resultCode == MESSAGE_SETTING_RESULT_CODE) {
            // Reads the cached value with default 1. A value of 1 shows "all persons", and any
            // other value, such as the 2 that setMessageSetting stores, shows "my focus".
            int setting = PreferenceHelper.instance(this).getInt("ralnotor", "message_receive_setting", 1);
            if (setting == 1) {
                mTvMessageSettingShow.setText(getString(R.string.message_setting_all_person));
            } else {
                mTvMessageSettingShow.setText(getString(R.string.message_setting_my_focus));
            }

        } else if (requestCode == 9099 && resultCode == RESULT_OK) {
            // When request code 9099 comes back with RESULT_OK, the user is logged out. Only after
            // a successful logout is the index activity opened with -1.
            CCAccountSDK.getInstance().logout(this, new OnLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    ActivityRouter.goIndexActivity(MySettingActivity.this, -1);
                }
            });
        }

    }

    /**
     * Asks the server for the message-receive setting and caches it under
     * "ralnotor"/"message_receive_setting": true is stored as 1 (all persons), false as 2 (my
     * focus). The callback is moved to the main thread because it updates a view.
     */
    private void setMessageSetting() {
        // The request uses the current user id, and the wrapped callback runs on the main thread.
        ProxyFactory
                .getInstance()
                .getUserProxy()
                .requestUserInfo(CCAccountSDK.getInstance().getUserId(),
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                if (result) {
                                    PreferenceHelper.instance(MySettingActivity.this).putInt(
                                            "ralnotor", "message_receive_setting", 1);
                                    mTvMessageSettingShow.setText(getString(R.string.message_setting_all_person));
                                } else {
                                    PreferenceHelper.instance(MySettingActivity.this).putInt(
                                            "ralnotor", "message_receive_setting", 2);
                                    mTvMessageSettingShow.setText(getString(R.string.message_setting_my_focus));
                                }
                            }

                            @Override
                            public void onFailure(Integer errorCode, String message) {
                                // On failure the label falls back to the cached value. With
                                // nothing cached, the default 1 shows "all persons".
                                int setting = PreferenceHelper.instance(MySettingActivity.this).getInt(
                                        "ralnotor", "message_receive_setting", 1);
                                if (setting == 1) {
                                    mTvMessageSettingShow.setText(getString(R.string.message_setting_all_person));
                                } else {
                                    mTvMessageSettingShow.setText(getString(R.string.message_setting_my_focus));
                                }
                            }
                        }));

    }


    /**
     * Looks up the views, sets the header (back visible, search hidden, setting title) and
     * registers this activity as the click listener on every tappable row. It must run before
     * updateView, setMessageSetting and onActivityResult touch the mAvatar, mBtnLogout,
     * mImageWifiDownload or mTvMessageSettingShow fields.
     */
    private void initView() {
        View ivhBack = findViewById(R.id.image_back);
        ivhBack.setVisibility(View.VISIBLE);
        View searchImg = findViewById(R.id.search);
        TextView actionTitle = (TextView) findViewById(R.id.actionbar_title);
        searchImg.setVisibility(View.GONE);
        actionTitle.setText(getString(R.string.activity_title_setting));


        mUserSettingPart = findViewById(R.id.user_setting_part);

        mAvatar = (ImageView) findViewById(R.id.avatar);


        View userInfo = findViewById(R.id.item_user_info_setting);
        View bindAccount = findViewById(R.id.item_bind_account);
        View secureSetting = findViewById(R.id.item_secure_setting);
        View noticeSetting = findViewById(R.id.item_notice_setting);
        View aboutInfo = findViewById(R.id.item_about);
        View infoCollection = findViewById(R.id.item_personal_information);
        View sdkList = findViewById(R.id.item_sdk_list);

        mImageWifiDownload = (ImageView) findViewById(R.id.image_setting_download_wifi);


        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mSpeakerSetting = (ImageView) findViewById(R.id.image_setting_speaker_mode);
        mSpeakerSettingParent = findViewById(R.id.item_speaker_setting);

        ivhBack.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        bindAccount.setOnClickListener(this);
        secureSetting.setOnClickListener(this);
        noticeSetting.setOnClickListener(this);
        aboutInfo.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mSpeakerSetting.setOnClickListener(this);
        mImageWifiDownload.setOnClickListener(this);
        // The close-account row is only given the listener and is not kept in a field, because no
        // other method changes it.
        findViewById(R.id.ll_settings_close_account).setOnClickListener(this);
        infoCollection.setOnClickListener(this);
        sdkList.setOnClickListener(this);
        mReceiveMessageView = findViewById(R.id.item_receive_message);
        mReceiveMessageView.setOnClickListener(this);
        mTvMessageSettingShow = (TextView) findViewById(R.id.tvMessageSettingShow);
    }

    /**
     * Registered users see the user-settings block, the logout button, the speaker row and the
     * message row, and all four are hidden otherwise. The speaker and Wi-Fi toggles are refreshed
     * for whatever id getUserId returns, whether or not the user is registered.
     */
    private void updateView() {

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            mUserSettingPart.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.VISIBLE);
            mSpeakerSettingParent.setVisibility(View.VISIBLE);


            // Puts the logout button back in its normal, enabled look, undoing the disabled
            // "logging out" state that doLogout sets. This matters when an account change re-runs
            // updateView for a registered user.
            mBtnLogout.setText(getString(R.string.logout));
            mBtnLogout.setBackgroundResource(R.drawable.cc_core_btn_box_dred_selecter);
            mBtnLogout.setTextColor(getResources().getColor(R.color.font_color_666666));
            mBtnLogout.setEnabled(true);


            // 获取用户信息
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(
                    CCAccountSDK.getInstance().getUserId(), false,
                    new ProxyCallBack<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo headllVo) {
                            // A null head-info result leaves the avatar as it is, and a failure is
                            // ignored, so the image only ever changes to a fetched URL.
                            if (headllVo != null) {
                                CCImageViewDisplayExtKt.displayAvatarImage(mAvatar, headllVo.getAvatarUrl());
                            }
                        }

                        @Override
                        public void onFailure(Integer code, String msg) {
                        }

                    });

            mReceiveMessageView.setVisibility(View.VISIBLE);
        } else {//未登录下隐藏退出
            mUserSettingPart.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.GONE);
            mSpeakerSettingParent.setVisibility(View.GONE);
            mReceiveMessageView.setVisibility(View.GONE);
        }
        setSpeakerView();

        int userId = CCAccountSDK.getInstance().getUserId();
        mImageWifiDownload.setSelected(SPDefaultContext.getInstance().getSettingDownloadWifi(userId));
    }

    /**
     * The toggle's selected state mirrors the stored headset flag for the current user id.
     * updateView calls it, as does the speaker notification registered in onCreate.
     */
    private void setSpeakerView() {
        int userId = CCAccountSDK.getInstance().getUserId();
        mSpeakerSetting.setSelected(SPDefaultContext.getInstance().getHeadsetMode(userId));
    }

    /**
     * Only the positive button leads to doLogout, and the negative action does nothing.
     */
    private void showLogoutConfirmDialog() {
        DialogUtils.showCommonAlertDialog(this, getString(R.string.exit_app_confirm),
                getString(R.string.exit), getString(R.string.cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        doLogout();
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * Reports the logout, then shows the tip text and disables the button so it cannot be pressed
     * again while logout runs. If a flow is displaying, the media service and the flow are
     * destroyed first, then the user is logged out, and after success login is called with both
     * flags true. Any exception is printed and the method returns, and the button stays disabled
     * until updateView runs again.
     */
    private void doLogout() {
        try {
            BIReportUtils.onEvent(this, "setting_logout", null);
            BIReportUtils.sendUmengCustomEvent(this, "user_ui_behavior", R.string.event_26);

            mBtnLogout.setText(getString(R.string.Logout_Tip_Message));
            mBtnLogout.setBackgroundResource(R.drawable.cc_core_xml_box_dred_corner_clicked);
            mBtnLogout.setTextColor(getResources().getColor(R.color.font_color_666666));
            mBtnLogout.setEnabled(false);

            // The flow is queried with 0L, and on teardown the media service is destroyed before
            // the flow itself.
            boolean displaying = FlowServiceImpl.INSTANCE.flowDisplaying(0L);
            if (displaying) {
                MediaServiceImpl.INSTANCE.destroy(0);
                FlowServiceImpl.INSTANCE.destroyFlow();
            }
            // The application context is passed, so the logout and the login that follows do not
            // hold this activity. accountChangedListener may finish the activity once the user is
            // no longer registered.
            CCAccountSDK.getInstance().logout(getApplication(), new OnLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    CCAccountSDK.getInstance().login(getApplication(), true, true, null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the stored headset flag and the toggle, and reports ear 0 when switched off or 1 when
     * switched on. The flag is then read back, giving audioMode 1 for on and 0 for off, and that
     * value is sent to the server.
     */
    private void switchMode() {
        int userId = CCAccountSDK.getInstance().getUserId();
        // 用户已经设置为听筒模式
        if (SPDefaultContext.getInstance().getHeadsetMode(userId)) {
            SPDefaultContext.getInstance().enableHeadsetMode(userId, false);
            mSpeakerSetting.setSelected(false);
            handleBI(0);
        } else {
            SPDefaultContext.getInstance().enableHeadsetMode(userId, true);
            mSpeakerSetting.setSelected(true);
            handleBI(1);
        }
        // The value sent comes from the stored flag rather than the branch taken, so the server
        // receives exactly what was saved.
        int audioMode = SPDefaultContext.getInstance().getHeadsetMode(userId) ? 1 : 0;
        synchronizeAudioMode(audioMode);
    }


    /**
     * The server echoes the mode it applied, and an echo that differs from the requested mode is
     * handled as a failure. On failure the stored flag is set to mode == 0. For example, a failed
     * request for mode 1 stores false, the value it held before the switch.
     */
    private void synchronizeAudioMode(final int mode) {
        ProxyFactory.getInstance().getUserProxy().synchronizeAudioMode(mode,
                new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (result != mode) {
                            onFailure(-1, "set failed");
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        int userId = CCAccountSDK.getInstance().getUserId();
                        SPDefaultContext.getInstance().enableHeadsetMode(userId, mode == 0);
                    }
                });
    }

    /**
     * Builds a VoiceBI event with id "voice_ear", a null event type, the ear flag (0 off, 1 on)
     * and the user id widened to long. It sends it as JSON through the base context.
     */
    private void handleBI(int ear) {
        VoiceBI voiceBI = new VoiceBI();
        voiceBI.eventId = "voice_ear";
        voiceBI.eventType = null;
        voiceBI.ear = ear;
        voiceBI.userId = (long) CCAccountSDK.getInstance().getUserId();
        BIReportUtils.onEvent(getBaseContext(), voiceBI.eventType, voiceBI.eventId,
                voiceBI.toJson());
    }

    /**
     * Takes the IMEI, OAID and MAC cached by DevicesSpHelper. An empty cached IMEI or MAC is read
     * from the device and cached only while READ_PHONE_STATE is granted, so without that
     * permission empty cached values go into the URL as they are.
     */
    private String builderDevicesUrl() {
        final String imei = DevicesSpHelper.Companion.getDevicesImei(this);
        final String oaid = DevicesSpHelper.Companion.getDevicesOaid(this);
        final String mac = DevicesSpHelper.Companion.getDevicesMac(this);

        final String channel = ChannelUtils.getChannelName(MySettingActivity.this, "quavivik");

        String url = "";

        String paramImei = imei;
        String paramMac = mac;
        String paramOaid = oaid;
        String paramChannel = channel;

        // Both lookups are skipped entirely when the phone-state permission is not granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(paramImei)) {
                paramImei = DeviceUtils.getIMEI(MySettingActivity.this);
                DevicesSpHelper.Companion.setDevicesImei(this, paramImei);
            }

            if (TextUtils.isEmpty(paramMac)) {
                paramMac = DeviceUtils.getWifiMacAddress(MySettingActivity.this);
                DevicesSpHelper.Companion.setDevicesMac(this, paramMac);
            }
        }

        // The OAID needs no permission check here. It is fetched from OAIDManager whenever the
        // cached value is empty, and the result is cached even if it is also empty.
        if (TextUtils.isEmpty(paramOaid)) {
            paramOaid = OAIDManager.getInstance().getOAIDResult().getOaid();
            DevicesSpHelper.Companion.setDevicesOaid(this, paramOaid);
        }

        // The path is appended directly to the configured "m_ralnotor_url" value. For example, base
        // B gives "B" + "exm/info-collecting?IMEI=..&OAID=..&MAC=..&source=<channel>", and values
        // are inserted without encoding.
        url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url");
        url = url + "exm/info-collecting?IMEI=" + paramImei + "&OAID=" + paramOaid
                + "&MAC=" + paramMac + "&source=" + paramChannel;

        return url;
    }

}
