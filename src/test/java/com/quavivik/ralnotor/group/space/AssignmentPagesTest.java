package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.drag;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.ui.AllAssignmentActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentLeaderBoardActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentListActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentManageActivity;
import com.quavivik.ralnotor.group.space.ui.AssignmentSettingActivity;
import com.quavivik.ralnotor.group.space.ui.CreateAssignmentActivity;
import com.quavivik.ralnotor.group.space.ui.MyAssignmentActivity;
import com.quavivik.ralnotor.group.space.ui.homework.ReplyTestPaperHWDetailActivity;
import com.quavivik.ralnotor.group.space.ui.homework.ShortAnswerHWDetailActivity;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The assignment pages as the program opens them, with the lists of a server on this machine: the
 * management page (the zone router's), the list of a group's assignments (as the management page's
 * groups open it) and the create page (the zone router's) show their bar's controls with a size,
 * over the rest of the page; My assignments (the zone router's), a group's assignments and its
 * assignment page, and the ranking of a test paper's submissions (the zone router's) list their
 * rows, whose taps open what they stand for; the assignment settings' lessons (as a draft opens
 * them) load their next page at the list's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
// on the program's application, whose set-up the pages' account and BI calls need
public class AssignmentPagesTest {

    private static final String NOTHING = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":[]}}";

    private Activity caller;
    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    /** The server's answer at path: a last page of items. */
    private void serve(String path, String items) {
        server.createContext(path, exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":9,\"start\":4,\"totalCount\":4,\"items\":["
                        + items + "]}}"));
    }

    /** A submission to the ranking, marked with its accuracy, or not marked (null). */
    private static String submission(int id, String name, String accuracy) {
        return "{\"id\":" + id + ",\"createdUser\":{\"nickName\":\"" + name + "\"},\"createdTime\":\"2026-12-03T10:00:00+0800\","
                + (accuracy == null ? "\"correctStatus\":0}" : "\"correctStatus\":1,\"rightAccuracy\":\"" + accuracy + "\"}");
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> answer(exchange, NOTHING));
        // My assignments: two groups
        serve("/zone/v1/me/task/business/list",
                "{\"businessId\":88,\"businessInfo\":{\"groupName\":\"Grammar club\"},\"finishCount\":1,\"unfinishCount\":2},"
                        + "{\"businessId\":89,\"businessInfo\":{\"groupName\":\"Reading club\",\"openType\":\"1\",\"isCharge\":1},"
                        + "\"unfinishCount\":1}");
        // a group's assignments: one to hand in, one handed in and marked
        serve("/zone/v1.1/me/task/list",
                "{\"taskId\":71,\"taskTitle\":\"Essay on spring\",\"url\":\"hujiangcctalk://app-host.example/assignment?postId=71\","
                        + "\"createdTime\":\"2026-12-01T10:00:00+0800\"},"
                        + "{\"taskId\":72,\"taskTitle\":\"Read chapter two\",\"finishCommentId\":5,\"evaluateStatus\":1,"
                        + "\"createdTime\":\"2026-12-02T10:00:00+0800\"}");
        // a group's assignment page: an assignment, a paper and a test paper
        serve("/zone/v1/thread/task/list", "{\"id\":31,\"title\":\"Essay\",\"type\":2},"
                + "{\"id\":32,\"title\":\"Unit test\",\"type\":3},{\"id\":33,\"title\":\"Final exam\",\"type\":4}");
        // a test paper's submissions: three marked, one not
        serve("/zone/v1/thread/task/61/leader-board", submission(1, "Wang", "96") + "," + submission(2, "Li", "87.6") + ","
                + submission(3, "Zhao", "75") + "," + submission(4, "Chen", null));
        // the teacher's side: a published assignment of a group, and the groups with assignments
        serve("/zone/v1/me/task/post/list", "{\"taskId\":81,\"taskTitle\":\"Poem\",\"published\":true,\"callEnable\":true,"
                + "\"publishTime\":\"2026-12-01T10:00:00+0800\"}");
        serve("/zone/v1/me/task/post/business/list", "{\"businessId\":88,\"businessInfo\":{\"groupName\":\"Grammar club\"},\"taskTotalCount\":3}");
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        urls.add(new AppConfigInfo("ct_web_url_v6", local + "/"));
        urls.add(new AppConfigInfo("ct_zone_url", local));
        urls.add(new AppConfigInfo("rating_base_url", local + "/"));
        AppConfigContext.configInfos.addAll(0, urls);
        if (BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class) == null) {
            new CCGroupSpaceModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        }
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    /** Runs the main looper, its clock going on, until done holds (for at most ten seconds). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
        assertTrue(done.getAsBoolean());
    }

    /** The list's row at position, once the list shows count rows. */
    private static View row(RecyclerView list, int count, int position) throws InterruptedException {
        until(() -> list.getChildCount() == count);
        return list.getChildAt(position);
    }

    /** The row's view with that id, shown with a size, and that it shows text. */
    private static View showing(View row, int id, String text) {
        View view = shownWithASize(row.findViewById(id));
        assertNotNull(text, shownText(view, text));
        return view;
    }

    private <T extends Activity> ActivityController<T> opened(Class<T> page) throws InterruptedException {
        return started(caller, page);
    }

    /** What from started last, once it has started something (a tap's click runs from the looper). */
    private static Intent next(Activity from) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The page that from started last, opened. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> page) throws InterruptedException {
        Intent intent = next(from);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    /** The view is shown and laid out with a size. */
    private static int bottomOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void aGroupsAssignmentListHasItsTitleOverTheList() throws Exception {
        AssignmentListActivity.Companion.start(caller, 7, "Spoken English");
        try (ActivityController<AssignmentListActivity> controller = opened(AssignmentListActivity.class)) {
            AssignmentListActivity page = controller.get();
            TextView title = (TextView) shownWithASize(page, R.id.actionbar_title);
            assertEquals("Spoken English", title.getText().toString());
            View back = shownWithASize(page, R.id.image_back);
            // the list's container takes the page under the bar
            View list = shownWithASize(page, R.id.assignment_container);
            assertTrue(topOnScreen(list) >= bottomOnScreen(title));

            // a published assignment offers to remind those who have not handed it in
            RecyclerView assignments = page.findViewById(R.id.assignment_recycler_view);
            showing(row(assignments, 1, 0), R.id.btn_urge, page.getString(R.string.cc_group_space_assignment_urge));

            back.performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void theManagementPageShowsBackHelpAndAddOverItsGroups() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentManageActivity(caller);
        try (ActivityController<AssignmentManageActivity> controller = opened(AssignmentManageActivity.class)) {
            AssignmentManageActivity page = controller.get();
            View back = shownWithASize(page, R.id.btn_back);
            View help = shownWithASize(page, R.id.btn_help);
            View add = shownWithASize(page, R.id.btn_add_assignment);
            // one bar: the three buttons side by side, the groups' container under them
            assertEquals(topOnScreen(back), topOnScreen(help));
            assertEquals(topOnScreen(back), topOnScreen(add));
            View groups = shownWithASize(page, R.id.assignment_container);
            assertTrue(topOnScreen(groups) >= bottomOnScreen(back));

            // the first row, over the group, stands for all the assignments and opens them
            RecyclerView list = page.findViewById(R.id.assignment_recycler_view);
            View all = shownWithASize(row(list, 2, 0));
            assertNotNull(shownText(all, page.getString(R.string.cc_group_space_all_assignment)));
            assertNotNull(shownText(row(list, 2, 1), "Grammar club"));
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            tap(all);
            Intent everything = next(page);
            assertEquals(AssignmentListActivity.class.getName(), everything.getComponent().getClassName());

            // the buttons share a guard against quick second taps
            Thread.sleep(600);
            help.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            // the help tells how an assignment is added, above Got it
            shadowOf(Looper.getMainLooper()).idle();
            View line = shownText(dialog.getWindow().getDecorView(), "Tap Add, then choose the group for the new assignment.");
            assertNotNull(line);
            assertTrue(bottomOnScreen(shownWithASize(line)) <= topOnScreen(dialog.findViewById(R.id.btn_confirm)));
            dialog.dismiss();
        }
    }

    @Test
    public void theCreatePageShowsItsCloseAndEntries() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentCreateActivity(caller, 88L);
        try (ActivityController<CreateAssignmentActivity> controller = opened(CreateAssignmentActivity.class)) {
            CreateAssignmentActivity page = controller.get();
            View close = shownWithASize(page, R.id.cc_group_space_view_create_assignment_close);
            shownWithASize(page, R.id.cc_group_space_create_assignment_online);
            shownWithASize(page, R.id.cc_group_space_create_assignment_import);

            Thread.sleep(600);
            close.performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void myAssignmentsOpenAGroupsAssignmentsAnAssignmentAndTheGroupsAssignmentPage() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoMyAssignmentManageActivity(caller);
        try (ActivityController<MyAssignmentActivity> my = opened(MyAssignmentActivity.class)) {
            // the row of all the assignments, then the two groups; a group opens its assignments
            RecyclerView groups = my.get().findViewById(R.id.assignment_recycler_view);
            showing(row(groups, 3, 0), R.id.rl_assignment_header_container, my.get().getString(R.string.cc_group_space_all_assignment));
            showing(row(groups, 3, 1), R.id.rl_assignment_content_group_container, "Grammar club");
            tap(showing(row(groups, 3, 2), R.id.rl_assignment_content_group_container, "Reading club"));
            try (ActivityController<AllAssignmentActivity> group = started(my.get(), AllAssignmentActivity.class)) {
                assertEquals(89L, group.get().getIntent().getLongExtra("extra_assignment_business_id", 0));
                // its two assignments and the row to the group's assignment page
                RecyclerView tasks = group.get().findViewById(R.id.assignment_recycler_view);
                showing(row(tasks, 3, 1), R.id.ll_assignment_content_task, "Read chapter two");
                View more = showing(row(tasks, 3, 2), R.id.ll_assignment_look_back_container,
                        group.get().getString(R.string.cc_group_space_group_all_assignment));
                tap(showing(row(tasks, 3, 0), R.id.ll_assignment_content_task, "Essay on spring"));
                Intent task = next(group.get());
                assertEquals(ShortAnswerHWDetailActivity.class.getName(), task.getComponent().getClassName());
                assertEquals("71", task.getStringExtra("threadId"));

                tap(more);
                try (ActivityController<AssignmentActivity> page = started(group.get(), AssignmentActivity.class)) {
                    // an assignment, a paper with its questions, a test paper with its questions, time and chances
                    RecyclerView items = page.get().findViewById(R.id.zone_recycler_view);
                    showing(row(items, 3, 0), R.id.zone_item_container, "Essay");
                    showing(row(items, 3, 1), R.id.zone_item_container, "Unit test");
                    shownWithASize(row(items, 3, 1).findViewById(R.id.zone_item_text_pager_count));
                    View exam = showing(row(items, 3, 2), R.id.zone_item_container,
                            page.get().getString(R.string.cc_group_space_content_paper_chance_text));
                    TextView title = exam.findViewById(R.id.zone_common_content_text_title);
                    assertTrue(title.getText().toString(), title.getText().toString().endsWith("Final exam"));
                }
            }
        }
    }

    @Test
    public void theRankingListsThreeMarkedAndOneUnmarkedSubmissionWithRanksAndScores() throws Exception {
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentLeaderBoardActivity(caller, "61");
        try (ActivityController<AssignmentLeaderBoardActivity> controller = opened(AssignmentLeaderBoardActivity.class)) {
            AssignmentLeaderBoardActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.assignment_recycler_view);
            String[][] rows = {{"1", "Wang", "96%"}, {"2", "Li", "88%"}, {"3", "Zhao", "75%"},
                    {"4", "Chen", page.getString(R.string.cc_group_space_assignment_no_marker)}};
            for (int i = 0; i < rows.length; i++) {
                showing(row(list, 4, i), R.id.tv_ranking, rows[i][0]);
                showing(row(list, 4, i), R.id.tv_name, rows[i][1]);
                showing(row(list, 4, i), R.id.tv_score, rows[i][2]);
            }
            // the first marked submissions wear their medals
            shownWithASize(row(list, 4, 0).findViewById(R.id.img_tag));

            // a marked submission opens on a tap
            tap(row(list, 4, 1));
            Intent opened = next(page);
            assertEquals(ReplyTestPaperHWDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("2", opened.getStringExtra("commentId"));
        }
    }

    @Test
    public void theAssignmentSettingsLessonsLoadTheirNextPageAtTheListsEnd() throws Exception {
        // a paging service, answering by start: 20 lessons with more to follow, then the last 5
        List<Integer> asked = new CopyOnWriteArrayList<>();
        server.createContext("/zone/v1/group/77/video_task_list", exchange -> {
            int start = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*\\bstart=(\\d+).*", "$1"));
            asked.add(start);
            int end = Math.max(start, start < 20 ? 20 : 25);
            StringBuilder lessons = new StringBuilder();
            for (int i = start; i < end; i++) {
                lessons.append(i > start ? "," : "").append("{\"videoId\":").append(100 + i)
                        .append(",\"videoName\":\"Lesson ").append(i + 1).append("\"}");
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":" + (end < 25)
                    + ",\"items\":[" + lessons + "]}}");
        });
        // as the library import and a topic open it: a draft of group 77
        AssignmentSettingActivity.start(caller, 9L, 77L, 2);
        try (ActivityController<AssignmentSettingActivity> controller = opened(AssignmentSettingActivity.class)) {
            AssignmentSettingActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.recycler_view);
            PullRefreshLayout layout = page.findViewById(R.id.pull_refresh_layout);
            int[] at = new int[2];
            // twice: the list scrolled to its end, then a finger's drag up there
            for (int i = 0; i < 2; i++) {
                until(() -> list.getAdapter() != null);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                until(() -> !list.canScrollVertically(1));
                list.getLocationInWindow(at);
                drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 3 / 4f, 0, -list.getHeight() / 2f);
                until(() -> !layout.isLoading());
            }
            assertEquals("[0, 20]", asked.toString());
            // the last row, after its icon, is the 25th lesson
            TextView last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.program_name);
            assertTrue(last.getText().toString(), last.isShown() && last.getText().toString().endsWith("Lesson 25"));
        }
    }
}
