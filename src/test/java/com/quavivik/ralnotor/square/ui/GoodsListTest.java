package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.config.IRetrofitConfig;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.square.remote.model.SpuInfoBean;
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The collected goods list asks the server for its first page and shows it; the next page is asked
 * for at the offset of the items shown and is added below them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** the web services\' settings before this test (the program sets them once a process) */
    private final IRetrofitConfig previousRetrofitConfig = RetrofitConfig.getRetrofitConfig();

    private HttpServer server;
    private AppConfigInfo webUrl;
    private final List<String> starts = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // as the application's start does (the journal service starts the device id SDK)
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        // the account and the requests' token header as the core engine's start sets them: a guest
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
        server.createContext("/content/v1.1/favorite/list_book_mark", exchange -> {
            String start = exchange.getRequestURI().getQuery().replaceAll(".*start=(\\d+).*", "$1");
            starts.add(start);
            String name = "0".equals(start) ? "Drawing" : "Piano";
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"avatar\":\"\",\"groupName\":\""
                    + name + "\",\"groupId\":\"7\",\"originalPrice\":\"9.9\"}]}}");
        });
        server.start();
        // the first entry of a key wins: the web address of the app's configuration points here
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(previousRetrofitConfig);
        server.stop(0);
    }

    @Test
    public void theFirstPageIsShownAndTheNextIsAddedBelowIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineCollectGoodsFragment fragment = MineCollectGoodsFragment.Companion.newInstance(1L);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GoodsAdapter adapter = (GoodsAdapter) fragment.getRv_collect_goods().getAdapter();
        waitFor(() -> adapter.mData.size() == 1);

        fragment.getData(fragment.getPageIndex());
        waitFor(() -> adapter.mData.size() == 2);

        assertEquals(List.of("0", "1"), starts);
        assertEquals("Drawing", ((SpuInfoBean) adapter.mData.get(0)).getProductName());
        assertEquals("Piano", ((SpuInfoBean) adapter.mData.get(1)).getProductName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
