package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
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

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The square tab shows its square, recommend and featured pages; the square page asks the server
 * for the posts of whom the user follows and, when there are none, shows two lists (group posts,
 * recommended follows) instead of four.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTabTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private final AtomicInteger followRequests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // as the application's start does
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/sns/v1.1/dynamic/follow/dynamic_list", exchange -> {
            followRequests.incrementAndGet();
            byte[] bytes = "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[],\"count\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // the first entry of a key wins: the web address of the app's configuration points here
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
        server.stop(0);
    }

    @Test
    public void withNoFollowsTheSquareShowsTheGroupPostsAndTheRecommendedFollows() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        DynamicFragment tab = DynamicFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        assertEquals(3, tab.getVp_dynamic().getAdapter().getCount());
        // the pager adds its pages as it lays them out
        waitFor(() -> square(tab) != null);
        SquareFragment square = square(tab);
        waitFor(() -> lists(square).size() == 2);

        assertEquals(1, followRequests.get());
        for (Fragment list : lists(square)) {
            assertTrue(list instanceof BaseSquareFragment);
        }
    }

    private static SquareFragment square(DynamicFragment tab) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof SquareFragment) {
                return (SquareFragment) page;
            }
        }
        return null;
    }

    private static List<Fragment> lists(SquareFragment square) {
        return new ArrayList<>(square.getChildFragmentManager().getFragments());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
