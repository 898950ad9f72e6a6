package com.quavivik.ralnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavivik.ralnotor.LocalServerAnswers.handStatusBar;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.tapInDialog;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.app.BindPhoneActivity;
import com.quavivik.account.app.ModifyPasswordActivity;
import com.quavivik.account.app.MyAccountActivity;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.app.UserDeactivateActivity;
import com.quavivik.account.app.UserDeactivateAgreementActivity;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.hj.HJHttpHammer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.HJPassApi;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.preference.PreferenceHelperConstant;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.wxapi.service.CCWXServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The settings pages that the me tab opens: the settings page and its rows, the notification
 * settings, the about page, who may message me, and a signed-in user's account and account security
 * pages (their rows, taps and words) and the deactivation page's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private Application app;

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    /** The host's account as the engine hands it in: a guest. */
    private final OnCCAccountDelegate guest = new OnCCAccountDelegate() {
        @Override
        public String getAccessToken() {
            return "";
        }

        @Override
        public String getRefreshToken() {
            return "";
        }

        @Override
        public int getTokenType() {
            return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
        }

        @Override
        public boolean enableAnonymous() {
            return true;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        SPDefaultContext.getInstance().init(app);
        // the web services' settings as the engine's start makes them
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        CCAccountSDK.getInstance().inject(null, guest, null, null);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @Test
    public void theSpeakerSwitchTogglesAndTheRowsOpenTheirPages() {
        try (ActivityController<MySettingActivity> controller = Robolectric.buildActivity(MySettingActivity.class).setup()) {
            MySettingActivity page = controller.get();
            int userId = CCAccountSDK.getInstance().getUserId();
            boolean before = SPDefaultContext.getInstance().getHeadsetMode(userId);
            View speaker = page.findViewById(R.id.image_setting_speaker_mode);
            speaker.performClick();
            assertEquals(!before, speaker.isSelected());
            // no server takes the new mode here: the stored mode goes back
            assertEquals(before, SPDefaultContext.getInstance().getHeadsetMode(userId));

            View about = page.findViewById(R.id.item_about);
            assertTrue(about.getLayoutParams().height > 0);
            about.performClick();
            assertEquals(AboutActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            page.findViewById(R.id.item_notice_setting).performClick();
            assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsShowTheStoredChoicesAndTheLineChoiceRelabelsThem() {
        SPDefaultContext.getInstance().setDownLoadRoadIndex(1);
        SPDefaultContext.getInstance().setSettingSound(true);
        try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup()) {
            SettingActivity activity = controller.get();
            TextView road = activity.findViewById(R.id.text_road);
            assertEquals(app.getString(R.string.setting_road_2), road.getText().toString());
            // a guest has no WeChat reminders
            assertEquals(View.GONE, activity.findViewById(R.id.setting_remind_root_view).getVisibility());
            assertTrue(activity.findViewById(R.id.iv_setting_sound).isSelected());

            activity.findViewById(R.id.iv_setting_sound).performClick();
            assertFalse(SPDefaultContext.getInstance().getSettingSound());
            assertFalse(activity.findViewById(R.id.iv_setting_sound).isSelected());

            // the line row opens the line choice; its answer relabels the row
            activity.findViewById(R.id.setting_rl_road_choice).performClick();
            ShadowActivity.IntentForResult choice = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(DownLoadRoadActivity.class.getName(), choice.intent.getComponent().getClassName());
            SPDefaultContext.getInstance().setDownLoadRoadIndex(2);
            shadowOf(activity).receiveResult(choice.intent, DownLoadRoadActivity.RESULT_ROAD_CHANGED, null);
            assertEquals(app.getString(R.string.setting_road_3), road.getText().toString());
            // a choice that was left does not relabel it
            SPDefaultContext.getInstance().setDownLoadRoadIndex(0);
            shadowOf(activity).receiveResult(choice.intent, Activity.RESULT_CANCELED, null);
            assertEquals(app.getString(R.string.setting_road_3), road.getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theNoticeSettingsTitleBarStandsBelowTheStatusBar() {
        try (ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup()) {
            settings.get().findViewById(R.id.item_notice_setting).performClick();
            try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                    shadowOf(settings.get()).getNextStartedActivity()).setup()) {
                SettingActivity page = controller.get();
                // the system hands the window a 48px status bar
                handStatusBar(page);
                idle();
                View titleBar = (View) page.findViewById(R.id.actionbar_title).getParent();
                assertEquals(48, topOnScreen(titleBar));
            }
        }
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        try (ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup()) {
            assertEquals(app.getString(R.string.about_version, "7.15.0"),
                    ((TextView) controller.get().findViewById(R.id.about_version)).getText().toString());
            controller.get().findViewById(R.id.image_back).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void messageSettingShowsTheStoredChoice() {
        PreferenceHelper.instance(app).putInt(PreferenceHelperConstant.MODULE_RALNOTOR,
                PreferenceHelperConstant.KEY_MESSAGE_RECEIVE_SETTING,
                PreferenceHelperConstant.VALUE_MESSAGE_RECEIVE_SETTING_MY_FOCUS);
        try (ActivityController<MessageSettingActivity> controller =
                     Robolectric.buildActivity(MessageSettingActivity.class, new Intent(app, MessageSettingActivity.class)).setup()) {
            MessageSettingActivity activity = controller.get();
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.message_setting_all_check).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.message_setting_focus_check).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountPagesRowsKeepTheirHeightsOpenTheirPagesAndTheirWordsRead() throws Exception {
        signIn();
        try (ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup()) {
            MySettingActivity page = settings.get();
            // settings → account: the mobile row, 52dp, its "Not bound" reads, a tap opens the bind page
            page.findViewById(R.id.item_bind_account).performClick();
            try (ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup()) {
                View mobile = row(account.get(), R.id.my_account_listview, app.getString(R.string.my_account_label_phone));
                assertEquals(dp(52), mobile.getHeight());
                double notBound = wordsContrast(shownText(mobile, app.getString(R.string.notBinding)));
                assertTrue("Not bound " + notBound, notBound >= 3);
                tap(mobile);
                idle();
                assertEquals(BindPhoneActivity.class.getName(),
                        shadowOf(account.get()).getNextStartedActivity().getComponent().getClassName());
            }
            // settings → account security: the login password row, 52dp, its "Not set" reads in
            // the highlight, a tap opens the bind-phone step before the password page
            page.findViewById(R.id.item_secure_setting).performClick();
            try (ActivityController<SecureSettingActivity> secure = Robolectric.buildActivity(SecureSettingActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup()) {
                View password = row(secure.get(), R.id.secure_setting_list_view, app.getString(R.string.login_password));
                assertEquals(dp(52), password.getHeight());
                View notSet = shownText(password, app.getString(R.string.not_setted));
                double notSetContrast = wordsContrast(notSet);
                assertTrue("Not set " + notSetContrast, notSetContrast >= 3);
                tap(password);
                idle();
                Intent next = shadowOf(secure.get()).getNextStartedActivity();
                assertEquals(String.valueOf(ShadowDialog.getLatestDialog()), ModifyPasswordActivity.class.getName(),
                        next == null ? null : next.getComponent().getClassName());
            }
            // the account SDK's own account page shows the avatar row, 72dp
            HJAccountSDK.startMyAccount(page);
            try (ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup()) {
                View avatar = row(account.get(), R.id.my_account_listview, app.getString(R.string.my_account_label_avatar));
                assertEquals(dp(72), avatar.getHeight());
            }
        } finally {
            CCAccountDataManager.getInstance().migrate(0, 0,
                    NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
            CCPassHammer.getInstance().inject(null, null);
            CCAccountSDK.getInstance().inject(null, guest, null, null);
        }
    }

    /** The account SDK's own account page: its security row opens the security page with the pay password row it was asked to show. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountPagesSecurityRowOpensTheSecurityPageWithItsPayPasswordRow() throws Exception {
        signIn();
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            HJAccountSDK.startMyAccount(page);
            try (ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup()) {
                tap(row(account.get(), R.id.my_account_listview, app.getString(R.string.my_account_secure_setting)));
                idle();
                try (ActivityController<SecureSettingActivity> secure = Robolectric.buildActivity(SecureSettingActivity.class,
                        shadowOf(account.get()).getNextStartedActivity()).setup()) {
                    row(secure.get(), R.id.secure_setting_list_view, app.getString(R.string.pay_password));
                }
            }
        } finally {
            CCAccountDataManager.getInstance().migrate(0, 0,
                    NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
            CCPassHammer.getInstance().inject(null, null);
            CCAccountSDK.getInstance().inject(null, guest, null, null);
        }
    }

    /**
     * Settings → close account: the deactivation page asks first; in its dialog Deactivate sends the
     * deactivation to the account server (here on 127.0.0.1), Keep the account only closes it.
     */
    @Test
    public void theDeactivationPagesAgreementOpensAndItsDialogsDeactivateSendsItAndKeepTheAccountOnlyClosesIt() throws Exception {
        signIn();
        try (LocalServer server = new LocalServer(false)) {
            server.answer("/user/deactivate", 200, "{\"status\":0,\"message\":\"Done\"}".getBytes(StandardCharsets.UTF_8));
            LocalServer.connectWifi(app);
            // the account server, as the manifest's setting names it
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            info.metaData = info.metaData == null ? new Bundle() : new Bundle(info.metaData);
            info.metaData.putString("ACCOUNT_SERVER_URL", server.url());
            try (ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup()) {
                settings.get().findViewById(R.id.ll_settings_close_account).performClick();
                try (ActivityController<UserDeactivateActivity> deactivate = Robolectric.buildActivity(UserDeactivateActivity.class,
                        shadowOf(settings.get()).getNextStartedActivity()).setup()) {
                    View page = deactivate.get().getWindow().getDecorView();
                    deactivate.get().findViewById(R.id.hj_account_activity_user_deactivate_checkbox_agreement_tx).performClick();
                    assertEquals(UserDeactivateAgreementActivity.class.getName(),
                            shadowOf(deactivate.get()).getNextStartedActivity().getComponent().getClassName());
                    deactivate.get().findViewById(R.id.hj_account_activity_user_deactivate_checkbox_agreement).performClick();
                    shownText(page, "Deactivate").performClick();
                    tapInDialog("Deactivate");
                    waitFor(() -> !server.requests.isEmpty());
                    assertEquals(1, server.requests.size());
                    assertEquals("/user/deactivate", server.requests.get(0).path);
                    shownText(page, "Deactivate").performClick();
                    tapInDialog("Keep the account");
                    Thread.sleep(1000);
                    idle();
                    assertEquals(1, server.requests.size());
                }
            }
        } finally {
            CCAccountDataManager.getInstance().migrate(0, 0,
                    NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
            CCPassHammer.getInstance().inject(null, null);
            CCAccountSDK.getInstance().inject(null, guest, null, null);
        }
    }

    /** A registered user, as the engine hands the stored session in, and the account theme as the app's start loads it. */
    private void signIn() {
        CCPassHammer.getInstance().inject((HJPassApi) Proxy.newProxyInstance(HJPassApi.class.getClassLoader(),
                new Class<?>[] {HJPassApi.class}, (proxy, method, args) -> method.getName().equals("getAvatar") ? "" : null), null);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        CCAccountDataManager.getInstance().init(app);
        CCAccountDataManager.getInstance().migrate(5005, 0,
                NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value(), "token", "refresh", "lin", "Lin");
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "refresh";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return false;
            }
        }, null, null);
        RunTimeManager.instance().load(AccountRunTime.class, AccountRunTime.instance());
        AccountRunTime.instance().loadTheme(R.style.AccountTheme);
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
    }

    /** The shown row of the page's list that shows the label. */
    private static View row(Activity page, int list, String label) {
        idle();
        ListView rows = page.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shownText(rows.getChildAt(i), label) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int dp(int dp) {
        return Math.round(dp * app.getResources().getDisplayMetrics().density);
    }

    /** A registered user's reminder switch shows once the WeChat binding check fails (nothing answers it here). */
    @Test
    public void aFailedWeChatBindingCheckShowsTheReminderSwitchInsteadOfTheLoading() throws Exception {
        signIn();
        // the WeChat service as the app's start registers it
        BridgeServiceManager.getInstance().register(CCWXService.class, new CCWXServiceImpl());
        try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup()) {
            SettingActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_remind_root_view).getVisibility());
            waitFor(() -> activity.findViewById(R.id.remind_loading_view).getVisibility() == View.GONE);
            assertEquals(View.GONE, activity.findViewById(R.id.remind_loading_view).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_setting_remind).getVisibility());
        } finally {
            BridgeServiceManager.getInstance().unregister(CCWXService.class);
            CCAccountDataManager.getInstance().migrate(0, 0,
                    NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
            CCPassHammer.getInstance().inject(null, null);
            CCAccountSDK.getInstance().inject(null, guest, null, null);
        }
    }
}
