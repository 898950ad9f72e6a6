package com.quavivik.ralnotor.module.main.ui;

import static com.quavivik.ralnotor.LocalServerAnswers.handStatusBar;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.framework.bi.BIHandler2;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.report.BIReport;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.module.account.PrivacyDialog;
import com.quavivik.ralnotor.module.addressbook.ui.AddressBookFragment;
import com.quavivik.ralnotor.module.addressbook.ui.StudyNoActivity;
import com.quavivik.ralnotor.module.discover.ui.NativeDiscoverFragment;
import com.quavivik.ralnotor.module.message.ui.GroupDiscussListActivity;
import com.quavivik.ralnotor.module.person.ui.MineFragment;
import com.quavivik.ralnotor.square.ui.PublishDynamicActivity;
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView;
import com.quavivik.ralnotor.widget.MineGridItemView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The main screen's tabs and publish button, tapped as a user taps them, on the program's own
 * application (no servers here: the pages that load show their load-failed states). The search
 * screen's Cancel ends the Contacts tab's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTabsTest {

    @Test
    public void discoverShowsItsPageWithTheFailedLoad() throws Exception {
        IndexActivity activity = start();
        View page = tap(activity, activity.findViewById(R.id.index_tab_discover), NativeDiscoverFragment.class);
        assertTrue(page.findViewById(R.id.home_viewpager).isShown());
        assertTrue(page.findViewById(R.id.status_message_tv).isShown());
    }

    @Test
    public void contactsShowsTheListWithTheGuestsLogin() throws Exception {
        IndexActivity activity = start();
        View page = tap(activity, activity.findViewById(R.id.index_tab_addressbook), AddressBookFragment.class);
        assertTrue(page.findViewById(R.id.expandablelistview_frag_address_book).isShown());
        assertTrue(page.findViewById(R.id.btn_anonymity_login).isShown());
    }

    @Test
    public void theSearchScreensCancelEndsTheContactsSearch() throws Exception {
        Object before = signIn();
        try {
            IndexActivity activity = start();
            View page = tap(activity, activity.findViewById(R.id.index_tab_addressbook), AddressBookFragment.class);
            // a user's tap on the page's search bar: the page shows its search in place of its title
            page.findViewById(R.id.rl_search).performClick();
            idle();
            assertFalse(page.findViewById(R.id.title).isShown());
            // the search screen's Cancel, as ComplexSearchActivity and LocalSearchActivity send it
            ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().notifyObservers();
            idle();
            assertTrue(page.findViewById(R.id.title).isShown());
            assertFalse(page.findViewById(R.id.local_search_header_ll).isShown());
            // the list takes its pull-to-refresh again
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START,
                    ((PullToRefreshPinnedHeaderExpandableListView) page.findViewById(R.id.expandablelistview_frag_address_book)).getMode());
        } finally {
            signOut(before);
        }
    }

    @Test
    public void theContactsSearchBarsCancelReportsTheTypedKeyword() throws Exception {
        Object before = signIn();
        BIHandler2 handler = BIReport.INSTANCE.getBIHandler();
        String[] cancel = {null};
        // the app's report handler, which also keeps the parameters of the search bar's cancel
        BIReport.INSTANCE.inject((BIHandler2) Proxy.newProxyInstance(BIHandler2.class.getClassLoader(),
                new Class<?>[]{BIHandler2.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 7 && "searchbarcancel_click".equals(args[2])) cancel[0] = (String) args[5];
                    return method.invoke(handler, args);
                }));
        try {
            IndexActivity activity = start();
            View page = tap(activity, activity.findViewById(R.id.index_tab_addressbook), AddressBookFragment.class);
            page.findViewById(R.id.rl_search).performClick();
            idle();
            ((TextView) page.findViewById(R.id.local_search_edit)).setText("Ann");
            page.findViewById(R.id.local_search_cancel_text).performClick();
            idle();
            assertEquals("Ann", new JSONObject(cancel[0]).getString("keyword"));
        } finally {
            BIReport.INSTANCE.inject(handler);
            signOut(before);
        }
    }

    @Test
    public void meShowsTheMinePage() throws Exception {
        IndexActivity activity = start();
        View page = tap(activity, activity.findViewById(R.id.index_tab_me), MineFragment.class);
        assertTrue(page.findViewById(R.id.tv_mine_head_nickname).isShown());
        assertTrue(page.findViewById(R.id.mgl_grid).isShown());
        // the entry to one's home page, with its word
        TextView home = page.findViewById(R.id.tv_home_page_icon);
        assertTrue(home.isShown() && home.getWidth() > 0);
        assertEquals("Home page", home.getText().toString());
        // the fans count under its own label, and the grid's names whole within the item's five letters
        TextView fans = page.findViewById(R.id.iv_mine_head_fan).findViewById(R.id.tv_label);
        assertEquals(activity.getString(R.string.user_fan), fans.getText().toString());
        Set<String> names = new HashSet<>();
        for (Field name : R.string.class.getFields()) {
            if (name.getName().matches("(mine_grid|me_tab|tab)_.*")) names.add(activity.getString(name.getInt(null)));
        }
        ViewGroup grid = page.findViewById(R.id.mgl_grid);
        int items = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof MineGridItemView) {
                items++;
                TextView shown = grid.getChildAt(i).findViewById(R.id.tv_action_name);
                assertTrue(shown.getText().toString(), names.contains(shown.getText().toString()));
            }
        }
        assertTrue(items > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMeTabOpenedFirstKeepsItsSettingsOneStatusBarDown() throws Exception {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(RalnoTorRouter.class).gotoBackHome(live, 3, false);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        idle();
        // the system hands the window a 48px status bar: the Me page keeps clear of it itself
        statusBar(activity);
        // its settings icon 4dp (8px) below the bar
        assertEquals(48 + 8, topOnScreen(activity.findViewById(R.id.iv_mine_head_setting)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDiscoverAndContactsTabsStandOneStatusBarDown() throws Exception {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(RalnoTorRouter.class).gotoBackHome(live, 0, false);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        idle();
        // after each tap the system hands the window its 48px status bar (again)
        View discover = tap(activity, activity.findViewById(R.id.index_tab_discover), NativeDiscoverFragment.class);
        statusBar(activity);
        // its study record button 7dp (14px) below the bar, the page's own holder hidden
        assertEquals(48 + 14, topOnScreen(discover.findViewById(R.id.study_record)));
        View contacts = tap(activity, activity.findViewById(R.id.index_tab_addressbook), AddressBookFragment.class);
        statusBar(activity);
        assertEquals(48, topOnScreen(contacts.findViewById(R.id.title)));
        View me = tap(activity, activity.findViewById(R.id.index_tab_me), MineFragment.class);
        statusBar(activity);
        assertEquals(48 + 8, topOnScreen(me.findViewById(R.id.iv_mine_head_setting)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContactsEntriesShowTheirWordsAndTheMeHeadsMarksStandLevel() throws Exception {
        IndexActivity activity = start();
        View contacts = tap(activity, activity.findViewById(R.id.index_tab_addressbook), AddressBookFragment.class);
        statusBar(activity);
        // each entry row shows its word, and a tap on the word opens the row's page
        String[][] rows = {{activity.getString(R.string.address_book_group), GroupDiscussListActivity.class.getName()},
                {activity.getString(R.string.study_no_title), StudyNoActivity.class.getName()}};
        for (String[] row : rows) {
            View word = LocalServerAnswers.shownText(contacts, row[0]);
            assertNotNull(row[0], word);
            LocalServerAnswers.shownWithASize(word);
            LocalServerAnswers.tap(word);
            idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(row[0], opened);
            assertEquals(row[1], opened.getComponent().getClassName());
        }
        // the Me head's mark beside the settings stands level with it, 4dp (8px) below the bar
        View me = tap(activity, activity.findViewById(R.id.index_tab_me), MineFragment.class);
        statusBar(activity);
        assertEquals(48 + 8, topOnScreen(me.findViewById(R.id.iv_mine_head_setting)));
        assertEquals(48 + 8, topOnScreen(me.findViewById(R.id.iv_mine_head_qrcode)));
    }

    private static void statusBar(Activity activity) throws InterruptedException {
        handStatusBar(activity);
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void meHeadsWordsReadOnTheHeadSignedOutAndIn() throws Exception {
        headWordsRead(false);
        // the user's profile, with the user name under the nickname
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/user/user_info_integration", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"userInfo\":{\"userId\":1001,\"userName\":\"user\",\"nickName\":\"nick\"}}}"));
        server.start();
        AppConfigInfo url = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, url);
        Object before = signIn();
        try {
            headWordsRead(true);
        } finally {
            signOut(before);
            AppConfigContext.configInfos.remove(url);
            server.stop(0);
        }
    }

    /** The Me tab's head: its half-strength words read at 3 or more, its name at least as before (3.37). */
    private static void headWordsRead(boolean user) throws Exception {
        IndexActivity activity = start();
        View page = tap(activity, activity.findViewById(R.id.index_tab_me), MineFragment.class);
        TextView name = page.findViewById(R.id.tv_mine_head_username);
        if (user) {
            LocalServerAnswers.waitFor(name::isShown);
            idle();
            assertTrue(name.isShown());
        }
        TextView[] half = {name, page.findViewById(R.id.tv_home_page_icon),
                page.findViewById(R.id.iv_mine_head_focus).findViewById(R.id.tv_label),
                page.findViewById(R.id.iv_mine_head_fan).findViewById(R.id.tv_label)};
        for (TextView words : half) {
            if (words.isShown() && words.length() > 0) {
                double contrast = wordsContrast(words);
                assertTrue(words.getText() + " reads at " + contrast, contrast >= 3);
            }
        }
        assertTrue(wordsContrast(page.findViewById(R.id.tv_mine_head_nickname)) >= 3.37);
    }

    @Test
    public void publishAsAGuestAsksToLogIn() throws Exception {
        IndexActivity activity = start();
        activity.findViewById(R.id.iv_publish).performClick();
        idle();
        // The login asks for the privacy policy first, unless this process has agreed to it.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy instanceof PrivacyDialog && privacy.isShowing()) {
            privacy.findViewById(R.id.sureButton).performClick();
            idle();
        }
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The account's login page, in the system's or the X5 web view.
        assertTrue(BaseHJWebViewActivity.class.isAssignableFrom(Class.forName(login.getComponent().getClassName())));
    }

    @Test
    public void publishAsAUserOpensThePublishPage() throws Exception {
        Object before = signIn();
        try {
            IndexActivity activity = start();
            activity.findViewById(R.id.iv_publish).performClick();
            Intent publish = null;
            for (int i = 0; i < 20 && publish == null; i++) {
                idle(); // the configuration check runs on a background thread
                publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(publish);
            Activity page = Robolectric.buildActivity(PublishDynamicActivity.class, publish).setup().get();
            idle();
            RecyclerView media = page.findViewById(R.id.rv_dynamic_image);
            assertEquals(1, media.getChildCount()); // the add button alone
            assertTrue(page.findViewById(R.id.tv_publish).isShown());
        } finally {
            signOut(before);
        }
    }

    @Test
    public void meShowsATeacherTheActivityBadgeAndTheRecommendedCoursesWithTheirHeight() throws Exception {
        // the recommend server on this machine (the app's ct_web_url_v6)
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/webapi/find/v1.1/recommend/content_list", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"contentList\":[{\"contentId\":3,\"contentName\":\"Spoken English\","
                        + "\"contentType\":3,\"likeNum\":5,\"playNum\":40,\"createUserName\":\"Li\"}]}}"));
        // the user's profile: a teacher (settled in) with an activity to see
        server.createContext("/content/v1.1/user/user_info_integration", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"userInfo\":{\"userName\":\"user\",\"nickName\":\"nick\"},"
                        + "\"checkUserIsSellerInfo\":{\"sellerStatus\":5},\"activityNotifyRedDotInfo\":{\"isShow\":1}}}"));
        server.start();
        AppConfigInfo url = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, url);
        Object before = signIn();
        try {
            IndexActivity activity = start();
            View page = tap(activity, activity.findViewById(R.id.index_tab_me), MineFragment.class);
            ViewGroup recommend = page.findViewById(R.id.course_recommend_container);
            LocalServerAnswers.waitFor(() -> LocalServerAnswers.shownText(recommend, "Spoken English") != null);
            View course = LocalServerAnswers.shownText(recommend, "Spoken English");
            View list = recommend.findViewById(R.id.recyclerView);
            assertTrue(course.getHeight() > 0);
            assertTrue(list.getHeight() > course.getHeight());
            // the teacher's card with the activity's badge
            ImageView badge = page.findViewById(R.id.iv_head_teacher_activity);
            LocalServerAnswers.waitFor(badge::isShown);
            assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getHeight() > 0 && badge.getDrawable() != null);
        } finally {
            signOut(before);
            AppConfigContext.configInfos.remove(url);
            server.stop(0);
        }
    }

    /**
     * Signs a user in for this test: the account's data, and the account SDK's delegate (the
     * program's own one is set up once a process, and other tests put theirs in its place).
     * Returns the delegate that it replaced.
     */
    private static Object signIn() throws Exception {
        CCAccountDataManager.getInstance().migrate(1001, 2002,
                NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value(), "token", "refresh", "user", "nick");
        Field delegate = CCAccountSDK.class.getDeclaredField("accountDelegate");
        delegate.setAccessible(true);
        Object before = delegate.get(CCAccountSDK.getInstance());
        delegate.set(CCAccountSDK.getInstance(), new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "refresh";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        });
        return before;
    }

    /** Puts the replaced delegate back and logs the user out. */
    private static void signOut(Object before) throws Exception {
        Field delegate = CCAccountSDK.class.getDeclaredField("accountDelegate");
        delegate.setAccessible(true);
        delegate.set(CCAccountSDK.getInstance(), before);
        CCAccountSDK.getInstance().logout(RuntimeEnvironment.getApplication(), () -> { });
        for (int i = 0; i < 20 && CCAccountSDK.getInstance().isRegisterUser(); i++) {
            idle();
        }
        assertFalse(CCAccountSDK.getInstance().isRegisterUser());
    }

    private static IndexActivity start() throws InterruptedException {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps a tab and returns the view of the page it shows. */
    private static View tap(IndexActivity activity, View tab, Class<? extends Fragment> page) throws InterruptedException {
        tab.performClick();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                assertTrue(fragment.isVisible());
                return fragment.getView();
            }
        }
        throw new AssertionError(page.getName() + " not shown");
    }

    /** Runs the main thread while the program's own threads (inflaters, network, executors) go on. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }
}
