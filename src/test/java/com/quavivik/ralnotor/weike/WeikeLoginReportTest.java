package com.quavivik.ralnotor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * At login the weike module reports what was studied before: the lessons' progress and the lesson
 * targets kept on the device go to the course service (a server on this machine) with the user's
 * token, and are dropped once it takes them; a failed report keeps them for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeLoginReportTest {

    private Application app;
    private HttpServer server;
    private AppConfigInfo webUrl;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private volatile int status = 0;
    private volatile int tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        CCAccountDataManager.getInstance().init(app);
        // the host's account as the engine hands it in: a user who logged in with an account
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
                return tokenType;
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/course/finish_lesson", this::record);
        server.createContext("/content/v1.1/course/submit_target", this::record);
        server.start();
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());

        // what the study pages kept: a JSON array of each record's JSON
        WeikeSPHelper.putLessonCompleteIdList(app, new JSONArray().put(
                "{\"courseId\":5,\"lessonId\":51,\"studySchedule\":30,\"totalSchedule\":60}").toString());
        WeikeSPHelper.putLessonTarget(app, new JSONArray().put(
                "{\"courseId\":5,\"lessonId\":52,\"usefulness\":2}").toString());
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private void record(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        bodies.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] answer = ("{\"status\":" + status + ",\"message\":\"\",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private List<Boolean> login() {
        List<Boolean> results = new java.util.ArrayList<>();
        new CCWeikeModuleBridge().onLogin(app).blockingForEach(results::add);
        return results;
    }

    @Test
    public void theKeptProgressAndTargetsAreReportedAndDropped() throws Exception {
        List<Boolean> results = login();

        assertEquals(List.of(true, true), results);
        JSONObject progress = new JSONObject(bodies.get("/content/v1.1/course/finish_lesson")).getJSONArray("recordList").getJSONObject(0);
        assertEquals(51, progress.getLong("lessonId"));
        assertEquals(30, progress.getLong("studySchedule"));
        JSONObject target = new JSONObject(bodies.get("/content/v1.1/course/submit_target")).getJSONArray("recordList").getJSONObject(0);
        assertEquals(52, target.getLong("lessonId"));
        assertEquals(2, target.getInt("usefulness"));
        assertEquals("", WeikeSPHelper.getLessonCompleteIdList(app));
        assertEquals("", WeikeSPHelper.getLessonTarget(app));
    }

    @Test
    public void aRefusedReportKeepsThemAndAGuestSendsNothing() throws Exception {
        status = 500;
        try {
            login();
        } catch (RuntimeException refused) {
            // the targets' report fails the login's stream; the progress report goes on
        }
        long until = System.currentTimeMillis() + 5000;
        while (!bodies.containsKey("/content/v1.1/course/finish_lesson") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(bodies.containsKey("/content/v1.1/course/finish_lesson"));
        assertTrue(WeikeSPHelper.getLessonCompleteIdList(app).contains("\\\"lessonId\\\":51"));
        assertTrue(WeikeSPHelper.getLessonTarget(app).contains("\\\"lessonId\\\":52"));

        bodies.clear();
        tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
        assertEquals(List.of(true), login());
        assertNull(bodies.get("/content/v1.1/course/finish_lesson"));
        assertNull(bodies.get("/content/v1.1/course/submit_target"));
    }
}
