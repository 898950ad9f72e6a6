package com.quavivik.ocs;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalia.makerx.ocs.decrypt.host.OCSDecryptHost;
import com.quavivik.OCSRunTime;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.activity.OCSPlayerImageActivity;
import com.quavivik.ocs.player.common.record.ShadowMp3Recorder;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.BackgroundInfo;
import com.quavivik.ocs.player.djinni.Case;
import com.quavivik.ocs.player.djinni.CompositeExpression;
import com.quavivik.ocs.player.djinni.DynamicPanelElementInfo;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.ElementShapeLineType;
import com.quavivik.ocs.player.djinni.Expression;
import com.quavivik.ocs.player.djinni.GlobalVariable;
import com.quavivik.ocs.player.djinni.InputContentType;
import com.quavivik.ocs.player.djinni.InputTextElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.djinni.Operand;
import com.quavivik.ocs.player.djinni.OperandType;
import com.quavivik.ocs.player.djinni.OralControlElementInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.djinni.PrimaryRes;
import com.quavivik.ocs.player.djinni.PrimaryResController;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.QuestionInfo;
import com.quavivik.ocs.player.djinni.QuestionItemElementInfo;
import com.quavivik.ocs.player.djinni.ScreenInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.StoryInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerAction;
import com.quavivik.ocs.player.djinni.TriggerActionType;
import com.quavivik.ocs.player.djinni.TriggerCondition;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.djinni.VariableType;
import com.quavivik.ocs.player.djinni.WidgetElementInfo;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.player.media.OCSPlayerAudioService;
import com.quavivik.ocs.player.utils.SatisfactionUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.OCSPlayerFragment;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.media.OCSPlayerService;
import com.quavivik.ocs.playv5.media.OCSVideoView;
import com.quavivik.ocs.playv5.model.OCSEvaluationData;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.playerbox.PlayerBoxView;
import com.quavivik.ocs.playv5.playerbox.SmallPictureView;
import com.quavivik.ocs.playv5.ui.ele.EleAudioView;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleEditText;
import com.quavivik.ocs.playv5.ui.ele.EleEvaluate;
import com.quavivik.ocs.playv5.ui.ele.EleFillItemView;
import com.quavivik.ocs.playv5.ui.ele.EleQuestionFillView;
import com.quavivik.ocs.playv5.ui.ele.EleTextView;
import com.quavivik.ocs.playv5.ui.ele.EleWordPadView;
import com.quavivik.ocs.playv5.ui.page.BasePageView;
import com.quavivik.ocs.playv5.ui.page.OCSLayerView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.ocs.playv5.widget.CircleProgressBar;
import com.quavivik.ocs.playv5.widget.OCSAlertView;
import com.quavivik.ocs.playv5.widget.OCSEvaluateResultView;
import com.quavivik.ocs.playv5.widget.OCSFeedBackDialog;
import com.quavivik.ocs.playv5.widget.OCSGestureView;
import com.quavivik.ocs.playv5.widget.OCSPlayErrorView;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSSettingsDialog;
import com.quavivik.ocs.playv5.widget.OCSWidgetErrorView2;
import com.quavivik.ocs.playv5.widget.SlideGestureManager;
import com.quavivik.ocs.playv5.widget.loading.OCSPlayerLoadingView;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeAnswer;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeResult;
import com.quavivik.permissiondispatcher.ShadowPermissionActivity;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

/**
 * Playing a lesson through the OCS runtime: an online fifth-generation lesson opens the
 * fifth-generation screen with the lesson handed to the player's business, and the screen loads
 * the lesson's courseware from the content server and says so when there is none; a bad
 * position is refused on the caller's thread. A courseware plays in the player box, its
 * elements and questions answering the learner; a fourth-generation lesson opens the older
 * screen, whose choice question marks the answers. A lesson studied for three minutes offers
 * its rating in landscape, its settings' rows apply their settings and its speaking exercise
 * records from its button; that exercise's result on its page keeps its reference hidden when
 * asked and stays closed through a change of size.
 *
 * The lesson document's native parser (parser_module_jni) is not here, so a lesson is handed to
 * the player's business as that parser gives it (the records of player.djinni), as OCSPlayer
 * hands over a lesson it has parsed; the screens then load and play it as the program does.
 */
@RunWith(RobolectricTestRunner.class)
public class OCSPlayerTest {

    private static Intent waitForStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void anOnlineFifthGenerationLessonOpensTheFifthGenerationScreen() throws Exception {
        // the content server, here on this machine: it records what the screen asks for
        final List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"status\":-1,\"message\":\"no courseware\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        OCSItemEntity lesson = new OCSItemEntity();
        lesson.mIsOnline = true;
        lesson.mVersion = "5";
        lesson.mLessonID = 12;
        lesson.mUserID = "7";
        lesson.mXTenantID = "1";
        lesson.mXUserSign = "the host's user sign";

        OCSPlayer.instance().play(lesson);

        Intent started = waitForStartedActivity(app);
        assertNotNull(started);
        assertEquals(com.quavivik.ocs.playv5.OCSPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertSame(lesson, OCSPlayerBusiness.instance().getCurrentOCSItem());

        com.quavivik.ocs.playv5.OCSPlayerActivity screen =
                Robolectric.buildActivity(com.quavivik.ocs.playv5.OCSPlayerActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.player_root) instanceof OCSPlayerFragment);
        // the screen loads the current lesson's courseware
        for (int i = 0; i < 300 && !requests.contains("/v5.5/courseware_contents/12"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(requests.toString(), requests.contains("/v5.5/courseware_contents/12"));
        // the server has no courseware for it: the screen says so, with a way to try again
        View error = null;
        for (int i = 0; i < 300 && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            error = find(screen.getWindow().getDecorView(), OCSPlayErrorView.class);
            Thread.sleep(10);
        }
        server.stop(0);
        assertNotNull(error);
        assertTrue(error.isShown());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void theFifthGenerationScreensTopBarShowsAtTheTopOfItsControlsInLandscape() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> answer(exchange, "{\"status\":-1,\"message\":\"no courseware\"}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        OCSItemEntity lesson = new OCSItemEntity();
        lesson.mIsOnline = true;
        lesson.mVersion = "5";
        lesson.mLessonID = 13;
        lesson.mUserID = "7";
        lesson.mXTenantID = "1";
        lesson.mXUserSign = "the host's user sign";
        OCSPlayer.instance().play(lesson);
        com.quavivik.ocs.playv5.OCSPlayerActivity screen = Robolectric.buildActivity(
                com.quavivik.ocs.playv5.OCSPlayerActivity.class, waitForStartedActivity(app)).setup().get();
        try {
            OCSPlayerControlView controls = (OCSPlayerControlView) find(screen.getWindow().getDecorView(),
                    OCSPlayerControlView.class);
            // the controls show, as a tap on the player shows them
            controls.show();
            shadowOf(Looper.getMainLooper()).idle();
            View bar = controls.findViewById(R.id.player_top_bar);
            assertTrue(bar.isShown());
            assertEquals(96, bar.getHeight());
            assertTrue(bar.getBottom() + " in " + controls.getHeight(), bar.getBottom() <= controls.getHeight());
        } finally {
            server.stop(0);
        }
    }

    /** A lesson's variable set to the learner's words keeps them whole, quotes and all. */
    @Test
    public void aLessonVariableSetToWordsWithQuotesKeepsThem() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
        OCSItemEntity item = new OCSItemEntity();
        item.mUserID = "7";
        item.mLessonID = 22;
        OCSPlayerBusiness.instance().setOCSItemEntities(new ArrayList<>(Arrays.asList(item)));
        OCSPlayerBusiness.instance().setLessonInfo(new LessonInfo("3", "22", "Greetings", null, 100d, MediaType.OCS5,
                0, place("lesson", 0, 0, 985, 625), XmlVersion.FIFTH, null, new HashMap<>(), "story",
                new ArrayList<>(), new ArrayList<>(Arrays.asList(
                        new GlobalVariable("v1", "said", "", false, VariableType.TEXT))),
                null, null, null, 0d, 0d, null));
        VariableManager.getInstance().clear();
        OCSPlayerBusiness.instance().initVariables();
        try {
            // a page's action sets the variable to the words, as a trigger does
            VariableManager.getInstance().put("v1", "He said \"hi\"", false);

            assertEquals("He said \"hi\"", VariableManager.getInstance().getVariableValueByScript("said", null));
        } finally {
            OCSPlayerBusiness.instance().release();
            OCSPlayerBusiness.instance().setOCSItemEntities(null);
        }
    }

    /** A lesson variable that starts empty fires its trigger when an action first sets it. */
    @Test
    public void aLessonVariableThatStartsEmptyFiresItsTriggerWhenFirstSet() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
        OCSItemEntity item = new OCSItemEntity();
        item.mUserID = "7";
        item.mLessonID = 22;
        OCSPlayerBusiness.instance().setOCSItemEntities(new ArrayList<>(Arrays.asList(item)));
        OCSPlayerBusiness.instance().setLessonInfo(new LessonInfo("3", "22", "Greetings", null, 100d, MediaType.OCS5,
                0, place("lesson", 0, 0, 985, 625), XmlVersion.FIFTH, null, new HashMap<>(), "story",
                new ArrayList<>(), new ArrayList<>(Arrays.asList(
                        new GlobalVariable("v1", "said", "", false, VariableType.TEXT),
                        new GlobalVariable("v2", "heard", "", false, VariableType.TEXT))),
                null, null, null, 0d, 0d, null));
        VariableManager.getInstance().clear();
        OCSPlayerBusiness.instance().initVariables();
        // fires when "said" changes while "heard" is still empty
        Trigger trigger = new Trigger("t1", null, null, new CompositeExpression("&&", new ArrayList<>(Arrays.asList(
                new Expression("==", new ArrayList<>(Arrays.asList(
                        new Operand(OperandType.VARIABLE, "v2", null, null, null),
                        new Operand(OperandType.VALUE, null, null, "\"\"", null))))))),
                new ArrayList<>(Arrays.asList(new Operand(OperandType.VARIABLE, "v1", null, null, null))),
                new ArrayList<>(), new ArrayList<>());
        VariableManager.getInstance().setPageTriggers(new ArrayList<>(Arrays.asList(trigger)));
        try {
            assertEquals(Arrays.asList(trigger), VariableManager.getInstance().put("v1", "hello", false));
        } finally {
            VariableManager.getInstance().removePageTriggers();
            OCSPlayerBusiness.instance().release();
            OCSPlayerBusiness.instance().setOCSItemEntities(null);
        }
    }

    /** A variable's trigger whose condition also names an exercise fires when the variable makes it true. */
    @Test
    public void aVariableTriggerWhoseConditionAlsoNamesAnExerciseFiresOnTheVariable() {
        VariableManager manager = VariableManager.getInstance();
        manager.clear();
        manager.put("v1", "0", false);
        // fires once the exercise is done or the variable is 1
        Trigger trigger = new Trigger("t1", null, null, new CompositeExpression("||", new ArrayList<>(Arrays.asList(
                new Expression("==", new ArrayList<>(Arrays.asList(
                        new Operand(OperandType.EXERCISE, "ex1", VariableManager.EXERCISE_PROPERTY_STATE, null, null),
                        new Operand(OperandType.VALUE, null, null, "\"done\"", null)))),
                new Expression("==", new ArrayList<>(Arrays.asList(
                        new Operand(OperandType.VARIABLE, "v1", null, null, null),
                        new Operand(OperandType.VALUE, null, null, "1", null))))))),
                new ArrayList<>(Arrays.asList(new Operand(OperandType.VARIABLE, "v1", null, null, null))),
                new ArrayList<>(), new ArrayList<>());
        manager.setPageTriggers(new ArrayList<>(Arrays.asList(trigger)));
        try {
            assertEquals(Arrays.asList(trigger), manager.put("v1", "1", false));
        } finally {
            manager.removePageTriggers();
            manager.clear();
        }
    }

    @Test
    public void aQuestionAskedAfterTheStudyCompleteNoticeStaysUpPastTheNoticesTimer() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OCSAlertView alert = new OCSAlertView(activity);
        alert.showStudyCompleteView();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, alert.getVisibility());

        alert.showQuestionAlertView();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, alert.getVisibility());
    }

    @Test
    public void aLocalQuestionImageLoadsBehindTheWaitDialogWithoutHoldingUpTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "question.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent intent = new Intent(app, OCSPlayerImageActivity.class).putExtra(OCSPlayerImageActivity.KEY_IMG_URL, png.getPath());
        OCSPlayerImageActivity viewer = Robolectric.buildActivity(OCSPlayerImageActivity.class, intent).create().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        waitFor(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        assertNotNull(((ImageView) viewer.findViewById(R.id.imgViewer)).getDrawable());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void theGesturePanelShowsTheVolumeRingOrTheBrightnessRingWithRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OCSGestureView gesture = new OCSGestureView(activity);
        activity.setContentView(gesture);
        gesture.hide();
        CircleProgressBar volume = gesture.findViewById(R.id.gesture_progress_volume);
        CircleProgressBar bright = gesture.findViewById(R.id.gesture_progress_bright);

        gesture.showVolume();
        gesture.setVolume(3, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(volume.isShown());
        assertTrue(volume.getWidth() > 0 && volume.getHeight() > 0);
        assertEquals(40, volume.getProgress());
        assertFalse(bright.isShown());

        gesture.showBright();
        gesture.setBright(5, 70);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bright.isShown());
        assertTrue(bright.getWidth() + "x" + bright.getHeight(), bright.getWidth() > 0 && bright.getHeight() > 0);
        assertFalse(volume.isShown());
    }

    /**
     * A speaking exercise's earlier result, opened from its button over the page: the words read
     * show only where the exercise shows its reference, and once the learner closes the result it
     * stays closed when the page changes size (turning the phone, full screen).
     */
    @Test
    @Config(shadows = ShadowMp3Recorder.class)
    public void anEvaluationResultHidesTheReferenceWhenAskedAndStaysClosedWhenThePageChangesSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementInfo speak = new ElementInfo("o1", "oralControl", null, place("o1", 100, 100, 90, 90), null, null,
                null, null, null, null, null, new OralControlElementInfo("How are you", false, true, 1f, false),
                null, null, null, null, null);
        HashMap<String, OCSEvaluationData> results = new HashMap<>();
        results.put("o1p1", new Gson().fromJson("{\"text\":\"How are you\",\"score\":80}", OCSEvaluationData.class));
        OCSRecordAndPlayUtil.getInstance().addEvaluateResults("p1", results);
        try {
            BasePageView page = new BasePageView(activity,
                    page("p1", 1, PageType.NORMAL, 0, 100, Arrays.asList(speak), null, new HashMap<>()), null);
            activity.setContentView(page);
            shadowOf(Looper.getMainLooper()).idle();

            find(page, EleEvaluate.class).findViewById(R.id.fl_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View result = find(page, OCSEvaluateResultView.class);
            assertTrue(result.isShown());
            assertNotNull(shownText(result, "80"));
            assertNull(shownText(result, "How are you"));
            result.performClick();
            page.onSizeChanged();
            assertEquals(View.GONE, result.getVisibility());
        } finally {
            OCSRecordAndPlayUtil.getInstance().clearEvaluateResults("p1");
            // the player's coordinate space is made by the first screen of the process: the next
            // lesson's screen starts as in a new process
            newCoordinateSpace();
        }
    }

    /**
     * A fill-in question of two blanks, the first filled right and the last left empty, in a
     * lesson that turns the page on a right answer: sent, it is not taken as answered right, and
     * the lesson stays on it.
     */
    @Test
    @Config(shadows = ShadowMp3Recorder.class)
    public void aFillInQuestionWithItsLastBlankLeftEmptyIsNotAnsweredRight() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v5.5/courseware_contents/27", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jun 2026 08:00:00 GMT");
            exchange.getResponseHeaders().add("currentPage", "1");
            exchange.getResponseHeaders().add("totalNumber", "1");
            exchange.getResponseHeaders().add("isEnd", "true");
            String description = "{\"coursewareId\":27,\"coursewareName\":\"Flowers\",\"content\":\"<lesson/>\","
                    + "\"cdnHosts\":[\"" + host + "\",\"" + host + "\",\"" + host + "\"],\"m3u8s\":[]}";
            answer(exchange, "{\"status\":0,\"data\":\"" + description.replace("\"", "\\\"") + "\"}");
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost(host);
        OCSPlayerBusiness.instance().setLessonInfo(lesson(27, XmlVersion.FIFTH, new ArrayList<>(),
                page("p1", 1, PageType.NORMAL, 0, 100, Arrays.asList(), null, new HashMap<>()),
                page("p2", 2, PageType.QUESTION, 100, 110, Arrays.asList(),
                        question("q7", 2, "red|blue", "Roses are ___ and the sky is ___.", "Roses are red."), null),
                page("p3", 3, PageType.NORMAL, 110, 200, Arrays.asList(), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "5";
        item.mLessonID = 27;
        item.mUserID = "7";
        item.mXTenantID = "1";
        item.mXUserSign = "the host's user sign";
        item.mPlayWhenQuestionPage = false;

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.playv5.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.playv5.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        View root = screen.get().getWindow().getDecorView();
        ServiceController<OCSPlayerService> service = Robolectric.buildService(OCSPlayerService.class).create();
        runPlayer(service, () -> find(root, EleQuestionFillView.class) != null);
        server.stop(0);
        screen.get().findViewById(R.id.iv_page_down).performClick();
        runPlayer(service, () -> OCSPlayerBusiness.instance().getCurPagePostion() == 1);

        View fill = find(root, EleQuestionFillView.class);
        ((TextView) find(fill, EleFillItemView.class)).setText("red");
        fill.findViewById(R.id.btnSumbit).performClick();
        runPlayer(service, () -> OCSPlayerBusiness.instance().getCurPagePostion() != 1);
        assertEquals(1, OCSPlayerBusiness.instance().getCurPagePostion());
        screen.pause().stop().destroy();
        service.destroy();
    }

    /**
     * A number field keeps two decimals: digits pasted past them are refused, and a digit typed
     * after that still goes in.
     */
    @Test
    public void aNumberFieldRefusesAPastePastTwoDecimalsAndTakesTheNextDigit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementInfo input = new ElementInfo("i1", "inputText", null, place("i1", 100, 100, 300, 60), null, null,
                null, null, null, null, null, null, null, null, null, null,
                new InputTextElementInfo(InputContentType.NUMBER, "", "", 20f, -1));
        try {
            BasePageView page = new BasePageView(activity,
                    page("p8", 1, PageType.NORMAL, 0, 100, Arrays.asList(input), null, new HashMap<>()), null);
            activity.setContentView(page);
            shadowOf(Looper.getMainLooper()).idle();

            EditText field = (EditText) find(page, EleEditText.class);
            field.getText().append("1.2");
            field.getText().append("456");
            field.getText().append("7");
            assertEquals("1.27", field.getText().toString());
        } finally {
            newCoordinateSpace();
        }
    }

    /** The player's coordinate space, made by the first screen of the process, is made again by the next. */
    private static void newCoordinateSpace() {
        ReflectionHelpers.setStaticField(CoordinateUtils.class, "instance", null);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the player: Android starts its service with the commands that the player sends it. */
    private static void runPlayer(ServiceController<OCSPlayerService> service, BooleanSupplier done)
            throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Intent command;
            while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.withIntent(command).startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    private static LayoutAttributes place(String id, float x, float y, float width, float height) {
        return new LayoutAttributes(id, x, y, width, height, 0f, 1f, false, new ArrayList<>(), new ArrayList<>(), id,
                false, false);
    }

    private static ElementInfo element(String id, String type, LayoutAttributes place, TxtElementInfo text,
            AudioElementInfo audio, DynamicPanelElementInfo panel) {
        return new ElementInfo(id, type, null, place, text, null, audio, null, null, panel, null, null, null, null,
                null, null, null);
    }

    private static QuestionElementInfo question(String id, int mode, String answer, String title, String solution,
            String... options) {
        HashMap<String, ArrayList<QuestionItemElementInfo>> items = new HashMap<>();
        items.put("questionTxt", new ArrayList<>(Arrays.asList(new QuestionItemElementInfo(title))));
        items.put("questionSolution", new ArrayList<>(Arrays.asList(new QuestionItemElementInfo(solution))));
        ArrayList<QuestionItemElementInfo> choices = new ArrayList<>();
        for (String option : options) {
            choices.add(new QuestionItemElementInfo(option));
        }
        if (!choices.isEmpty()) {
            items.put("questionTxtOption", choices);
        }
        return new QuestionElementInfo(id, (short) mode, answer, items);
    }

    /** A page of one layer: its elements, or a question. */
    private static PageInfo page(String id, int number, PageType type, double start, double end,
            List<ElementInfo> elements, QuestionElementInfo question,
            HashMap<String, ArrayList<PageInfo>> extendPages) {
        SlideLayerInfo layer = new SlideLayerInfo(id + "-layer", place(id + "-layer", 0, 0, 985, 625), true, true,
                true, new ArrayList<>(elements), question == null ? null : new QuestionInfo(question, null), null);
        return new PageInfo(id, number, type, start, end, place(id, 0, 0, 985, 625), null, new ScreenInfo("1"),
                new ArrayList<>(Arrays.asList(layer)), new ArrayList<>(), extendPages, null, true, true, true, false,
                true, false, false, true);
    }

    private static LessonInfo lesson(long id, XmlVersion version, List<PrimaryRes> media, PageInfo... pages) {
        HashMap<String, StoryInfo> stories = new HashMap<>();
        stories.put("story", new StoryInfo("story", new ArrayList<>(Arrays.asList(pages)), new ArrayList<>(media)));
        return new LessonInfo("3", String.valueOf(id), "Colours", null, 200d, MediaType.OCS5, pages.length,
                place("lesson", 0, 0, 985, 625), version, null, stories, "story", new ArrayList<>(), new ArrayList<>(),
                null, null, null, 0d, 0d, null);
    }

    private static View mark(View root, String option, int mark) {
        return ((View) shownText(root, option).getParent()).findViewById(mark);
    }

    @Test
    @Config(shadows = ShadowMp3Recorder.class)
    public void aCoursewarePlaysInThePlayerBoxAndItsElementsAndQuestionsAnswer() throws Exception {
        // the content server on this machine: the courseware, which names this server as its file
        // host, with the playlists of its two video parts
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v5.5/courseware_contents/21", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jun 2026 08:00:00 GMT");
            exchange.getResponseHeaders().add("currentPage", "1");
            exchange.getResponseHeaders().add("totalNumber", "1");
            exchange.getResponseHeaders().add("isEnd", "true");
            String description = "{\"coursewareId\":21,\"coursewareName\":\"Colours\",\"content\":\"<lesson/>\","
                    + "\"cdnHosts\":[\"" + host + "\",\"" + host + "\",\"" + host + "\"],"
                    + "\"m3u8s\":[{\"url\":\"" + host + "/media/intro.m3u8\",\"resourceId\":\"intro\"},"
                    + "{\"url\":\"" + host + "/media/outro.m3u8\",\"resourceId\":\"outro\"}]}";
            answer(exchange, "{\"status\":0,\"data\":\"" + description.replace("\"", "\\\"") + "\"}");
        });
        server.createContext("/media/", exchange ->
                answer(exchange, "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost(host);
        // the platform's player knows the recording of the audio element
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/media/word.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        // the first page shows the first video part in the small window, an audio and a dynamic
        // panel showing its page; then a choice question answered right, one answered wrong, a
        // fill-in question, and a last page over the second part
        HashMap<String, ArrayList<PageInfo>> panelPages = new HashMap<>();
        panelPages.put("note", new ArrayList<>(Arrays.asList(page("note", 1, PageType.EXTEND, 0, 100,
                Arrays.asList(element("t1", "text", place("t1", 10, 10, 200, 40), new TxtElementInfo(
                        "Colours are everywhere.", null, false, new ArrayList<>(), null, null, 0f,
                        ElementShapeLineType.SOLID, 0f), null, null)), null, new HashMap<>()))));
        HashMap<String, String> panelStates = new HashMap<>();
        panelStates.put("open", "note");
        PageInfo first = page("p1", 1, PageType.NORMAL, 0, 100, Arrays.asList(
                element("a1", "audio", place("a1", 100, 100, 300, 60), null,
                        new AudioElementInfo(AudioType.EXPAND, host + "/media/word.mp3", false), null),
                element("d1", "dynamicPanel", place("d1", 400, 200, 300, 200), null, null,
                        new DynamicPanelElementInfo("open", panelStates, new BackgroundInfo(null, "#ffffff"), true,
                                true, "#000000", 1f, ElementShapeLineType.SOLID))), null, panelPages);
        PageInfo colour = page("p2", 2, PageType.QUESTION, 100, 110, Arrays.asList(),
                question("q1", 1, "2", "Which is a colour?", "Green is a colour.", "table", "green", "seven"), null);
        PageInfo number = page("p3", 3, PageType.QUESTION, 110, 120, Arrays.asList(),
                question("q2", 1, "1", "Which is a number?", "Ten is a number.", "ten", "sky", "apple"), null);
        PageInfo sky = page("p4", 4, PageType.QUESTION, 120, 130, Arrays.asList(),
                question("q3", 2, "blue", "The sky is ___.", "The sky is blue by day."), null);
        PageInfo last = page("p5", 5, PageType.NORMAL, 130, 200, Arrays.asList(), null, new HashMap<>());
        OCSPlayerBusiness.instance().setLessonInfo(lesson(21, XmlVersion.FIFTH, Arrays.asList(
                new PrimaryRes("intro", 0, 100,
                        new ArrayList<>(Arrays.asList(new PrimaryResController(0, 100, true, false)))),
                new PrimaryRes("outro", 100, 200, new ArrayList<>())), first, colour, number, sky, last));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "5";
        item.mLessonID = 21;
        item.mUserID = "7";
        item.mXTenantID = "1";
        item.mXUserSign = "the host's user sign";

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.playv5.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.playv5.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        View root = screen.get().getWindow().getDecorView();
        ServiceController<OCSPlayerService> service = Robolectric.buildService(OCSPlayerService.class).create();
        View box = find(root, PlayerBoxView.class);
        SmallPictureView small = box.findViewById(R.id.ll_small_view);
        runPlayer(service, small::isShown);
        server.stop(0);

        // the video part plays in the small window at the bottom right of the box
        assertTrue(small.isShown());
        assertTrue(small.getContentView() instanceof OCSVideoView);
        assertEquals(box.getWidth(), small.getRight());
        // the audio plays and counts its time down
        View audio = find(root, EleAudioView.class);
        audio.findViewById(R.id.btn_audioview_play).performClick();
        TextView time = audio.findViewById(R.id.tv_audioview_time);
        runPlayer(service, () -> "00:04".contentEquals(time.getText()));
        assertEquals("00:04", time.getText().toString());
        // the panel shows its page, with its close box at its top right; closed, it fades out
        View panel = find(root, EleDynamicPanelView.class);
        assertNotNull(shownText(panel, "Colours are everywhere."));
        View close = panel.findViewById(R.id.imv_close);
        assertTrue(close.isShown());
        assertEquals(panel.getWidth(), close.getRight());
        close.performClick();
        runPlayer(service, () -> panel.getAlpha() == 0f);
        assertEquals(0f, panel.getAlpha(), 0f);

        // the right answer is marked right
        View pageDown = screen.get().findViewById(R.id.iv_page_down);
        pageDown.performClick();
        runPlayer(service, () -> OCSPlayerBusiness.instance().getCurPagePostion() == 1);
        shownText(root, "green").performClick();
        assertEquals(View.VISIBLE, mark(root, "green", R.id.imgRight).getVisibility());
        assertEquals(View.INVISIBLE, mark(root, "green", R.id.imgWrong).getVisibility());
        // a wrong answer is marked wrong, and the right one is shown
        pageDown.performClick();
        runPlayer(service, () -> OCSPlayerBusiness.instance().getCurPagePostion() == 2);
        shownText(root, "sky").performClick();
        assertEquals(View.VISIBLE, mark(root, "sky", R.id.imgWrong).getVisibility());
        assertEquals(View.VISIBLE, mark(root, "ten", R.id.imgRight).getVisibility());
        // the blank filled and sent, the right answer and the analysis show
        pageDown.performClick();
        runPlayer(service, () -> OCSPlayerBusiness.instance().getCurPagePostion() == 3);
        View fill = find(root, EleQuestionFillView.class);
        ((TextView) find(fill, EleFillItemView.class)).setText("blue");
        fill.findViewById(R.id.btnSumbit).performClick();
        runPlayer(service, () -> shownText(fill, "The sky is blue by day.") != null);
        assertNotNull(shownText(fill, "The sky is blue by day."));
        assertEquals("blue", ((TextView) fill.findViewById(R.id.tv_right_key)).getText().toString());
        screen.pause().stop().destroy();
        service.destroy();
    }

    /**
     * A page holding a widget (an exercise from the widget store, which does not answer here): the
     * widget's error view shows with its retry word, and a tap on it tries the widget again; the
     * next page's question, of a type that the player does not support, says so.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi", shadows = ShadowMp3Recorder.class)
    public void aWidgetThatFailsShowsItsRetryAndAnUnsupportedQuestionSaysSo() throws Exception {
        // the player's coordinate space is made by the first screen of the process: this lesson's
        // screen starts as in a new process, and the next one after it
        newCoordinateSpace();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v5.5/courseware_contents/24", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jun 2026 08:00:00 GMT");
            exchange.getResponseHeaders().add("currentPage", "1");
            exchange.getResponseHeaders().add("totalNumber", "1");
            exchange.getResponseHeaders().add("isEnd", "true");
            String description = "{\"coursewareId\":24,\"coursewareName\":\"Exercises\",\"content\":\"<lesson/>\","
                    + "\"cdnHosts\":[\"" + host + "\",\"" + host + "\",\"" + host + "\"],\"m3u8s\":[]}";
            answer(exchange, "{\"status\":0,\"data\":\"" + description.replace("\"", "\\\"") + "\"}");
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSDecryptHost.setHost(host);
        ElementInfo widget = new ElementInfo("w1", "widget", null, place("w1", 0, 0, 985, 625), null, null,
                null, null, new WidgetElementInfo("exercise-1", false, false), null, null, null, null, null, null,
                null, null);
        OCSPlayerBusiness.instance().setLessonInfo(lesson(24, XmlVersion.FIFTH, new ArrayList<>(),
                page("p1", 1, PageType.NORMAL, 0, 100, Arrays.asList(widget), null, new HashMap<>()),
                page("p2", 2, PageType.QUESTION, 100, 110, Arrays.asList(),
                        question("q9", 9, "", "Draw the sky.", ""), null)));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "5";
        item.mLessonID = 24;
        item.mUserID = "7";
        item.mXTenantID = "1";
        item.mXUserSign = "the host's user sign";

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.playv5.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.playv5.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        View root = screen.get().getWindow().getDecorView();
        ServiceController<OCSPlayerService> service = Robolectric.buildService(OCSPlayerService.class).create();
        String retryWord = app.getString(R.string.ocs_retry);
        runPlayer(service, () -> find(root, OCSWidgetErrorView2.class) != null
                && shownText(find(root, OCSWidgetErrorView2.class), retryWord) != null);
        server.stop(0);

        // the widget failed: its error view shows its retry word, with room, and a tap tries again
        View error = find(root, OCSWidgetErrorView2.class);
        assertNotNull(error);
        View retry = shownText(error, retryWord);
        assertNotNull(retry);
        shownWithASize(retry);
        tap(retry);
        shadowOf(Looper.getMainLooper()).idle();
        // the widget is built again, with a new error view for its next failure
        assertNull(error.getParent());
        View again = find(root, OCSWidgetErrorView2.class);
        assertNotNull(again);
        assertNotSame(error, again);

        // the next page's question is of a type that the player does not support: it says so
        screen.get().findViewById(R.id.iv_page_down).performClick();
        String notSupported = app.getString(R.string.ocs_question_not_support);
        runPlayer(service, () -> shownText(root, notSupported) != null);
        shownWithASize(shownText(root, notSupported));
        screen.pause().stop().destroy();
        service.destroy();
        newCoordinateSpace();
    }

    /**
     * A lesson studied for three minutes before and not rated yet, in landscape: the page's
     * speaking exercise asks for the microphone (a refusal offers the settings under the
     * exercise's word for them) and then starts recording from its button; the top bar's rating
     * entry opens the rating; each row of the settings applies its setting on a tap.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi", shadows = ShadowMp3Recorder.class)
    public void aStudiedLessonOffersItsRatingItsSettingsApplyAndItsSpeakingExerciseRecords() throws Exception {
        // the content server on this machine: the courseware, which names three file lines on it
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v5.5/courseware_contents/23", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified", "Mon, 01 Jun 2026 08:00:00 GMT");
            exchange.getResponseHeaders().add("currentPage", "1");
            exchange.getResponseHeaders().add("totalNumber", "1");
            exchange.getResponseHeaders().add("isEnd", "true");
            String description = "{\"coursewareId\":23,\"coursewareName\":\"Greetings\",\"content\":\"<lesson/>\","
                    + "\"cdnHosts\":[\"" + host + "\",\"" + host + "/2\",\"" + host + "/3\"],\"m3u8s\":[]}";
            answer(exchange, "{\"status\":0,\"data\":\"" + description.replace("\"", "\\\"") + "\"}");
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        OCSRunTime.instance().setOpenSwitchLine(true);
        OCSDecryptHost.setHost(host);
        // the learner's three minutes of earlier study, and the satisfaction server's word that
        // the lesson is not rated yet
        OCSUserPlayDataDto studied = new OCSUserPlayDataDto();
        studied.setTotalStudyTime(180000);
        SatisfactionUtils.saveEvaluateStatus("7", "0", "0", 0);
        ElementInfo speak = new ElementInfo("o1", "oralControl", null, place("o1", 100, 100, 90, 90), null, null,
                null, null, null, null, null, new OralControlElementInfo("Good morning", true, true, 1f, false),
                null, null, null, null, null);
        OCSPlayerBusiness.instance().setLessonInfo(lesson(23, XmlVersion.FIFTH, new ArrayList<>(),
                page("p1", 1, PageType.NORMAL, 0, 100, Arrays.asList(speak), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "5";
        item.mLessonID = 23;
        item.mUserID = "7";
        item.mXTenantID = "1";
        item.mXUserSign = "the host's user sign";
        item.mUserPlayData = studied;

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.playv5.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.playv5.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        View root = screen.get().getWindow().getDecorView();
        ServiceController<OCSPlayerService> service = Robolectric.buildService(OCSPlayerService.class).create();
        runPlayer(service, () -> find(root, EleEvaluate.class) != null);
        server.stop(0);

        // the page's speaking exercise starts recording from its button (a second tap ends it)
        EleEvaluate exercise = (EleEvaluate) find(root, EleEvaluate.class);
        View button = exercise.findViewById(R.id.fl_btn);
        View mic = exercise.findViewById(R.id.imv_record);
        assertEquals(mic.getWidth() + "x" + mic.getHeight(), button.getWidth() + "x" + button.getHeight());
        // without the microphone, the first tap asks for it; refused, it offers the settings
        // under the exercise's own word, beside its word for ignoring
        tapAndRun(button);
        ShadowPermissionActivity asking = Robolectric.buildActivity(ShadowPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        asking.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", refused.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("忽略", refused.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // allowed later, the microphone records from the next press
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button.performClick();
        runPlayer(service, exercise::isRecording);
        assertTrue(exercise.isRecording());
        tapAndRun(button);

        OCSPlayerControlView controls = (OCSPlayerControlView) find(root, OCSPlayerControlView.class);
        controls.show();
        runPlayer(service, () -> controls.findViewById(R.id.tv_landscape_evaluate).isShown());

        // the rating entry shows its word at the top bar's end and opens the rating
        View rate = shownText(controls, app.getString(R.string.ocs_landscape_evaluate));
        assertSame(controls.findViewById(R.id.tv_landscape_evaluate), rate);
        tap(rate);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof OCSFeedBackDialog && rating.isShowing());
        rating.dismiss();

        // the settings button stands in the top bar on the screen and opens the settings; each row
        // applies its setting on a tap
        View more = controls.findViewById(R.id.iv_more);
        assertTrue(more.isShown() && topOnScreen(more) + more.getHeight() <= controls.getRootView().getHeight());
        tap(more);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof OCSSettingsDialog && settings.isShowing());
        tapAndRun(settings.findViewById(R.id.ll_progress));
        assertTrue(SlideGestureManager.getInstance().isProgressMode());
        tapAndRun(settings.findViewById(R.id.ll_page));
        assertFalse(SlideGestureManager.getInstance().isProgressMode());
        tapAndRun(settings.findViewById(R.id.ll_search_word_close));
        assertFalse(SharedPrefUtils.getBoolean("com.quavivik.ocs.word.switch", true));
        tapAndRun(settings.findViewById(R.id.ll_search_word_open));
        assertTrue(SharedPrefUtils.getBoolean("com.quavivik.ocs.word.switch", false));
        int[] rows = {R.id.ll_line_two, R.id.ll_line_three, R.id.ll_line_one};
        int[] boxes = {R.id.cb_line_two, R.id.cb_line_three, R.id.cb_line_one};
        for (int i = 0; i < rows.length; i++) {
            tapAndRun(settings.findViewById(rows[i]));
            for (int j = 0; j < boxes.length; j++) {
                assertEquals(i + "," + j, i == j, ((CheckBox) settings.findViewById(boxes[j])).isChecked());
            }
        }
        assertEquals(host, OCSHostManage.getInstance().getNowHJFileHost());
        settings.dismiss();
        screen.pause().stop().destroy();
        service.destroy();
        // the player's coordinate space keeps the size of the screen that made it for the whole
        // process, and the file line switch is the host's setting: the next lesson's screen starts
        // as in a new process
        newCoordinateSpace();
        OCSRunTime.instance().setOpenSwitchLine(false);
    }

    private static void tapAndRun(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFourthGenerationLessonOpensTheOlderScreenWhoseChoiceQuestionMarksTheAnswers() throws Exception {
        // the satisfaction server that the screen asks, here on this machine
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"data\":{\"result\":true}}"));
        server.start();
        String releaseHost = SatisfactionUtils.RELEASE_HOST;
        SatisfactionUtils.RELEASE_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/webapi/";
        try {
            Application app = RuntimeEnvironment.getApplication();
            OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
            // the lesson's sound track, which the platform's player knows, and the screen's audio service
            File folder = Files.createTempDirectory("lesson").toFile();
            folder.deleteOnExit();
            File track = new File(folder, "index.hjmp3");
            track.deleteOnExit();
            Files.write(track.toPath(), new byte[16]);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
            OCSPlayerAudioService audio = Robolectric.buildService(OCSPlayerAudioService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, OCSPlayerAudioService.class), audio.onBind(null));
            OCSPlayerBusiness.instance().setLessonInfo(lesson(22, XmlVersion.FOURTH, new ArrayList<>(),
                    page("q", 1, PageType.QUESTION, 0, 10, Arrays.asList(),
                            question("q1", 1, "2", "Which is a colour?", "Green is a colour.",
                                    "table", "green", "seven"), null)));
            OCSItemEntity item = new OCSItemEntity();
            item.mIsOnline = true;
            item.mVersion = "4";
            item.mLessonID = 22;
            item.mUserID = "7";
            item.mMediaPath = folder.getPath();

            OCSPlayer.instance().play(item);
            Intent started = waitForStartedActivity(app);
            assertEquals(com.quavivik.ocs.player.activity.OCSPlayerActivity.class.getName(),
                    started.getComponent().getClassName());
            ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                    com.quavivik.ocs.player.activity.OCSPlayerActivity.class, started).setup();
            View root = screen.get().getWindow().getDecorView();
            waitFor(() -> shownText(root, "table") != null);

            shownText(root, "table").performClick();
            assertEquals(View.VISIBLE, mark(root, "table", R.id.imgWrong).getVisibility());
            assertEquals(View.VISIBLE, mark(root, "green", R.id.imgRight).getVisibility());
            assertNotNull(shownText(root, "Green is a colour."));
            screen.pause().stop().destroy();
        } finally {
            SatisfactionUtils.RELEASE_HOST = releaseHost;
            server.stop(0);
        }
    }

    /**
     * The older screen's fill-in question takes a bar typed into its blank like any other letter:
     * the answer is sent and the key shows; turned away from and back to, the page comes back
     * with the sent answer in its blank.
     */
    @Test
    public void theOlderScreensFillInQuestionTakesABarInItsBlankAndShowsTheAnswerAgainOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        File folder = Files.createTempDirectory("lesson").toFile();
        folder.deleteOnExit();
        File track = new File(folder, "index.hjmp3");
        track.deleteOnExit();
        Files.write(track.toPath(), new byte[16]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        OCSPlayerAudioService audio = Robolectric.buildService(OCSPlayerAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OCSPlayerAudioService.class), audio.onBind(null));
        OCSPlayerBusiness.instance().setLessonInfo(lesson(27, XmlVersion.FOURTH, new ArrayList<>(),
                page("q", 1, PageType.QUESTION, 0, 10, Arrays.asList(),
                        question("q1", 2, "red", "Roses are ___.", "Roses are red."), null),
                page("p2", 2, PageType.NORMAL, 10, 20, Arrays.asList(), null, new HashMap<>()),
                page("p3", 3, PageType.NORMAL, 20, 30, Arrays.asList(), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "4";
        item.mLessonID = 27;
        item.mUserID = "7";
        item.mMediaPath = folder.getPath();

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.player.activity.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(() -> shownText(root, "Roses are ___.") != null);
        View fill = find(root, com.quavivik.ocs.player.ui.ele.EleQuestionFillView.class);
        ((TextView) find(fill, android.widget.EditText.class)).setText("red|rose");
        fill.findViewById(R.id.btnSumbit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red", ((TextView) fill.findViewById(R.id.tv_right_key)).getText().toString());

        // the learner turns two pages on, so the question's page is let go, and comes back
        androidx.viewpager.widget.ViewPager pager = screen.get().findViewById(R.id.pager_mainpage_container);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View again = find(root, com.quavivik.ocs.player.ui.ele.EleQuestionFillView.class);
        assertNotSame(fill, again);
        assertEquals("red", ((TextView) find(again, android.widget.EditText.class)).getText().toString());
        assertEquals("red", ((TextView) again.findViewById(R.id.tv_right_key)).getText().toString());
        screen.pause().stop().destroy();
        // the next lesson starts as in a new process, with no fourth-generation lesson left behind
        OCSPlayerBusiness.instance().setLessonInfo(null);
    }

    /**
     * The older screen's long audio counts its time from 00:00 on a device whose time zone is not
     * a whole number of hours from GMT (India, GMT+5:30).
     */
    @Test
    public void theOlderScreensLongAudioCountsItsTimeFromNoughtInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
            File folder = Files.createTempDirectory("lesson").toFile();
            folder.deleteOnExit();
            for (String name : new String[] {"index.hjmp3", "word.mp3"}) {
                File file = new File(folder, name);
                file.deleteOnExit();
                Files.write(file.toPath(), new byte[16]);
            }
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
            OCSPlayerAudioService audio = Robolectric.buildService(OCSPlayerAudioService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, OCSPlayerAudioService.class), audio.onBind(null));
            OCSPlayerBusiness.instance().setLessonInfo(lesson(28, XmlVersion.FOURTH, new ArrayList<>(),
                    page("p", 1, PageType.NORMAL, 0, 10, Arrays.asList(
                            element("a1", "audio", place("a1", 100, 100, 300, 60), null,
                                    new AudioElementInfo(AudioType.EXPAND, "word.mp3", false), null)),
                            null, new HashMap<>())));
            OCSItemEntity item = new OCSItemEntity();
            item.mIsOnline = true;
            item.mVersion = "4";
            item.mLessonID = 28;
            item.mUserID = "7";
            item.mMediaPath = folder.getPath();

            OCSPlayer.instance().play(item);
            ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                    com.quavivik.ocs.player.activity.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
            View root = screen.get().getWindow().getDecorView();
            waitFor(() -> find(root, com.quavivik.ocs.player.ui.ele.EleAudioView.class) != null);
            View element = find(root, com.quavivik.ocs.player.ui.ele.EleAudioView.class);
            element.findViewById(R.id.btn_audioview_play).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("00:01", ((TextView) element.findViewById(R.id.tv_audioview_time)).getText().toString());
            screen.pause().stop().destroy();
            // the next lesson starts as in a new process, with no fourth-generation lesson left behind
            OCSPlayerBusiness.instance().setLessonInfo(null);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The older screen's play button: the lesson plays as the screen opens, so a tap pauses it and
     * the button shows play; a tap then plays it again.
     */
    @Test
    public void theOlderScreensPlayButtonPausesThePlayingLessonAndResumesThePausedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        File folder = Files.createTempDirectory("lesson").toFile();
        folder.deleteOnExit();
        File track = new File(folder, "index.hjmp3");
        track.deleteOnExit();
        Files.write(track.toPath(), new byte[16]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        OCSPlayerAudioService audio = Robolectric.buildService(OCSPlayerAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OCSPlayerAudioService.class), audio.onBind(null));
        OCSPlayerBusiness.instance().setLessonInfo(lesson(25, XmlVersion.FOURTH, new ArrayList<>(),
                page("p", 1, PageType.NORMAL, 0, 10, Arrays.asList(), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "4";
        item.mLessonID = 25;
        item.mUserID = "7";
        item.mMediaPath = folder.getPath();

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.player.activity.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        ImageView play = screen.get().findViewById(R.id.ocs_pane_play);
        waitFor(audio::isPlaying);

        play.performClick();
        assertFalse(audio.isPlaying());
        assertEquals(R.drawable.ocs_btn_vertical_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(audio.isPlaying());
        assertEquals(R.drawable.ocs_btn_vertical_stop_selector, shadowOf(play.getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
        // the next lesson starts as in a new process, with no fourth-generation lesson left behind
        OCSPlayerBusiness.instance().setLessonInfo(null);
    }

    /**
     * Studying a fourth-generation lesson again from its summary page reads the lesson anew: it
     * keeps its pages.
     */
    @Test
    public void studyingAFourthGenerationLessonAgainKeepsItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        File folder = Files.createTempDirectory("lesson").toFile();
        folder.deleteOnExit();
        File track = new File(folder, "index.hjmp3");
        track.deleteOnExit();
        Files.write(track.toPath(), new byte[16]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        OCSPlayerAudioService audio = Robolectric.buildService(OCSPlayerAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OCSPlayerAudioService.class), audio.onBind(null));
        OCSPlayerBusiness.instance().setLessonInfo(lesson(26, XmlVersion.FOURTH, new ArrayList<>(),
                page("p1", 1, PageType.NORMAL, 0, 5, Arrays.asList(), null, new HashMap<>()),
                page("p2", 2, PageType.NORMAL, 5, 10, Arrays.asList(), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "4";
        item.mLessonID = 26;
        item.mUserID = "7";
        item.mMediaPath = folder.getPath();

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.player.activity.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        waitFor(audio::isPlaying);
        int pages = OCSPlayerBusiness.instance().getPageCount();

        // what the summary page's "study again" button asks of the screen
        screen.get().notifyCommand(1010, null, null);
        assertEquals(pages, OCSPlayerBusiness.instance().getPageCount());
        screen.pause().stop().destroy();
        OCSPlayerBusiness.instance().setLessonInfo(null);
    }

    /**
     * The older screen's play button pressed while the lesson still loads, before the screen has
     * its audio service: the screen stays open.
     */
    @Test
    public void theOlderScreensPlayButtonWhileTheLessonLoadsKeepsTheScreenOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        File folder = Files.createTempDirectory("lesson").toFile();
        folder.deleteOnExit();
        // the audio service does not connect while the lesson loads
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, OCSPlayerAudioService.class));
        OCSPlayerBusiness.instance().setLessonInfo(lesson(26, XmlVersion.FOURTH, new ArrayList<>(),
                page("p", 1, PageType.NORMAL, 0, 10, Arrays.asList(), null, new HashMap<>())));
        OCSItemEntity item = new OCSItemEntity();
        item.mIsOnline = true;
        item.mVersion = "4";
        item.mLessonID = 26;
        item.mUserID = "7";
        item.mMediaPath = folder.getPath();

        OCSPlayer.instance().play(item);
        ActivityController<com.quavivik.ocs.player.activity.OCSPlayerActivity> screen = Robolectric.buildActivity(
                com.quavivik.ocs.player.activity.OCSPlayerActivity.class, waitForStartedActivity(app)).setup();
        screen.get().findViewById(R.id.ocs_pane_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
        OCSPlayerBusiness.instance().setLessonInfo(null);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aPositionPastTheListIsRefused() {
        OCSPlayer.instance().play(Arrays.asList(new OCSItemEntity()), 1);
    }

    // -- the player's overlays hidden behind a hidden parent, and a lesson's practice results

    private static FrameLayout onScreen(View child) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        parent.addView(child);
        return parent;
    }

    @Test
    public void theErrorViewHiddenWhileItsParentIsHiddenStaysHiddenWhenTheParentShowsAgain() {
        OCSPlayErrorView error = new OCSPlayErrorView(RuntimeEnvironment.getApplication());
        error.show("no courseware", "retry");
        FrameLayout parent = onScreen(error);
        parent.setVisibility(View.GONE);

        error.hide();
        parent.setVisibility(View.VISIBLE);

        assertFalse(error.isShown());
    }

    @Test
    public void anErrorShownAfterALoadingBegunWhileTheErrorViewWasHiddenShowsNoLoadingIcon() {
        OCSPlayErrorView error = new OCSPlayErrorView(RuntimeEnvironment.getApplication());
        onScreen(error);
        error.setVisibility(View.GONE);
        error.showLoading();

        error.show("no courseware", "retry");

        assertTrue(error.isShown());
        assertFalse(error.findViewById(R.id.iv_loading).isShown());
    }

    @Test
    public void theLoadingViewHiddenWhileItsParentIsHiddenStaysHiddenWhenTheParentShowsAgain() {
        OCSPlayerLoadingView loading = new OCSPlayerLoadingView(RuntimeEnvironment.getApplication());
        loading.showLoading("loading");
        FrameLayout parent = onScreen(loading);
        parent.setVisibility(View.GONE);

        loading.hide();
        parent.setVisibility(View.VISIBLE);

        assertFalse(loading.isShown());
    }

    @Test
    public void aLessonsPracticeResultsNarrowedToItsWidgetsPassOverAnEmptyResult() {
        OCSPracticeAnswer answer = new OCSPracticeAnswer();
        answer.addPracticeResults(null);
        for (String key : new String[] {"exercise-1", "exercise-2"}) {
            OCSPracticeResult result = new OCSPracticeResult();
            result.setWidgetKey(key);
            result.setTotalQuestionNum(4);
            result.setSuccessQuestionNum(3);
            answer.addPracticeResults(result);
        }

        answer.updateAnswerByWidgetKeys(Arrays.asList("exercise-1"));

        assertEquals(4, answer.getTotalNum());
        assertEquals(3, answer.getCorrectNum());
    }

    // Pages and their elements laid out and touched on their own

    /**
     * A wordpad element that the lesson gives no board: when the page changes size, the page lays
     * its elements out again and keeps running.
     */
    @Test
    public void aWordpadWithoutItsBoardKeepsThePageRunningWhenThePageChangesSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementInfo wordpad = new ElementInfo("w1", "wordpad", null, place("w1", 100, 100, 300, 200), null, null,
                null, null, null, null, null, null, null, null, null, null, null);
        try {
            BasePageView page = new BasePageView(activity,
                    page("p10", 1, PageType.NORMAL, 0, 100, Arrays.asList(wordpad), null, new HashMap<>()), null);
            activity.setContentView(page);
            shadowOf(Looper.getMainLooper()).idle();

            page.onSizeChanged();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(find(page, EleWordPadView.class).isShown());
        } finally {
            newCoordinateSpace();
        }
    }

    /**
     * Words that play an audio while they are held, let go before the audio has started: the page
     * keeps running.
     */
    @Test
    public void wordsThatPlayAnAudioWhileHeldLetGoBeforeItStartsKeepThePageRunning() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TriggerAction> play = new ArrayList<>(Arrays.asList(new TriggerAction(TriggerActionType.PLAY_MEDIA,
                "a1", null, null, null, null, null, null, false, 1, 500, null, null, null, null, 0, null)));
        Trigger hold = new Trigger("h1", new TriggerCondition(TriggerConditionType.HOVER, false), null, null, null,
                new ArrayList<>(Arrays.asList(new Case(false, null, play))), play);
        LayoutAttributes words = new LayoutAttributes("t1", 100, 300, 300, 60, 0f, 1f, false, new ArrayList<>(),
                new ArrayList<>(Arrays.asList(hold)), "t1", false, false);
        try {
            BasePageView page = new BasePageView(activity, page("p11", 1, PageType.NORMAL, 0, 100, Arrays.asList(
                    element("a1", "audio", place("a1", 100, 100, 300, 60), null,
                            new AudioElementInfo(AudioType.EXPAND, "http://127.0.0.1:1/word.mp3", false), null),
                    element("t1", "text", words, new TxtElementInfo("Hold to listen", null, false, new ArrayList<>(),
                            null, null, 0f, ElementShapeLineType.SOLID, 0f), null, null)), null, new HashMap<>()), null);
            activity.setContentView(page);
            shadowOf(Looper.getMainLooper()).idle();
            OCSLayerView layer = (OCSLayerView) find(page, OCSLayerView.class);
            View held = find(page, EleTextView.class);
            int[] at = new int[2];
            held.getLocationOnScreen(at);

            layer.onLongPress(at[0] + held.getWidth() / 2f, at[1] + held.getHeight() / 2f);
            layer.onLongPressUp();
            assertTrue(held.isShown());
        } finally {
            newCoordinateSpace();
        }
    }

    /**
     * A dynamic panel whose state page holds an audio: the audio joins the model that the panel
     * keeps for its state, and the page's own model stays.
     */
    @Test
    public void anAudioInADynamicPanelJoinsThePanelsModelAndLeavesThePagesModel() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, ArrayList<PageInfo>> panelPages = new HashMap<>();
        panelPages.put("note13", new ArrayList<>(Arrays.asList(page("note13", 1, PageType.EXTEND, 0, 100,
                Arrays.asList(element("a13", "audio", place("a13", 10, 10, 200, 60), null,
                        new AudioElementInfo(AudioType.EXPAND, "http://127.0.0.1:1/note.mp3", false), null)),
                null, new HashMap<>()))));
        HashMap<String, String> panelStates = new HashMap<>();
        panelStates.put("open", "note13");
        PageViewModel pageModel = new PageViewModel();
        // the pager keeps a model for each page before it builds the page
        EleMediaManager.getInstance().addPageViewModel(0, pageModel);
        try {
            BasePageView page = new BasePageView(activity, page("p13", 1, PageType.NORMAL, 0, 100, Arrays.asList(
                    element("d13", "dynamicPanel", place("d13", 400, 200, 300, 200), null, null,
                            new DynamicPanelElementInfo("open", panelStates, new BackgroundInfo(null, "#ffffff"), true,
                                    true, "#000000", 1f, ElementShapeLineType.SOLID))), null, panelPages), null);
            activity.setContentView(page);
            page.resumed();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(EleMediaManager.getInstance().getPageViewModel("-d13opennote13").hasAudioVideoViews());
            assertSame(pageModel, EleMediaManager.getInstance().getPageViewModel(0));
        } finally {
            EleMediaManager.getInstance().release();
            newCoordinateSpace();
        }
    }

    /** A page whose style gives no size: its layer covers the lesson's whole design area. */
    @Test
    public void aPageWhoseStyleGivesNoSizeHasItsLayerAsHighAsTheLesson() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideLayerInfo layer = new SlideLayerInfo("p12-layer", place("p12-layer", 0, 0, 985, 625), true, true, true,
                new ArrayList<>(), null, null);
        PageInfo sizeless = new PageInfo("p12", 1, PageType.NORMAL, 0, 100, place("p12", 0, 0, 0, 0), null,
                new ScreenInfo("1"), new ArrayList<>(Arrays.asList(layer)), new ArrayList<>(), new HashMap<>(), null,
                true, true, true, false, true, false, false, true);
        try {
            BasePageView page = new BasePageView(activity, sizeless, null);
            activity.setContentView(page);
            shadowOf(Looper.getMainLooper()).idle();

            View shown = find(page, OCSLayerView.class);
            CoordinateUtils space = CoordinateUtils.getInstance();
            assertEquals(space.getScaledY(space.getOriginalFullHeight()), shown.getLayoutParams().height);
        } finally {
            newCoordinateSpace();
        }
    }
}
