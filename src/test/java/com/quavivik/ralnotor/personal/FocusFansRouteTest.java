package com.quavivik.ralnotor.personal;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.cctalk.PullToRefreshListView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.personal.ui.FocusFansActivity;
import com.quavivik.ralnotor.personal.ui.InviteFansActivity;
import com.quavivik.ralnotor.personal.ui.SearchFansActivity;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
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
 * Another user's fans, as a personal page opens them through the personal router that the
 * personal module registers: the title says whose they are, the count and the list come from the
 * follow service (a server on this machine), and an empty answer shows the empty view. Inviting
 * fans to a group shows a mutual fan's mark, and its search page its clear mark.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusFansRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String fans;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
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
        server.createContext("/sns/v1.1/follow/42/count", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"userId\":42,\"meFollowedCount\":3,\"followedMeCount\":2}}"));
        server.createContext("/sns/v1.1/follow/42/fans_list", exchange -> answer(exchange, fans));
        server.start();
        // the app's web address as its configuration holds it, pointed at this machine
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        new CCPersonalModuleBridge().onSyncInit(app);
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

    /** The names the list shows, row by row. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), shown);
        }
        return shown;
    }

    private ActivityController<FocusFansActivity> openFans() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCPersonalRouter.class).gotoFocusFansActivity(page, 2, 42);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FocusFansActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FocusFansActivity.class, intent).setup();
    }

    @Test
    public void anotherUsersFansAreListedUnderTheirCount() throws Exception {
        fans = "{\"status\":0,\"message\":\"\",\"data\":{\"lastTimeline\":\"9\",\"remainCount\":0,\"userInfoList\":["
                + "{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\",\"relationState\":0},"
                + "{\"userId\":8,\"userName\":\"wang\",\"nickName\":\"Wang\",\"relationState\":1}]}}";
        try (ActivityController<FocusFansActivity> controller = openFans()) {
            FocusFansActivity activity = controller.get();
            assertEquals(activity.getString(R.string.cc_personal_title_fans_other),
                    ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
            ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
            TextView count = activity.findViewById(R.id.actionbar_subtitle);
            String two = activity.getString(R.string.cc_personal_title_fans_count, "2");
            waitFor(() -> rows(list).contains("Wang") && two.contentEquals(count.getText()));

            List<String> shown = rows(list);
            assertTrue(shown.toString(), shown.contains("Lin"));
            assertTrue(shown.toString(), shown.contains("Wang"));
            assertEquals(two, count.getText().toString());
        }
    }

    /**
     * Inviting fans to a group, as a group's card opens it: a mutual fan's row shows its mark; the
     * search page, opened from the search bar, lays its grey cover over the results, and shows the
     * clear mark once words are typed, a tap on which clears them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void invitingFansShowsTheMutualMarkAndTheSearchsClearMarkClearsTheWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogicContext.getInstance().init(app, "7.15.0");
        server.createContext("/sns/v1.1/follow/" + CCAccountSDK.getInstance().getUserId() + "/fans_group_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"lastTimeline\":\"9\",\"remainCount\":0,\"userInfoList\":["
                        + "{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\",\"avatar\":\"http://127.0.0.1:9/a.png\",\"relationState\":2}]}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent invite = new Intent(from, InviteFansActivity.class);
        invite.putExtra("entrance", "plus");
        invite.putExtra("extra_group_id", 42L);
        try (ActivityController<InviteFansActivity> inviting = Robolectric.buildActivity(InviteFansActivity.class, invite).setup()) {
            ListView list = ((PullToRefreshListView) inviting.get().findViewById(R.id.list)).getRefreshableView();
            String lin = app.getString(R.string.cc_personal_search_fans_display, "li");
            waitFor(() -> shownText(list, lin) != null);
            ImageView mutual = ((View) shownText(list, lin).getParent()).findViewById(R.id.iv_fans_friend);
            assertTrue(mutual.isShown() && mutual.getWidth() > 0 && mutual.getHeight() > 0 && mutual.getDrawable() != null);

            tap(inviting.get().findViewById(R.id.rl_search));
            shadowOf(Looper.getMainLooper()).idle();
            Intent search = shadowOf(inviting.get()).getNextStartedActivity();
            assertEquals(SearchFansActivity.class.getName(), search.getComponent().getClassName());
            try (ActivityController<SearchFansActivity> searching = Robolectric.buildActivity(SearchFansActivity.class, search).setup()) {
                SearchFansActivity page = searching.get();
                View cover = page.findViewById(R.id.cover_view);
                View results = page.findViewById(R.id.search_fans_list);
                assertTrue(cover.isShown() && cover.getBackground() != null && results.getHeight() > 0 && cover.getHeight() >= results.getHeight());
                EditText words = page.findViewById(R.id.search_fans_edit);
                ImageView clear = page.findViewById(R.id.input_clear_text);
                assertFalse(clear.isShown());
                words.setText("Lin");
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(clear.isShown() && clear.getWidth() > 0 && clear.getHeight() > 0 && clear.getDrawable() != null);
                tap(clear);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("", words.getText().toString());
                assertFalse(clear.isShown());
            }
        }
    }

    /** A group owner without fans: the server's page holds no user list at all. */
    @Test
    public void invitingFansWithoutAnyListShowsNoResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogicContext.getInstance().init(app, "7.15.0");
        server.createContext("/sns/v1.1/follow/" + CCAccountSDK.getInstance().getUserId() + "/fans_group_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"lastTimeline\":\"\",\"remainCount\":0,\"userInfoList\":null}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent invite = new Intent(from, InviteFansActivity.class);
        invite.putExtra("entrance", "plus");
        invite.putExtra("extra_group_id", 42L);
        try (ActivityController<InviteFansActivity> inviting = Robolectric.buildActivity(InviteFansActivity.class, invite).setup()) {
            View page = inviting.get().getWindow().getDecorView();
            String none = app.getString(R.string.cc_personal_fans_no_result);
            waitFor(() -> shownText(page, none) != null);
            assertTrue(shownText(page, none) != null);
        }
    }

    @Test
    public void aUserWithoutFansShowsTheEmptyView() throws Exception {
        fans = "{\"status\":0,\"message\":\"\",\"data\":{\"lastTimeline\":\"\",\"remainCount\":0,\"userInfoList\":[]}}";
        try (ActivityController<FocusFansActivity> controller = openFans()) {
            View empty = controller.get().findViewById(R.id.rl_no_result);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }
}
