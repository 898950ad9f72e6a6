package com.quavivik.ralnotor.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.ui.GroupInviteActivity;
import com.quavivik.ralnotor.group.ui.GroupRequestActivity;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A group notice opened from the notice list through the group router that the group module
 * registers: an invitation or a request to join shows who, which group and the notice's state,
 * with the answer buttons only while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeRouteTest {

    private Activity notices;
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        // the logic layer's context (its user cache), as the core module's start sets it
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        // the app's web address, pointed at this machine (the avatars asked for are not served)
        AppConfigContext.configInfos.add(0, webUrl);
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
        // the image picker's theme as the app's start hands it in (its defaults here)
        new CCGroupModuleBridge(new ThemeOption.ThemeOptionBuilder().build()).onSyncInit(app);
        notices = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    private static String notice(int state) {
        return "{\"operatorId\":7,\"operatorName\":\"\",\"operatorAccount\":\"li\",\"groupId\":88,\"groupName\":\"Grammar club\","
                + "\"responderId\":9,\"responderName\":\"Wang\",\"responderAccount\":\"wang\",\"operateState\":" + state
                + ",\"remark\":\"Let me in\",\"groupOpenType\":1}";
    }

    private <T extends Activity> ActivityController<T> opened(Class<T> page) {
        Intent intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aWaitingInvitationOffersItsAnswers() {
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoInviteJoinGroup(notices, notice(0));
        try (ActivityController<GroupInviteActivity> controller = opened(GroupInviteActivity.class)) {
            GroupInviteActivity page = controller.get();
            // an inviter without a nick name is named by the account
            assertEquals(page.getString(R.string.cc_group_notice_name_format, "li", "li"), text(page, R.id.text_user_name));
            assertEquals("Grammar club", text(page, R.id.text_group_name));
            assertEquals(page.getString(R.string.cc_group_group_name_mix, "88"), text(page, R.id.text_group_account));
            // an open group carries its tag
            assertEquals(View.VISIBLE, page.findViewById(R.id.text_group_tag).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.linear_operate_container).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.text_operate_result).getVisibility());
        }
    }

    @Test
    public void anAnsweredRequestSaysWhoAnsweredAndHow() {
        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        router.gotoRequestJoinGroup(notices, notice(1));
        try (ActivityController<GroupRequestActivity> controller = opened(GroupRequestActivity.class)) {
            GroupRequestActivity page = controller.get();
            assertEquals("Let me in", text(page, R.id.text_description));
            assertEquals(View.GONE, page.findViewById(R.id.linear_operate_container).getVisibility());
            assertEquals(page.getString(R.string.cc_group_notice_request_join_agree, "Wang"), text(page, R.id.text_operate_result));
        }

        router.gotoRequestJoinGroup(notices, notice(2));
        try (ActivityController<GroupRequestActivity> controller = opened(GroupRequestActivity.class)) {
            assertEquals(controller.get().getString(R.string.cc_group_notice_request_join_reject, "Wang"),
                    text(controller.get(), R.id.text_operate_result));
        }
    }
}
