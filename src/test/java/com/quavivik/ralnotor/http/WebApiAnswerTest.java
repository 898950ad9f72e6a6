package com.quavivik.ralnotor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.config.vo.WaterMarkInfoVo;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A web API call of the app goes out through CCRetrofit and its answer frame is unwrapped on the
 * main thread: the data of a success, or the server's code and message of a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiAnswerTest {

    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // as the application's start does
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/trade/v1.1/config/user/watermark_info", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = "watermarkType=1".equals(query)
                    ? "{\"status\":0,\"message\":\"\",\"data\":{\"userId\":7,\"userName\":\"ann\",\"watermarkText\":\"ann 7\"}}"
                    : "{\"status\":4001,\"message\":\"no watermark for this type\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aSuccessfulAnswerGivesItsData() {
        AtomicReference<WaterMarkInfoVo> data = new AtomicReference<>();
        ConfigApi api = CCRetrofit.createService(ConfigApi.class, baseUrl);
        TransformsExtKt.transform(api.getWaterMarkInfo(1)).subscribe(data::set);

        waitFor(data);
        assertEquals("ann", data.get().getUserName());
        assertEquals(7L, data.get().getUserId());
    }

    @Test
    public void aFailedAnswerReachesTheConsumerWithTheServersCode() {
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<WaterMarkInfoVo> data = new AtomicReference<>();
        ConfigApi api = CCRetrofit.createService(ConfigApi.class, baseUrl);
        TransformsExtKt.transform(api.getWaterMarkInfo(2)).subscribe(data::set, new RemoteConsumer() {
            @Override
            public void onFail(int errorCode, String message) {
                failure.set(errorCode + " " + message);
            }
        });

        waitFor(failure);
        assertEquals("4001 no watermark for this type", failure.get());
        assertNull(data.get());
    }

    /** The answer is handed to the main thread, which the test runs until it arrives. */
    private static void waitFor(AtomicReference<?> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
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
