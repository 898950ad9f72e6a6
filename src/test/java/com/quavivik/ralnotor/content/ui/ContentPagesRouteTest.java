package com.quavivik.ralnotor.content.ui;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.drag;
import static com.quavivik.ralnotor.LocalServerAnswers.pressBack;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.startedAsAndroidStartsIt;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.media.MediaBrowserService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.common.record.ShadowMp3Recorder;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.media.OCSPlayerService;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.business.content.vo.CourseItemVo;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.content.CCContentModuleBridge;
import com.quavivik.ralnotor.content.adapter.ContentExpandableListAdapter;
import com.quavivik.ralnotor.content.adapter.CourseSubscribeAdapter;
import com.quavivik.ralnotor.content.download.CCOCSDownloadModuleBridge;
import com.quavivik.ralnotor.content.mediasession.MediaSessionService;
import com.quavivik.ralnotor.content.ui.content.ContentActivity;
import com.quavivik.ralnotor.content.ui.content.ProgramDetailActivity;
import com.quavivik.ralnotor.content.ui.content.adapter.ProgramAdapter;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramRecommendEmptyItemVo;
import com.quavivik.ralnotor.content.ui.record.StudyRecordActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.course.CCCourseModuleBridge;
import com.quavivik.ralnotor.course.ui.CourseDetailActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.module.live.RalnoTorModuleBridge;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.square.CCSquareModuleBridge;
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The content module's pages open from their links (the app's scheme, through the content
 * module's delegate and router) and show what the content server (here on 127.0.0.1) answers: a
 * program with its series' lessons, a series, my subscriptions and the study records; a replay's
 * sale pop-up across the page, above its bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesRouteTest {

    // The program page's repository is one object for the process and keeps the web address of its
    // first use, so each test's server answers on the port of the first.
    private static int port;
    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The app's module, brought up by the tests of a program that is not live. */
    private RalnoTorModuleBridge appModule;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        RunTimeManager.instance().setApplication(app);
        TracetSDK.init(app);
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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = server.getAddress().getPort();
        // every other answer is an empty success
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":601,\"videoName\":\"Greetings\",\"permission\":1,\"liveStatus\":10,"
                        + "\"seriesInfo\":{\"seriesId\":701,\"videoCount\":2}}}"));
        // the series of that program: the program (live now) and the next one
        server.createContext("/content/v1.2/series/all_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"seriesName\":\"Daily English\",\"total\":2,\"items\":["
                        + "{\"contentType\":1,\"showIndex\":0,\"videoInfo\":{\"videoId\":601,\"videoName\":\"Greetings\",\"liveStatus\":10}},"
                        + "{\"contentType\":1,\"showIndex\":1,\"videoInfo\":{\"videoId\":602,\"videoName\":\"Small talk\",\"liveStatus\":0}}]}}"));
        server.createContext("/content/v1.1/series/701/get_series_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"seriesId\":701,\"seriesName\":\"Daily English\",\"videoCount\":3,\"permissionSetting\":4}}"));
        server.createContext("/content/v1.2/series/unit_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"unitList\":[{\"unitId\":1,\"unitName\":\"Week one\",\"contentList\":["
                        + "{\"contentType\":1,\"contentId\":801,\"videoInfo\":{\"videoId\":801,\"videoName\":\"Hello\"}},"
                        + "{\"contentType\":1,\"contentId\":802,\"videoInfo\":{\"videoId\":802,\"videoName\":\"Goodbye\"}}]}]}}"));
        server.createContext("/content/v1.1/user/0/course_subscribe_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"courseId\":501,\"courseName\":\"Grammar\"}],\"nextPage\":false}}"));
        server.createContext("/im/v1.1/study/0/browse_record_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"groupId\":9,\"groupName\":\"Night owls\","
                        + "\"createdTime\":\"2026-12-01 10:00:00\"}],\"nextPage\":false}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the modules that the program's start brings up (the download module starts the player)
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        new CCOCSDownloadModuleBridge().onSyncInit(app);
        new CCContentModuleBridge().onSyncInit(app);
        // the system binds the program page's media browser to the app's media session service
        ComponentName media = new ComponentName(app, MediaSessionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(media, Robolectric.setupService(MediaSessionService.class)
                .onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(media)));
    }

    @After
    public void tearDown() {
        // the port first, for the next test
        server.stop(0);
        AppConfigContext.configInfos.removeAll(urls);
        if (appModule != null) {
            appModule.onDestroy();
        }
        for (ActivityController<? extends Activity> page : opened) {
            page.pause().stop().destroy();
        }
    }

    private static boolean shows(View view, String text) {
        return shownText(view, text) != null;
    }

    /** Opens the page that the link starts, as Android starts it, and waits until it shows the text. */
    private Activity openAndSee(String path, String key, String value, Class<? extends Activity> page, String text)
            throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        opened.add(from);
        CCSchemeSDK.getInstance().processLink(from.get(),
                CCSchemeSDK.getInstance().generateScheme(path, Collections.singletonMap(key, value)));
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = startedAsAndroidStartsIt(page, intent);
        opened.add(controller);
        View root = controller.get().getWindow().getDecorView();
        waitFor(() -> shows(root, text));
        assertTrue(text, shows(root, text));
        return controller.get();
    }

    @Test
    public void theProgramPageShowsTheProgram() throws Exception {
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        waitFor(() -> shows(root, "2. Small talk"));
        assertTrue(shows(root, "1. Greetings"));
        // the teacher's card, with no card from the server, shows its own words, no placeholders
        assertTrue(shows(page.getWindow().getDecorView(), "Follow"));
        assertFalse(shows(page.getWindow().getDecorView(), "Text"));
    }

    /**
     * Words on the program's own placeholders read as drawn: course detail's bottom button for a
     * learner who has joined (Start studying), the program page's teacher row's Follow, and a group's
     * header, its white words over the masked blur of the group's avatar.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCourseButtonTheTeachersFollowAndTheGroupHeadersWordsReadOnWhatIsBehindThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.createContext("/content/v1.1/course/744/course_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":744,\"courseName\":\"Grammar\",\"courseStatus\":1,"
                        + "\"userCourseStatus\":1,\"createUserId\":7}}"));
        server.removeContext("/content/v1.1/video/detail");
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":611,\"videoName\":\"Greetings\",\"permission\":1,\"liveStatus\":10,"
                        + "\"userCard\":{\"userId\":7,\"nickName\":\"Ms Lin\",\"relationStatus\":0}}}"));
        byte[] avatar = Files.readAllBytes(Paths.get("src/main/res/drawable/cc_group_space_gold_icon.png"));
        server.createContext("/avatar.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, avatar.length);
            exchange.getResponseBody().write(avatar);
            exchange.close();
        });
        server.createContext("/sns/v1.1/smallGroup/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"g1\",\"title\":\"Readers\",\"avatar\":\"http://127.0.0.1:" + port
                        + "/avatar.png\",\"description\":\"We read\",\"memberCount\":12,\"isJoin\":false,\"categoryId\":1}}"));
        SPUserContext.getInstance().init(app);
        CCCourseModuleBridge course = new CCCourseModuleBridge();
        course.onSyncInit(app);
        CCSquareModuleBridge square = new CCSquareModuleBridge();
        square.onSyncInit(app);
        try {
            Activity detail = openAndSee("course_detail", "courseId", "744", CourseDetailActivity.class,
                    app.getString(R.string.cc_course_goto_study));
            assertTrue(wordsContrast(detail.findViewById(R.id.course_detail_subscribe)) >= 4.5);

            Activity program = openAndSee("program", "videoId", "611", ContentActivity.class, "Greetings");
            waitFor(() -> shows(program.getWindow().getDecorView(), "Ms Lin"));
            RecyclerView list = program.findViewById(R.id.content_recycler_view);
            list.scrollToPosition(list.getChildAdapterPosition(list.findContainingItemView(
                    program.findViewById(R.id.live_content_follow_teacher_tv))));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wordsContrast(shownWithASize(program, R.id.live_content_follow_teacher_tv)) >= 4.5);

            Activity group = openAndSee("dynamic_group", "groupId", "g1", GroupGroupDetailActivity.class, "Readers");
            View bar = group.findViewById(R.id.app_bar);
            waitFor(() -> bar.getBackground() instanceof BitmapDrawable);
            assertTrue(bar.getBackground() instanceof BitmapDrawable);
            assertTrue(wordsContrast(group.findViewById(R.id.tv_group_name)) >= 4.5);
        } finally {
            square.onDestroy();
            course.onDestroy();
        }
    }

    /** A second follow notice for a teacher already followed leaves the teacher's follower count. */
    @Test
    public void aRepeatedFollowNoticeLeavesTheTeachersFollowerCount() throws Exception {
        answerAProgramToCome("\"userCard\":{\"userId\":7,\"nickName\":\"Ms Lin\",\"relationStatus\":1,\"followedMeCount\":10}");
        Activity program = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = program.getWindow().getDecorView();
        waitFor(() -> shows(root, "Ms Lin"));
        RecyclerView list = program.findViewById(R.id.content_recycler_view);
        list.scrollToPosition(list.getChildAdapterPosition(list.findContainingItemView(
                program.findViewById(R.id.live_content_follow_teacher_tv))));
        waitFor(() -> shows(root, "10 followers"));
        UserFollowRelationNotify notify = new UserFollowRelationNotify();
        notify.setUserId(7);
        notify.setRelationState(1);
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().notifyObservers(notify);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shows(root, "10 followers"));
    }

    /**
     * The program as the server answers it, to come (a live one opens its group's live instead), and
     * the app's module, which registers the WeChat service that such a program asks.
     */
    private void answerAProgramToCome(String more) {
        if (appModule == null) {
            appModule = new RalnoTorModuleBridge();
            appModule.onSyncInit(RuntimeEnvironment.getApplication());
        }
        server.removeContext("/content/v1.1/video/detail");
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":601,\"videoName\":\"Greetings\",\"permission\":1,"
                        + "\"liveStatus\":0," + more + "}}"));
    }

    @Test
    public void allContentOpensTheSeriesPanelWithItsLessonsAndItsCloseClosesIt() throws Exception {
        answerAProgramToCome("\"seriesInfo\":{\"seriesId\":701,\"videoCount\":2}");
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        String allContent = page.getString(R.string.cc_content_programme_all_content, "2");
        waitFor(() -> shows(root, allContent));
        shownText(root, allContent).performClick();
        waitFor(() -> shows(root, "Week one") && shows(root, "1. Hello") && shows(root, "2. Goodbye"));
        assertTrue(shows(root, "Week one") && shows(root, "1. Hello") && shows(root, "2. Goodbye"));
        View close = page.findViewById(R.id.content_programme_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        waitFor(() -> !shows(root, "1. Hello"));
        assertFalse(shows(root, "1. Hello"));
        // upright, as its manifest entry starts it, one Back leaves the page
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** The series panel whose lessons fail to load says so, with its retry, and stops loading. */
    @Test
    public void theSeriesPanelWhoseLessonsFailSaysLoadingFailed() throws Exception {
        answerAProgramToCome("\"seriesInfo\":{\"seriesId\":701,\"videoCount\":2}");
        server.removeContext("/content/v1.2/series/unit_lesson_list");
        server.createContext("/content/v1.2/series/unit_lesson_list", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        String allContent = page.getString(R.string.cc_content_programme_all_content, "2");
        waitFor(() -> shows(root, allContent));
        shownText(root, allContent).performClick();
        String failed = page.getString(R.string.cc_content_tip_loading_fail_prefix);
        waitFor(() -> shows(root, failed));
        assertTrue(shows(root, failed));
    }

    /** The id of the one tab mark that shows, asserted alone and below its tab's words. */
    private static int theOneMark(Activity page) {
        int[] marks = {R.id.anchor_detail_indicator, R.id.anchor_series_indicator, R.id.anchor_recommend_indicator};
        int[] tabs = {R.id.anchor_detail_text, R.id.anchor_series_text, R.id.anchor_recommend_text};
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < marks.length; i++) {
            View mark = page.findViewById(marks[i]);
            if (mark.isShown()) {
                shown.add(marks[i]);
                TextView tab = page.findViewById(tabs[i]);
                int wordsBottom = topOnScreen(tab) + tab.getTotalPaddingTop() + tab.getLayout().getLineBottom(0);
                assertTrue(topOnScreen(mark) + " above " + wordsBottom, topOnScreen(mark) >= wordsBottom);
            }
        }
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }

    /**
     * The program page's tabs at 360dp: one mark, under the selected tab (Details); a tap on Series
     * brings the series' row, below the first screen, to the list's top and the mark under Series,
     * a tap on Details back to the top and the mark under Details; a program without a series shows
     * no Series tab.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProgramsTabsShowOneMarkUnderTheSelectedTabAndSeriesScrollsToTheSeries() throws Exception {
        // its intro pushes the series' row below the first screen
        String intro = String.join(" ", Collections.nCopies(40, "Say hello and ask how people are."));
        answerAProgramToCome("\"isShowSeries\":true,\"seriesInfo\":{\"seriesId\":701,\"videoCount\":2},\"isShowIntro\":true,"
                + "\"intro\":{\"section\":[{\"contents\":[{\"type\":\"txt\",\"ref\":[\"t1\"]}],"
                + "\"contentStruct\":{\"txt\":[{\"ref\":\"t1\",\"text\":\"" + intro + "\"}]}}]},\"showRecommend\":true");
        // and recommendations under it
        StringBuilder recommended = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            recommended.append(i > 1 ? "," : "").append("{\"contentId\":").append(90 + i).append(",\"contentName\":\"Club ").append(i).append("\"}");
        }
        server.createContext("/find/v1.1/recommend_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[" + recommended + "]}}"));
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        waitFor(() -> shows(root, "Follow"));
        RecyclerView list = page.findViewById(R.id.content_recycler_view);
        View seriesRow = page.findViewById(R.id.content_program_item_layout);
        assertTrue(seriesRow == null || topOnScreen(seriesRow) >= root.getHeight());
        View details = shownWithASize(page, R.id.anchor_detail_text);
        View series = shownWithASize(page, R.id.anchor_series_text);
        assertEquals(R.id.anchor_detail_indicator, theOneMark(page));

        tap(series);
        waitFor(() -> shows(list, "Daily English"));
        assertTrue(shows(list, "Daily English"));
        seriesRow = list.findContainingItemView(page.findViewById(R.id.content_program_item_layout));
        assertEquals(topOnScreen(list), topOnScreen(seriesRow));
        assertTrue(series.isSelected() && !details.isSelected());
        assertEquals(R.id.anchor_series_indicator, theOneMark(page));

        tap(details);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertTrue(details.isSelected() && !series.isSelected());
        assertEquals(R.id.anchor_detail_indicator, theOneMark(page));

        // a program without a series
        answerAProgramToCome("\"isShowSeries\":false");
        Activity single = openAndSee("program", "videoId", "602", ContentActivity.class, "Greetings");
        shownWithASize(single, R.id.anchor_detail_text);
        assertEquals(R.id.anchor_detail_indicator, theOneMark(single));
        assertFalse(single.findViewById(R.id.anchor_series_text).isShown());
    }

    /**
     * A program to come: its reserve button's white words, "Reserve for free" and, once reserved,
     * "Reserved", read on what is drawn behind them, and the two states' backgrounds differ.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReserveButtonsWordsReadInBothStatesAndTheStatesDiffer() throws Exception {
        int[] behind = new int[2];
        String[] states = {"false", "true"};
        int[] words = {R.string.cc_content_free_order, R.string.cc_content_ordered};
        for (int i = 0; i < 2; i++) {
            answerAProgramToCome("\"isReserve\":" + states[i]);
            Activity page = openAndSee("program", "videoId", String.valueOf(601 + i), ContentActivity.class, "Greetings");
            View button = page.findViewById(R.id.live_content_forecast_reverse);
            waitFor(button::isShown);
            TextView text = (TextView) shownWithASize(page, R.id.live_content_forecast_reverse_tv);
            assertEquals(page.getString(words[i]), text.getText().toString());
            double contrast = wordsContrast(text);
            assertTrue(states[i] + " " + contrast, contrast >= 4.5);
            Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.getBackground().draw(new Canvas(drawn));
            behind[i] = drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2);
        }
        assertNotEquals(Integer.toHexString(behind[0]), behind[0], behind[1]);
    }

    /**
     * A program to come: its details line ("No reservations yet") reads under its name; its list
     * pushed up by a finger until the bar collapses, the bar shows the program's name, which reads on
     * the bar as drawn.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProgramToComesDetailsAndItsCollapsedBarsNameRead() throws Exception {
        answerAProgramToCome("\"isReserve\":false");
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        waitFor(page.findViewById(R.id.live_content_forecast_reverse)::isShown);
        View details = shownText(page.getWindow().getDecorView(), page.getString(R.string.cc_content_no_reverse));
        assertTrue(wordsContrast(details) >= 4.5);
        View list = page.findViewById(R.id.content_recycler_view);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        drag(page.getWindow().getDecorView(), at[0] + list.getWidth() / 2f, at[1] + 50, 0, -600);
        TextView title = page.findViewById(R.id.content_title);
        waitFor(title::isShown);
        // the bar's next frame lays it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Greetings", title.getText().toString());
        double contrast = wordsContrast(title);
        assertTrue(String.valueOf(contrast), contrast >= 4.5);
    }

    /** Each recommendation shows its cover beside its name; the banner row follows the second. */
    @Test
    public void theProgramPagesRecommendationsShowTheirCoverBesideTheirNameAndTheBannerRowAfterTwo() throws Exception {
        answerAProgramToCome("\"showRecommend\":true");
        server.createContext("/find/v1.1/recommend_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"showBanner\":true,\"items\":["
                        + "{\"contentId\":91,\"contentName\":\"Reading club\"},{\"contentId\":92,\"contentName\":\"Listening camp\"}]}}"));
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        RecyclerView list = page.findViewById(R.id.content_recycler_view);
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View banner = list.findViewById(R.id.recommend_know_more);
            return shows(list, "Listening camp") && banner != null && banner.isShown();
        });
        View second = shownText(list, "Listening camp");
        TextView banner = list.findViewById(R.id.recommend_know_more);
        assertEquals(page.getString(R.string.cc_content_know_more), banner.getText().toString());
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        int[] secondAt = new int[2];
        int[] bannerAt = new int[2];
        second.getLocationInWindow(secondAt);
        banner.getLocationInWindow(bannerAt);
        assertTrue(bannerAt[1] > secondAt[1]);
        View cover = shownWithASize(list.findContainingItemView(second).findViewById(R.id.content_recommend_cover_iv));
        int[] coverAt = new int[2];
        cover.getLocationInWindow(coverAt);
        assertTrue(coverAt[0] + cover.getWidth() <= secondAt[0]);
        assertTrue(secondAt[1] >= coverAt[1] && secondAt[1] < coverAt[1] + cover.getHeight());
    }

    @Test
    public void aLongSeriesShowsItsPageNumberAndItsRowOpensTheProgrammePage() throws Exception {
        StringBuilder lessons = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            lessons.append(i > 1 ? "," : "").append("{\"contentType\":1,\"showIndex\":").append(i - 1)
                    .append(",\"videoInfo\":{\"videoId\":").append(600 + i).append(",\"videoName\":\"Lesson ").append(i).append("\"}}");
        }
        server.removeContext("/content/v1.2/series/all_lesson_list");
        server.createContext("/content/v1.2/series/all_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"seriesName\":\"Daily English\",\"total\":7,\"items\":[" + lessons + "]}}"));
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        // seven lessons make two pages of five, under the series' row
        waitFor(() -> shows(root, "1/2") && shows(root, "Daily English"));
        shownWithASize(shownText(root, "1/2"));
        RecyclerView list = page.findViewById(R.id.content_recycler_view);
        View row = list.findContainingItemView(page.findViewById(R.id.content_program_item_layout));
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getChildAdapterPosition(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
        View series = shownWithASize(page, R.id.content_program_item_layout);
        assertTrue(shows(series, "Daily English"));
        // a tap within half a second of the last one taken anywhere in the app is dropped
        Thread.sleep(500);
        tap(series);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProgrammeActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The program, collected, opens its collect panel from the menu row: 20 folders, Done and create folder. */
    @Test
    public void theCollectPanelWithTwentyFoldersShowsDoneAndCreateFolderAndDoneSaves() throws Exception {
        answerAProgramToCome("\"collectInfo\":{\"collectStatus\":1}");
        StringBuilder folders = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            folders.append(i > 1 ? "," : "").append("{\"collectionId\":").append(i)
                    .append(",\"collectionName\":\"Folder ").append(i).append("\",\"collected\":").append(i == 1).append('}');
        }
        server.createContext("/content/v1.1/collection/page_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[" + folders + "]}}"));
        List<String> saved = new CopyOnWriteArrayList<>();
        server.createContext("/content/v1.1/collection/collect", exchange -> {
            saved.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"success\":true}}");
        });
        Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        waitFor(() -> page.findViewById(R.id.content_collect_layout) != null);
        Thread.sleep(500);
        // the page scrolled up, its player's bar collapsed
        ((AppBarLayout) page.findViewById(R.id.content_app_bar)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(page.findViewById(R.id.content_collect_layout));
        waitFor(() -> shows(root, "Folder 2"));
        shownWithASize(page, R.id.content_create_collect_folder_text);
        // the second folder too, then Done
        tap(shownText(root, "Folder 2"));
        shadowOf(Looper.getMainLooper()).idle();
        tap(shownWithASize(page, R.id.cc_content_collect_complete));
        waitFor(() -> !saved.isEmpty());
        assertTrue(saved.toString(), saved.size() == 1 && saved.get(0).contains("\"collectionIdList\":[1,2]"));
    }

    /**
     * A replay whose group's shelf sells two products: the first course's pop-up is the page's
     * width; its cover, its title on at most two lines with no word broken and its price stand on
     * its own card, above the page's bottom bar; upright, the holder has no close mark.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReplaysSalePopUpIsThePagesWidthAndItsCourseReadsAboveTheBottomBar() throws Exception {
        // a program to review, whose group's shelf sells a course; the app's module registers the
        // WeChat service that such a program asks
        appModule = new RalnoTorModuleBridge();
        appModule.onSyncInit(RuntimeEnvironment.getApplication());
        server.removeContext("/content/v1.1/video/detail");
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":611,\"videoName\":\"Greetings\",\"permission\":1,"
                        + "\"liveStatus\":11,\"groupId\":9}}"));
        server.createContext("/trade/v1.1/live_sale/review_sale_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"shelvesId\":5,\"shelvesType\":1,\"isShowSale\":true,\"productList\":["
                        + "{\"title\":\"Idiom pack for travellers\",\"img\":\"\",\"price\":\"59\",\"activityPrice\":\"39\"},"
                        + "{\"title\":\"Spoken English course\",\"img\":\"\",\"price\":\"99\"}]}}"));
        Activity page = openAndSee("program", "videoId", "611", ContentActivity.class, "Greetings");
        View root = page.getWindow().getDecorView();
        // the course's pop-up shows half a second after the shelf's answer
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shows(root, "Idiom pack for travellers");
        });
        View pop = shownWithASize(page, R.id.view_pop);
        assertEquals(page.findViewById(android.R.id.content).getWidth(), pop.getWidth());
        shownWithASize(page, R.id.iv_sales_course);
        TextView title = (TextView) shownText(pop, "Idiom pack for travellers");
        assertTrue(title.getLineCount() <= 2);
        for (int line = 0; line < title.getLineCount() - 1; line++) {
            assertEquals(' ', title.getText().charAt(title.getLayout().getLineEnd(line) - 1));
        }
        View price = shownWithASize(shownText(pop, page.getString(R.string.live_sale_price, "39")));
        // none of its words lies over a word or picture of the bottom bar (the group's banner)
        View bar = shownWithASize(page, R.id.content_bottom_view);
        assertTrue(shows(bar, page.getString(R.string.cc_content_free)));
        assertTrue(bottomOnScreen(title) <= topOnScreen(bar) && bottomOnScreen(price) <= topOnScreen(bar));
        assertFalse(page.findViewById(R.id.content_review_sale_close).isShown());
    }

    /**
     * The program's menu row at 320dp, for a member of its group: across the page's width, its five
     * buttons (download, share, collect, like, feedback) a fifth each, with their icon and their word
     * on one line.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProgramsMenuSharesThePagesWidthAmongItsFiveButtonsWithTheirWords() throws Exception {
        appModule = new RalnoTorModuleBridge();
        appModule.onSyncInit(RuntimeEnvironment.getApplication());
        server.removeContext("/content/v1.1/video/detail");
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":611,\"videoName\":\"Greetings\",\"permission\":1,"
                        + "\"liveStatus\":11,\"isGroupMember\":true}}"));
        Activity page = openAndSee("program", "videoId", "611", ContentActivity.class, "Greetings");
        RecyclerView list = page.findViewById(R.id.content_recycler_view);
        waitFor(() -> shows(list, page.getString(R.string.cc_content_feedback)));
        View menu = list.findContainingItemView(page.findViewById(R.id.content_collect_layout));
        for (int word : new int[]{R.string.cc_content_btn_download, R.string.cc_content_menu_share,
                R.string.cc_content_collect, R.string.cc_content_like, R.string.cc_content_feedback}) {
            TextView shown = (TextView) shownText(menu, page.getString(word));
            ViewGroup button = (ViewGroup) shown.getParent();
            shownWithASize(button.getChildAt(0));
            assertTrue(page.getString(word) + " " + button.getWidth() + " of " + list.getWidth(),
                    button.getWidth() * 5 >= list.getWidth() - 5 && shown.getLineCount() == 1);
        }
    }

    private static int bottomOnScreen(View view) {
        return topOnScreen(view) + view.getHeight();
    }

    @Test
    public void theProgramPagesEmptyRecommendationsShowTheirWords() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(new ProgramAdapter(page, Collections.singletonList(new ProgramRecommendEmptyItemVo())));
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        shownWithASize(shownText(list, page.getString(R.string.cc_content_recommend_empty)));
    }

    @Test
    public void theSeriesPageShowsTheSeriesWithItsUnitAndVideosToTheEnd() throws Exception {
        Activity page = openAndSee("programme", "programmeId", "701", ProgrammeActivity.class, "Daily English");
        View root = page.getWindow().getDecorView();
        String noMore = page.getString(R.string.cc_load_more_no_more);
        waitFor(() -> shows(root, "Week one") && shows(root, "1. Hello") && shows(root, "2. Goodbye") && shows(root, noMore));
        // the whole series, so its list ends in the "no more" footer
        assertTrue(shows(root, "Week one") && shows(root, "1. Hello") && shows(root, "2. Goodbye") && shows(root, noMore));
    }

    @Test
    public void mySubscriptionsShowTheCourses() throws Exception {
        openAndSee("mycourse", "tab", "0", MySubscribeActivity.class, "Grammar");
    }

    @Test
    public void mySubscriptionsWithNoProgrammeMoveOnToTheCoursesTab() throws Exception {
        Activity page = openAndSee("mycourse", "tab", "0", MySubscribeActivity.class, "Grammar");
        ViewPager tabs = page.findViewById(R.id.viewPager);
        // the server lists no subscribed programme (the first tab's list is empty)
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tabs.getCurrentItem() == 1;
        });
        assertEquals(1, tabs.getCurrentItem());
    }

    @Test
    public void theStudyRecordShowsTheClassesVisited() throws Exception {
        openAndSee("study_record", "open_type", "0", StudyRecordActivity.class, "Night owls");
    }

    @Test
    public void theStudyRecordRebuiltByTheSystemStillLetsTheClassesVisitedBeDeleted() throws Exception {
        openAndSee("study_record", "open_type", "0", StudyRecordActivity.class, "Night owls");
        // the system rebuilds the page (a rotation): its two tabs come back from the saved state
        View root = opened.get(opened.size() - 1).recreate().get().getWindow().getDecorView();
        waitFor(() -> shows(root, "Night owls"));
        ViewPager tabs = root.findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        assertTrue(root.findViewById(R.id.btn_delete).isEnabled());
    }

    @Test
    @Config(shadows = ShadowMp3Recorder.class)
    public void aProgramPlaysItsMediaFileOnMobileDataWithoutTheKernel() throws Exception {
        // a program to review whose video is a file on this machine; the device is on mobile data
        File video = File.createTempFile("program", ".mp4");
        video.deleteOnExit();
        server.removeContext("/content/v1.1/video/detail");
        server.createContext("/content/v1.1/video/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoId\":601,\"videoName\":\"Greetings\",\"permission\":1,"
                        + "\"liveStatus\":11,\"reviewStatus\":21,\"videoUrl\":\"" + video.getPath() + "\"}}"));
        // the app's module registers the WeChat service that a program to review asks
        RalnoTorModuleBridge app = new RalnoTorModuleBridge();
        app.onSyncInit(RuntimeEnvironment.getApplication());
        try {
            Activity page = openAndSee("program", "videoId", "601", ContentActivity.class, "Greetings");
            View goOn = page.findViewById(R.id.content_no_network_play);
            waitFor(goOn::isShown);
            goOn.performClick();
            waitFor(() -> OCSPlayerBusiness.instance().getCurrentOCSItem() != null);
            assertEquals(video.getPath(), OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath);
            // Android starts the player's service with the commands that the player sends it
            ServiceController<OCSPlayerService> service = Robolectric.buildService(OCSPlayerService.class).create();
            waitFor(() -> {
                Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (command != null) {
                    service.withIntent(command).startCommand(0, 1);
                }
                return OCSPlayerManager.getInstance().isPlaying();
            });
            assertTrue(OCSPlayerManager.getInstance().isPlaying());
            // the controls offer to stop
            ImageView button = page.findViewById(R.id.iv_play);
            assertEquals(R.drawable.cc_content_wrapper_btn_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
            service.destroy();
        } finally {
            app.onDestroy();
        }
    }

    @Test
    public void aProgramsDetailRoutedFromTheApplicationOpensInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeServiceManager.getInstance().getService(CCContentRouter.class).gotoProgramDetailActivity(app, "601", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSeriesUnitThatIsNullIsDrawnAsABlankHeader() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<SeriesUnitLessonVo.SeriesUnitVo> units = new ArrayList<>();
        units.add(null);
        ContentExpandableListAdapter adapter = new ContentExpandableListAdapter(page, units, false, false, false);
        View header = adapter.getGroupView(0, false, null, new ExpandableListView(page));
        assertEquals("", ((TextView) header.findViewById(R.id.unit_name)).getText().toString());
    }

    @Test
    public void aFreeCourseInTheRowOfAnExpiredOneIsEnabledAndUnmasked() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CourseItemVo expired = new CourseItemVo();
        expired.setCourseName("Old grammar");
        expired.setIsCharge(1);
        expired.setRemainDays(-1);
        CourseItemVo free = new CourseItemVo();
        free.setCourseName("Free grammar");
        CourseSubscribeAdapter adapter = new CourseSubscribeAdapter(page, new ArrayList<>(List.of(expired, free)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new RecyclerView(page), adapter.getItemViewType(0));
        adapter.bindView(row, 0);
        adapter.bindView(row, 1);
        assertTrue(row.itemView.isEnabled());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.mask_view).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.course_progress).getVisibility());
    }
}
