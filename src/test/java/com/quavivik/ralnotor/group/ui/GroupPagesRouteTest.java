package com.quavivik.ralnotor.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.group.CCGroupModuleBridge;
import com.quavivik.ralnotor.group.R;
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
 * The group's member list opens from the group router with its title in the title bar; the type
 * select page, as its start opens it once the charge permission is known, shows the three types.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesRouteTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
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
        new CCGroupModuleBridge(new ThemeOption.ThemeOptionBuilder().build()).onSyncInit(app);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        forgetForeground();
    }

    /** The app's foreground tracker stays bound to this test's application: let the next test bind its own. */
    private static void forgetForeground() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = Foreground.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theMemberListShowsItsTitleBar() {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupMemberActivity(group, 88);
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<GroupMemberActivity> controller = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup()) {
            ViewGroup titleBar = controller.get().findViewById(R.id.title_bar);
            assertTrue(titleBar.findViewById(R.id.iv_back).isShown());
            assertTrue(titleBar.findViewById(R.id.header_mid_ib).isShown());
        }
    }

    @Test
    public void theTypeSelectPageShowsTheThreeTypes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGroupTypeActivity.class);
        intent.putExtra("extra_goto_group", true);
        try (ActivityController<SelectGroupTypeActivity> controller = Robolectric.buildActivity(SelectGroupTypeActivity.class, intent).setup()) {
            SelectGroupTypeActivity page = controller.get();
            assertEquals(page.getString(R.string.cc_group_type_public_title), title(page, R.id.group_public_type));
            assertEquals(page.getString(R.string.cc_group_type_private_title), title(page, R.id.group_private_type));
            assertEquals(page.getString(R.string.cc_group_type_fee_title), title(page, R.id.group_fee_type));
            assertTrue(page.findViewById(R.id.group_fee_type).isShown());
        }
    }

    private static String title(Activity page, int type) {
        return ((TextView) page.findViewById(type).findViewById(R.id.cc_group_type_title)).getText().toString();
    }
}
