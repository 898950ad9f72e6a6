package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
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
import android.widget.ImageView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.core.observe.CCDataChangeObserveCenter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.ui.homework.ShortAnswerHWDetailActivity;
import com.quavivik.ralnotor.group.space.ui.homework.TestPaperHWDetailActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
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
 * A homework's and a test paper's details, opened through the zone router, show the students who
 * finished it (the server's leader board) as a row of avatars; the test paper marks the first three
 * with their medals.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishedStudentsRouteTest {

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        // the host's account as the engine hands it in: a guest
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
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/zone/v1.2/thread/article/31/info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":31,\"title\":\"Essay\",\"type\":2,\"createdUserId\":7,\"sourceBusinessId\":88,"
                        + "\"mainCommentCount\":3,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}}"));
        server.createContext("/zone/v1/thread/article/31/business-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":[{\"businessId\":88,\"title\":\"Grammar club\"}]}"));
        // the three students who finished it, marked by the teacher, best first
        server.createContext("/zone/v1/thread/task/31/leader-board", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"totalCount\":3,\"items\":["
                        + student(41, "Wang") + "," + student(42, "Zhao") + "," + student(43, "Chen") + "]}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("ct_zone_url", "http://127.0.0.1:" + server.getAddress().getPort()));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the zone module and the app's data change service, as the application's start registers them
        new CCGroupSpaceModuleBridge().onSyncInit(app);
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private static String student(int id, String name) {
        return "{\"id\":" + id + ",\"createdUserId\":" + id + ",\"correctStatus\":1,\"createdUser\":{\"userId\":" + id + ",\"nickName\":\"" + name + "\"}}";
    }

    /** The marks of the avatars that the page shows, in their order. */
    private static List<ImageView> marks(View view, List<ImageView> found) {
        if (view.getId() == R.id.mark_icon && ((View) view.getParent()).isShown()) {
            found.add((ImageView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            marks(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHomeworkAndTestPaperDetailsShowTheirFinishedStudentsAndTheMedals() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        router.gotoAssignmentPostDetailActivity(group, "31");
        try (ActivityController<ShortAnswerHWDetailActivity> homework = opened(group, ShortAnswerHWDetailActivity.class)) {
            View page = homework.get().getWindow().getDecorView();
            waitFor(() -> marks(page, new ArrayList<>()).size() == 3);
            // the homework shows the three avatars, without medals
            for (ImageView mark : marks(page, new ArrayList<>())) {
                shownWithASize(((View) mark.getParent()).findViewById(R.id.image_view));
                assertEquals(View.INVISIBLE, mark.getVisibility());
            }
        }

        router.gotoTestPaperDetailActivity(group, "31");
        try (ActivityController<TestPaperHWDetailActivity> paper = opened(group, TestPaperHWDetailActivity.class)) {
            View page = paper.get().getWindow().getDecorView();
            waitFor(() -> marks(page, new ArrayList<>()).size() == 3);
            // the test paper marks the first three with the gold, silver and copper medal
            List<ImageView> marks = marks(page, new ArrayList<>());
            assertEquals(3, marks.size());
            for (ImageView mark : marks) {
                shownWithASize(((View) mark.getParent()).findViewById(R.id.image_view));
                shownWithASize(mark);
                assertNotNull(mark.getDrawable());
            }
            assertTrue(marks.get(0).getRight() <= marks.get(1).getRight() && marks.get(1).getRight() <= marks.get(2).getRight());
        }
    }
}
