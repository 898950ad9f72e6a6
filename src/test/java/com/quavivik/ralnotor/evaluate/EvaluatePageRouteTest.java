package com.quavivik.ralnotor.evaluate;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.evaluate.ui.EvaluateActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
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

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A content's ratings page, opened through the evaluate router that the evaluate module registers:
 * the ratings and the content's summary come from the rating service (a server on this machine)
 * through the rating wrapper, and a content nobody rated shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluatePageRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private volatile String ratings;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        // the host's account as the engine hands it in: a guest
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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/rating/v1.1/list", exchange -> answer(exchange, ratings));
        server.createContext("/rating/v1.1/object/load", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"objectId\":42,\"title\":\"Grammar\",\"starAvg\":4.5,"
                        + "\"ratingCount\":2,\"tags\":[]}}"));
        server.start();
        // the rating and web addresses as the app's configuration holds them, pointed at this
        // machine, and the web services' settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("rating_base_url", local));
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCEvaluateModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        texts(list, out);
        return out;
    }

    private ActivityController<EvaluateActivity> openRatings() {
        Activity content = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class)
                .gotoEvaluateActivity(content, 0, 3, "42", true, 0);
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup();
    }

    @Test
    public void theContentsRatingsAreListed() throws Exception {
        ratings = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":2,\"items\":["
                + "{\"ratingUserId\":7,\"stars\":5,\"ratingContent\":\"Clear and short\",\"createdTime\":\"2024-01-02T08:00:00+0800\","
                + "\"ratingUser\":{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\"}},"
                + "{\"ratingUserId\":8,\"stars\":4,\"ratingContent\":\"Too fast\",\"createdTime\":\"2024-01-01T08:00:00+0800\","
                + "\"ratingUser\":{\"userId\":8,\"userName\":\"wang\",\"nickName\":\"Wang\"}}]}}";
        try (ActivityController<EvaluateActivity> controller = openRatings()) {
            View list = controller.get().findViewById(R.id.ratingRecyclerView);
            waitFor(() -> shown(list).contains("Too fast"));
            List<String> shown = shown(list);
            assertTrue(shown.toString(), shown.contains("Clear and short"));
            assertTrue(shown.toString(), shown.contains("Too fast"));
            assertEquals(View.GONE, controller.get().findViewById(R.id.ratingEmpty).getVisibility());
        }
    }

    @Test
    public void aContentNobodyRatedShowsTheEmptyView() throws Exception {
        ratings = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":0,\"items\":[]}}";
        try (ActivityController<EvaluateActivity> controller = openRatings()) {
            View empty = controller.get().findViewById(R.id.ratingEmpty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }

    /** The page is shown once after the screen is recreated (for example on rotation). */
    @Test
    public void theRatingsPageIsShownOnceAfterRecreation() throws Exception {
        ratings = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":0,\"items\":[]}}";
        try (ActivityController<EvaluateActivity> controller = openRatings()) {
            controller.recreate();
            int pages = 0;
            for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.frame_evaluate_content) {
                    pages++;
                }
            }
            assertEquals(1, pages);
        }
    }
}
