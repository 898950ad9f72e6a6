package com.quavivik.ralnotor.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.model.ConfigurationModel;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The web services that RemoteServiceFactory hands out call the V6 web address of the app's
 * configuration (here a server on this machine) and hand the answer to the caller's callback: the
 * raw JSON, a parsed model, or the HTTP status of a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceFactoryTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private final AtomicReference<String> followBody = new AtomicReference<>();
    private final AtomicReference<String> followToken = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // as the application's start does (the journal service starts the device id SDK)
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/sns/v1.1/follow/set", exchange -> {
            followToken.set(exchange.getRequestHeaders().getFirst("access_token"));
            followBody.set(read(exchange.getRequestBody()));
            answer(exchange, 200, "{\"status\":0,\"message\":\"\",\"data\":{\"relationStatus\":1}}");
        });
        server.createContext("/im/v1.1/config/app_configs", exchange ->
                answer(exchange, 200, "{\"data\":[{\"configKey\":\"maintaining\",\"configValue\":\"0\"}]}"));
        server.createContext("/sns/v1.1/follow/cancel", exchange -> answer(exchange, 503, "busy"));
        server.start();
        // the first entry of a key wins, so this points the V6 web address at the local server
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    @Test
    public void aFollowPostsTheUserAsJsonWithTheTokenAndHandsBackTheAnswer() throws Exception {
        Result<String> result = new Result<>();
        RemoteServiceFactory.getInstance().getPersonService().requestFollow("token-1", 42, result);

        result.await();
        assertEquals("token-1", followToken.get());
        assertEquals(42, new JSONObject(followBody.get()).getInt("toUserId"));
        assertEquals(1, new JSONObject(result.success.get()).getJSONObject("data").getInt("relationStatus"));
    }

    @Test
    public void theConfigurationsArriveAsTheirModel() {
        Result<ConfigurationModel> result = new Result<>();
        RemoteServiceFactory.getInstance().getConfigurationService().getConfigurations(result);

        result.await();
        ConfigurationModel model = result.success.get();
        assertNotNull(model);
        assertEquals("maintaining", model.getData().get(0).getConfigKey());
        assertEquals("0", model.getData().get(0).getConfigValue());
    }

    @Test
    public void aFailedRequestReachesTheCallerWithItsHttpStatus() {
        Result<String> result = new Result<>();
        RemoteServiceFactory.getInstance().getPersonService().requestUnFollow("token-1", 42, result);

        result.await();
        assertEquals(Integer.valueOf(503), result.failure.get());
    }

    @Test
    public void anUploadOfAFileThatIsNotThereFails() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        Result<String> upload = new Result<>();
        RemoteUtils.httpFileUpload(null, url, "file", "/no/such/photo.jpg", "image/jpeg", String.class, upload);
        upload.await();
        assertEquals(Integer.valueOf(-1), upload.failure.get());

        Result<String> other = new Result<>();
        RemoteServiceFactory.getInstance().getOtherService().uploadFile(url, "/no/such/photo.jpg", other, null);
        other.await();
        assertEquals(Integer.valueOf(-1), other.failure.get());
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static final class Result<T> implements ServiceCallBack<T> {
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<Integer> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T obj) {
            success.set(obj);
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg) {
            failure.set(errorCode);
        }

        /** Runs the main looper, where the answers are delivered, until one arrives. */
        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (success.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            assertTrue("no answer", success.get() != null || failure.get() != null);
        }
    }
}
