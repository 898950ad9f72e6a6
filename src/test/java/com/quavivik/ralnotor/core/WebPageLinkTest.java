package com.quavivik.ralnotor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.core.scheme.config.SchemeMatchingConfigManager;
import com.quavivik.ralnotor.discover.core.ancient.ChannelActivity;
import com.quavivik.ralnotor.discover.core.trend.RankListActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's web pages as its links and its Me tab open them, on the program's own application: the
 * browser asks the page's address for a redirect, checks the offline config
 * of see-through headers (transparent_header_matching) and opens the web page on the address. A web
 * address that the offline config of scheme matching (scheme_matching) maps opens its app page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageLinkTest {

    private HttpServer server;
    private String local;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // an old address that the server sends on to the page
        server.createContext("/old", exchange -> {
            exchange.getResponseHeaders().add("Location", local + "page");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_browser_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    /** The web page that the host activity opens next, waiting for the browser's redirect check. */
    private static Intent nextPage(Activity host) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(host).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no web page opened", next);
        return next;
    }

    @Test
    public void aWebLinkOpensItsPageWhereTheServerSendsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(host,
                "hujiangcctalk://app-host.example/webv?url=" + Uri.encode(local + "old"));
        Intent page = nextPage(host);
        assertEquals(X5HJWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(local + "page", page.getStringExtra("web_view_url"));
    }

    @Test
    public void webAddressesThatTheSchemeConfigMapsOpenTheirAppPages() throws Exception {
        // the offline config as its server sends it, fetched as the core module's start fetches it,
        // from the server that the manifest's setting names
        server.createContext("/check_updates/config", exchange -> LocalServerAnswers.answer(exchange,
                "{\"data\":{\"config\":{\"scheme_matching\":{\"data\":["
                        + "{\"pathTemplate\":\"https://m[.]ralnotor[.]example/rank\","
                        + "\"scheme\":\"/openDiscover?page=ranklist&params=%7B%7D\"},"
                        + "{\"pathTemplate\":\"https://m[.]ralnotor[.]example/channel/(?<channelId>[0-9]+)\","
                        + "\"scheme\":\"/openDiscover?page=channel&params=%7B%22channelId%22%3A%22$channelId$%22%7D\"}"
                        + "]}}}}"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DORAEMON_SERVER_URL", local.substring(0, local.length() - 1));
        try {
            CCMMPManager.getInstance().checkUpdate(app, "mmp_config", CCMMPResourceType.CONFIG);
            LocalServerAnswers.waitFor(() -> SchemeMatchingConfigManager.getInstance().getSchemeMatchingConfig(app) != null);

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(CCSchemeSDK.getInstance().processLink(host, "https://m.ralnotor.example/rank"));
            assertEquals(RankListActivity.class.getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            assertTrue(CCSchemeSDK.getInstance().processLink(host, "https://m.ralnotor.example/channel/5"));
            Intent channel = shadowOf(host).getNextStartedActivity();
            assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
            assertEquals("{\"channelId\":\"5\"}", channel.getStringExtra("params"));

            // an address that the config does not map opens the web page
            CCSchemeSDK.getInstance().processLink(host, local + "about");
            Intent page = nextPage(host);
            assertEquals(X5HJWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(local + "about", page.getStringExtra("web_view_url"));
        } finally {
            // the next tests on this sandbox's singletons see no mapping
            SchemeMatchingConfigManager.getInstance().clearMMPCache();
        }
    }

    @Test
    public void myOrdersOpenTheOrdersPage() throws Exception {
        // a signed-in user, who has orders (the account SDK's delegate says so for this test only:
        // the program's own one is set up once a process, and other tests put theirs in its place)
        Field delegate = CCAccountSDK.class.getDeclaredField("accountDelegate");
        delegate.setAccessible(true);
        Object before = delegate.get(CCAccountSDK.getInstance());
        delegate.set(CCAccountSDK.getInstance(), new OnCCAccountDelegate() {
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
                return true;
            }
        });
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityRouter.gotoMyOrderList(host);
            Intent page = nextPage(host);
            assertEquals(X5HJWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(local + "m/u/order/", page.getStringExtra("web_view_url"));
        } finally {
            delegate.set(CCAccountSDK.getInstance(), before);
        }
    }

    @Test
    public void aRedirectToAnAbsolutePathOpensThatPathOnTheSameHost() throws Exception {
        server.createContext("/course/old", exchange -> {
            exchange.getResponseHeaders().add("Location", "/page");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(host,
                "hujiangcctalk://app-host.example/webv?url=" + Uri.encode(local + "course/old"));
        assertEquals(local + "page", nextPage(host).getStringExtra("web_view_url"));
    }
}
