package com.quavivik.ralnotor.module.tgroup.fission;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionGuideActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionInvitationCardActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionLessonChooseActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionSetPersonCardActivity;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The fission card's lesson chooser, as its guide's "Make a card" opens it through the activity
 * router: the charge groups that the fission service (a server on this machine) answers are
 * listed between the tip and the footer; a lesson's card shows the template that the service
 * lists, on the background that it serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
// on the program's application, whose set-up the pages' account and BI calls need
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FissionLessonChooseRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    /** While set, the fission service answers that listing the templates failed. */
    private volatile boolean templatesFail;
    private final java.util.concurrent.atomic.AtomicInteger templateAsks = new java.util.concurrent.atomic.AtomicInteger();
    /** The bodies of the fission service's card creations. */
    private final java.util.List<String> created = new java.util.concurrent.CopyOnWriteArrayList<>();
    private AppConfigInfo programUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/im/v1.1/fission/group_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":5,\"items\":["
                        + "{\"groupId\":11,\"name\":\"Spoken English\",\"price\":\"9.9\",\"memberCount\":3,\"canSet\":true},"
                        + "{\"groupId\":12,\"name\":\"Grammar\",\"price\":\"19.9\",\"memberCount\":8,\"canSet\":true}]}}"));
        server.createContext("/operate/v1.1/activity/img-template-list", exchange -> answer(exchange,
                templateAsks.incrementAndGet() > 0 && templatesFail ? "{\"status\":500,\"message\":\"busy\",\"data\":null}" : "{\"status\":0,\"message\":\"\",\"data\":[{\"templateId\":5,\"title\":\"Spring\",\"structContent\":"
                        + org.json.JSONObject.quote(template()) + "}]}"));
        server.createContext("/background.png", exchange -> {
            byte[] picture = new byte[64];
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        // "sale" is the one sensitive word; the card's image is uploaded and its creation answers
        // the served picture as its QR code
        server.createContext("/basic/v1.1/badword/check", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":"
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8").contains("sale") + "}"));
        server.createContext("/file/v1/upload", exchange -> answer(exchange, "{\"info\":[{\"url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/background.png\"}]}"));
        server.createContext("/operate/v1.1/activity/create", exchange -> {
            created.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"activityId\":3,\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/background.png\"}}");
        });
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        programUrl = new AppConfigInfo("ct_program_url", "http://127.0.0.1:" + server.getAddress().getPort());
        AppConfigContext.configInfos.add(0, programUrl);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        AppConfigContext.configInfos.remove(programUrl);
        server.stop(0);
    }

    /** A card template whose background this machine serves. */
    private String template() {
        return "{\"templateId\":5,\"width\":600,\"height\":900,\"backGroundPic\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/background.png\",\"elements\":["
                + "{\"elementType\":1,\"x\":10,\"y\":90,\"width\":300,\"height\":60,\"text\":\"fixed words\"},"
                + "{\"elementType\":1,\"bindId\":1200,\"x\":10,\"y\":200,\"width\":300,\"height\":60,\"editable\":\"optional\",\"placeholder\":\"Slogan\"}]}";
    }

    /** The lesson chooser that the guide's "Make a card" opens, once it lists the lessons. */
    private static FissionLessonChooseActivity chooser() throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.goFissionLessonChooseActivity(page);
        Intent guide = shadowOf(page).getNextStartedActivity();
        FissionGuideActivity guidePage = Robolectric.buildActivity(FissionGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.startFission).performClick();
        Intent choose = shadowOf(guidePage).getNextStartedActivity();
        assertEquals(FissionLessonChooseActivity.class.getName(), choose.getComponent().getClassName());

        FissionLessonChooseActivity activity = Robolectric.buildActivity(FissionLessonChooseActivity.class, choose).setup().get();
        waitFor(() -> lessons(activity).getChildCount() == 4);
        return activity;
    }

    private static RecyclerView lessons(FissionLessonChooseActivity activity) {
        return ((LoadMoreRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    @Test
    public void makeACardListsTheTwoLessons() throws Exception {
        RecyclerView list = lessons(chooser());
        // the tip, the two lessons, the footer
        assertEquals(4, list.getChildCount());
        assertEquals("Spoken English", ((TextView) list.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
        assertEquals("Grammar", ((TextView) list.getChildAt(2).findViewById(R.id.group_name)).getText().toString());
    }

    /** The card page that a lesson of the chooser opens. */
    private static FissionInvitationCardActivity card(FissionLessonChooseActivity activity) {
        lessons(activity).getChildAt(1).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(FissionInvitationCardActivity.class.getName(), card.getComponent().getClassName());
        return Robolectric.buildActivity(FissionInvitationCardActivity.class, card).setup().get();
    }

    /** The view is shown and laid out with a size. */
    @Test
    public void aLessonsCardShowsItsTemplateOverTheStepBar() throws Exception {
        FissionInvitationCardActivity page = card(chooser());
        View template = page.findViewById(R.id.templateEditView);
        waitFor(() -> shownText(template, "fixed words") != null);
        assertNotNull(shownText(template, "fixed words"));
        // the first step's bar: its title and its next, under the template's area
        TextView title = (TextView) shownWithASize(page, R.id.step_title);
        assertTrue(title.getText().toString().startsWith("Step 1"));
        TextView next = (TextView) shownWithASize(page, R.id.step_right_action);
        assertEquals(page.getString(R.string.fission_step_1_right), next.getText().toString());
        if (page.findViewById(R.id.step_left_action).getVisibility() == View.VISIBLE) {
            shownWithASize(page, R.id.step_left_action);
            shownWithASize(page, R.id.step_left_image);
        }
        assertTrue(topOnScreen(title) >= topOnScreen(page.findViewById(R.id.templateEditScrollView))
                + page.findViewById(R.id.templateEditScrollView).getHeight());
        // the keyboard button belongs to the input row, shown only while a text is edited
        assertTrue(!page.findViewById(R.id.keyboardImageView).isShown());
    }

    @Test
    public void aFailedTemplateListOffersARetryThatAsksAgain() throws Exception {
        FissionLessonChooseActivity chooser = chooser();
        templatesFail = true;
        FissionInvitationCardActivity page = card(chooser);
        View retry = page.findViewById(R.id.refreshTextView);
        waitFor(retry::isShown);
        shownWithASize(page, R.id.refreshTextView);
        int asked = templateAsks.get();

        templatesFail = false;
        retry.performClick();
        View template = page.findViewById(R.id.templateEditView);
        waitFor(() -> shownText(template, "fixed words") != null);
        assertEquals(asked + 1, templateAsks.get());
        assertNotNull(shownText(template, "fixed words"));
        assertTrue(!retry.isShown());
    }

    /** The edit step's slogan row is given the words and the step's save is tapped. */
    private static void saveWith(FissionInvitationCardActivity page, String words) {
        ((ViewGroup) page.findViewById(R.id.elementsParentView)).getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.fakeEditText)).setText(words);
        page.findViewById(R.id.step_right_action).performClick();
    }

    /**
     * A card whose words the service finds sensitive shows the sensitive-words toast and is not
     * created; clean words create it and show it saved. The teacher's card page shows its own
     * toast for the same answer.
     */
    @Test
    public void aCardWithASensitiveWordIsNotSaved() throws Exception {
        FissionInvitationCardActivity page = card(chooser());
        View next = page.findViewById(R.id.step_right_action);
        waitFor(next::isEnabled);
        next.performClick();
        saveWith(page, "Big sale");
        String sensitive = page.getString(R.string.invitation_contains_sensitive_words);
        waitFor(() -> sensitive.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sensitive, ShadowToast.getTextOfLatestToast());
        assertTrue(created.isEmpty());

        // the device's gallery takes the card's picture as its first new entry
        shadowOf(page.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        saveWith(page, "Spring class");
        String saved = page.getString(R.string.invitation_save_card_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertEquals(1, created.size());
        assertTrue(created.get(0).contains("Spring class"));

        FissionTeacherCardVo teacher = new FissionTeacherCardVo();
        teacher.setTeacherAvatar(webUrl.getValue() + "background.png");
        teacher.setPopupImage(webUrl.getValue() + "background.png");
        teacher.setPopupSuccessContent("Big sale");
        FissionSetPersonCardActivity.Companion.startForResult(page, 0L, "SourceCard", 1, teacher);
        FissionSetPersonCardActivity person = Robolectric.buildActivity(FissionSetPersonCardActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        person.findViewById(R.id.fission_person_card_done).performClick();
        String badWord = person.getString(R.string.fission_set_person_card_bad_word_tip);
        waitFor(() -> badWord.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(badWord, ShadowToast.getTextOfLatestToast());
    }

    /** A lesson that has no fission activity yet opens no card and leaves the chooser open. */
    @Test
    public void aLessonWithoutAnActivityOpensNoPersonCard() throws Exception {
        FissionLessonChooseActivity chooser = chooser();
        // past the chooser's fast-tap guard
        Thread.sleep(600);
        chooser.onSetPersonCardFission(1, new ChargeGroupVo());
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    /** A slogan of the full 30 that is selected and typed over takes the new words. */
    @Test
    public void aFullSloganTypedOverTakesTheNewWords() throws Exception {
        FissionTeacherCardVo teacher = new FissionTeacherCardVo();
        teacher.setTeacherAvatar(webUrl.getValue() + "background.png");
        teacher.setPopupImage(webUrl.getValue() + "background.png");
        teacher.setPopupSuccessContent("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefgh");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FissionSetPersonCardActivity.Companion.startForResult(page, 0L, "SourceCard", 1, teacher);
        FissionSetPersonCardActivity person = Robolectric.buildActivity(FissionSetPersonCardActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        EditText slogan = person.findViewById(R.id.fission_person_card_info_slogan);
        assertEquals(60, slogan.length());

        slogan.getText().replace(0, slogan.length(), "Spring class");
        assertEquals("Spring class", slogan.getText().toString());
    }
}
