package com.quavivik.ralnotor.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.http.config.IRetrofitConfig;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.module.discover.ui.ContentGiftListActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The gift package page asks the server (here one on this machine) for the gifts picked for the
 * user and lists them with their claim buttons; joining a gift's group marks it claimed. When the
 * server answers that the package is over, the page says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentGiftListTest {

    /** the web services\' settings before this test (the program sets them once a process) */
    private final IRetrofitConfig previousRetrofitConfig = RetrofitConfig.getRetrofitConfig();

    private HttpServer server;
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<String> requestType = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        // as SystemContext does at the start: the account SDK that every page asks on resume
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountSDK.getInstance().inject(null, null, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.2/gift/load/recommend", exchange -> {
            requestType.set(exchange.getRequestURI().getQuery());
            byte[] bytes = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        RetrofitConfig.setRetrofitConfig(previousRetrofitConfig);
    }

    @Test
    public void theGiftsAreListedAndJoiningAGiftsGroupMarksItClaimed() {
        answer.set("{\"status\":0,\"data\":{\"showGift\":true,\"theme\":{\"themeType\":1,"
                + "\"backgroundColor\":\"#FFEEDD\",\"bottomTips\":\"one gift each\",\"bottomTipsColor\":\"#333333\"},"
                + "\"itemList\":[{\"itemId\":7,\"itemType\":1,\"title\":\"Reading group\",\"remainQuantity\":5,\"totalQuantity\":10},"
                + "{\"itemId\":8,\"itemType\":2,\"title\":\"Grammar course\",\"remainQuantity\":3,\"totalQuantity\":10}],"
                + "\"marqueeInfo\":[\"someone claimed a gift\"]}}");
        ContentGiftListActivity activity = Robolectric.buildActivity(ContentGiftListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("requestType=2", requestType.get());
        assertEquals("one gift each", ((TextView) activity.findViewById(R.id.contentHintTv)).getText().toString());
        layout(list);
        assertEquals(activity.getString(R.string.gift_sale), buttonText(list, 0));

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().notifyObservers(7L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(activity.getString(R.string.gift_already_sale), buttonText(list, 0));
        assertEquals(activity.getString(R.string.gift_sale), buttonText(list, 1));
        activity.finish();
    }

    @Test
    public void aPackageThatIsOverClosesThePageWithANotice() {
        answer.set("{\"status\":-3150106,\"message\":\"over\"}");
        ContentGiftListActivity activity = Robolectric.buildActivity(ContentGiftListActivity.class).setup().get();
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.cc_content_gift_over_text), ShadowToast.getTextOfLatestToast());
    }

    private static String buttonText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.content_btn_txt)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
