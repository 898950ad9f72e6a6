package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.drag;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.startedAsAndroidStartsIt;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.live.engine.CCIMEngine;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveBannerVO;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.widget.browser.WidgetView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.live.RalnoTorModuleBridge;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentEvent;
import com.quavivik.ralnotor.module.tgroup.reward.ui.PropsListDialog;
import com.quavivik.ralnotor.module.tgroup.ui.AllProgramListActivity;
import com.quavivik.ralnotor.module.tgroup.ui.GroupAtActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.google.protobuf.MessageLite;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcPublishAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcSendQuestionNtf;
import com.quavivik.ralnotor.business.logic.TGroupQuizProxy;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesResultFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesRightAnswerFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuestionFragment;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.OnGroupWorkflow;
import com.ralnotor.module.group.ActivityInfo;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStartLiveNotify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class room's pages opened through the live module's router: the room with its fragments and
 * its local video's menu, its banner, widget notice and video seat as it turns to landscape and back, upright as its
 * manifest starts it its timer's bar and its gifts' strip, the @mention page, a
 * group's programs as its server lists them, and the chat with a user, which shows the earpiece mark
 * while the earpiece setting is on and where a message being sent shows its loading; and the IM
 * engine's chat panel in a host's page. The send bars (the user chat's from its link, the room's, and
 * the board's text box) are the page's width, their boxes the rest of their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioComponent.class)
public class ClassRoomRouteTest {

    private Activity from;
    private CCLiveRouter router;
    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/group/88/new_video_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoCount\":2,\"nextPage\":false,\"items\":["
                        + "{\"videoId\":501,\"videoName\":\"Past tense\",\"liveStatus\":11,\"playCount\":120,"
                        + "\"userInfo\":{\"nickName\":\"Li\"}},"
                        + "{\"videoId\":502,\"videoName\":\"Future tense\",\"liveStatus\":0,"
                        + "\"userInfo\":{\"nickName\":\"Li\"}}]}}"));
        // requests are answered side by side, so one held back does not hold up the others
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // the app's web and rating addresses, pointed at this machine, and the web services'
        // settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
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
        // the live switches' and notices' shells that the app hands the live module, as its start does
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShellImpl());
        BridgeServiceManager.getInstance().register(CCLiveNotificationShell.class, new CCLiveNotificationShellImpl());
        new CCLiveModuleBridge().onSyncInit(app);
        router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private Intent started(Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gotoGroupLiveOpensTheRoomWithItsFragments() throws IOException {
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupLiveFragment room = (GroupLiveFragment) controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            assertNotNull(room.getView());
            // the chat, the hand-up button and the controls sit in their layers
            for (int layer : new int[]{R.id.layer_chat, R.id.layer_hand_up, R.id.layer_control}) {
                assertSame(room.getChildFragmentManager().findFragmentById(layer).getView(),
                        ((ViewGroup) room.getView().findViewById(layer)).getChildAt(0));
            }
            // the room as it shows, under target/classroom
            View window = controller.get().getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File pictures = new File("target/classroom");
            pictures.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "GroupComponentActivity.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the local video's button opens its menu of four rows; Cancel, the last, closes it
            room.getView().findViewById(R.id.live_local_video_operator).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog menu = ShadowDialog.getLatestDialog();
            ViewGroup items = menu.findViewById(R.id.items);
            int rows = 0;
            for (int i = 0; i < items.getChildCount(); i++) {
                rows += items.getChildAt(i) instanceof TextView ? 1 : 0;
            }
            assertEquals(4, rows);
            shownText(items, "Cancel").performClick();
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void theRoomShowsItsBannerWidgetToastAndAVideoSeatAndTurnsToLandscapeAndBack() {
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupComponentActivity page = controller.get();
            GroupLiveFragment room = (GroupLiveFragment) page.getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            ViewGroup root = (ViewGroup) room.getView();
            // the chat's pictures' loader (the widget's notices show their icon with it), as the
            // program's start sets it up
            HJImageLoader.getInstance_v2().initUnlimited(page, "chatpic");
            // the user opens the board, where the widget and the controls sit
            root.findViewById(R.id.slidingImage).performClick();
            // the banner as the group's activity info describes it: a group without a banner
            // picture shows its avatar, with its name on the avatar's right
            GroupLiveBannerView banner = roomBanner(root);
            banner.updateView(new Gson().fromJson("{\"groupName\":\"Grammar club\",\"videoCount\":3}", LiveBannerVO.class));
            // the room shows its portrait banner as it does at the start: it fades in
            banner.setVisible(View.VISIBLE);
            // the widget's page shows its window and sends a notice, as its JS bridge does
            WidgetView widget = root.findViewById(R.id.widgetWebView);
            widget.showWidget();
            widget.notifyWidget("{\"title\":\"Quiz\",\"content\":\"Answer within a minute\"}");
            // a teacher's video in a seat of the mic list, as the room hands it over when the
            // video opens; the list shows while the group is live
            VideoVoiceView seat = new VideoVoiceView(page, new VideoView(page), 77);
            TGroupUserVo teacher = new TGroupUserVo();
            teacher.setUid(77);
            TGroupMicAndHandUpItemVo video = new TGroupMicAndHandUpItemVo();
            video.setUserVo(teacher);
            video.setContentInfoType(ContentInfo.Type.video_teacher);
            video.setExternalView(seat);
            List<TGroupMicAndHandUpItemVo> videos = new ArrayList<>();
            videos.add(video);
            ((MicAndHandUpListFragment) room.getChildFragmentManager().findFragmentById(R.id.layer_micandhanduplist))
                    .updateVideoContent(videos);
            root.findViewById(R.id.layer_micandhanduplist).setVisibility(View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            View window = page.getWindow().getDecorView();
            layOut(window, 720, 1280);
            // the fade's first frame makes the banner visible
            window.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            layOut(window, 720, 1280);

            TextView name = banner.findViewById(R.id.live_group_name);
            View avatar = banner.findViewById(R.id.live_group_avatar);
            assertSame(name, shownText(banner, "Grammar club"));
            assertTrue(left(name) >= left(avatar) + avatar.getWidth());
            ViewGroup toasts = root.findViewById(R.id.ll_toast);
            assertNotNull(shownText(toasts, "Quiz"));
            assertTrue(seat.isShown());
            assertTrue(seat.findViewById(R.id.video_container).getWidth() > 0);

            // the room turns to landscape and back in place:
            // the widget's notice goes to the bottom and back to the middle, the local video's
            // switch-camera button to the left and back to the right
            View camera = root.findViewById(R.id.view_control_switch_camera);
            View notices = (View) toasts.getParent();
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            assertSame(page, controller.get());
            layOut(window, 1280, 720);
            assertEquals(notices.getHeight(), toasts.getBottom());
            assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) camera.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT));
            RuntimeEnvironment.setQualifiers("+port");
            controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            layOut(window, 720, 1280);
            assertEquals(notices.getHeight() / 2f, (toasts.getTop() + toasts.getBottom()) / 2f, 1);
            assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) camera.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
            assertNotNull(shownText(toasts, "Quiz"));
            assertTrue(seat.isShown());
        }
    }

    /**
     * The menu's back, tapped before the room's page has come in (it comes in as the screen
     * starts), closes the screen.
     */
    @Test
    public void theMenusBackClosesTheRoomBeforeItsPageIsIn() {
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).create()) {
            controller.get().findViewById(R.id.menu_back).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    /**
     * A class group's room, which has no live sale, turned to landscape takes a change of its
     * contents and stays open.
     */
    @Test
    public void aClassGroupsLandscapeRoomTakesAChangeOfItsContents() {
        GroupVo group = new GroupVo();
        group.setGroupShowId(1234);
        group.setGroupType(4);
        group.setLocalLiteVersion(1);
        ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(1234, group);
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupComponentActivity page = controller.get();
            GroupLiveFragment room = (GroupLiveFragment) page.getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            page.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            room.onContentEvent(new ContentEvent(1, null));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(page.isFinishing());
        } finally {
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().remove(1234);
        }
    }

    /**
     * The room, started upright as its manifest entry has it: the gifts (as the reward button asks
     * them) open as the strip along the bottom, side by side, and a minute's timer that the teacher
     * starts, minimised to its bar, comes back whole by a tap on the bar's maximise.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUprightRoomsGiftsOpenAlongTheBottomAndItsTimerBarTakesItsMaximise() throws Exception {
        server.createContext("/trade/v1.1/props/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"propsList\":[{\"propsId\":1,\"name\":\"Rose\",\"price\":5.0},"
                        + "{\"propsId\":2,\"name\":\"Cake\",\"price\":12.5}]}}"));
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     startedAsAndroidStartsIt(GroupComponentActivity.class, started(GroupComponentActivity.class))) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupComponentActivity page = controller.get();
            ((GroupLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.frame_live_group)).onRewardAction();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PropsListDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog gifts = ShadowDialog.getLatestDialog();
            assertEquals(Gravity.BOTTOM, gifts.getWindow().getAttributes().gravity);
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, gifts.getWindow().getAttributes().width);
            View root = gifts.getWindow().getDecorView();
            waitFor(() -> shownText(root, "12.5") != null);
            View rose = shownText(root, "5");
            View cake = shownText(root, "12.5");
            assertEquals(topOnScreen(rose), topOnScreen(cake));
            assertTrue(left(cake) > left(rose));
            gifts.dismiss();

            // the teacher's timer, as the room's connection hands it to the live tools
            NewWidgetTimerStartVo timer = new NewWidgetTimerStartVo();
            timer.setGroup_id(1234);
            timer.setSeconds(60);
            timer.setSecondsUntilFinish(60);
            ProxyFactory.getInstance().getUINotifyProxyForLiveTool().notifyLiveToolTimerStart(timer);
            shadowOf(Looper.getMainLooper()).idle();
            View whole = page.findViewById(R.id.live_tool_square_timer);
            tap(page.findViewById(R.id.timer_minimise));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(whole.isShown());
            tap(page.findViewById(R.id.timer_maximise));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(whole.isShown());
        }
    }

    /**
     * The native group module (libcc-cross-kit, not in the project) as a learner meets it: the
     * class is active when the room asks to join it, and the learner may answer cards (power 68).
     */
    @Implements(GroupServiceImpl.class)
    public static class ShadowGroupModule {
        @Implementation
        protected void switchActive(long groupId, OnGroupWorkflow workflow) {
            workflow.onActivityInfo(groupId, 0, new ActivityInfo((short) 1, null, null, null, null, null,
                    false, true, false, true, 0, 0, (short) 0, 0L, null));
        }

        @Implementation
        protected boolean hasPower(Long groupId, int mask) {
            return mask == 68;
        }
    }

    /** The chat connection (its native library is absent): what the room sends on it is kept. */
    @Implements(HJActionSession.class)
    public static class ShadowChatConnection {
        static final List<MessageLite> sent = new ArrayList<>();

        @Implementation
        protected void tcpRequest(int cmd, int subCmd, PacketBase.Packet.BodyCase type, MessageLite body,
                                  PacketBase.Packet.BodyCase answerType, HJActionCallback<?> callback) {
            sent.add(body);
        }
    }

    private static PacketBase.TGroupNotify card(int id, int choices) {
        TGroupAcSendQuestionNtf.QuestionItem.Builder question =
                TGroupAcSendQuestionNtf.QuestionItem.newBuilder().setId(id).setTitle("Which word is a verb?");
        for (int i = 0; i < choices; i++) {
            question.addOptions(TGroupAcSendQuestionNtf.QuestionItem.OptionItem.newBuilder().setId(i));
        }
        return PacketBase.TGroupNotify.newBuilder().setGroupId(1234).setExtension(PacketTGroup.acSendQuestionNtf,
                TGroupAcSendQuestionNtf.newBuilder().setOperatorid(9).setQuestion(question).build()).build();
    }

    /** The class's counts of the four choices, as another learner's commit or the teacher's publish carries them. */
    private static PacketBase.TGroupNotify counts(boolean published) {
        String[] counts = {"1", "0", "3", "1"};
        if (published) {
            TGroupAcPublishAnswerNtf.Builder publish = TGroupAcPublishAnswerNtf.newBuilder().setOperatorid(9).setRightOption(2);
            for (int i = 0; i < 4; i++) {
                publish.addOptions(TGroupAcPublishAnswerNtf.OptionItem.newBuilder().setId(i).setAcc(counts[i]));
            }
            return PacketBase.TGroupNotify.newBuilder().setGroupId(1234)
                    .setExtension(PacketTGroup.acPublishAnswerNtf, publish.build()).build();
        }
        TGroupAcCommitAnswerNtf.Builder commit = TGroupAcCommitAnswerNtf.newBuilder().setOperatorid(9).setTheOption(2);
        for (int i = 0; i < 4; i++) {
            commit.addOptions(TGroupAcCommitAnswerNtf.OptionItem.newBuilder().setId(i).setAcc(counts[i]));
        }
        return PacketBase.TGroupNotify.newBuilder().setGroupId(1234)
                .setExtension(PacketTGroup.acCommitAnswerNtf, commit.build()).build();
    }

    /** The quiz's page in the room's quiz frame, laid out, with all its circles shown inside its grid. */
    private static Fragment quizPage(GroupComponentActivity page, Class<?> kind, int gridId) {
        shadowOf(Looper.getMainLooper()).idle();
        layOut(page.getWindow().getDecorView(), page.getResources().getDisplayMetrics().widthPixels,
                page.getResources().getDisplayMetrics().heightPixels);
        Fragment answer = ((GroupLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.frame_live_group))
                .getChildFragmentManager().findFragmentById(R.id.layer_answer);
        Fragment quiz = answer.getChildFragmentManager().findFragmentById(R.id.framelayout_question);
        assertEquals(kind, quiz.getClass());
        GridView grid = quiz.getView().findViewById(gridId);
        assertEquals(grid.getCount(), grid.getChildCount());
        for (int i = 0; i < grid.getCount(); i++) {
            assertTrue(shownWithASize(grid.getChildAt(i)).getBottom() <= grid.getHeight());
        }
        return quiz;
    }

    /** The "my choice" mark shows on the learner's circle only (-1: on none). */
    private static void markedOnly(Fragment quiz, int gridId, int mine) {
        GridView grid = quiz.getView().findViewById(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.imageview_quiz_selection_right_mychoice);
            mark = mark != null ? mark : grid.getChildAt(i).findViewById(R.id.imageview_quiz_selection_result_mychoice);
            assertEquals(String.valueOf(i), i == mine, mark.isShown());
        }
    }

    /**
     * A learner in the live class, upright and in landscape: the teacher's card of four choices
     * shows four circles, its question and the right answer's mark below the room's title bar; a
     * tap answers and sends the choice, and the class's answers show in
     * circles with their count; the published right answer takes the results' place, and the next
     * card the right answer's; a card without a question id is left aside; a tap on A answers cards
     * of four and of three; the "my choice" mark shows on the learner's circle only, on none when the
     * right answer comes unanswered; leaving the room while the results or the right answer show
     * throws nothing.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowGroupModule.class, ShadowChatConnection.class})
    public void aQuizCardsCirclesTakeATapAndTheResultsRightAnswerAndNextCardFollowEachOther() {
        signIn();
        // on Wi-Fi (on mobile data the room asks first whether to go on)
        LocalServer.connectWifi(RuntimeEnvironment.getApplication());
        TGroupQuizProxy quiz = ProxyFactory.getInstance().getTGroupQuizProxy();
        for (boolean land : new boolean[]{false, true}) {
            RuntimeEnvironment.setQualifiers(land ? "w640dp-h360dp-land-xhdpi" : "w360dp-h640dp-xhdpi");
            router.gotoGroupLive(from, 1234, true);
            ActivityController<GroupComponentActivity> controller =
                    Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup();
            GroupComponentActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            // the class goes live, as the chat connection tells the room
            ProxyFactory.getInstance().getTGroupProxy().notifyGroupStartLive(1234, TGroupStartLiveNotify.getDefaultInstance());
            shadowOf(Looper.getMainLooper()).idle();

            quiz.notifyAnswerCardOpen(card(31, 4));
            Fragment question = quizPage(page, ClasswareQuestionFragment.class, R.id.gridview_classware_selections_char);
            underTheBar(page, R.id.textview_classware_question);
            ShadowChatConnection.sent.clear();
            tap(((GridView) question.getView().findViewById(R.id.gridview_classware_selections_char)).getChildAt(2));
            Fragment results = quizPage(page, ClasswareQuesResultFragment.class, R.id.gridview_classware_result_selections_char);
            PacketBase.TGroupRequest commit = (PacketBase.TGroupRequest) ShadowChatConnection.sent.get(0);
            assertEquals(1234, commit.getGroupId());
            assertEquals(2, commit.getExtension(PacketTGroup.acCommitAnswerReq).getTheOption());
            markedOnly(results, R.id.gridview_classware_result_selections_char, 2);
            quiz.notifyCommitAnswerCard(counts(false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotNull(shownText(results.getView(), "5"));

            quiz.notifyAnswerCardPublish(counts(true));
            markedOnly(quizPage(page, ClasswareQuesRightAnswerFragment.class, R.id.gridview_classware_right_char),
                    R.id.gridview_classware_right_char, 2);
            underTheBar(page, R.id.imageview_answer_state);
            assertFalse(results.isAdded());
            // a card of three that the right answer finds unanswered
            quiz.notifyAnswerCardOpen(card(32, 3));
            question = quizPage(page, ClasswareQuestionFragment.class, R.id.gridview_classware_selections_char);
            quiz.notifyAnswerCardOpen(card(0, 3));
            assertSame(question, quizPage(page, ClasswareQuestionFragment.class, R.id.gridview_classware_selections_char));
            quiz.notifyAnswerCardPublish(counts(true));
            markedOnly(quizPage(page, ClasswareQuesRightAnswerFragment.class, R.id.gridview_classware_right_char),
                    R.id.gridview_classware_right_char, -1);
            // cards of four and of three, answered by a finger on A
            for (int choices = 4; choices >= 3; choices--) {
                quiz.notifyAnswerCardOpen(card(40 + choices, choices));
                question = quizPage(page, ClasswareQuestionFragment.class, R.id.gridview_classware_selections_char);
                ShadowChatConnection.sent.clear();
                tap(((GridView) question.getView().findViewById(R.id.gridview_classware_selections_char)).getChildAt(0));
                results = quizPage(page, ClasswareQuesResultFragment.class, R.id.gridview_classware_result_selections_char);
                commit = (PacketBase.TGroupRequest) ShadowChatConnection.sent.get(0);
                assertEquals(0, commit.getExtension(PacketTGroup.acCommitAnswerReq).getTheOption());
                markedOnly(results, R.id.gridview_classware_result_selections_char, 0);
            }
            if (land) {
                quiz.notifyAnswerCardPublish(counts(true));
                markedOnly(quizPage(page, ClasswareQuesRightAnswerFragment.class, R.id.gridview_classware_right_char),
                        R.id.gridview_classware_right_char, 0);
            }
            // the learner leaves the room, upright while the results show, in landscape the right answer
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** While the room's title bar shows over the room, the quiz's view lies below it. */
    private static void underTheBar(Activity page, int id) {
        View bar = page.findViewById(R.id.group_component_menu);
        assertTrue(bar.isShown() && topOnScreen(page.findViewById(id)) >= topOnScreen(bar) + bar.getHeight());
    }

    /** The room's own banner (the landscape control bar holds another one under the same id). */
    private static GroupLiveBannerView roomBanner(ViewGroup root) {
        for (int i = 0; ; i++) {
            if (root.getChildAt(i).getId() == R.id.live_banner_view) {
                return (GroupLiveBannerView) root.getChildAt(i);
            }
        }
    }

    private static void layOut(View window, int width, int height) {
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The width that a bar's row leaves its box: less its padding and its other shown views with their margins. */
    private static int roomLeftBy(ViewGroup row, View holder) {
        int room = row.getWidth() - row.getPaddingLeft() - row.getPaddingRight();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child != holder && child.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                room -= child.getWidth() + params.leftMargin + params.rightMargin;
            }
        }
        return room;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUserChatLinksMessageBoxTakesItsBarLessItsButtonsAndShowsWhatIsTyped() {
        // the app's module registers the app's links, as the program's start does
        RalnoTorModuleBridge app = new RalnoTorModuleBridge();
        app.onSyncInit(RuntimeEnvironment.getApplication());
        try {
            CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/imchat?id=77&domain=1");
        } finally {
            app.onDestroy();
        }
        try (ActivityController<UserChatActivity> controller =
                     Robolectric.buildActivity(UserChatActivity.class, started(UserChatActivity.class)).setup()) {
            UserChatActivity page = controller.get();
            EditText box = page.findViewById(R.id.edittext_mymessage);
            box.setText("see you at eight");
            shadowOf(Looper.getMainLooper()).idle();
            layOut(page.getWindow().getDecorView(), 720, 1280);
            ViewGroup bar = page.findViewById(R.id.chat_input_layout);
            assertEquals(720, bar.getWidth());
            assertEquals(roomLeftBy(bar, page.findViewById(R.id.voiceStatusView)), box.getWidth());
            assertTrue(box.isShown());
            assertTrue(box.getPaint().measureText("see you at eight")
                    <= box.getWidth() - box.getTotalPaddingLeft() - box.getTotalPaddingRight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theRoomsChatBarAndTheBoardsTextBoxAreThePagesWidth() {
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupLiveFragment room = (GroupLiveFragment) controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            View window = controller.get().getWindow().getDecorView();
            layOut(window, 720, 1280);
            ViewGroup bar = room.getView().findViewById(R.id.chat_input_layout);
            assertTrue(bar.isShown());
            assertEquals(720, bar.getWidth());
            assertEquals(roomLeftBy(bar, bar.findViewById(R.id.voiceStatusView)),
                    bar.findViewById(R.id.edittext_mymessage).getWidth());
            // the board's text tool starts, as the board calls it: its text box takes the bar's place
            room.onDrawTextStart();
            shadowOf(Looper.getMainLooper()).idle();
            layOut(window, 720, 1280);
            View text = room.getView().findViewById(R.id.drawEditText);
            assertTrue(text.isShown());
            ViewGroup row = (ViewGroup) text.getParent();
            assertEquals(720, ((View) row.getParent()).getWidth());
            assertEquals(roomLeftBy(row, text), text.getWidth());
        }
    }

    @Test
    public void theIMEnginesChatPanelKeepsItsChatAboveItsInput() {
        // a host page with a place for the panel, as the engine's quick integration has it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout place = new FrameLayout(host);
        place.setId(View.generateViewId());
        host.setContentView(place);
        Fragment panel = (Fragment) CCIMEngine.getInstance().attachUI(host, place.getId(), 1234);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the chat fills the panel above the input bar: its height follows the bar's top edge
        // (from its first height, wrap_content's -2 px)
        View chat = panel.getView().findViewById(R.id.layer_chat);
        View input = panel.getView().findViewById(R.id.layer_input);
        int inputTop = input.getTop();
        assertEquals(inputTop, chat.getBottom());
        assertEquals(0, chat.getTop(), 2);
        // and still does when the emoticons' panel opens under the input bar
        panel.getView().findViewById(R.id.imageview_chat_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(input.getTop() < inputTop);
        assertEquals(input.getTop(), chat.getBottom());
        assertEquals(0, chat.getTop(), 2);
    }

    @Test
    public void theMentionPageSearchesInItsTitleBar() {
        router.gotoGroupAtActivityForResult(from, 1234, 7, null);
        try (ActivityController<GroupAtActivity> controller =
                     Robolectric.buildActivity(GroupAtActivity.class, started(GroupAtActivity.class)).setup()) {
            GroupAtActivity page = controller.get();
            page.findViewById(R.id.rl_search).performClick();
            assertEquals(View.GONE, page.findViewById(R.id.rl_search).getVisibility());
            assertNotNull(((ViewGroup) page.findViewById(R.id.titleBar)).findViewById(R.id.group_member_search_edit));
            page.findViewById(R.id.tv_group_member_cancel).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_search).getVisibility());
            assertNotNull(page.findViewById(R.id.backImageView));
        }
    }

    @Test
    public void theProgramsListShowsTheServersPrograms() throws InterruptedException {
        router.gotoAllProgramListActivity(from, 88);
        try (ActivityController<AllProgramListActivity> controller =
                     Robolectric.buildActivity(AllProgramListActivity.class, started(AllProgramListActivity.class)).setup()) {
            AllProgramListActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.lv_recycle_view);
            long until = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            assertEquals(page.getString(R.string.live_all_program, "2"),
                    ((TextView) page.findViewById(R.id.all_count)).getText().toString());
            assertEquals("Past tense", name(list, 0));
            assertEquals("Future tense", name(list, 1));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPageAskedBeforeTheOrderWasTurnedIsNotAddedToTheTurnedList() throws InterruptedException {
        // 20 programs a page, in either order; the second page in the first order comes late
        CountDownLatch late = new CountDownLatch(1);
        AtomicBoolean sent = new AtomicBoolean();
        List<String> asked = new ArrayList<>();
        server.createContext("/content/v1.1/group/89/new_video_list", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean turned = query.contains("sort=1");
            boolean second = query.contains("start=20");
            synchronized (asked) {
                asked.add(query);
            }
            if (second) {
                try {
                    late.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            StringBuilder items = new StringBuilder();
            for (int i = second ? 20 : 0; i < (second ? 21 : 20); i++) {
                items.append(items.length() > 0 ? "," : "").append("{\"videoId\":").append(600 + i)
                        .append(",\"videoName\":\"").append(turned ? "Newest " : "Oldest ").append(i)
                        .append("\",\"liveStatus\":11,\"playCount\":1,\"userInfo\":{\"nickName\":\"Li\"}}");
            }
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"videoCount\":21,\"nextPage\":" + !second
                    + ",\"items\":[" + items + "]}}");
            if (second) {
                sent.set(true);
            }
        });
        router.gotoAllProgramListActivity(from, 89);
        try (ActivityController<AllProgramListActivity> controller =
                     Robolectric.buildActivity(AllProgramListActivity.class, started(AllProgramListActivity.class)).setup()) {
            AllProgramListActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.lv_recycle_view);
            frames(() -> list.getAdapter().getItemCount() == 21);
            // the list scrolled to its end and dragged there: the second page is asked for
            list.scrollToPosition(20);
            frames(() -> list.findViewHolderForAdapterPosition(20) != null && !list.canScrollVertically(1));
            int[] at = new int[2];
            list.getLocationInWindow(at);
            drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 3 / 4f, 0, -list.getHeight() / 2f);
            frames(() -> asked(asked) == 2);
            assertEquals(2, asked(asked));
            // the order turned while it is on its way: the first page again, in the new order
            page.findViewById(R.id.btn_sort).performClick();
            frames(() -> asked(asked) == 3 && list.isShown());
            assertTrue(list.isShown());
            late.countDown();
            frames(sent::get);
            // the late page's answer handed to the page
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals(21, list.getAdapter().getItemCount());
            list.scrollToPosition(0);
            frames(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertEquals("Newest 0", name(list, 0));
        } finally {
            late.countDown();
        }
    }

    private static int asked(List<String> asked) {
        synchronized (asked) {
            return asked.size();
        }
    }

    /** Frames of 100 ms run until done holds, for at most 50 of them. */
    private static void frames(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String name(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.program_name)).getText().toString();
    }

    /** A signed-in user, as the host hands the account in. */
    private static void signIn() {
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
    }

    @Test
    public void aChatShowsTheEarpieceMarkAndAMessageBeingSentItsLoading() {
        // a signed-in user chats with another
        signIn();
        // the earpiece setting on, as the settings page stores it (and the live module's start takes it from the server)
        int me = CCAccountSDK.getInstance().getUserId();
        SPDefaultContext.getInstance().enableHeadsetMode(me, true);
        router.gotoUserChatActivity(from, 77, MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
        try (ActivityController<UserChatActivity> controller =
                     Robolectric.buildActivity(UserChatActivity.class, started(UserChatActivity.class)).setup()) {
            UserChatActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            ImageView earpiece = page.findViewById(R.id.iv_headphone);
            assertTrue(earpiece.isShown() && earpiece.getWidth() > 0 && earpiece.getHeight() > 0 && earpiece.getDrawable() != null);
            RecyclerView messages = page.findViewById(R.id.lv_msg_detail);
            View window = page.getWindow().getDecorView();
            boolean[] loading = new boolean[1];
            // the new row as it shows while its message is being sent (here the send fails at once,
            // as there is no connection)
            messages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                    window.layout(0, 0, 720, 1280);
                    View row = messages.getChildAt(messages.getChildCount() - 1);
                    assertEquals("hello there", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
                    View mark = row.findViewById(R.id.tv_pic_loading);
                    loading[0] = mark.isShown() && mark.getBackground() instanceof AnimationDrawable;
                }
            });
            ((TextView) page.findViewById(R.id.edittext_mymessage)).setText("hello there");
            page.findViewById(R.id.tv_send_msg).performClick();
            assertTrue(loading[0]);
        } finally {
            SPDefaultContext.getInstance().enableHeadsetMode(me, false);
        }
    }
}
