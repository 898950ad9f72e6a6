package com.quavivik.ralnotor.content.download;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.Consumer;

/**
 * The bar of a course's and of a series' download catalogue, each opened through the download
 * router: a tap on Back closes the page and one on My downloads opens the downloads, with no
 * unfinished download (its count is gone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadCatalogueBarTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        RunTimeManager.instance().setApplication(app);
        TracetSDK.init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
        // the host's account as the engine hands it in: a signed-in user
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "";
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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // every answer is an empty success
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCOCSDownloadModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    @Test
    public void onBothCataloguesBackClosesThePageAndMyDownloadsOpensTheDownloads() throws Exception {
        CCOCSDownloadRouter router = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);
        tapTheBar(from -> router.gotoCourseDownloadActivity(from, 501, "Grammar", true));
        tapTheBar(from -> router.gotoProgramDownloadActivity(from, 601, 0, true));
    }

    @SuppressWarnings("unchecked")
    private static void tapTheBar(Consumer<Activity> route) throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        route.accept(from.get());
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        String name = type.getSimpleName();
        // the data complement page, which the page opens over itself while the downloads were not complemented
        while (shadowOf(page).getNextStartedActivity() != null) {
        }

        // the page takes no tap within half a second of the last (of any page)
        Thread.sleep(600);
        tap(page.findViewById(R.id.btn_my_cache));
        shadowOf(Looper.getMainLooper()).idle();
        Intent downloads = shadowOf(page).getNextStartedActivity();
        assertEquals(name, DownloadManagerActivity.class.getName(), downloads.getComponent().getClassName());
        assertFalse(name, page.isFinishing());

        Thread.sleep(600);
        tap(page.findViewById(R.id.btn_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name, page.isFinishing());
        assertNull(name, shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
