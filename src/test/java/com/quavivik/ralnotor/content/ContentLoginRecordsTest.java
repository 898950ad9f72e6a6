package com.quavivik.ralnotor.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** At login the content module sends the study records that a guest kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class ContentLoginRecordsTest {

    private Application app;
    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        CCAccountDataManager.getInstance().init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        // a user who logged in with an account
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
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        // the content server, on this machine, refuses every record
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"status\":500,\"message\":\"busy\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    @Test
    public void aRecordThatTheServerRefusesStaysOnTheDevice() throws Exception {
        StudyRecordVo watched = new StudyRecordVo();
        watched.setContentId(601);
        watched.setContentType(1);
        watched.setStudyTime(30);
        watched.setCreatedTime("2026-12-01T10:00:00+0000");
        ProxyFactory.getInstance().getContentProxy().addStudyRecordToDB(watched);

        List<Boolean> results = new CopyOnWriteArrayList<>();
        new CCContentModuleBridge().onLogin(app).subscribe(results::add);
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, results.size());
        assertEquals(1, ProxyFactory.getInstance().getContentProxy().getStudyRecordListFromDB().size());
    }
}
