package com.quavivik.ralnotor.course;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.pressBack;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.startedAsAndroidStartsIt;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.common.record.ShadowMp3Recorder;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.media.OCSPlayerService;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.CCOCSDownloadModuleBridge;
import com.quavivik.ralnotor.course.ui.CourseDetailActivity;
import com.quavivik.ralnotor.course.ui.CourseStudyActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A course's detail and study pages open from their links (the app's scheme, through the course
 * module's delegate and router) and show the course that the course server (here on 127.0.0.1)
 * answers, with its lessons and its chapters' open/closed marks; a lesson played from the study page
 * plays its media file.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    /** A lesson's media file on this machine. */
    private File lessonFile;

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
        lessonFile = File.createTempFile("lesson", ".mp4");
        lessonFile.deleteOnExit();
        // the device: on Wi-Fi
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // every other answer is an empty success
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.createContext("/content/v1.1/course/501/course_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"courseName\":\"Grammar\",\"courseStatus\":1,"
                        + "\"hasJoin\":true,\"enableCache\":true,\"lessonCount\":2,\"sellPoint\":\"Rules in ten minutes\",\"createUserId\":7}}"));
        server.createContext("/sns/v1.1/user/7/user_card", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"userId\":7,\"nickName\":\"Ms Lin\"}}"));
        server.createContext("/content/v1.1/course/501/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"unitList\":[{\"unitId\":0,\"lessonIdList\":[11,12]}]}}"));
        server.createContext("/content/v1.1/course/501/query_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"lessonId\":11,\"lessonName\":\"Nouns\",\"unitId\":0},"
                        + "{\"lessonId\":12,\"lessonName\":\"Verbs\",\"unitId\":0}]}}"));
        server.createContext("/content/v1.1/course/501/next_lesson", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"lessonId\":11,\"lessonName\":\"Nouns\"}}"));
        server.createContext("/content/v1.1/course/get_lesson_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"lessonId\":11,\"lessonName\":\"Nouns\",\"courseId\":501,"
                        + "\"ocsId\":\"811\",\"coursewareId\":811,\"hlsUrl\":\"" + lessonFile.getPath() + "\"}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the modules that the program's start brings up (the download module starts the player)
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        SPUserContext.getInstance().init(app);
        new CCOCSDownloadModuleBridge().onSyncInit(app);
        new CCCourseModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        new CCCourseModuleBridge().onDestroy();
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private static Intent open(String path) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        CCSchemeSDK.getInstance().processLink(from.get(),
                CCSchemeSDK.getInstance().generateScheme(path, Collections.singletonMap("courseId", "501")));
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        return intent;
    }

    @Test
    public void theDetailPageShowsTheCourse() throws Exception {
        Intent intent = open("course_detail");
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        TextView title = page.get().findViewById(R.id.course_detail_title_text);
        waitFor(() -> "Grammar".contentEquals(title.getText()));
        assertEquals("Grammar", title.getText().toString());
        // the list shows the sell point and the teacher, and, scrolled to its end, both lessons
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        waitFor(() -> shows(list, "Rules in ten minutes") && shows(list, "Ms Lin"));
        assertTrue(shows(list, "Rules in ten minutes") && shows(list, "Ms Lin"));
        // the validity row shows the free course's words
        View validity = list.findViewById(R.id.course_detail_effective_layout);
        assertTrue(validity.isShown() && validity.getHeight() > 0
                && shows(validity, page.get().getString(R.string.cc_course_anytime_learn_effective)));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> shows(list, "1. Nouns") && shows(list, "2. Verbs"));
        assertTrue(shows(list, "1. Nouns") && shows(list, "2. Verbs"));
        assertFalse(page.get().findViewById(R.id.course_detail_net_retry_tv).isShown());
        page.pause().stop().destroy();
    }

    @Test
    public void aLongIntroShowsCollapsedAndOpensWholeFromItsTip() throws Exception {
        StringBuilder intro = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            intro.append("<p>Rule ").append(i).append("</p>");
        }
        server.removeContext("/content/v1.1/course/501/course_detail");
        server.createContext("/content/v1.1/course/501/course_detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"courseName\":\"Grammar\",\"courseStatus\":1,"
                        + "\"hasJoin\":true,\"lessonCount\":2,\"courseIntro\":\"" + intro + "\",\"createUserId\":7}}"));
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, open("course_detail")).setup();
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        int collapsed = Math.round(400 * page.get().getResources().getDisplayMetrics().density);
        View[] tip = new View[1];
        waitFor(() -> {
            tip[0] = list.findViewById(R.id.cc_course_detail_expandable_tip);
            return tip[0] != null && tip[0].isShown();
        });
        View richView = list.findViewById(R.id.cc_course_detail_intro_rich_view);
        assertEquals(collapsed, richView.getHeight());
        // the fade lies over the collapsed intro's bottom
        ImageView fade = list.findViewById(R.id.cc_course_detail_intro_rich_mask);
        assertTrue(fade.isShown() && fade.getHeight() > 0 && fade.getDrawable() != null
                && fade.getBottom() == richView.getBottom());
        assertTrue(shows(tip[0], page.get().getString(R.string.cc_course_detail_intro_expand)));
        // the tip's arrow stands beside its word
        View arrow = tip[0].findViewById(R.id.cc_course_detail_expandable_tip_arrow);
        assertTrue(arrow.isShown() && arrow.getWidth() > 0 && arrow.getHeight() > 0);
        tip[0].performClick();
        waitFor(() -> richView.getHeight() > collapsed);
        assertTrue(richView.getHeight() > collapsed);
        assertFalse(tip[0].isShown());
        assertFalse(fade.isShown());
        page.pause().stop().destroy();
    }

    /** A chapter's row shows its open/closed mark, which turns as a tap opens or closes the chapter. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aChaptersRowShowsItsMarkWhichTurnsAsTheChapterOpensAndCloses() throws Exception {
        server.removeContext("/content/v1.1/course/501/course_structs");
        server.createContext("/content/v1.1/course/501/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"unitList\":["
                        + "{\"unitId\":1,\"lessonIdList\":[11]},{\"unitId\":2,\"lessonIdList\":[12]}]}}"));
        server.removeContext("/content/v1.1/course/501/query_lesson_list");
        server.createContext("/content/v1.1/course/501/query_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"lessonId\":11,\"lessonName\":\"Nouns\",\"unitId\":1,\"unitName\":\"Words\"},"
                        + "{\"lessonId\":12,\"lessonName\":\"Verbs\",\"unitId\":2,\"unitName\":\"Actions\"}]}}"));
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, open("course_detail")).setup();
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        String chapter = page.get().getString(R.string.cc_course_catalogue) + "2: Actions";
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(list, chapter);
        });
        ImageView mark = chapterMark(list, chapter);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0 && mark.getDrawable() != null);
        boolean open = mark.isSelected();
        int shade = shade(mark);
        for (boolean opened : new boolean[]{!open, open}) {
            Thread.sleep(600);
            // the row's click (the list lies below the course's header, past the screen's foot here)
            ((View) shownText(list, chapter).getParent()).performClick();
            waitFor(() -> chapterMark(list, chapter) != null && chapterMark(list, chapter).isSelected() == opened);
            assertEquals(opened, chapterMark(list, chapter).isSelected());
            assertEquals(opened == open, shade(chapterMark(list, chapter)) == shade);
        }
        page.pause().stop().destroy();
    }

    /**
     * Three chapters of four lessons, all open as the page opens them: closing the second chapter
     * at the list's foot hands on the chapter's row, and the list scrolls the next chapter up.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void closingAChapterAtTheListsFootScrollsTheNextChapterUp() throws Exception {
        StringBuilder units = new StringBuilder();
        StringBuilder lessons = new StringBuilder();
        for (int unit = 1; unit <= 3; unit++) {
            units.append(unit > 1 ? "," : "").append("{\"unitId\":").append(unit).append(",\"lessonIdList\":[");
            for (int id = unit * 10 + 1; id <= unit * 10 + 4; id++) {
                units.append(id % 10 > 1 ? "," : "").append(id);
                lessons.append(lessons.length() > 0 ? "," : "").append("{\"lessonId\":").append(id).append(",\"lessonName\":\"Rule ")
                        .append(id).append("\",\"unitId\":").append(unit).append(",\"unitName\":\"Part ").append(unit).append("\"}");
            }
            units.append("]}");
        }
        server.removeContext("/content/v1.1/course/501/course_structs");
        server.createContext("/content/v1.1/course/501/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"unitList\":[" + units + "]}}"));
        server.removeContext("/content/v1.1/course/501/query_lesson_list");
        server.createContext("/content/v1.1/course/501/query_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[" + lessons + "]}}"));
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, open("course_detail")).setup();
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // the second chapter's row follows the course's seven rows and the first chapter's five;
        // the user scrolls it to the list's foot
        int row = 12;
        String chapter = page.get().getString(R.string.cc_course_catalogue) + "2: Part 2";
        // the user scrolls once the course's rows are laid out: a scroll asked for while the list
        // has no rows yet would put the row at the list's top
        waitFor(() -> list.getAdapter().getItemCount() > row && list.getChildCount() > 0 && !list.isLayoutRequested());
        waitFor(() -> {
            list.scrollToPosition(row);
            return rows.findViewByPosition(row) != null && shows(rows.findViewByPosition(row), chapter);
        });
        assertEquals(row, rows.findLastVisibleItemPosition());
        View chapterRow = rows.findViewByPosition(row);
        int top = chapterRow.getTop();
        Thread.sleep(600);
        chapterRow.performClick();
        // the page scrolls by three of the chapter's rows once the list has closed it
        waitFor(() -> rows.findViewByPosition(row) != null && rows.findViewByPosition(row).getTop() < top);
        assertEquals(top - 3 * chapterRow.getHeight(), rows.findViewByPosition(row).getTop());
        page.pause().stop().destroy();
    }

    private static ImageView chapterMark(RecyclerView list, String chapter) {
        View name = shownText(list, chapter);
        return name == null ? null : ((View) name.getParent()).findViewById(R.id.course_detail_catalogue_indicator);
    }

    /** The colour that the mark's drawable shows in its state. */
    private static int shade(ImageView mark) {
        return ((GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /**
     * The detail page's teacher row: a tap on Follow sends the follow of the course's teacher, one on
     * the teacher's name opens the teacher's page (the personal module's router, through the browser
     * as the app's start injects it).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTeacherRowsFollowSendsTheFollowAndItsInfoOpensTheTeachersPage() throws Exception {
        List<String> follows = new CopyOnWriteArrayList<>();
        server.createContext("/sns/v1.1/follow/set", exchange -> {
            follows.add(exchange.getRequestURI().getPath());
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"relationStatus\":1}}");
        });
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("m_ralnotor_url", local));
        AppConfigContext.configInfos.add(0, urls.get(urls.size() - 1));
        CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());
        new CCPersonalModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, open("course_detail")).setup();
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        waitFor(() -> shows(list, "Ms Lin") && shows(list, page.get().getString(R.string.cc_course_btn_follow)));

        Thread.sleep(600);
        tap(shownText(list, page.get().getString(R.string.cc_course_btn_follow)));
        waitFor(() -> !follows.isEmpty());
        assertEquals(1, follows.size());

        // the page takes no tap within half a second of the last
        Thread.sleep(600);
        TextView name = list.findViewById(R.id.cc_course_detail_intro_teacher_name);
        assertEquals("Ms Lin", name.getText().toString());
        tap(name);
        Intent[] teacher = new Intent[1];
        waitFor(() -> (teacher[0] = shadowOf(page.get()).getNextStartedActivity()) != null);
        assertEquals(local + "u/7", teacher[0].getStringExtra("web_view_url"));
        page.pause().stop().destroy();
    }

    /** A follow tapped while the teacher's card has not come is sent, and the page stays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFollowTappedBeforeTheTeachersCardComesLeavesThePageStanding() throws Exception {
        List<String> follows = new CopyOnWriteArrayList<>();
        server.createContext("/sns/v1.1/follow/set", exchange -> {
            follows.add(exchange.getRequestURI().getPath());
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"relationStatus\":1}}");
        });
        // the teacher's card does not come
        server.removeContext("/sns/v1.1/user/7/user_card");
        server.createContext("/sns/v1.1/user/7/user_card", exchange -> answer(exchange,
                "{\"status\":-1,\"message\":\"busy\",\"data\":null}"));
        ActivityController<CourseDetailActivity> page = Robolectric.buildActivity(CourseDetailActivity.class, open("course_detail")).setup();
        RecyclerView list = page.get().findViewById(R.id.course_detail_recycler_view);
        waitFor(() -> shows(list, page.get().getString(R.string.cc_course_btn_follow)));

        Thread.sleep(600);
        tap(shownText(list, page.get().getString(R.string.cc_course_btn_follow)));
        waitFor(() -> !follows.isEmpty());
        // the follow's answer reaches the page
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, follows.size());
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /**
     * Each page's player shows the lesson's Play (the study page's, or, for a lesson that the detail page
     * counts as done, the play icon), back and share with a size; a tap on Play through the window asks the
     * course server for the lesson, and one on back leaves the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDetailAndStudyPagesPlayersShowPlayBackAndShareAndPlayTakesATap() throws Exception {
        AtomicInteger lessonAsked = new AtomicInteger();
        server.removeContext("/content/v1.1/course/get_lesson_info");
        server.createContext("/content/v1.1/course/get_lesson_info", exchange -> {
            lessonAsked.incrementAndGet();
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"lessonId\":11,\"lessonName\":\"Nouns\",\"courseId\":501}}");
        });
        for (String path : new String[]{"course_detail", "course_study"}) {
            ActivityController<? extends Activity> page = path.equals("course_detail")
                    ? startedAsAndroidStartsIt(CourseDetailActivity.class, open(path))
                    : startedAsAndroidStartsIt(CourseStudyActivity.class, open(path));
            View[] play = new View[1];
            waitFor(() -> {
                for (int id : new int[]{R.id.course_player_study_play, R.id.course_player_play_layout}) {
                    View shown = page.get().findViewById(id);
                    if (shown.isShown()) {
                        play[0] = shown;
                    }
                }
                return play[0] != null;
            });
            TextView lesson = page.get().findViewById(R.id.course_player_play_lesson_name);
            assertTrue(path, lesson.isShown() && lesson.getText().toString().contains("Nouns"));
            for (View button : new View[]{play[0], page.get().findViewById(R.id.course_player_back_btn),
                    page.get().findViewById(R.id.course_player_share_btn)}) {
                assertTrue(path + " " + button, button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            }
            lessonAsked.set(0);
            tap(play[0]);
            waitFor(() -> lessonAsked.get() > 0);
            assertTrue(path, lessonAsked.get() > 0);
            // and, the page upright as its manifest entry starts it, a tap on back leaves it
            tap(page.get().findViewById(R.id.course_player_back_btn));
            waitFor(() -> page.get().isFinishing());
            assertTrue(path, page.get().isFinishing());
            page.pause().stop().destroy();
        }
    }

    /** The detail page's player: its logo lies off the play tip's lesson name until the lesson plays, then shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMp3Recorder.class)
    public void theDetailPlayersLogoStaysOffTheLessonsNameUntilTheLessonPlays() throws Exception {
        ActivityController<CourseDetailActivity> page = startedAsAndroidStartsIt(CourseDetailActivity.class, open("course_detail"));
        TextView lesson = page.get().findViewById(R.id.course_player_play_lesson_name);
        waitFor(() -> lesson.isShown() && lesson.getText().toString().contains("Nouns"));
        View logo = page.get().findViewById(R.id.course_logo_image);
        assertTrue(lesson.isShown());
        assertFalse(logo.isShown());
        View play = page.get().findViewById(R.id.course_player_study_play);
        tap(play.isShown() ? play : page.get().findViewById(R.id.course_player_play_layout));
        waitFor(logo::isShown);
        assertTrue(logo.isShown() && logo.getWidth() > 0 && logo.getHeight() > 0);
        page.pause().stop().destroy();
    }

    /**
     * Both pages, started upright as their manifest entries have them: the detail's subscribe bar,
     * pushed down while its list scrolls, comes back when the list stops, and one Back leaves each.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUprightPagesSubscribeBarComesBackAfterAScrollAndOneBackLeavesEach() throws Exception {
        StringBuilder ids = new StringBuilder();
        StringBuilder lessons = new StringBuilder();
        for (int i = 11; i <= 30; i++) {
            ids.append(i > 11 ? "," : "").append(i);
            lessons.append(i > 11 ? "," : "").append("{\"lessonId\":").append(i).append(",\"lessonName\":\"Rule ").append(i)
                    .append("\",\"unitId\":0}");
        }
        server.removeContext("/content/v1.1/course/501/course_structs");
        server.createContext("/content/v1.1/course/501/course_structs", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"courseId\":501,\"unitList\":[{\"unitId\":0,\"lessonIdList\":[" + ids + "]}]}}"));
        server.removeContext("/content/v1.1/course/501/query_lesson_list");
        server.createContext("/content/v1.1/course/501/query_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[" + lessons + "]}}"));
        ActivityController<CourseDetailActivity> detail = startedAsAndroidStartsIt(CourseDetailActivity.class, open("course_detail"));
        RecyclerView list = detail.get().findViewById(R.id.course_detail_recycler_view);
        waitFor(() -> shows(list, "Ms Lin"));
        View bar = shownWithASize(detail.get(), R.id.course_detail_subscribe_layout);
        float[] pushed = new float[1];
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                pushed[0] = Math.max(pushed[0], bar.getTranslationY());
            }
        });
        list.smoothScrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertTrue(pushed[0] > 0);
        assertEquals(0f, bar.getTranslationY(), 0f);
        pressBack(detail.get());
        assertTrue(detail.get().isFinishing());
        detail.pause().stop().destroy();

        ActivityController<CourseStudyActivity> study = startedAsAndroidStartsIt(CourseStudyActivity.class, open("course_study"));
        TextView title = study.get().findViewById(R.id.course_study_title_text);
        waitFor(() -> "Grammar".contentEquals(title.getText()));
        pressBack(study.get());
        assertTrue(study.get().isFinishing());
        study.pause().stop().destroy();
    }

    private static boolean shows(View view, String text) {
        return shownText(view, text) != null;
    }

    @Test
    @Config(shadows = ShadowMp3Recorder.class)
    public void aLessonOfTheStudyPagePlaysItsMediaFileWithoutTheKernelsSign() throws Exception {
        ActivityController<CourseStudyActivity> page = Robolectric.buildActivity(CourseStudyActivity.class, open("course_study")).setup();
        TextView next = page.get().findViewById(R.id.course_player_play_lesson_name);
        waitFor(() -> next.getText().toString().contains("Nouns"));

        page.get().findViewById(R.id.course_player_play_layout).performClick();
        waitFor(() -> OCSPlayerBusiness.instance().getCurrentOCSItem() != null);
        OCSItemEntity played = OCSPlayerBusiness.instance().getCurrentOCSItem();
        assertEquals(lessonFile.getPath(), played.mMediaPath);
        // the kernel's sign failed, so the lesson plays with the sign of its detail (none)
        assertNull(played.mXUserSign);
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
        ImageView button = page.get().findViewById(R.id.iv_play);
        assertEquals(R.drawable.cc_content_wrapper_btn_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        service.destroy();
        page.pause().stop().destroy();
    }

    @Test
    public void theStudyPageShowsTheCourse() throws Exception {
        Intent intent = open("course_study");
        assertEquals(CourseStudyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CourseStudyActivity> page = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        TextView title = page.get().findViewById(R.id.course_study_title_text);
        waitFor(() -> "Grammar".contentEquals(title.getText()));
        assertEquals("Grammar", title.getText().toString());
        // a lesson's row shows its name in its content
        RecyclerView list = page.get().findViewById(R.id.course_study_recycler_view);
        waitFor(() -> shows(list, "1. Nouns"));
        View name = shownText(list, "1. Nouns");
        View lesson = (View) name.getParent();
        assertEquals(R.id.course_study_lesson_content, lesson.getId());
        assertTrue(lesson + " " + name, name.getHeight() > 0 && lesson.getHeight() > name.getHeight());
        page.pause().stop().destroy();
    }
}
