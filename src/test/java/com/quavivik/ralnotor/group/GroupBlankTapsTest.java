package com.quavivik.ralnotor.group;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.ui.content.GroupContentActivity;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.wxapi.service.CCWXServiceImpl;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Group pages' tap areas that stood empty: the group content page's mode guide, opened through the
 * group router, shows its words and a tap on them puts it away for good; the group services are
 * answered (with nothing) by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBlankTapsTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void setUp() throws Exception {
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
        CCAccountDataManager.getInstance().init(app);
        SPDefaultContext.getInstance().init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupModuleBridge(new ThemeOption.ThemeOptionBuilder().build()).onSyncInit(app);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
        // the app's foreground tracker stays bound to this test's application: let the next test bind its own
        java.lang.reflect.Field instance = Foreground.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContentPagesModeGuideShowsItsWordsAndATapPutsItAway() throws Exception {
        GroupVo group = new GroupVo();
        group.setGroupId(88);
        group.setGroupName("Grammar club");
        group.setLocalLiteVersion(1);
        ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(88, group);
        BridgeServiceManager.getInstance().register(CCWXService.class, new CCWXServiceImpl());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupContentActivity(home, 88);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupContentActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<GroupContentActivity> content = Robolectric.buildActivity(GroupContentActivity.class, intent).setup()) {
            GroupContentActivity page = content.get();
            View guide = page.findViewById(R.id.cc_group_content_change_mode_guide_layout);
            waitFor(() -> guide.getHeight() > 0);
            shownWithASize(guide);
            assertNotNull(shownText(guide, page.getString(R.string.cc_group_content_change_mode_guide)));
            tap(guide);
            waitFor(() -> guide.getVisibility() == View.GONE);
            assertEquals(View.GONE, guide.getVisibility());
            assertFalse(GroupSpHelper.hasCourseModeChangeGuide(page));
        }
    }
}
