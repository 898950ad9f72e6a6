package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.tapInDialog;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.core.observe.CCDataChangeObserveCenter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.ui.GroupNoticeListActivity;
import com.quavivik.ralnotor.group.space.ui.GroupZoneActivity;
import com.quavivik.ralnotor.group.space.ui.MyTopicActivity;
import com.quavivik.ralnotor.group.space.ui.NoticeSettingActivity;
import com.quavivik.ralnotor.group.space.ui.TopicActivity;
import com.quavivik.ralnotor.group.space.ui.homework.ShortAnswerHWDetailActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.PagerSlidingTabStripSenior;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A group's notice list and its zone, opened through the zone router that the group zone module
 * registers, fill their lists from the web and zone services (a server on this machine); the
 * router's create-topic route opens the topic editor; an assignment shows both replies to the
 * signed-in user's homework.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneListRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private int tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        // the host's account as the engine hands it in: a guest unless a test signs in
        CCAccountDataManager.getInstance().init(app);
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
                return tokenType;
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/im/v1.1/notice/notice_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":["
                        + "{\"noticeId\":1,\"groupId\":88,\"noticeType\":2,\"noticeTitle\":\"Exam on Monday\"},"
                        + "{\"noticeId\":2,\"groupId\":88,\"noticeType\":2,\"noticeTitle\":\"Bring a pen\"}]}}"));
        server.createContext("/zone/v1/thread/article/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":5,\"items\":["
                        + "{\"id\":11,\"title\":\"Welcome\",\"type\":0,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}},"
                        + "{\"id\":12,\"title\":\"Week one\",\"type\":0,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}]}}"));
        server.createContext("/zone/v1/thread/article/count", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"articleCount\":2,\"businessType\":1,\"businessId\":88}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("ct_zone_url", "http://127.0.0.1:" + server.getAddress().getPort()));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupSpaceModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
        forgetForeground();
        // the engine keeps this test's guest account delegate: the next program's application sets
        // it up again with its own, as a new process would
        ReflectionHelpers.setField(CCCoreEngine.getInstance(), "hasSetup", false);
    }

    /** The app's foreground tracker stays bound to this test's application: let the next test bind its own. */
    private static void forgetForeground() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = Foreground.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** What each row of the list says, all its texts joined. */
    private static List<String> rows(Activity page, int list) {
        RecyclerView rows = page.findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(texts(rows.getChildAt(i)));
        }
        return texts;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private <T extends Activity> ActivityController<T> opened(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void theNoticeListShowsTheServersNotices() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoGroupNoticeListActivity(group, 88);
        try (ActivityController<GroupNoticeListActivity> controller = opened(group, GroupNoticeListActivity.class)) {
            GroupNoticeListActivity page = controller.get();
            waitFor(() -> rows(page, R.id.notice_recycler_view).size() == 2);
            List<String> rows = rows(page, R.id.notice_recycler_view);
            assertTrue(rows.toString(), rows.get(0).contains("Exam on Monday") && rows.get(1).contains("Bring a pen"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.notice_pull_refresh_layout).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theZoneShowsTheServersTopics() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoGroupZoneActivity(group, 88);
        try (ActivityController<GroupZoneActivity> controller = opened(group, GroupZoneActivity.class)) {
            GroupZoneActivity page = controller.get();
            waitFor(() -> rows(page, R.id.zone_recycler_view).size() == 2);
            List<String> rows = rows(page, R.id.zone_recycler_view);
            assertTrue(rows.toString(), rows.get(0).contains("Welcome") && rows.get(1).contains("Week one"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.zone_layout_swipe_refresh).getVisibility());
            assertEquals(page.getString(R.string.cc_group_space_zone_title_count, "2"),
                    ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());

            // the sort pops its two orders up, one under the other, the chosen one (post order) marked
            page.findViewById(R.id.zone_sort_text_description).performClick();
            PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView orders = sort.getContentView().findViewById(R.id.single_pop_listview);
            // as wide as the window the zone gives it (97dp)
            int wide = Math.round(97 * page.getResources().getDisplayMetrics().density);
            orders.measure(View.MeasureSpec.makeMeasureSpec(wide, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            orders.layout(0, 0, wide, orders.getMeasuredHeight());
            assertEquals(2, orders.getChildCount());
            TextView reply = orders.getChildAt(0).findViewById(R.id.zone_sort_text);
            TextView post = orders.getChildAt(1).findViewById(R.id.zone_sort_text);
            assertEquals(page.getString(R.string.cc_group_space_zone_sort_description_reply), reply.getText().toString());
            assertEquals(page.getString(R.string.cc_group_space_zone_sort_description_post), post.getText().toString());
            assertTrue(reply.getWidth() > 0 && reply.getHeight() > 0 && post.getWidth() > 0 && post.getHeight() > 0);
            assertTrue(orders.getChildAt(1).getTop() >= orders.getChildAt(0).getBottom());
            View postMark = orders.getChildAt(1).findViewById(R.id.zone_sort_text_index);
            assertTrue(postMark.isShown() && postMark.getWidth() > 0 && postMark.getHeight() > 0);
            assertEquals(View.INVISIBLE, orders.getChildAt(0).findViewById(R.id.zone_sort_text_index).getVisibility());
        }
    }

    /** Where view lies in list. */
    private static Rect in(ViewGroup list, View view) {
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, at);
        return at;
    }

    /** The shown text view under view whose text holds text, or null. */
    private static TextView shownHolding(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownHolding(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAssignmentShowsBothRepliesToTheUsersHomework() throws Exception {
        tokenType = NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
        // the app's data change service, as the core module's start registers it
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        server.createContext("/zone/v1.2/thread/article/31/info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":31,\"title\":\"Essay\",\"type\":2,\"createdUserId\":7,\"sourceBusinessId\":88,"
                        + "\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}}"));
        server.createContext("/zone/v1/thread/article/31/business-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":[{\"businessId\":88,\"title\":\"Grammar club\"}]}"));
        // the user's homework, with the teacher's two replies
        server.createContext("/zone/v1/me/task/31/comment", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":41,\"objectId\":31,\"createdTime\":\"2026-12-01T10:00:00+0800\",\"createdUserId\":9,"
                        // seen by the teacher and the author only, marked excellent, given four stars
                        + "\"viewStatus\":1,\"topSet\":1,\"star\":4,\"createdUser\":{\"userId\":9,\"nickName\":\"Wang\"},"
                        + "\"briefTopicVO\":{\"text\":\"My essay\",\"images\":[],\"audios\":[]},\"replyCount\":2,\"replies\":["
                        + "{\"id\":51,\"objectId\":31,\"commentId\":41,\"content\":\"Good start\",\"createdUserId\":7,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}},"
                        + "{\"id\":52,\"objectId\":31,\"commentId\":41,\"content\":\"Check the verbs\",\"createdUserId\":7,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}]}}"));
        server.createContext("/zone/v1/comment/start-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":[]}}"));
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoAssignmentPostDetailActivity(group, "31");
        try (ActivityController<ShortAnswerHWDetailActivity> controller = opened(group, ShortAnswerHWDetailActivity.class)) {
            ShortAnswerHWDetailActivity page = controller.get();
            // the list as the page lays it out
            RecyclerView list = page.findViewById(R.id.recycler_view);
            waitFor(() -> shownHolding(list, "Check the verbs") != null && shownHolding(list, "Check the verbs").getHeight() > 0);
            String rows = texts(list);
            assertTrue(rows, rows.contains("Li:Good start") && rows.contains("Li:Check the verbs"));
            // the homework's row is as wide as the list, its replies one under the other, each with its room
            View row = shownHolding(list, "My essay");
            while (row.getParent() != list) {
                row = (View) row.getParent();
            }
            assertEquals(list.getWidth(), row.getWidth());
            Rect first = in(list, shownHolding(list, "Good start"));
            Rect second = in(list, shownHolding(list, "Check the verbs"));
            assertTrue(first + " " + second, first.height() > 0 && second.height() > 0 && first.width() > 0 && second.width() > 0);
            assertTrue(first + " " + second, second.top >= first.bottom);
            // the homework's row shows its visibility note, its excellent mark and its stars
            for (int id : new int[]{R.id.tv_reply, R.id.excellent_view, R.id.rl_star_view}) {
                View shown = row.findViewById(id);
                assertTrue(page.getResources().getResourceEntryName(id), shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            }
            // the bar: back, the title and (when shown) more in one row, each with its room
            View back = page.findViewById(R.id.iv_back);
            View title = page.findViewById(R.id.tv_title);
            View more = page.findViewById(R.id.iv_more);
            assertTrue(back.isShown() && back.getHeight() > 0 && title.getWidth() > 0 && title.getHeight() > 0);
            assertTrue(back.getRight() <= title.getLeft());
            assertTrue(!more.isShown() || (more.getHeight() > 0 && more.getLeft() >= title.getRight()));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myPostsShowsItsBarTabsAndTheEmptyListsWords() throws Exception {
        server.createContext("/zone/v1/me/post-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":0,\"items\":[]}}"));
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoMyTopicActivity(me);
        try (ActivityController<MyTopicActivity> controller = opened(me, MyTopicActivity.class)) {
            MyTopicActivity page = controller.get();
            // the bar: back at the start, the title beside it, each with its room; the tabs and the
            // pager under it
            View back = page.findViewById(R.id.image_back);
            TextView title = page.findViewById(R.id.actionbar_title);
            assertEquals(page.getString(R.string.cc_group_space_my_post), title.getText().toString());
            assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0 && title.getWidth() > 0 && title.getHeight() > 0);
            assertTrue(back.getRight() <= title.getLeft());
            View pager = page.findViewById(R.id.post_viewpager);
            assertTrue(pager.getHeight() > 0 && page.findViewById(R.id.post_tab_layout).getHeight() > 0);
            // the user has published nothing: the first list says so
            String none = page.getString(R.string.cc_group_space_publish_empty);
            waitFor(() -> shownHolding(pager, none) != null && shownHolding(pager, none).getHeight() > 0);
            TextView empty = shownHolding(pager, none);
            assertTrue(empty != null && empty.getWidth() > 0 && empty.getHeight() > 0);
        }
    }

    /**
     * My posts when its lists fail: the load-failed words, and each tab's title when the other tab
     * is chosen (the chosen one is underlined), read at 3 or more where they are drawn.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myPostsFailedListsAndItsTabsRead() throws Exception {
        for (String list : new String[] {"/zone/v1/me/post-list", "/zone/v1/me/reply-list"}) {
            server.createContext(list, exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
        }
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoMyTopicActivity(me);
        try (ActivityController<MyTopicActivity> controller = opened(me, MyTopicActivity.class)) {
            MyTopicActivity page = controller.get();
            View pager = page.findViewById(R.id.post_viewpager);
            String failed = page.getString(R.string.cc_uikit_status_error);
            waitFor(() -> shownHolding(pager, failed) != null && shownHolding(pager, failed).getHeight() > 0);
            double contrast = wordsContrast(shownHolding(pager, failed));
            assertTrue(failed + " reads at " + contrast, contrast >= 3);

            PagerSlidingTabStripSenior tabs = page.findViewById(R.id.post_tab_layout);
            contrast = wordsContrast(tabs.getTabView(1));
            assertTrue("Replies reads at " + contrast, contrast >= 3);
            // a tap on Replies turns the pager to it, frame by frame as the screen draws, and the
            // line under the tabs (drawn before the pager) follows it in the next frame
            tap(tabs.getTabView(1));
            View window = page.getWindow().getDecorView();
            Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
            waitFor(() -> {
                window.draw(frame);
                return pager.getScrollX() == pager.getWidth();
            });
            window.draw(frame);
            contrast = wordsContrast(tabs.getTabView(0));
            assertTrue("Posts reads at " + contrast, contrast >= 3);
        }
    }

    @Test
    public void theZoneRouterOpensTheTopicEditor() {
        Activity zone = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoCreateTopicActivity(null, zone, 88);
        try (ActivityController<TopicActivity> controller = opened(zone, TopicActivity.class)) {
            assertFalse(controller.get().isFinishing());
        }
    }

    @Test
    public void theNoticeLinkSettingsKeepEditingOnContinueAndLeaveWithoutAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeSettingActivity.class)
                .putExtra("notice_select", true).putExtra("notice_title", "Sign up")
                .putExtra("notice_link", "https://example.com/a");
        try (ActivityController<NoticeSettingActivity> controller =
                     Robolectric.buildActivity(NoticeSettingActivity.class, intent).setup()) {
            NoticeSettingActivity page = controller.get();
            ((EditText) page.findViewById(R.id.edit_title_input)).setText("");
            // an edit left by the back button asks first; "keep editing" stays on the page
            page.findViewById(R.id.image_back).performClick();
            tapInDialog(page.getString(R.string.cc_group_space_notice_exit_alert_bt_continue));
            assertFalse(page.isFinishing());
            // "leave" closes it without handing the unsaved (here empty) title back
            page.findViewById(R.id.image_back).performClick();
            tapInDialog(page.getString(R.string.cc_group_space_notice_exit_alert_bt_exit));
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        }
    }
}
