package com.quavivik.ralnotor.evaluate;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsrating.create.RatingViewDialog;
import com.quavivik.hsrating.detail.RatingItemDetailActivity;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.HJPassApi;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.evaluate.ui.RatingWrapperActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.module.live.HJReportApiImpl;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class's ratings on a page of their own (the evaluate router's rating wrapper), seen by the
 * class's teacher on a phone's screen: the list has the room that the page gives it, the
 * header says when the ratings are too few for a score, a pinned rating shows its mark, and a
 * rating's "more", then its "Reply", opens the reply input under the list, whose Reply button shows
 * and sends the reply to the rating service (a server on this machine). A user who rated the class
 * changes the rating from the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RatingWrapperPageTest {

    /** The signed-in teacher, who made the class. */
    private static final int TEACHER = 77;

    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    private volatile String replied;
    private volatile String mine = "{}";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        // the teacher's session as the account stores it when the pass SDK (here without an
        // avatar) hands it over
        CCPassHammer.getInstance().inject((HJPassApi) Proxy.newProxyInstance(HJPassApi.class.getClassLoader(),
                new Class<?>[] {HJPassApi.class}, (proxy, method, args) -> method.getName().equals("getAvatar") ? "" : null), null);
        CCAccountDataManager.getInstance().init(app);
        CCAccountDataManager.getInstance().migrate(TEACHER, 0,
                NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value(), "token", "refresh", "wu", "Wu");
        // the host's account as the engine hands it in: the signed-in teacher
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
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
                return false;
            }
        }, null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/rating/v1.1/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"start\":1,\"items\":["
                        + "{\"ratingUserId\":7,\"stars\":5,\"ratingContent\":\"Clear and short\",\"createdTime\":\"2024-01-02T08:00:00+0800\",\"stickSet\":true,"
                        + "\"ratingUser\":{\"userId\":7,\"userName\":\"li\",\"nickName\":\"Lin\"}}]}}"));
        server.createContext("/rating/v1.1/object/load", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"objectId\":42,\"title\":\"Grammar\",\"starAvg\":5,"
                        + "\"ratingCount\":1,\"createdUserId\":" + TEACHER + ",\"tags\":[]}}"));
        // the signed-in user's own rating of the class, if any
        server.createContext("/rating/v1.1/me/rating-info/", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":" + mine + "}"));
        server.createContext("/rating/v1.1/user/", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.createContext("/rating/v1.1/object/42/rating-reply", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                replied = body.toString(StandardCharsets.UTF_8);
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}");
        });
        server.start();
        // the rating and web addresses as the app's configuration holds them, pointed at this
        // machine, and the web services' settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("rating_base_url", local));
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCEvaluateModuleBridge().onSyncInit(app);
        // the rating pages' reports, as the app's start hands them their handler
        new HJReportApiImpl().initEvaluateReport(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        if (server != null) {
            server.stop(0);
        }
        // the stored account back to a guest's, for the tests after this one
        CCAccountDataManager.getInstance().migrate(0, 0,
                NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
        CCPassHammer.getInstance().inject(null, null);
    }

    @Test
    public void theTeachersReplyInputShowsItsReplyButtonUnderTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class).gotoRatingWrapperActivity(host, "42", 3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RatingWrapperActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<RatingWrapperActivity> controller = Robolectric.buildActivity(RatingWrapperActivity.class, intent).setup()) {
            RatingWrapperActivity page = controller.get();
            View root = page.getWindow().getDecorView();
            waitFor(() -> shownText(root, "Clear and short") != null && shownText(root, "Clear and short").getHeight() > 0);

            // the list has the page's room, and the rating in it is laid out
            View list = page.findViewById(R.id.ratingRecyclerView);
            assertTrue("list " + list.getHeight() + " px high", list.getHeight() > 0);
            View rating = shownText(root, "Clear and short");
            assertNotNull("the rating is not shown", rating);
            assertTrue("the rating is " + rating.getHeight() + " px high", rating.getHeight() > 0);
            // one rating is too few for a score, which the header says; the teacher pinned it, which its mark shows
            assertNotNull(shownText(page.findViewById(R.id.ratingHeaderViewRatingLessView), "Too few ratings for a score yet"));
            assertTrue(page.findViewById(R.id.ratingHeaderViewRatingLessView).getHeight() > 0);
            ImageView pin = page.findViewById(R.id.ratingsItemStick);
            assertTrue(pin.isShown() && pin.getWidth() > 0 && pin.getHeight() > 0 && pin.getDrawable() != null);
            // no reply input until a reply is asked for
            assertEquals(View.GONE, page.findViewById(R.id.ratingReplyInput).getVisibility());

            // the teacher's "more" on the rating, then its "Reply"
            View more = page.findViewById(R.id.ratingsItemMore);
            assertEquals(View.VISIBLE, more.getVisibility());
            tap(more);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog actions = ShadowDialog.getLatestDialog();
            View reply = shownText(actions.getWindow().getDecorView(), "Reply");
            assertNotNull("no Reply among the rating's actions (more: " + more.getWidth() + "x" + more.getHeight() + ")", reply);
            reply.performClick();
            waitFor(() -> page.findViewById(R.id.ratingReplyBT).getHeight() > 0);

            // the reply input under the list, its Reply button with its size and word
            View send = page.findViewById(R.id.ratingReplyBT);
            assertTrue("Reply is " + send.getWidth() + "x" + send.getHeight(), send.getWidth() > 0 && send.getHeight() > 0);
            assertEquals(page.getString(R.string.rating_item_reply), ((TextView) send).getText().toString());
            int[] listAt = new int[2];
            int[] sendAt = new int[2];
            list.getLocationInWindow(listAt);
            send.getLocationInWindow(sendAt);
            assertTrue("Reply is not under the list", sendAt[1] >= listAt[1] + list.getHeight());
            assertTrue("Reply is off the screen", sendAt[1] + send.getHeight() <= root.getHeight());

            // a tap on it sends the reply, to the rating's author
            ((EditText) page.findViewById(R.id.ratingReplyET)).setText("Thank you, Lin");
            send.performClick();
            waitFor(() -> replied != null);
            assertNotNull("the reply was not sent", replied);
            assertTrue(replied, replied.contains("\"replyContent\":\"Thank you, Lin\"") && replied.contains("\"ratingUserId\":7"));
        }
    }

    @Test
    public void onARatingsOwnPageABlankReplyIsNotSent() throws Exception {
        // the video's rating and Lin's rating of it, as the content service gives them, and the
        // replies that reach it
        server.createContext("/content/v1.1/video/42/rating_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"starAvg\":5,\"ratingCount\":1,"
                        + "\"ratingVideo\":{\"videoId\":\"42\",\"videoName\":\"Grammar\",\"videoUserId\":" + TEACHER + "}}}"));
        server.createContext("/content/v1.1/video/42/user_rate_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"ratingUserId\":7,\"stars\":5,\"ratingContent\":\"Clear and short\","
                        + "\"createTime\":\"2024-01-02T08:00:00\",\"ratingNickName\":\"Lin\"}}"));
        List<String> replies = new CopyOnWriteArrayList<>();
        server.createContext("/content/v1.1/video/42/rating_reply", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                replies.add(body.toString(StandardCharsets.UTF_8));
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}");
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class).gotoEvaluateDetailActivity(host, 0, "42", "7");
        try (ActivityController<RatingItemDetailActivity> controller = Robolectric.buildActivity(RatingItemDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup()) {
            RatingItemDetailActivity page = controller.get();
            waitFor(() -> shownText(page.getWindow().getDecorView(), "Clear and short") != null);
            View more = page.findViewById(R.id.ratingsItemMore);
            assertEquals(View.VISIBLE, more.getVisibility());
            // the teacher's "more" on the rating, then its "Reply", and a Reply with only spaces typed
            more.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Reply").performClick();
            EditText input = page.findViewById(R.id.ratingReplyET);
            input.setText("   ");
            page.findViewById(R.id.ratingReplyBT).performClick();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // then the reply with words: it alone reaches the content service
            input.setText("Thank you, Lin");
            page.findViewById(R.id.ratingReplyBT).performClick();
            waitFor(() -> replies.stream().anyMatch(sent -> sent.contains("Thank you, Lin")));
            assertEquals(replies.toString(), 1, replies.size());
            assertTrue(replies.toString(), replies.get(0).contains("\"replyContent\":\"Thank you, Lin\""));
        }
    }

    @Test
    public void afterRatingTheUserChangesTheRatingFromTheHeader() throws Exception {
        mine = "{\"stars\":4,\"ratingContent\":\"Useful\",\"ratingUser\":{\"userId\":" + TEACHER + ",\"nickName\":\"Wu\"}}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class).gotoRatingWrapperActivity(host, "42", 3);
        try (ActivityController<RatingWrapperActivity> controller = Robolectric.buildActivity(RatingWrapperActivity.class,
                shadowOf(host).getNextStartedActivity()).setup()) {
            RatingWrapperActivity page = controller.get();
            View root = page.getWindow().getDecorView();
            waitFor(() -> shownText(root, "Change my rating") != null);
            // the rated user's header offers the change, with its words, instead of the first rating
            View change = page.findViewById(R.id.ratingHeaderModifyRatingBT);
            assertNotNull("no words to change the rating", shownText(change, "Change my rating"));
            assertEquals(View.GONE, page.findViewById(R.id.ratingHeaderViewAddRatingButton).getVisibility());
            // a tap on it opens the rating, to change
            tap(change);
            waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingViewDialog));
            assertTrue("the rating did not open", page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingViewDialog));
            // a tap on the rating's body, at its title, takes the focus off the comment field
            View rating = page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof RatingViewDialog).findFirst().get().requireView();
            View title = rating.findViewById(R.id.ratingDialogTitleTV);
            waitFor(() -> title.getHeight() > 0);
            View comment = rating.findViewById(R.id.ratingContentET);
            comment.requestFocus();
            assertTrue(comment.isFocused());
            tap(title);
            assertFalse("the comment field kept the focus", comment.isFocused());
        }
    }
}
