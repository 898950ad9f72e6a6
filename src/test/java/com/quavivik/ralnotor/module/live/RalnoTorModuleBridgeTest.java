package com.quavivik.ralnotor.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.quavivik.feedback.Feedback;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.CCStatusManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.module.main.ui.AppMaintainActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app module's bridge as the program registers it: the mini_program link goes through the
 * scheme delegate to the WeChat router, which asks WeChat to open the mini program (on a device
 * without WeChat it says so); the feedback link opens the feedback page of the SDK that the program
 * sets up; the configuration's maintenance notice opens the maintenance page.
 */
@RunWith(RobolectricTestRunner.class)
public class RalnoTorModuleBridgeTest {

    private final RalnoTorModuleBridge bridge = new RalnoTorModuleBridge();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bridge.onSyncInit(app);
    }

    @After
    public void tearDown() {
        bridge.onDestroy();
    }

    @Test
    public void theMiniProgramLinkReachesWeChatThroughTheRouter() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/mini_program"
                + "?mini_program_user_name=gh_1234&mini_program_path=pages%2Findex"));
        assertEquals(app.getString(R.string.cc_uikit_space_not_installed_wx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeedbackLinkOpensTheFeedbackPage() {
        // the feedback SDK as SystemContext.initMainProcess sets it up
        Feedback.init(app, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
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
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/feedback"));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMaintenanceNoticeOpensTheMaintenancePage() {
        ProxyFactory.getInstance().getUINotifyProxy().notifyAppMaintaining(true);
        assertTrue(CCStatusManager.getInstance().getAppMaintaining());
        assertEquals(AppMaintainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the end of the maintenance is kept as well
        ProxyFactory.getInstance().getUINotifyProxy().notifyAppMaintaining(false);
        assertFalse(CCStatusManager.getInstance().getAppMaintaining());
    }
}
