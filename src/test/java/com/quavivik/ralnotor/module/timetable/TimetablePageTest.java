package com.quavivik.ralnotor.module.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener;
import com.quavivik.ralnotor.module.timetable.ui.CourseTimeTableActivity;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The time table that the Me grid and the schedule link open, on a small screen: the selected
 * day's lessons from the schedule API fill the calendar page's list, which has room to show them;
 * below them the recommended courses, a live one with its animated live mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class TimetablePageTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile CountDownLatch held = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/find/v1.1/schedule/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            String body = exchange.getRequestURI().getPath().endsWith("content_list")
                    ? "{\"status\":0,\"data\":{\"prevPage\":false,\"nextPage\":false,\"locationTime\":0,\"items\":["
                    + lesson("Grammar", "09:00") + "," + lesson("Listening", "14:00") + "]}}"
                    : "{\"status\":0,\"data\":{}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/webapi/find/v1.1/recommend/content_list", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"contentList\":[{\"contentId\":3,\"contentName\":\"Evening talk\","
                        + "\"contentType\":2,\"liveStatus\":10,\"studyNum\":12,\"createUserName\":\"Li\"}]}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    private static String lesson(String name, String time) {
        String at = "2026-12-15T" + time + ":00+0000";
        return "{\"contentName\":\"" + name + "\",\"axisDate\":\"" + at + "\",\"startDate\":\"" + at
                + "\",\"endDate\":\"" + at + "\",\"deleteStatus\":0}";
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
        server.stop(0);
    }

    @Test
    public void theDaysLessonsShowInTheCalendarPage() throws Exception {
        CourseTimeTableActivity activity = Robolectric.buildActivity(CourseTimeTableActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (int row = 0; row < list.getChildCount(); row++) {
                View name = list.getChildAt(row).findViewById(R.id.tv_content_name);
                if (name != null && name.isShown() && name.getHeight() > 0) {
                    shown.add(((TextView) name).getText().toString());
                }
            }
        }

        assertTrue(list.getHeight() > 0);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Grammar"));
        assertTrue(shown.contains("Listening"));
    }

    @Test
    public void aRecommendedLiveShowsBelowTheLessonsWithItsLiveMark() throws Exception {
        CourseTimeTableActivity activity = Robolectric.buildActivity(CourseTimeTableActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View[] live = new View[1];
        LocalServerAnswers.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View window = activity.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(940, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 640, 940);
            live[0] = LocalServerAnswers.shownText(window, "Evening talk");
            return live[0] != null;
        });
        View row = live[0];
        while (row.getId() != R.id.item_container) {
            row = (View) row.getParent();
        }
        // the recommend list has the height of its courses
        assertTrue(((View) row.getParent()).getHeight() >= row.getHeight() && row.getHeight() > 0);
        ImageView mark = row.findViewById(R.id.iv_live_anim);
        assertTrue(mark.isShown());
        assertTrue(mark.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void theListPageShowsItsLoadingWhileTheLessonsLoad() throws Exception {
        PreferenceHelper.instance(RuntimeEnvironment.getApplication())
                .putInt("timetable_select_tab_mode", OnTimeTableListener.MODE_LIST);
        held = new CountDownLatch(1);
        try {
            CourseTimeTableActivity activity = Robolectric.buildActivity(CourseTimeTableActivity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(940, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 640, 940);

            assertTrue(loadingShown(window));
        } finally {
            held.countDown();
        }
    }

    /** Whether a status layout in the window shows its loading view, its first child. */
    private static boolean loadingShown(View view) {
        if (view instanceof LoadingStatusLayout) {
            View loading = ((LoadingStatusLayout) view).getChildAt(0);
            return loading.isShown() && loading.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loadingShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
