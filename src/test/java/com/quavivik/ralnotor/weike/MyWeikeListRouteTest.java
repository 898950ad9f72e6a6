package com.quavivik.ralnotor.weike;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.weike.ui.MyWeikeListActivity;
import com.quavivik.ralnotor.weike.ui.WeikeInfoForTeacherActivity;
import com.quavivik.ralnotor.weike.ui.WeikeInfoForStudentActivity;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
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
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A teacher's weike lessons, opened through the weike router that the weike module registers: the
 * lessons come from the course service (a server on this machine), under their header with its sort
 * button at the list's end, and a teacher at the limit of fifty may create no more.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWeikeListRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String courses;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        LogicContext.getInstance().init(app, "7.15.0");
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
        // not the first use: the help does not cover the list
        WeikeSPHelper.putIsFirstUseWeike(app, false);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/course/course_list", exchange -> answer(exchange, courses));
        // every other answer is an empty success
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.createContext("/content/v1.1/course/31/course_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":31,\"courseName\":\"Greetings\",\"courseType\":2,\"coverUrl\":\"cover.png\"}}"));
        server.createContext("/content/v1.1/course/31/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":31,\"unitList\":[]}}"));
        server.createContext("/content/v1.1/course/2/basic_course_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":2,\"courseName\":\"Numbers\",\"courseType\":2}}"));
        // a released lesson with its students' ratings, and one not released yet
        server.createContext("/content/v1.1/course/2/lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":["
                        + "{\"lessonId\":21,\"lessonName\":\"One to ten\",\"lessonStatus\":10,\"usefulCount\":7,\"uselessCount\":2},"
                        + "{\"lessonId\":22,\"lessonName\":\"Ten to twenty\",\"lessonStatus\":0}]}}"));
        server.start();
        // the app's web address, pointed at this machine, and the web services' settings as the
        // engine's start makes them
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCWeikeModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The words that the list shows as the window lays it out (a list of no height shows none). */
    private static List<String> shown(View list) {
        List<String> out = new ArrayList<>();
        if (list.getHeight() == 0) {
            return out;
        }
        texts(list, out);
        return out;
    }

    private ActivityController<MyWeikeListActivity> openMine() {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        BridgeServiceManager.getInstance().getService(CCWeikeRouter.class).gotoMyWeikeListActivity(from.get());
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        assertEquals(MyWeikeListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyWeikeListActivity.class, intent).setup();
    }

    private static String page(int total) {
        return "{\"status\":0,\"message\":\"\",\"data\":{\"total\":" + total + ",\"items\":["
                + "{\"courseId\":1,\"courseName\":\"Greetings\",\"lessonCount\":3},"
                + "{\"courseId\":2,\"courseName\":\"Numbers\",\"lessonCount\":5}]}}";
    }

    @Test
    public void aMicroCourseLinkShowsTheCourseToItsStudent() throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        CCSchemeSDK.getInstance().processLink(from.get(),
                CCSchemeSDK.getInstance().generateScheme("weike", Collections.singletonMap("courseId", "31")));
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        assertEquals(WeikeInfoForStudentActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<WeikeInfoForStudentActivity> controller = Robolectric.buildActivity(WeikeInfoForStudentActivity.class, intent).setup()) {
            TextView name = controller.get().findViewById(R.id.weike_name);
            waitFor(() -> "Greetings".contentEquals(name.getText()));
            assertEquals("Greetings", name.getText().toString());
        }
    }

    @Test
    public void theTeachersLessonsAreListed() throws Exception {
        courses = page(2);
        try (ActivityController<MyWeikeListActivity> controller = openMine()) {
            View list = controller.get().findViewById(R.id.weike_recyclerview);
            waitFor(() -> shown(list).contains("Numbers"));
            List<String> shown = shown(list);
            assertTrue(shown.toString(), shown.contains("Greetings"));
            assertTrue(shown.toString(), shown.contains("Numbers"));
            assertTrue(controller.get().findViewById(R.id.btn_create_weike).isEnabled());
            assertEquals(View.GONE, controller.get().findViewById(R.id.empty_tip).getVisibility());
        }
    }

    /** The list's row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Where the view's right edge stands on the screen. */
    private static int right(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + view.getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCoursesLessonsShowTheirRatingsOrThatTheyAreNotPublishedOneUnderAnother() throws Exception {
        courses = page(2);
        try (ActivityController<MyWeikeListActivity> mine = openMine()) {
            View list = mine.get().findViewById(R.id.weike_recyclerview);
            waitFor(() -> shown(list).contains("Numbers"));
            // the list takes no tap within half a second of the last one (of any page)
            Intent intent = null;
            for (int i = 0; i < 20 && intent == null; i++) {
                row(shownText(list, "Numbers")).performClick();
                intent = shadowOf(mine.get()).getNextStartedActivity();
                Thread.sleep(intent == null ? 100 : 0);
            }
            assertEquals(WeikeInfoForTeacherActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<WeikeInfoForTeacherActivity> course = Robolectric.buildActivity(WeikeInfoForTeacherActivity.class, intent).setup()) {
                View lessons = course.get().findViewById(R.id.weike_lesson_list);
                waitFor(() -> shownText(lessons, "Ten to twenty") != null);
                View released = row(shownText(lessons, "One to ten"));
                View unreleased = row(shownText(lessons, "Ten to twenty"));
                // the released lesson shows its ratings, the other that it is not published
                shownWithASize(released.findViewById(R.id.weike_lesson_rate_bar));
                shownWithASize(shownText(released, "7"));
                shownWithASize(unreleased.findViewById(R.id.weike_lesson_not_release));
                shownWithASize(unreleased.findViewById(R.id.btn_release));
                shownWithASize(released.findViewById(R.id.divider));
                assertTrue(released.getBottom() <= unreleased.getTop());
                // the lessons' header is the list's width, with its sort button at its end
                View sort = shownWithASize(course.get(), R.id.btn_sort);
                View header = row(sort);
                assertEquals(lessons.getWidth(), header.getWidth());
                assertEquals(right(header) - header.getPaddingEnd(), right(sort));
            }
        }
    }

    @Test
    public void atFiftyLessonsNoneMayBeCreatedAndNoneShowsTheEmptyTip() throws Exception {
        courses = page(50);
        try (ActivityController<MyWeikeListActivity> controller = openMine()) {
            View list = controller.get().findViewById(R.id.weike_recyclerview);
            waitFor(() -> shown(list).contains("Numbers"));
            assertFalse(controller.get().findViewById(R.id.btn_create_weike).isEnabled());
        }

        courses = "{\"status\":0,\"message\":\"\",\"data\":{\"total\":0,\"items\":[]}}";
        try (ActivityController<MyWeikeListActivity> controller = openMine()) {
            View empty = controller.get().findViewById(R.id.empty_tip);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }
}
