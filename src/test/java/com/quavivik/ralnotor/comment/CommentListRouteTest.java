package com.quavivik.ralnotor.comment;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.comment.adapter.ReplyListAdapter;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.ui.CommentActivity;
import com.quavivik.ralnotor.comment.ui.CommentListActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The comment router that the comment module registers opens the comment list; the list loads
 * the object and its first page from the zone service (a server on this machine), its footer
 * loading until the page comes and then telling that there are no more.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListRouteTest {

    private HttpServer server;
    private AppConfigInfo zoneUrl;
    private int objectStatus = 200;
    private String objectData = "{\"createdUserId\":3,\"commentCount\":2}";
    private String objectQuery;
    /** holds the comments back until the test lets them go */
    private volatile CountDownLatch commentsHeld = new CountDownLatch(0);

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
        server.createContext("/zone/v1/object/load", exchange -> {
            objectQuery = exchange.getRequestURI().getQuery();
            answer(exchange, objectStatus, "{\"status\":0,\"message\":\"\",\"data\":" + objectData + "}");
        });
        server.createContext("/zone/v1/comment/start-list", exchange -> {
            try {
                commentsHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answer(exchange, 200, "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":["
                    + "{\"id\":5,\"objectId\":9,\"sequence\":1,\"simpleContent\":\"{\\\"text\\\":\\\"first answer\\\"}\","
                    + "\"createdUser\":{\"userId\":3,\"userName\":\"li\",\"nickName\":\"Lin\"}},"
                    + "{\"id\":6,\"objectId\":9,\"sequence\":2,\"simpleContent\":\"{\\\"text\\\":\\\"second answer\\\"}\","
                    + "\"createdUser\":{\"userId\":4,\"userName\":\"wang\",\"nickName\":\"\"}}]}}");
        });
        server.start();
        // the zone service's address as the app's configuration holds it, pointed at this machine
        zoneUrl = new AppConfigInfo("ct_zone_url", "http://127.0.0.1:" + server.getAddress().getPort());
        AppConfigContext.configInfos.add(0, zoneUrl);
        new CCCommentModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(zoneUrl);
        commentsHeld.countDown();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private Intent routedIntent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCCommentRouter.class)
                .gotoCommentList(from, "zone", 3, 9, "A topic");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theRoutedListShowsTheCommentsOfTheObject() throws Exception {
        try (ActivityController<CommentListActivity> controller =
                     Robolectric.buildActivity(CommentListActivity.class, routedIntent()).setup()) {
            CommentListActivity activity = controller.get();
            View list = activity.findViewById(R.id.load_more_recycler_view);
            List<String> shown = new ArrayList<>();
            waitFor(() -> {
                shown.clear();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                texts(list, shown);
                return shown.contains("second answer");
            });
            assertTrue(objectQuery, objectQuery.contains("objectId=9"));
            assertTrue(shown.toString(), shown.contains("first answer"));
            assertTrue(shown.toString(), shown.contains("second answer"));
            // a user without a nick name is shown by the login name
            assertTrue(shown.toString(), shown.contains("Lin"));
            assertTrue(shown.toString(), shown.contains("wang"));
            assertEquals(View.GONE, activity.findViewById(R.id.global_loading).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.error_root_view).getVisibility());
        }
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndAListWithoutItsObjectCloses() throws Exception {
        objectStatus = 500;
        try (ActivityController<CommentListActivity> controller =
                     Robolectric.buildActivity(CommentListActivity.class, routedIntent()).setup()) {
            View error = controller.get().findViewById(R.id.error_root_view);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
            List<String> shown = new ArrayList<>();
            texts(error, shown);
            assertTrue(shown.toString(), shown.contains(
                    controller.get().getString(R.string.cc_comment_toast_network_error_tip)));
        }

        Intent noObject = routedIntent();
        noObject.removeExtra("objectId");
        try (ActivityController<CommentListActivity> controller =
                     Robolectric.buildActivity(CommentListActivity.class, noObject).setup()) {
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void theFooterLoadsUntilTheCommentsComeAndThenHasNoMore() throws Exception {
        commentsHeld = new CountDownLatch(1);
        try (ActivityController<CommentListActivity> controller =
                     Robolectric.buildActivity(CommentListActivity.class, routedIntent()).setup()) {
            View list = controller.get().findViewById(R.id.load_more_recycler_view);
            ImageView[] loading = new ImageView[1];
            waitFor(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                loading[0] = list.findViewById(R.id.loading_bar);
                return loading[0] != null && loading[0].isShown()
                        && list.findViewById(R.id.no_more).getVisibility() == View.GONE;
            });
            assertTrue(loading[0].getDrawable() instanceof AnimationDrawable);
            View noMore = list.findViewById(R.id.no_more);
            assertEquals(View.GONE, noMore.getVisibility());

            commentsHeld.countDown();
            waitFor(() -> noMore.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, noMore.getVisibility());
            assertEquals(View.GONE, loading[0].getVisibility());
        }
    }

    @Test
    public void anObjectAnsweredWithoutDataHidesTheLoadingAndShowsTheNetworkError() throws Exception {
        objectData = "null";
        try (ActivityController<CommentListActivity> controller =
                     Robolectric.buildActivity(CommentListActivity.class, routedIntent()).setup()) {
            View error = controller.get().findViewById(R.id.error_root_view);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.global_loading).getVisibility());
        }
    }

    @Test
    public void theEditorRoutedFromTheApplicationOpensInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeServiceManager.getInstance().getService(CCCommentRouter.class)
                .gotoCreateComment(app, 9, "zone", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aReplyWhoseBriefHasNoTextIsListedWithoutItsText() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyItemVO reply = new ReplyItemVO();
        reply.setId(7);
        reply.setStructContent("{\"text\":null,\"images\":[],\"audios\":[]}");
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(new ReplyListAdapter(new ArrayList<>(Collections.singletonList(reply)), page));
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(1, list.getChildCount());
    }
}
