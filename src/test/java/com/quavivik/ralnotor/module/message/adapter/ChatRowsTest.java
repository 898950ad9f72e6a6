package com.quavivik.ralnotor.module.message.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat's rows as its ChatAdapter makes them from the messages: a sticker opens its
 * preview on a tap and the message menu on a long-press; a picture opens in the photo view on a tap
 * and gives the message menu on a long-press; each card opens on a tap and gives the
 * message menu on a long-press; one's own text recalled a minute ago offers its re-edit; the peer's
 * private messages show the private mark, and the peer's voice not yet played its dot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRowsTest {

    private static final long PEER = 501;

    private final List<MessageVo> messages = new ArrayList<>();
    /** What the chat page (the adapter's action listener) was asked to do. */
    private final List<String> actions = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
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
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // as ChatFragment sets up its list
        list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        adapter = new ChatAdapter(page, messages);
        list.setAdapter(adapter);
        list.setItemAnimator(null);
        adapter.setOnActionListener(new ChatAdapter.OnActionListener() {
            @Override
            public void sendBroadCastMsg(String courseId, String lessonId, String subjectType, String liveNo,
                    String classId, String currentUrl) {
            }

            @Override
            public void delItem(MessageVo msgVo) {
            }

            @Override
            public void onSchemeAction(String schemeData) {
                actions.add(schemeData);
            }

            @Override
            public void onRecallReeditAction(MessageVo msgVo) {
                actions.add("re-edit " + msgVo.getContent());
            }

            @Override
            public void onRecallAction(MessageVo msgVo) {
            }

            @Override
            public void gotoPhotoView(String oorUrl, ArrayList<String> mUrlList) {
                actions.add("photo " + oorUrl + " of " + mUrlList.size());
            }

            @Override
            public void sendTimeout(MessageVo mSendingMessage) {
            }

            @Override
            public void downloadVoice(MessageVo msgVo) {
            }

            @Override
            public void gotoFileDownloadOrViewActivity(int fileId, String fileUrl, long fileSize, long videoDuring,
                    String srcFileName) {
                actions.add("file " + fileId + " " + fileUrl);
            }
        });
        adapter.setOnAuthorityListener(new ChatAdapter.OnAuthorityListener() {
            @Override
            public boolean hasAuthority(int role) {
                return false;
            }

            @Override
            public boolean isGroupChat() {
                return false;
            }

            @Override
            public boolean isUserChat() {
                return true;
            }
        });
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A message of this one-to-one chat, sent by me or by the peer a moment ago. */
    private static MessageVo message(boolean mine, int contentType, String content) {
        MessageVo vo = new MessageVo();
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setCategory(MessageVo.CATEGORY.Chat);
        vo.setSubjectId(PEER);
        vo.setFromDomain(MessageVo.DOMAIN.User);
        vo.setToDomain(MessageVo.DOMAIN.User);
        sentBy(vo, mine);
        vo.setContentType(contentType);
        vo.setContent(content);
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        return vo;
    }

    private static void sentBy(MessageVo vo, boolean mine) {
        UserInfoVo user = new UserInfoVo();
        user.setUserId(mine ? CCAccountSDK.getInstance().getUserId() : (int) PEER);
        user.setNickName(mine ? "Me" : "Lin");
        vo.setFromId(user.getUserId());
        vo.setToId(mine ? PEER : CCAccountSDK.getInstance().getUserId());
        vo.setFromObject(user);
    }

    /** The chat shows only this message; its row. */
    private View show(MessageVo vo) {
        messages.clear();
        messages.add(vo);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A finger held on the middle of the view until the long-press fires, as its window hands it down. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long up = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long-press on the view opens a new message menu. */
    private static void opensTheMenu(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(view);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertNotSame(before, menu);
        assertTrue(menu.isShowing());
        menu.dismiss();
    }

    /** A tap, and the time for the view's click and its pressed state to pass. */
    private static void tapAndRun(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 50));
    }

    @Test
    public void aStickerOpensItsPreviewOnATapAndTheMenuOnALongPress() {
        Application app = RuntimeEnvironment.getApplication();
        String smile = "\u0001/ccwx";
        String gif = "file:///stickers/wave.gif";
        for (boolean mine : new boolean[] {false, true}) {
            MessageVo code = ChatUtils.buildEmoticonStickerMessageVO(new EmoticonStickerElement(0, null, smile),
                    MessageVo.DOMAIN.User.getValue(), PEER, null, 0, 0, 0);
            MessageVo url = ChatUtils.buildEmoticonStickerMessageVO(new EmoticonStickerElement(1, gif, null),
                    MessageVo.DOMAIN.User.getValue(), PEER, null, 0, 0, 0);
            for (MessageVo vo : new MessageVo[] {code, url}) {
                sentBy(vo, mine);
                vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
                View sticker = show(vo).findViewById(R.id.rl_chatcontent);
                tapAndRun(sticker);
                Intent preview = shadowOf(app).getNextStartedActivity();
                assertNotNull(vo.getContent(), preview);
                assertEquals(GifPreviewActivity.class.getName(), preview.getComponent().getClassName());
                assertEquals(vo == code ? "live_emoji_ccwx" : gif, preview.getStringExtra("gifPath"));
                opensTheMenu(sticker);
                // the sticker's long-press does not consume the press: lifting the finger opens the preview too
                while (shadowOf(app).getNextStartedActivity() != null) {
                    continue;
                }
            }
        }
    }

    @Test
    public void aPictureOpensInThePhotoViewOnATapAndTheMenuOnALongPress() throws IOException {
        // a picture server that has not answered yet: the picture is still loading as it is tapped
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            String photo = "http://127.0.0.1:" + silent.getLocalPort() + "/photo.png";
            for (boolean mine : new boolean[] {false, true}) {
                View row = show(message(mine, 4, "{\"uploadUrl\":\"" + photo + "\",\"width\":300,\"height\":200}"));
                actions.clear();
                tapAndRun(row.findViewById(R.id.rl_chatcontent));
                assertEquals(mine ? "mine" : "theirs", "photo " + photo + " of 1", String.join(",", actions));
                opensTheMenu(row.findViewById(R.id.tv_chatcontent));
            }
        }
    }

    @Test
    public void eachCardOpensOnATapAndShowsTheMenuOnALongPress() {
        String topic = "{\"title\":\"Past tense\",\"content\":\"Tell us about your weekend\",\"type\":1,"
                + "\"threadId\":\"9\",\"url\":\"ralnotor://group/topic/9\"}";
        String assignment = "{\"title\":\"Read aloud\",\"content\":\"Lesson 3\",\"type\":2,"
                + "\"url\":\"ralnotor://group/assignment/4\"}";
        String exercise = "{\"content\":\"Daily words\",\"exerciseId\":\"6\",\"url\":\"ralnotor://group/exercise/6\"}";
        String review = "{\"name\":\"Spring class\",\"liveType\":1,\"liveCount\":\"3 lessons\","
                + "\"schemaUrl\":\"ralnotor://live/review/12\"}";
        String file = "[{\"fileid\":31,\"filename\":\"words.pdf\",\"filesize\":2048,\"tgroupid\":88}]";
        String paper = "{\"title\":\"Unit test\",\"questionNum\":20,\"url\":\"ralnotor://group/paper/5\"}";
        String exam = "{\"title\":\"Unit test\",\"content\":\"Scored 90\",\"url\":\"ralnotor://group/exam/5\"}";
        String article = "{\"title\":\"Spring words\",\"content\":\"Ten words\",\"type\":1,"
                + "\"url\":\"ralnotor://program/article/8\"}";
        Object[][] cards = {
                {20, topic, "ralnotor://group/topic/9"},
                {26, assignment, "ralnotor://group/assignment/4"},
                {21, exercise, "ralnotor://group/exercise/6"},
                {10, review, "ralnotor://live/review/12"},
                {22, file, "file 31 words.pdf"},
                {28, paper, "ralnotor://group/paper/5"},
                {29, exam, "ralnotor://group/exam/5"},
                {30, article, "ralnotor://program/article/8"},
        };
        for (boolean mine : new boolean[] {false, true}) {
            for (Object[] card : cards) {
                int type = (Integer) card[0];
                View content = show(message(mine, type, (String) card[1])).findViewById(R.id.rl_content);
                actions.clear();
                tapAndRun(content);
                assertEquals(type + (mine ? " mine" : " theirs"), card[2], String.join(",", actions));
                // a file card's menu (recall only) is offered for one's own file
                if (type != 22 || mine) {
                    opensTheMenu(content);
                }
            }
        }
    }

    @Test
    public void theirPrivateMessagesShowThePrivateMarkAndAnUnplayedVoiceItsDot() {
        MessageVo sticker = ChatUtils.buildEmoticonStickerMessageVO(new EmoticonStickerElement(0, null, "\u0001/ccwx"),
                MessageVo.DOMAIN.User.getValue(), PEER, null, 0, 0, 0);
        sentBy(sticker, false);
        List<MessageVo> theirs = new ArrayList<>();
        theirs.add(sticker);
        theirs.add(message(false, 1, "only for you"));
        theirs.add(message(false, 4, "{\"uploadUrl\":\"http://127.0.0.1:9/photo.png\",\"width\":300,\"height\":200}"));
        theirs.add(message(false, 3, "{\"duration\":3000,\"downloadstatus\":\"Succ\"}"));
        theirs.add(message(false, 20, "{\"title\":\"Past tense\",\"type\":1,\"url\":\"ralnotor://group/topic/9\"}"));
        theirs.add(message(false, 26, "{\"title\":\"Read aloud\",\"type\":2,\"url\":\"ralnotor://group/assignment/4\"}"));
        theirs.add(message(false, 21, "{\"content\":\"Daily words\",\"url\":\"ralnotor://group/exercise/6\"}"));
        theirs.add(message(false, 10, "{\"name\":\"Spring class\",\"schemaUrl\":\"ralnotor://live/review/12\"}"));
        theirs.add(message(false, 28, "{\"title\":\"Unit test\",\"url\":\"ralnotor://group/paper/5\"}"));
        for (MessageVo vo : theirs) {
            vo.setVisibility(1);
            View row = show(vo);
            ImageView mark = row.findViewById(R.id.iv_private);
            assertTrue(vo.getContentType() + " " + mark.getWidth(), mark.isShown() && mark.getWidth() > 0
                    && mark.getHeight() > 0 && mark.getDrawable() != null);
            if (vo.getContentType() == 3) {
                // a voice downloaded and not yet played
                ImageView dot = row.findViewById(R.id.iv_unplay);
                assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getDrawable() != null);
            }
        }
    }

    @Test
    public void myTextRecalledAMinuteAgoOffersItsReEdit() {
        MessageVo recalled = message(true, 1, "see you at eight");
        recalled.setProperty(MessageVo.PROPERTY.Recall);
        recalled.setOperatorId(recalled.getFromId());
        recalled.setOperatorDisplayName("Me");
        recalled.setOperatorTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - 60000);
        View row = show(recalled);
        View reEdit = row.findViewById(R.id.text_recall_reedit);
        assertEquals(reEdit, shownText(row, row.getContext().getString(R.string.live_chat_recall_reedit)));
        tapAndRun(reEdit);
        assertEquals("re-edit see you at eight", String.join(",", actions));
    }
}
