package com.quavivik.ralnotor.group.space;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.remote.model.vo.MiniProgramVo;
import com.quavivik.ralnotor.group.space.ui.GroupZoneActivity;
import com.quavivik.ralnotor.group.space.ui.MyTopicActivity;
import com.quavivik.ralnotor.group.space.ui.PostDetailActivity;
import com.quavivik.ralnotor.group.space.ui.ReplyDetailActivity;
import com.quavivik.ralnotor.group.space.view.ArticleDetailHeadView;
import com.quavivik.ralnotor.wxapi.service.CCWXRouterImpl;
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
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The group space's rows open what they stand for on a tap at their place on the screen: a
 * text-only post in the zone opens the post, whose book card asks WeChat for the reader; one's own
 * post and one's reply in My posts open the post and the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
// on the program's application, whose set-up the pages' account and BI calls need
public class GroupSpaceRowTapsTest {

    private static final String NOTHING = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":[]}}";

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> answer(exchange, NOTHING));
        server.createContext("/zone/v1/thread/article/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":5,\"items\":["
                        + "{\"id\":11,\"title\":\"Welcome\",\"type\":1,\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}]}}"));
        server.createContext("/zone/v1.2/thread/article/11/info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":11,\"title\":\"Welcome\",\"type\":1,\"createdUserId\":7,"
                        + "\"createdUser\":{\"userId\":7,\"nickName\":\"Li\"}}}"));
        server.createContext("/zone/v1/thread/article/11/business-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":[{\"businessId\":88,\"title\":\"Grammar club\"}]}"));
        server.createContext("/zone/v1/me/post-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":0,\"items\":["
                        + "{\"threadId\":21,\"type\":1,\"title\":\"My first post\",\"createdTime\":\"2026-12-01T10:00:00+0800\"}]}}"));
        server.createContext("/zone/v1/me/reply-list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":0,\"items\":["
                        + "{\"replyId\":3,\"commentId\":41,\"threadId\":31,\"threadType\":1,\"replyType\":2,"
                        + "\"simpleContent\":\"I agree\",\"fromSource\":\"Welcome\",\"createdTime\":\"2026-12-01T10:00:00+0800\"}]}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        urls.add(new AppConfigInfo("ct_web_url_v6", local + "/"));
        urls.add(new AppConfigInfo("ct_zone_url", local));
        urls.add(new AppConfigInfo("rating_base_url", local + "/"));
        AppConfigContext.configInfos.addAll(0, urls);
        if (BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class) == null) {
            new CCGroupSpaceModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        }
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

    /** The view with that id that holds the shown text, once the page shows it. */
    private static View holding(View root, String text, int id) throws InterruptedException {
        until(() -> shownText(root, text) != null);
        View view = shownText(root, text);
        while (view.getId() != id && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertEquals(text + " stands in its container", id, view.getId());
        return shownWithASize(view);
    }

    /** What from started last, once it has started something (a tap's click runs from the looper). */
    private static Intent next(Activity from) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> opened(Intent intent, Class<T> page) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void aTextOnlyPostOpensFromTheZoneAndItsBookCardAsksForTheReader() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoGroupZoneActivity(group, 88);
        Intent post;
        try (ActivityController<GroupZoneActivity> controller = opened(shadowOf(group).getNextStartedActivity(), GroupZoneActivity.class)) {
            GroupZoneActivity page = controller.get();
            tap(holding(page.findViewById(R.id.zone_recycler_view), "Welcome", R.id.zone_item_container));
            post = next(page);
        }
        assertEquals("11", post.getStringExtra("threadId"));

        // the group's book, as the page shows it when its group has one
        if (BridgeServiceManager.getInstance().getService(CCWXRouter.class) == null) {
            BridgeServiceManager.getInstance().register(CCWXRouter.class, new CCWXRouterImpl());
        }
        try (ActivityController<PostDetailActivity> controller = opened(post, PostDetailActivity.class)) {
            PostDetailActivity page = controller.get();
            until(() -> page.findViewById(R.id.rl_mini_program_card_container) != null);
            View card = page.findViewById(R.id.rl_mini_program_card_container);
            View head = card;
            while (!(head instanceof ArticleDetailHeadView)) {
                head = (View) head.getParent();
            }
            MiniProgramVo book = new MiniProgramVo();
            book.setBookName("Little Prince");
            book.setBookAuthor("Saint-Exupery");
            book.setRedirectUrl("pages/book?id=5");
            ((ArticleDetailHeadView) head).updateMiniProgram(book);
            until(() -> card.isShown() && card.getHeight() > 0);
            assertNotNull(shownText(card, "Little Prince"));
            assertNotNull(shownText(card, "Saint-Exupery"));

            tap(card);
            until(() -> ShadowToast.getLatestToast() != null);
            // WeChat is not on this device: the router says so instead of opening the reader
            TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
            assertEquals(page.getString(R.string.cc_uikit_space_not_installed_wx), said.getText().toString());
        }
    }

    @Test
    public void onesOwnPostAndReplyOpenFromMyPosts() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).gotoMyTopicActivity(me);
        try (ActivityController<MyTopicActivity> controller = opened(shadowOf(me).getNextStartedActivity(), MyTopicActivity.class)) {
            MyTopicActivity page = controller.get();
            View root = page.getWindow().getDecorView();
            tap(holding(root, "My first post", R.id.publish_item_container));
            Intent opened = next(page);
            assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("21", opened.getStringExtra("threadId"));

            ((ViewPager) page.findViewById(R.id.post_viewpager)).setCurrentItem(1, false);
            tap(holding(root, "I agree", R.id.reply_item_container));
            opened = next(page);
            assertEquals(ReplyDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("31", opened.getStringExtra("threadId"));
            assertEquals("41", opened.getStringExtra("commentId"));
        }
    }
}
