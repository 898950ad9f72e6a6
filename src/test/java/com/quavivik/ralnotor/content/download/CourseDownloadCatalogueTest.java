package com.quavivik.ralnotor.content.download;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadCatalogueActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A course's download catalogue, opened through the download router: a signed-in user on Wi-Fi
 * with free space selects every lesson and confirms; the lessons' signs are asked of the course
 * server (here on 127.0.0.1), and without the native kernel the user sign fails with the screen's
 * retry message.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadCatalogueTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private final List<String> asked = new CopyOnWriteArrayList<>();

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
        // the device: on Wi-Fi, with free space
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000000, 500000, 500000);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/course/501/course_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"courseName\":\"Grammar\",\"enableCache\":true}}"));
        server.createContext("/content/v1.1/course/501/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"unitList\":[{\"unitId\":7,\"unitName\":\"Basics\","
                        + "\"lessonIdList\":[11,12]}]}}"));
        server.createContext("/content/v1.1/course/501/query_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":["
                        + "{\"lessonId\":11,\"lessonName\":\"Nouns\",\"unitId\":7,\"unitName\":\"Basics\",\"coursewareId\":811,\"videoSize\":1.5},"
                        + "{\"lessonId\":12,\"lessonName\":\"Verbs\",\"unitId\":7,\"unitName\":\"Basics\",\"coursewareId\":812,\"videoSize\":2.5}]}}"));
        server.createContext("/content/v1.1/ocs/batch_user_sign", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":["
                        + "{\"status\":0,\"userSign\":\"s11\",\"contentId\":\"11\",\"ocsId\":\"811\"},"
                        + "{\"status\":0,\"userSign\":\"s12\",\"contentId\":\"12\",\"ocsId\":\"812\"}]}}"));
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

    private void answer(HttpExchange exchange, String body) throws IOException {
        asked.add(exchange.getRequestURI().getPath());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void selectAllThenConfirmAsksTheSignsAndStopsWithTheRetryMessageWithoutTheKernel() throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class).gotoCourseDownloadActivity(from.get(), 501, "Grammar", true);
        ActivityController<CourseDownloadCatalogueActivity> controller = Robolectric.buildActivity(
                CourseDownloadCatalogueActivity.class, shadowOf(from.get()).getNextStartedActivity()).setup();
        from.pause().stop().destroy();
        Activity catalogue = controller.get();
        // the catalogue is listed once the lessons' names came (its loading view goes)
        waitFor(() -> asked.contains("/content/v1.1/course/501/course_detail")
                && catalogue.findViewById(R.id.loading_view).getVisibility() == View.GONE);

        catalogue.findViewById(R.id.cb_select_all).performClick();
        TextView ok = catalogue.findViewById(R.id.btn_ok);
        assertTrue(ok.isEnabled());
        assertEquals(catalogue.getString(R.string.cc_content_cache_btn_ok, 2), ok.getText().toString());

        // a user's second tap: the screen drops a tap that comes within half a second of the last
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        ok.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(catalogue.getString(R.string.cc_pubres_network_retry_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(asked.contains("/content/v1.1/ocs/batch_user_sign"));
        assertEquals(View.GONE, catalogue.findViewById(R.id.loading_view).getVisibility());
        controller.pause().stop().destroy();
    }
}
