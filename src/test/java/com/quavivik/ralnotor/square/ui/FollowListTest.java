package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.model.FollowUpdate;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The square tab's follow list (its "my follow" page) with a signed-in user: the posts that the
 * server gives fill its rows, and a tap on a row opens that post; when the follow request fails,
 * the square falls back to its two lists and a list whose request fails shows its failed state.
 * A vertical video post, tapped in the follow list or on the tab's recommend page, opens the
 * vertical video page, whose scene plays the post's video and whose back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String follows;
    /** The posts that the vertical video page's list gives after the post it opened on. */
    private volatile String more = "";

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/sns/v1.1/dynamic/follow/dynamic_list", exchange -> {
            byte[] bytes = follows.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(follows.isEmpty() ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
        server.stop(0);
    }

    private static final String VIDEO_URL = "http://127.0.0.1/videos/101.mp4";

    /** A post of vertical video (type 2, videoType 2), as the server gives it. */
    private static final String VERTICAL_VIDEO = "{\"id\":\"101\",\"type\":2,\"videoType\":2,\"content\":\"A vertical video\","
            + "\"title\":\"\",\"cover\":\"\",\"createTime\":\"2026-12-15T09:00:00\",\"praiseCount\":1,\"commentCount\":0,"
            + "\"imageList\":[],\"videoRspList\":[{\"videoUrl\":\"" + VIDEO_URL + "\",\"duration\":12,\"firstFrame\":\"\"}],"
            + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}";

    private static String post(String id, String content) {
        return "{\"id\":\"" + id + "\",\"type\":1,\"content\":\"" + content + "\",\"title\":\"\",\"createTime\":\"2026-12-15T09:00:00\","
                + "\"praiseCount\":1,\"commentCount\":2,\"collectCount\":0,\"imageList\":[],"
                + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}";
    }

    @Test
    public void theFollowedPostsShowAndATapOpensThePost() throws Exception {
        follows = "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + post("d1", "First post") + ","
                + post("d2", "Second post") + "],\"count\":2}}";
        FragmentActivity activity = openTab(true);
        SquareFragment square = square(activity);
        waitFor(() -> list(square, 3) != null && rows(list(square, 3)) == 2);
        BaseSquareFragment follow = list(square, 3);

        RecyclerView rows = follow.requireView().findViewById(R.id.square_interest_rl);
        View first = rowWith(rows, "First post");
        assertNotNull(first);
        assertNotNull(rowWith(rows, "Second post"));
        assertEquals("Mia", ((TextView) first.findViewById(R.id.tv_group_nickname)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());

        first.findViewById(R.id.exposure_relative).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GraphicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("d1", opened.getStringExtra("dynamicId"));
    }

    @Test
    public void aFailedFollowListFallsBackToTwoListsThatShowTheirFailedState() throws Exception {
        follows = "";
        FragmentActivity activity = openTab(true);
        SquareFragment square = square(activity);
        // the group posts' request fails too (the server does not serve it)
        waitFor(() -> list(square, 1) != null && failed(list(square, 1)));

        assertEquals(2, square.getChildFragmentManager().getFragments().size());
        assertTrue(failed(list(square, 1)));
    }

    @Test
    public void aVerticalVideoInTheFollowListOpensItsPageWhichPlaysItAndGoesBack() throws Exception {
        follows = "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + VERTICAL_VIDEO + "],\"count\":1}}";
        FragmentActivity activity = openTab(true);
        SquareFragment square = square(activity);
        waitFor(() -> list(square, 3) != null && rows(list(square, 3)) == 1);
        RecyclerView rows = list(square, 3).requireView().findViewById(R.id.square_interest_rl);

        rowWith(rows, "A vertical video").findViewById(R.id.exposure_relative).performClick();
        VerticalVideoDetailActivity page = openedVerticalVideoPage(activity);
        View back = page.findViewById(R.id.iv_back);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVerticalVideoOnTheRecommendPageOpensItsPage() throws Exception {
        follows = "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[],\"count\":0}}";
        server.createContext("/sns/v1.1/dynamic/home/recommend", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + VERTICAL_VIDEO + "],\"count\":1}}"));
        FragmentActivity activity = openTab(false);
        waitFor(() -> LocalServerAnswers.shownText(activity.getWindow().getDecorView(), "A vertical video") != null);

        View card = LocalServerAnswers.shownText(activity.getWindow().getDecorView(), "A vertical video");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        openedVerticalVideoPage(activity);
    }

    /**
     * The vertical video page plays the video shown when its list is set again: at the first video
     * when a pull refreshes the post it opened on (the list starts again from it, once), and on, at
     * the second, when the follow state of its author changes.
     */
    @Test
    public void theVerticalVideoPageStaysOnTheVideoPlayingWhenItsListChanges() throws Exception {
        follows = "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + VERTICAL_VIDEO + "],\"count\":1}}";
        more = VERTICAL_VIDEO.replace("101", "102");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL.replace("101", "102")),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        FragmentActivity activity = openTab(true);
        SquareFragment square = square(activity);
        waitFor(() -> list(square, 3) != null && rows(list(square, 3)) == 1);
        RecyclerView rows = list(square, 3).requireView().findViewById(R.id.square_interest_rl);
        rowWith(rows, "A vertical video").findViewById(R.id.exposure_relative).performClick();
        VerticalVideoDetailActivity page = openedVerticalVideoPage(activity);
        ShortVideoPageView videos = ((ShortVideoSceneView) page.findViewById(R.id.short_video_scene_view)).pageView();
        waitFor(() -> videos.getItemCount() == 2);

        ShortVideoSceneView scene = page.findViewById(R.id.short_video_scene_view);
        View window = page.getWindow().getDecorView();
        // at the first video the user pulls down to refresh
        LocalServerAnswers.drag(window, window.getWidth() / 2f, window.getHeight() / 4f, 0, window.getHeight() / 2f);
        assertTrue(scene.isRefreshing());
        waitFor(() -> !scene.isRefreshing() && videos.getItemCount() == 2 && videos.getCurrentViewHolder() != null
                && ((VideoView) videos.getCurrentViewHolder().itemView).player() != null
                && ((VideoView) videos.getCurrentViewHolder().itemView).player().isPlaying());
        assertFalse(scene.isRefreshing());
        assertEquals(2, videos.getItemCount());
        assertEquals(0, videos.getCurrentItem());
        VideoView shown = (VideoView) videos.getCurrentViewHolder().itemView;
        assertEquals(VIDEO_URL, shown.getDataSource().getUrl());
        assertTrue(shown.player().isPlaying());

        // the user swipes up to the second video
        LocalServerAnswers.drag(window, window.getWidth() / 2f, window.getHeight() * 3 / 4f, 0, -window.getHeight() / 2f);
        waitFor(() -> videos.getCurrentItem() == 1 && videos.getCurrentViewHolder() != null
                && ((VideoView) videos.getCurrentViewHolder().itemView).player() != null
                && ((VideoView) videos.getCurrentViewHolder().itemView).player().isPlaying());
        Player second = ((VideoView) videos.getCurrentViewHolder().itemView).player();
        ClassXDataBus.INSTANCE.<FollowUpdate>with("event_follow_update").postStickyData(new FollowUpdate("7", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, videos.getCurrentItem());
        assertSame(second, ((VideoView) videos.getCurrentViewHolder().itemView).player());
        assertTrue(second.isPlaying());
    }

    /**
     * Opens the page that the tap started (declared: an undeclared one throws) and waits until its
     * scene view plays the post's video on the page shown.
     */
    private VerticalVideoDetailActivity openedVerticalVideoPage(FragmentActivity activity) throws InterruptedException {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerticalVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        server.createContext("/sns/v1.1/dynamic/101/detail", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":" + VERTICAL_VIDEO + "}"));
        server.createContext("/sns/v1.1/dynamic/discover/recommend", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + more + "],\"count\":0}}"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(12000, 0));
        VerticalVideoDetailActivity page = Robolectric.buildActivity(VerticalVideoDetailActivity.class, opened).setup().get();

        ShortVideoPageView videos = ((ShortVideoSceneView) page.findViewById(R.id.short_video_scene_view)).pageView();
        waitFor(() -> videos.getCurrentViewHolder() != null
                && ((VideoView) videos.getCurrentViewHolder().itemView).player().isPlaying());
        VideoView video = (VideoView) videos.getCurrentViewHolder().itemView;
        assertEquals(VIDEO_URL, video.getDataSource().getUrl());
        assertTrue(video.isShown() && video.getHeight() > 0);
        return page;
    }

    /** The square tab, turned to its square page or left on the recommend page that it opens on. */
    private FragmentActivity openTab(boolean toSquare) throws InterruptedException {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        DynamicFragment tab = DynamicFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> square(activity) != null);
        if (toSquare) {
            // the user turns to the square page (the tab opens on the recommended page)
            tab.getVp_dynamic().setCurrentItem(0);
        }
        return activity;
    }

    private static SquareFragment square(FragmentActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof SquareFragment) {
                    return (SquareFragment) page;
                }
            }
        }
        return null;
    }

    private static BaseSquareFragment list(SquareFragment square, int type) {
        for (Fragment list : square.getChildFragmentManager().getFragments()) {
            if (list instanceof BaseSquareFragment && ((BaseSquareFragment) list).getMType() == type
                    && list.getView() != null) {
                return (BaseSquareFragment) list;
            }
        }
        return null;
    }

    private static int rows(BaseSquareFragment list) {
        RecyclerView rows = list.requireView().findViewById(R.id.square_interest_rl);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.exposure_relative) != null) {
                count++;
            }
        }
        return count;
    }

    private static View rowWith(RecyclerView rows, String content) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean failed(BaseSquareFragment list) {
        View message = list.getStatusLayout().findViewById(R.id.status_message_tv);
        return message != null && message.isShown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}

