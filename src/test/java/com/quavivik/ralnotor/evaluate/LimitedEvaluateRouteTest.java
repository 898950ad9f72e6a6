package com.quavivik.ralnotor.evaluate;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.evaluate.ui.EvaluateActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.method.model.LimitedEvaluateUIConfig;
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
 * A course's short ratings block, made by the evaluate module's method for the course page: the
 * ratings come from the rating service (a server on this machine) into the limited ratings view,
 * and its "see all" row, shown with its word, opens the ratings page.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitedEvaluateRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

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
        server.createContext("/rating/v1.1/object/load", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"objectId\":42,\"title\":\"Grammar\",\"starAvg\":4.5,"
                        + "\"ratingCount\":1,\"tags\":[]}}"));
        server.createContext("/rating/v1.1/user/", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.createContext("/rating/v1.1/object/42/rating-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":1,\"items\":["
                        + "{\"ratingUserId\":7,\"stars\":5,\"ratingContent\":\"Clear and short\","
                        + "\"createdTime\":\"2024-01-02T08:00:00+0800\","
                        + "\"ratingUser\":{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\"}}]}}"));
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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCoursesRatingsShowAndTheirSeeAllRowOpensTheRatingsPage() throws Exception {
        try (ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentActivity course = controller.get();
            LimitedEvaluateUIConfig config = new LimitedEvaluateUIConfig();
            config.setVisibleEvaluateLayout(true);
            Fragment ratings = BridgeServiceManager.getInstance().getService(CCEvaluateMethod.class)
                    .createLimitedEvaluateFragment(3, 42L, 0, "9", "Rate it", config);
            course.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ratings).commitNow();

            TextView more = ratings.requireView().findViewById(R.id.text_evaluate_more);
            waitFor(() -> more.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, more.getVisibility());
            assertTrue(shows(ratings.requireView().findViewById(R.id.limited_view_evaluate), "Clear and short"));
            assertEquals(course.getString(R.string.screens_evaluate_more), more.getText().toString());
            more.performClick();
            Intent next = shadowOf(course).getNextStartedActivity();
            assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
