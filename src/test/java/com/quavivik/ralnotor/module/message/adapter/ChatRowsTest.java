package com.quavivik.ralnotor.module.message.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.luminance;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.live.CCLiveModuleBridge;
import com.quavivik.ralnotor.live.ShadowAudioComponent;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.live.RalnoTorModuleBridge;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import java.util.Arrays;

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
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;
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
 * private messages show the private mark, and the peer's voice not yet played its dot. On the chat
 * page and in the class room: each text's and voice's avatar beside its bubble, the send-fail mark
 * on my failed text alone, a short text's row at most 80dp and a longer one's growing with its
 * words, a voice's seconds in its bubble, white words on my and the managers' bubbles at 4.5 or more.
 * A deleted chat opened again is stored as not deleted and lists among the send page's recent chats.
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
    public void aRecordCardWhoseContentDoesNotReadTakesATapAndOpensNothing() {
        for (int type : new int[] {10, 27}) {
            View content = show(message(false, type, "a card of another version")).findViewById(R.id.rl_content);
            actions.clear();
            tapAndRun(content);
            assertEquals(String.valueOf(type), "", String.join(",", actions));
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

    /** The class room's group: its owner, a manager and a member. */
    private static final long ROOM = 1234;

    /** The web services' settings, their addresses on this machine, where nothing answers. */
    private final List<AppConfigInfo> urls = Arrays.asList(new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/"),
            new AppConfigInfo("rating_base_url", "http://127.0.0.1:9/"));

    @After
    public void tearDown() {
        GroupIdentityCenter.INSTANCE.close(ROOM);
        AppConfigContext.configInfos.removeAll(urls);
    }

    /** The web services and the live module, as the program's start sets them up; the page it opens from. */
    private Activity started() {
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShellImpl());
        BridgeServiceManager.getInstance().register(CCLiveNotificationShell.class, new CCLiveNotificationShellImpl());
        new CCLiveModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The chat page as the imchat link opens it: the peer's voice and short and four-line texts, my
     * text sent and my text failed, handed in as the kernel does.
     */
    @Test
    @Config(shadows = ShadowAudioComponent.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChatPagesRowsShowTheAvatarBesideTheBubbleTheFailMarkOnMyFailedTextAndWhiteWordsThatRead() {
        Activity from = started();
        RalnoTorModuleBridge module = new RalnoTorModuleBridge();
        module.onSyncInit(RuntimeEnvironment.getApplication());
        try {
            CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/imchat?id=" + PEER + "&domain=1");
        } finally {
            module.onDestroy();
        }
        try (ActivityController<UserChatActivity> page =
                     Robolectric.buildActivity(UserChatActivity.class, shadowOf(from).getNextStartedActivity()).setup()) {
            MessageVo voice = message(false, 3, "{\"duration\":3000,\"downloadstatus\":\"Succ\"}");
            MessageVo brief = message(false, 1, "See you at eight");
            MessageVo four = message(false, 1, "Bring\nthe\nnew\nbook");
            MessageVo sent = message(true, 1, "OK");
            MessageVo failed = message(true, 1, "Are you there?");
            failed.setSendStatus(MessageVo.SENDSTATUS.Err);
            handIn(voice, brief, four, sent, failed);
            for (MessageVo vo : new MessageVo[] {voice, brief, four, sent, failed}) {
                assertEquals(vo.getContent(), vo == failed, row(page.get(), vo).findViewById(R.id.iv_msg_send_fail).isShown());
            }
            View row = row(page.get(), brief);
            int rowHeight = row.getHeight();
            int bubbleHeight = row.findViewById(R.id.tv_chatcontent).getHeight();
            float most = 80 * row.getResources().getDisplayMetrics().density;
            row = row(page.get(), four);
            // the short row at most 80dp, the four-line one taller by its words' height alone
            assertTrue(rowHeight + "px, " + row.getHeight() + "px", rowHeight <= most
                    && row.getHeight() - rowHeight == row.findViewById(R.id.tv_chatcontent).getHeight() - bubbleHeight);
            row = row(page.get(), voice);
            View seconds = row.findViewById(R.id.tv_voice_time);
            assertTrue(seconds.isShown() && within(seconds, row.findViewById(R.id.rl_voicecontent)));
            row = row(page.get(), sent);
            whiteReads(row.findViewById(R.id.tv_chatcontent), row.findViewById(R.id.tv_chatcontent));
        }
    }

    @Test
    @Config(shadows = ShadowAudioComponent.class)
    public void aDeletedChatOpenedAgainIsStoredAsNotDeletedAndListsAgain() {
        ConversationVo deleted = new ConversationVo();
        deleted.setCategory(MessageVo.CATEGORY.Chat);
        deleted.setSubjectDomain(MessageVo.DOMAIN.User);
        deleted.setSubjectId(PEER);
        deleted.setConversationStatus(ConversationVo.CONVERSATION_STATUS_DEL);
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(deleted);
        Activity from = started();
        RalnoTorModuleBridge module = new RalnoTorModuleBridge();
        module.onSyncInit(RuntimeEnvironment.getApplication());
        try {
            CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/imchat?id=" + PEER + "&domain=1");
        } finally {
            module.onDestroy();
        }
        try (ActivityController<UserChatActivity> page =
                     Robolectric.buildActivity(UserChatActivity.class, shadowOf(from).getNextStartedActivity()).setup()) {
            assertEquals(ConversationVo.CONVERSATION_STATUS_NORMAL, ProxyFactory.getInstance().getConversationProxy()
                    .getConversion(MessageVo.CATEGORY.Chat.getValue(), PEER, MessageVo.DOMAIN.User.getValue()).getConversationStatus());
            // the send page's recent chats, as SendFragment asks for them
            List<Long> recent = new ArrayList<>();
            ProxyFactory.getInstance().getConversationProxy().listConversation(new ProxyCallBack<List<ConversationVo>>() {
                @Override
                public void onSuccess(List<ConversationVo> chats) {
                    chats.forEach(chat -> recent.add(chat.getSubjectId()));
                }

                @Override
                public void onFailure(Integer code, String msg) {
                }
            }, String.valueOf(MessageVo.CATEGORY.Chat.getValue()), String.valueOf(MessageVo.CATEGORY.GroupChat.getValue()));
            assertTrue(recent.contains(PEER));
        }
    }

    /**
     * The class room (owner 501, manager 502, the user made a manager): a member's, the owner's and
     * the manager's texts, the manager's voice and my text as a manager.
     */
    @Test
    @Config(shadows = ShadowAudioComponent.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClassRoomsRowsShowNoFailMarkOnOthersRowsAndWhiteWordsOnManagersBubblesThatRead() {
        Activity from = started();
        BridgeServiceManager.getInstance().getService(CCLiveRouter.class).gotoGroupLive(from, (int) ROOM, true);
        try (ActivityController<GroupComponentActivity> page =
                     Robolectric.buildActivity(GroupComponentActivity.class, shadowOf(from).getNextStartedActivity()).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            int me = CCAccountSDK.getInstance().getUserId();
            GroupIdentityCenter.INSTANCE.open(ROOM);
            GroupIdentityCenter.INSTANCE.updateIdentity(ROOM, 501, 2);
            GroupIdentityCenter.INSTANCE.updateIdentity(ROOM, 502, 1);
            GroupIdentityCenter.INSTANCE.updateIdentity(ROOM, me, 1);
            MessageVo[] messages = {inRoom(503, 1, "Hello all"), inRoom(501, 1, "Class starts"),
                    inRoom(502, 1, "Open page 3"), inRoom(502, 3, "{\"duration\":3000,\"downloadstatus\":\"Succ\"}"),
                    inRoom(me, 1, "Done")};
            handIn(messages);
            for (MessageVo vo : messages) {
                View row = row(page.get(), vo);
                assertFalse(vo.getContent(), vo.getFromId() != me && row.findViewById(R.id.iv_msg_send_fail).isShown());
                if (vo.getFromId() != 503) {
                    View bubble = vo.getContentType() == 3 ? row.findViewById(R.id.rl_voicecontent) : row.findViewById(R.id.tv_chatcontent);
                    whiteReads(vo.getContentType() == 3 ? row.findViewById(R.id.tv_voice_time) : (TextView) bubble, bubble);
                }
            }
        }
    }

    /** A message of the class room from the user given. */
    private static MessageVo inRoom(int user, int contentType, String content) {
        MessageVo vo = message(user == CCAccountSDK.getInstance().getUserId(), contentType, content);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setCategory(MessageVo.CATEGORY.GroupChat);
        vo.setSubjectId(ROOM);
        vo.setFromId(user);
        vo.setToId(ROOM);
        return vo;
    }

    /** The messages handed to the page's chat as the kernel hands them in. */
    private static void handIn(MessageVo... messages) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyChat(messages[0].getCategory().getValue(),
                messages[0].getSubjectDomain().getValue(), messages[0].getSubjectId(), Arrays.asList(messages));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The message's row in the page's chat, scrolled into view and laid out at 360dp; its avatar beside its bubble. */
    private static View row(Activity page, MessageVo vo) {
        RecyclerView list = page.findViewById(R.id.lv_msg_detail);
        View window = page.getWindow().getDecorView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewWithTag(vo) != null) {
                besideItsAvatar(holder.itemView);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for " + vo.getContent());
    }

    /** The row's avatar stands beside its bubble: at its side, level with it. */
    private static void besideItsAvatar(View row) {
        View bubble = row.findViewById(R.id.tv_chatcontent);
        Rect avatar = onScreen(row.findViewById(R.id.iv_userhead));
        Rect words = onScreen(bubble != null ? bubble : row.findViewById(R.id.rl_voicecontent));
        assertTrue(avatar + " " + words, (avatar.right <= words.left || words.right <= avatar.left)
                && avatar.top < words.bottom && words.top < avatar.bottom);
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean within(View inner, View outer) {
        return onScreen(outer).contains(onScreen(inner)) && inner.getWidth() > 0;
    }

    /** The words are white and read at 4.5 or more on the bubble's colour, pressed and not. */
    private static void whiteReads(TextView words, View bubble) {
        assertEquals(Color.WHITE, words.getCurrentTextColor());
        for (boolean pressed : new boolean[] {false, true}) {
            bubble.setPressed(pressed);
            int back = ((GradientDrawable) bubble.getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue(Integer.toHexString(back), 1.05 / (luminance(back) + 0.05) >= 4.5);
        }
        bubble.setPressed(false);
    }
}
