package com.quavivik.ralnotor.weike;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.audio.AudioComponent;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardRequestVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.module.live.AudioChannelPermissionImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.weike.ui.WeiKeEditCardActivity;
import com.quavivik.ralnotor.weike.ui.WeiKeStudyCardActivity;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A weike lesson's cards as the edit page saves them and the study page reads them back: text,
 * picture and voice travel as the card's elements, and a card without a voice comes back without
 * one. The study page (opened through the weike router) and the edit page load a lesson's cards
 * from the course service (a server on this machine) and show their bars' buttons and the cards'
 * voice with room, the edit page's complete saving the cards. On the edit page a card's voice
 * records: the recording panel's Cancel and Done take their own taps and the card keeps its size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonCardsTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String saved;
    /** The lesson's cards as the course service answers them. */
    private volatile String cards;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        // the preferences where the study page keeps a guest's study record when it stops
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
        // not the first card edit: no entry animation and tip
        WeikeSPHelper.putIsFirstEditCard(app, false);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // a lesson of one text card with a voice
        cards = "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"cardId\":1,\"cardName\":\"Greetings\","
                + "\"cardTempletType\":2,\"elements\":[{\"type\":1,\"value\":\"Say hello\"},"
                + "{\"type\":3,\"value\":\"" + host + "/hello.mp3\",\"duration\":4}]}]}}";
        server.createContext("/content/v1.1/weike/batch_query_card", exchange -> answer(exchange, cards));
        server.createContext("/content/v1.1/weike/query_card_list", exchange -> answer(exchange, cards));
        server.createContext("/content/v1.1/course/get_lesson_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"lessonId\":9,\"lessonName\":\"Greetings\",\"courseId\":31,"
                        + "\"commentCount\":12,\"courseInfo\":{\"courseId\":31,\"courseName\":\"Colours\",\"coverUrl\":\"cover.png\"}}}"));
        server.createContext("/content/v1.1/weike/batch_save_card", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                saved = new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}");
        });
        // every other answer is an empty success
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", host + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCWeikeModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    private static void withId(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The page shows a view of this id, and each one it shows has room: none is 0 px. */
    private static View shownWithRoom(View page, int id, String what) {
        List<View> all = new ArrayList<>();
        withId(page, id, all);
        View first = null;
        for (View view : all) {
            if (view.isShown()) {
                assertTrue(what + " is shown " + view.getWidth() + "x" + view.getHeight(),
                        view.getWidth() > 0 && view.getHeight() > 0);
                first = first == null ? view : first;
            }
        }
        assertTrue(what + " is not shown", first != null);
        return first;
    }

    private static boolean cardShown(View page) {
        View card = page.findViewById(R.id.weike_item_audio_play_view);
        return card != null && card.isShown() && card.getHeight() > 0;
    }

    @Test
    public void theStudyPageShowsItsShareButtonCommentCountAndTheCardsVoice() throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        BridgeServiceManager.getInstance().getService(CCWeikeRouter.class).gotoWeikeStudyCardActivity(from.get(), 9L);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        assertEquals(WeiKeStudyCardActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<WeiKeStudyCardActivity> controller = Robolectric.buildActivity(WeiKeStudyCardActivity.class, intent).setup()) {
            View page = controller.get().getWindow().getDecorView();
            waitFor(() -> cardShown(page));
            shownWithRoom(page, R.id.iv_back, "back");
            shownWithRoom(page, R.id.iv_share, "share");
            TextView comments = (TextView) shownWithRoom(page, R.id.weike_tv_comment_number, "the comment count");
            assertEquals("12", comments.getText().toString());
            shownWithRoom(page, R.id.weike_item_audio_play_view, "the card's voice");
        }
    }

    @Test
    public void theEditPageShowsItsCompleteButtonAndTheCardsVoiceAndCompleteSavesTheCards() throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        WeiKeEditCardActivity.start(from.get(), 31L, 9L, "Greetings");
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        try (ActivityController<WeiKeEditCardActivity> controller = Robolectric.buildActivity(WeiKeEditCardActivity.class, intent).setup()) {
            WeiKeEditCardActivity activity = controller.get();
            View page = activity.getWindow().getDecorView();
            // the keyboard watcher's root is the page's own root
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertSame(content.getChildAt(0), activity.findViewById(R.id.root_view));
            waitFor(() -> cardShown(page));
            shownWithRoom(page, R.id.iv_back, "back");
            shownWithRoom(page, R.id.weike_item_audio_play_view, "the card's voice");
            shownWithRoom(page, R.id.weike_tv_btn_template, "the template button");
            View complete = shownWithRoom(page, R.id.tv_complete, "complete");
            assertTrue(complete.isEnabled());

            // the page takes no tap within half a second of the last one (of any page)
            View loading = activity.findViewById(R.id.weike_loading);
            for (int i = 0; i < 20 && loading.getVisibility() != View.VISIBLE && saved == null; i++) {
                complete.performClick();
                Thread.sleep(loading.getVisibility() == View.VISIBLE ? 0 : 100);
            }
            waitFor(() -> activity.isFinishing());
            assertTrue(saved, saved != null && saved.contains("Say hello"));
            assertTrue(activity.isFinishing());
        }
    }

    /** The voice recorder's native library is not here: in its place it opens and records at once. */
    @Implements(AudioComponent.class)
    public static class ShadowRecorder {
        @Implementation
        protected long nativeInit(Context context, boolean isDebug) {
            return 1;
        }
    }

    /** Taps the card's voice (the page drops a tap within half a second of the last) until the recording panel shows. */
    private static View startRecording(Activity page) throws InterruptedException {
        View panel = page.findViewById(R.id.weike_audio_upload_root);
        for (int i = 0; i < 20 && panel.getVisibility() != View.VISIBLE; i++) {
            tap(page.findViewById(R.id.weike_item_audio_play_view));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the recording panel shows", panel.isShown() && panel.getHeight() > 0);
        return panel;
    }

    @Test
    @Config(shadows = ShadowRecorder.class)
    public void aRecordingsCancelAndDoneTakeTheirTapsAndTheCardKeepsItsSize() throws Exception {
        // a lesson of one text card without a voice; the user lets the app record, on Wi-Fi
        cards = "{\"status\":0,\"message\":\"\",\"data\":{\"items\":[{\"cardId\":1,\"cardName\":\"Greetings\","
                + "\"cardTempletType\":2,\"elements\":[{\"type\":1,\"value\":\"Say hello\"}]}]}}";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as the live module's start does
        AudioEngineManager.INSTANCE.setMIAudioChannelPermission(new AudioChannelPermissionImpl());
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        WeiKeEditCardActivity.start(from.get(), 31L, 9L, "Greetings");
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop().destroy();
        try (ActivityController<WeiKeEditCardActivity> controller = Robolectric.buildActivity(WeiKeEditCardActivity.class, intent).setup()) {
            WeiKeEditCardActivity activity = controller.get();
            waitFor(() -> cardShown(activity.getWindow().getDecorView()));
            int cardHeight = activity.findViewById(R.id.weike_item_root_rl).getHeight();

            View panel = startRecording(activity);
            assertEquals(cardHeight, activity.findViewById(R.id.weike_item_root_rl).getHeight());
            Rect current = new Rect();
            Rect total = new Rect();
            assertTrue(activity.findViewById(R.id.audio_current_time).getGlobalVisibleRect(current)
                    && activity.findViewById(R.id.audio_total_time).getGlobalVisibleRect(total));
            assertFalse(current + " " + total, Rect.intersects(current, total));
            tap(activity.findViewById(R.id.audio_cancel));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, panel.getVisibility());
            // Cancel dropped the recording without Done's words for a too short one
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(cardHeight, activity.findViewById(R.id.weike_item_root_rl).getHeight());

            // a second recording, ended by Done: too short, so it is dropped with its words
            startRecording(activity);
            tap(activity.findViewById(R.id.audio_complete));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.cc_weike_audio_record_deuration_error_tips), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(cardHeight, activity.findViewById(R.id.weike_item_root_rl).getHeight());
        } finally {
            AudioEngineManager.INSTANCE.setMIAudioChannelPermission(null);
        }
    }

    @Test
    public void savedCardsComeBackWithTheirTextPictureAndVoice() {
        CardVo first = new CardVo();
        first.setCardTempletType(1);
        first.setCardName("Greetings");
        first.content = "Say hello";
        first.imageUrl = "http://127.0.0.1/hello.png";
        first.audioUrl = "http://127.0.0.1/hello.mp3";
        first.audioDuration = 4f;
        CardVo second = new CardVo();
        second.setCardTempletType(2);
        second.content = "Say goodbye";
        CardVo.convertToCreateData(first);
        CardVo.convertToCreateData(second);
        CreateCardRequestVo request = new CreateCardRequestVo();
        request.setLessonId(9L);
        request.setCardList(Arrays.asList(first, second));

        Gson gson = new Gson();
        String sent = gson.toJson(request);
        CardListVo read = gson.fromJson(sent.replace("\"cardList\"", "\"items\""), CardListVo.class);

        CardVo card = read.getItems().get(0);
        assertTrue(!card.isConvert);
        CardVo.convertData(card);
        assertTrue(card.isConvert);
        assertEquals("Greetings", card.getCardName());
        assertEquals("Say hello", card.content);
        assertEquals("http://127.0.0.1/hello.png", card.imageUrl);
        assertEquals("http://127.0.0.1/hello.mp3", card.audioUrl);
        assertEquals(4f, card.audioDuration, 0f);

        CardVo plain = read.getItems().get(1);
        CardVo.convertData(plain);
        assertEquals(2, plain.getCardTempletType());
        assertEquals("Say goodbye", plain.content);
        assertNull(plain.audioUrl);
    }
}
