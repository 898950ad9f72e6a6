package com.quavivik.ralnotor.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.personal.ui.InviteFansActivity;
import com.quavivik.ralnotor.personal.ui.MyFocusActivity;
import com.quavivik.ralnotor.personal.ui.PersonCardActivity;
import com.quavivik.ralnotor.personal.ui.RemarkEditActivity;
import com.quavivik.ralnotor.personal.ui.SendActivity;
import com.quavivik.ralnotor.personal.vo.SendVO;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal pages that host a list fragment open as their callers open them (the personal
 * router, a group's card) and show the fragment in their container. A forwarded picture,
 * emoticon or share shows its picture in the send page's confirm dialog. A user's card, opened as a
 * rating's author is tapped, shows its More and Home page buttons. The send page lists the stored
 * recent chats, and a tap on one asks to send to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    /** The app's web address, pointed at this machine (nothing answers there). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");
    private Activity from;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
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
        AppConfigContext.configInfos.add(0, webUrl);
        new CCPersonalModuleBridge().onSyncInit(app);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    private Activity open(Class<? extends Activity> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static int shown(Activity page, int container) {
        return ((ViewGroup) page.findViewById(container)).getChildCount();
    }

    @Test
    public void myFollowsInvitingFansAndSendingShowTheirLists() {
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        router.gotoFocusFansActivity(from, 1, CCAccountSDK.getInstance().getUserId());
        assertTrue(shown(open(MyFocusActivity.class), R.id.fl_content) > 0);

        // as a group's card invites fans
        Intent invite = new Intent(from, InviteFansActivity.class);
        invite.putExtra("entrance", "plus");
        invite.putExtra("extra_group_id", 42L);
        from.startActivity(invite);
        Activity inviting = open(InviteFansActivity.class);
        assertEquals(inviting.getString(R.string.cc_personal_invite_fans),
                ((TextView) inviting.findViewById(R.id.actionbar_title)).getText().toString());
        assertTrue(shown(inviting, R.id.fl_content) > 0);

        // as a chat forwards a text message
        MessageVo message = new MessageVo();
        message.setContentType(1);
        message.setContent("hello");
        Bundle bundle = new Bundle();
        bundle.putSerializable("transmit_message", message);
        router.gotoSendActivity(from, bundle);
        Activity send = open(SendActivity.class);
        assertFalse(send.isFinishing());
        assertTrue(shown(send, R.id.fl_recently) > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSendPageListsTwoRecentChatsAndATapPicksOne() throws Exception {
        // the logic layer as the engine's start sets it up, with two stored chats and their users
        LogicContext.getInstance().init(RuntimeEnvironment.getApplication(), "7.15.0");
        List<ConversationVo> chats = new ArrayList<>();
        for (String name : new String[]{"Lin", "Mo"}) {
            UserInfoVo user = new UserInfoVo();
            user.setUserId(70 + chats.size());
            user.setUserName(name.toLowerCase());
            user.setNickName(name);
            ProxyFactory.getInstance().getUserProxy().insertUser(user);
            ConversationVo chat = new ConversationVo();
            chat.setCategory(MessageVo.CATEGORY.Chat);
            chat.setSubjectDomain(MessageVo.DOMAIN.User);
            chat.setSubjectId(user.getUserId());
            chat.setConversationStatus(ConversationVo.CONVERSATION_STATUS_NORMAL);
            chat.setOperateTime(100 - chats.size());
            chats.add(chat);
        }
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(chats);

        MessageVo message = new MessageVo();
        message.setContentType(1);
        message.setContent("hello");
        Bundle bundle = new Bundle();
        bundle.putSerializable("transmit_message", message);
        BridgeServiceManager.getInstance().getService(CCPersonalRouter.class).gotoSendActivity(from, bundle);
        Activity send = open(SendActivity.class);
        View list = send.findViewById(R.id.send_recycler_view);
        View[] shown = new View[2];
        LocalServerAnswers.waitFor(() -> (shown[0] = LocalServerAnswers.shownText(list, "Lin")) != null
                && (shown[1] = LocalServerAnswers.shownText(list, "Mo")) != null && shown[1].getHeight() > 0);
        assertTrue(LocalServerAnswers.topOnScreen(shown[1]) >= LocalServerAnswers.topOnScreen(shown[0]) + shown[0].getHeight());

        LocalServerAnswers.tap(shown[1]);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        assertTrue(LocalServerAnswers.shownText(confirm.getWindow().getDecorView(),
                send.getString(R.string.cc_personal_send_to, "Mo")) != null);
    }

    /** My follows' list container reaches the page's bottom (it takes the rest of the page). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myFollowsFillThePage() {
        BridgeServiceManager.getInstance().getService(CCPersonalRouter.class)
                .gotoFocusFansActivity(from, 1, CCAccountSDK.getInstance().getUserId());
        Activity follows = open(MyFocusActivity.class);
        View list = follows.findViewById(R.id.fl_content);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float dp = follows.getResources().getDisplayMetrics().density;
        assertTrue(at[1] + list.getHeight() >= follows.getWindow().getDecorView().getHeight() - 10 * dp);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aUsersCardShowsMoreAndHomePage() {
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        // as a rating's author avatar opens the card
        router.gotoPersonCardActivity(from, 7, 0, false, 17);
        Activity card = open(PersonCardActivity.class);
        View more = card.findViewById(R.id.btn_more);
        View home = card.findViewById(R.id.btnHome);
        assertTrue(more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
        assertTrue(home.isShown() && home.getWidth() > 0 && home.getHeight() > 0);
        assertTrue(home.getTop() >= more.getBottom());
    }

    /** A letter typed in the middle of a remark leaves the cursor after it, so the next one follows it. */
    @Test
    public void typingInTheMiddleOfARemarkKeepsTheCursorThere() {
        BridgeServiceManager.getInstance().getService(CCPersonalRouter.class)
                .gotoRemarkEditActivityForResult(from, 7, "Lin", 1);
        EditText remark = open(RemarkEditActivity.class).findViewById(R.id.single_edit_text);
        remark.setSelection(1);
        remark.getText().insert(remark.getSelectionStart(), "a");
        remark.getText().insert(remark.getSelectionStart(), "b");
        assertEquals("Labin", remark.getText().toString());
        assertEquals(3, remark.getSelectionStart());
    }

    @Test
    public void aForwardedPictureEmoticonOrShareShowsItsPicture() {
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        assertTrue(forwarded(router, 4, "{\"uploadUrl\":\"http://127.0.0.1:9/photo.png\",\"width\":300,\"height\":200}").isShown());
        assertTrue(forwarded(router, 19, "{\"uploadUrl\":\"http://127.0.0.1:9/smile.gif\",\"width\":60,\"height\":60}").isShown());
        assertTrue(forwarded(router, 24, "{\"shareTitle\":\"Spring class\",\"imageUrl\":\"http://127.0.0.1:9/cover.png\"}").isShown());
    }

    /** Forwards a message as a chat does, picks a recent chat, and gives the picture that the confirm dialog shows. */
    private ImageView forwarded(CCPersonalRouter router, int contentType, String content) {
        MessageVo message = new MessageVo();
        message.setContentType(contentType);
        message.setContent(content);
        Bundle bundle = new Bundle();
        bundle.putSerializable("transmit_message", message);
        router.gotoSendActivity(from, bundle);
        SendActivity send = (SendActivity) open(SendActivity.class);
        // as the recent chats' list does when a chat is tapped
        SendVO chat = new SendVO();
        chat.setType(1);
        chat.setId("7");
        chat.setName("Lin");
        send.showSingleDialog(chat);
        Dialog confirm = ShadowDialog.getLatestDialog();
        return confirm.findViewById(R.id.image_content);
    }
}
