package com.quavivik.ralnotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.preference.PreferenceHelperConstant;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings pages that the me tab opens: the settings page and its rows, the notification
 * settings, the about page, who may message me.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private Application app;

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        SPDefaultContext.getInstance().init(app);
        // the web services' settings as the engine's start makes them
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the host's account as the engine hands it in: a guest
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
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
        }, null, null);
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
}
