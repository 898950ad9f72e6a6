package com.quavivik.ralnotor.comment;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.ui.AssignmentSettingActivity;
import com.quavivik.ralnotor.group.space.ui.GroupSelectActivity;
import com.quavivik.ralnotor.group.space.ui.ProgramRelationActivity;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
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
import java.util.List;

/**
 * The pages where a teacher picks the group of a new assignment and the class it goes with list
 * what the services (a server on this machine) answer, a row each, one under another on one
 * screen: the group select list, the assignment setting's class list under its tip and the
 * class picker, whose rows show their radio button and marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramAndGroupSelectTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private AppConfigInfo zoneUrl;
    private Activity from;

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
        server.createContext("/im/v1.1/group/search-my-group", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":["
                        + "{\"groupId\":77,\"groupName\":\"Spring group\",\"openType\":0,\"isCharge\":0},"
                        + "{\"groupId\":78,\"groupName\":\"Autumn group\",\"openType\":1,\"isCharge\":0}]}}"));
        // a live class to link, and a replay that another assignment has taken
        server.createContext("/zone/v1/group/77/video_task_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":["
                        + "{\"videoId\":11,\"videoName\":\"Lesson one\",\"liveStatus\":10,\"liveCount\":4},"
                        + "{\"videoId\":12,\"videoName\":\"Lesson two\",\"liveStatus\":11,\"playCount\":3,\"taskId\":5}]}}"));
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // the services' addresses as the app's configuration holds them, pointed at this machine
        webUrl = new AppConfigInfo("ct_web_url_v6", address + "/");
        zoneUrl = new AppConfigInfo("ct_zone_url", address);
        AppConfigContext.configInfos.add(0, webUrl);
        AppConfigContext.configInfos.add(0, zoneUrl);
        new CCCommentModuleBridge().onSyncInit(app);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        AppConfigContext.configInfos.remove(zoneUrl);
        server.stop(0);
    }

    /** The rows of the list that hold a view with the id, top to bottom, once there are count of them. */
    private static List<View> rows(RecyclerView list, int id, int count) throws InterruptedException {
        List<View> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(id) != null) {
                    rows.add(row);
                }
            }
            return rows.size() >= count;
        });
        return rows;
    }

    /** Each row has a height, lies under the one before it and ends within the list's screen. */
    private static void oneUnderAnotherOnOneScreen(RecyclerView list, List<View> rows, int count) {
        assertEquals(count, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            assertTrue("row " + i + " is " + row.getHeight() + " px high", row.getHeight() > 0);
            assertTrue("row " + i + " ends at " + row.getBottom() + " in a list " + list.getHeight() + " px high",
                    row.getBottom() <= list.getHeight());
            if (i > 0) {
                assertTrue(row.getTop() >= rows.get(i - 1).getBottom());
            }
        }
    }

    @Test
    public void theGroupSelectListShowsItsGroupsOnOneScreen() throws Exception {
        GroupSelectActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try (ActivityController<GroupSelectActivity> controller = Robolectric.buildActivity(GroupSelectActivity.class, intent).setup()) {
            GroupSelectActivity page = controller.get();
            RecyclerView list = ((LoadMoreRecyclerView) page.findViewById(R.id.recyclerview)).getRecyclerView();
            List<View> rows = rows(list, R.id.group_name, 2);
            oneUnderAnotherOnOneScreen(list, rows, 2);
            assertNotNull(shownText(rows.get(0), "Spring group"));
            assertNotNull(shownText(rows.get(1), "Autumn group"));
            assertEquals(View.GONE, page.findViewById(R.id.global_loading).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.fail_tip).getVisibility());
        }
    }

    @Test
    public void theAssignmentsClassListShowsItsTipAndARadioButtonARow() throws Exception {
        // the draft box's route: a draft of group 77 picks its class
        AssignmentSettingActivity.start(from, 9L, 77L, 2);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try (ActivityController<AssignmentSettingActivity> controller = Robolectric.buildActivity(AssignmentSettingActivity.class, intent).setup()) {
            AssignmentSettingActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // "no class" first, then the two classes
            List<View> rows = rows(list, R.id.radio_btn, 3);
            oneUnderAnotherOnOneScreen(list, rows, 3);
            for (View row : rows) {
                shownWithASize(row.findViewById(R.id.radio_btn));
            }
            assertNotNull(shownText(rows.get(2), page.getString(R.string.cc_comment_program_relation_linked)));
            shownWithASize(list.findViewById(R.id.tips_name));
            assertEquals(View.GONE, page.findViewById(R.id.global_loading).getVisibility());
        }
    }

    @Test
    public void theClassPickerMarksTheChosenClassAndSendsTheTappedOne() throws Exception {
        ProgramRelationActivity.start(from, 77L, 11L, 3);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try (ActivityController<ProgramRelationActivity> controller = Robolectric.buildActivity(ProgramRelationActivity.class, intent).setup()) {
            ProgramRelationActivity page = controller.get();
            RecyclerView list = ((LoadMoreRecyclerView) page.findViewById(R.id.recyclerview)).getRecyclerView();
            List<View> rows = rows(list, R.id.radio_btn, 3);
            oneUnderAnotherOnOneScreen(list, rows, 3);
            for (View row : rows) {
                shownWithASize(row.findViewById(R.id.radio_btn));
            }
            // the chosen live class says that the assignment goes out with it
            assertNotNull(shownText(rows.get(1), page.getString(R.string.cc_comment_program_relation_release)));
            assertNotNull(shownText(rows.get(2), page.getString(R.string.cc_comment_program_relation_linked)));

            rows.get(1).performClick();
            assertTrue(page.isFinishing());
            assertEquals(ProgramRelationActivity.RESULT_CODE_CHOOSE_TAG_OK, shadowOf(page).getResultCode());
        }
    }
}
