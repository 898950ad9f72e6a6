package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForLiveTool;
import com.quavivik.ralnotor.business.newwidget.NewWidgetAnswerSheetStartVo;
import com.quavivik.ralnotor.business.newwidget.NewWidgetNoticeStartVo;
import com.quavivik.ralnotor.business.newwidget.NewWidgetQuizCommitStatVo;
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The class room's tools panel, attached to the room's page as the room attaches it, shows the
 * tools that the teacher's messages start (handed to the live tool notifier as the room's
 * connection hands them): the timer's minimise and maximise, the notice's close, the quiz
 * result's Close and the ended quiz's words and Close, each at its own place, not covered, and
 * taking its tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveToolPanelTest {

    private static final long GROUP = 77L;
    private ActivityController<Activity> room;
    private LiveToolPanelView panel;
    private final UINotifyProxyForLiveTool tools = ProxyFactory.getInstance().getUINotifyProxyForLiveTool();

    @Before
    public void setUp() {
        // the host's account as the engine hands it in: a signed-in user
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
        room = Robolectric.buildActivity(Activity.class).setup();
        panel = new LiveToolPanelView(room.get());
        panel.attachToParent(room.get(), room.get().findViewById(android.R.id.content), GROUP,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @After
    public void tearDown() {
        panel.detachFromParent();
        room.pause().stop().destroy();
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** The view shows with a size and none of the others, shown, lies over it or beside it in its place. */
    private static void apart(View view, View... others) {
        shownWithASize(view);
        for (View other : others) {
            assertFalse(view.getResources().getResourceEntryName(view.getId()) + " under "
                            + other.getResources().getResourceEntryName(other.getId()),
                    other.isShown() && Rect.intersects(onScreen(view), onScreen(other)));
        }
    }

    private View find(int id) {
        return panel.findViewById(id);
    }

    @Test
    public void theTimersMinimiseAndMaximiseShowAndTakeTheirTaps() {
        NewWidgetTimerStartVo timer = new NewWidgetTimerStartVo();
        timer.setGroup_id(GROUP);
        timer.setSeconds(60);
        timer.setSecondsUntilFinish(60);
        tools.notifyLiveToolTimerStart(timer);
        shadowOf(Looper.getMainLooper()).idle();
        View square = find(R.id.live_tool_square_timer);
        View rect = find(R.id.live_tool_rect_timer);
        apart(find(R.id.timer_minimise), find(R.id.timer_rl), find(R.id.timer_circle), find(R.id.timer_tv));

        tap(find(R.id.timer_minimise));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, square.getVisibility());
        assertEquals(View.VISIBLE, rect.getVisibility());
        apart(find(R.id.timer_maximise), find(R.id.timer_txt), find(R.id.timer_animator));

        tap(find(R.id.timer_maximise));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, square.getVisibility());
        assertEquals(View.GONE, rect.getVisibility());
    }

    @Test
    public void theNoticeShowsItsHeadingAndClosesByItsClose() {
        NewWidgetNoticeStartVo notice = new NewWidgetNoticeStartVo();
        notice.setGroupId(GROUP);
        notice.setLive_notice("{\"data\":\"{\\\"noticeTitle\\\":\\\"Homework\\\",\\\"noticeContent\\\":\\\"<p>Page 12, all rows</p>\\\"}\"}");
        tools.notifyLiveToolNoticeStart(notice);
        shadowOf(Looper.getMainLooper()).idle();
        apart(find(R.id.notice_close), find(R.id.notice_head_title), find(R.id.notice_title), find(R.id.notice_content_rich_text));
        apart(find(R.id.notice_head_title), find(R.id.notice_title), find(R.id.notice_content_rich_text));

        tap(find(R.id.notice_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(find(R.id.notice_layout).isShown());
        assertFalse(find(R.id.notice_title).isShown());
        assertFalse(find(R.id.notice_content_rich_text).isShown());
    }

    @Test
    public void aQuizThatTheTeacherEndsUnansweredSaysItHasEndedAndClosesByItsClose() throws Exception {
        NewWidgetAnswerSheetStartVo quiz = new NewWidgetAnswerSheetStartVo();
        quiz.setGroup_id(GROUP);
        quiz.setQuiz_type(1);
        quiz.setOption_num(4);
        quiz.setQuiz_status(1);
        tools.notifyLiveToolAnswerSheetStart(quiz);
        waitFor(find(R.id.live_tool_asv_sheet)::isShown);
        tools.notifyLiveToolAnswerSheetStop(GROUP);
        View stop = find(R.id.live_tool_arv_stop);
        waitFor(stop::isShown);
        shadowOf(Looper.getMainLooper()).idle();

        View ended = stop.findViewById(R.id.live_tool_tv_answer_stop_content);
        assertEquals(panel.getContext().getString(R.string.live_tool_answer_stopped),
                ((TextView) ended).getText().toString());
        apart(ended, stop.findViewById(R.id.live_tool_tv_answer_close));
        tap(stop.findViewById(R.id.live_tool_tv_answer_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theQuizResultShowsItsWordsApartAndClosesByItsClose() throws Exception {
        NewWidgetAnswerSheetStartVo quiz = new NewWidgetAnswerSheetStartVo();
        quiz.setGroup_id(GROUP);
        quiz.setQuiz_type(1);
        quiz.setOption_num(4);
        quiz.setRight_option(1);
        // the student answered A
        quiz.setMine_selected_option(1);
        quiz.setQuiz_status(1);
        tools.notifyLiveToolAnswerSheetStart(quiz);
        View result = find(R.id.live_tool_arv_result);
        waitFor(result::isShown);
        NewWidgetQuizCommitStatVo stat = new NewWidgetQuizCommitStatVo();
        stat.setGroup_id(GROUP);
        stat.setTotal_num(3);
        stat.setRight_num(2);
        tools.notifyLiveToolAnswerSheetData(stat);
        shadowOf(Looper.getMainLooper()).idle();

        int[] words = {R.id.live_tool_tv_answer_title, R.id.live_tool_tv_answer_subtitle, R.id.live_tool_tv_answer_your,
                R.id.live_tool_tv_answer_correct, R.id.live_tool_tv_answer_all_member, R.id.live_tool_tv_answer_percent,
                R.id.live_tool_tv_answer_close};
        for (int i = 0; i < words.length; i++) {
            for (int j = i + 1; j < words.length; j++) {
                apart(result.findViewById(words[i]), result.findViewById(words[j]));
            }
        }
        tap(result.findViewById(R.id.live_tool_tv_answer_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, find(R.id.live_tool_alv_answer).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aQuizResultWithNoMembersYetShowsNoCrash() {
        // the teacher's count before anyone answers: 0 of 0
        NewWidgetQuizCommitStatVo stat = new NewWidgetQuizCommitStatVo();
        stat.setGroup_id(GROUP);
        stat.setTotal_num(0);
        stat.setRight_num(0);
        tools.notifyLiveToolAnswerSheetData(stat);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoticeThatIsNotJsonIsSkippedAndTheNextOneShows() {
        NewWidgetNoticeStartVo broken = new NewWidgetNoticeStartVo();
        broken.setGroupId(GROUP);
        broken.setLive_notice("Homework: page 12");
        tools.notifyLiveToolNoticeStart(broken);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(find(R.id.notice_layout).isShown());

        NewWidgetNoticeStartVo notice = new NewWidgetNoticeStartVo();
        notice.setGroupId(GROUP);
        notice.setLive_notice("{\"data\":\"{\\\"noticeTitle\\\":\\\"Homework\\\",\\\"noticeContent\\\":\\\"<p>Page 12</p>\\\"}\"}");
        tools.notifyLiveToolNoticeStart(notice);
        shadowOf(Looper.getMainLooper()).idle();
        shownWithASize(find(R.id.notice_title));
    }
}
