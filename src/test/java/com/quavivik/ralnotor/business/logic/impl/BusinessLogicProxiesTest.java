package com.quavivik.ralnotor.business.logic.impl;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupCardCacheProxy;
import com.quavivik.ralnotor.business.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.InviteMessageTool;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import raltedor.pb.im.group.RalteDorIMGroup;

/**
 * The business layer's proxies on a guest account's local data, as the pages and the server's
 * pushes call them: a chat page, a group member's card, a friend request answered, a remark
 * synced, a group dissolved and a report sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLogicProxiesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        SPDefaultContext.getInstance().init(app);
        // the logic layer's context (its databases), as the core module's start sets it
        LogicContext.getInstance().init(app, "7.15.0");
        CCAccountDataManager.getInstance().init(app);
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
    }

    @Test
    public void aChatPageHoldingOnlyLiveStartAndStopNoticesLoadsAsAnEmptyLastPage() {
        // a friend's live start (14) and stop (15) notices, the only messages of the chat
        for (int type = 14; type <= 15; type++) {
            MessageVo notice = new MessageVo();
            notice.setCategory(MessageVo.CATEGORY.Chat);
            notice.setSubjectDomain(MessageVo.DOMAIN.User);
            notice.setSubjectId(4201L);
            notice.setFromDomain(MessageVo.DOMAIN.User);
            notice.setFromId(4201L);
            notice.setServerMsgId(type);
            notice.setContentType(type);
            notice.setSendStatus(MessageVo.SENDSTATUS.Succ);
            DaoFactoryUtils.getMessageDao().insertMessage(notice);
        }
        AtomicReference<Pair<List<MessageVo>, Boolean>> page = new AtomicReference<>();
        ProxyFactory.getInstance().getChatProxy().getMessageList(MessageVo.CATEGORY.Chat.getValue(),
                MessageVo.DOMAIN.User.getValue(), 4201L, 20, Long.MAX_VALUE, Integer.MAX_VALUE, success(page));

        assertEquals(0, page.get().first.size());
        assertTrue(page.get().second);
    }

    @Test
    public void aMemberListedWithoutACardTakesTheCardOfTheirNextGroupMessage() {
        TGroupCardCacheProxy cards = ProxyFactory.getInstance().getTGroupCardCacheProxy();
        // the member list of group 4301 as the server hands it: member 4302 has no card yet
        GroupUserVo member = new GroupUserVo();
        member.setGroupId(4301);
        member.setUserId(4302);
        cards.setGroupCardCache(Collections.singletonList(member));

        // a group message from that member, signed with the card "Lin"
        UserInfoVo sender = new UserInfoVo();
        sender.setUserId(4302);
        sender.setUserName("lin");
        assertTrue(cards.setGroupCardCache(4301, sender, "Lin"));
        assertEquals("Lin", cards.getGroupCardCache(4301, 4302));
    }

    @Test
    public void acceptingTheFriendRequestOfSomeoneNotYetStoredRefreshesTheirCard() {
        // the stored friend request of user 4401, who has no local user record
        int me = CCAccountSDK.getInstance().getUserId();
        MessageVo request = new MessageVo();
        request.setCategory(MessageVo.CATEGORY.OneInviteMeToHim);
        request.setSubjectDomain(MessageVo.DOMAIN.User);
        request.setSubjectId(4401L);
        request.setFromDomain(MessageVo.DOMAIN.User);
        request.setFromId(4401L);
        request.setToDomain(MessageVo.DOMAIN.User);
        request.setToId(me);
        request.setServerMsgId(1);
        request.setContentType(5);
        request.setContent(InviteMessageTool.generateInviteJsonContent(55, "hello", 0));
        request.setSendStatus(MessageVo.SENDSTATUS.Succ);
        DaoFactoryUtils.getMessageDao().insertMessage(request);
        AtomicReference<UserNotifyInfo> card = new AtomicReference<>();
        ProxyFactory.getInstance().getUINotifyProxy().registerUserCardNotifyCallBack(card::set);
        try {
            // as the user's card page accepts the request
            ProxyFactory.getInstance().getBuddyProxy().answerAddBuddyMessage(4401, me, "me", "Me", 2, "");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(4401, card.get().getUserId());
            assertEquals(UserNotifyInfo.NotifyType.Refresh, card.get().getNotifyType());
        } finally {
            ProxyFactory.getInstance().getUINotifyProxy().unregisterUserCardNotifyCallBack();
        }
    }

    @Test
    public void acceptingAFriendRequestWhoseInviteIsNotStoredStillRefreshesTheirCard() {
        // user 4801's request is not among the stored messages (as after the messages were cleared)
        int me = CCAccountSDK.getInstance().getUserId();
        AtomicReference<UserNotifyInfo> card = new AtomicReference<>();
        ProxyFactory.getInstance().getUINotifyProxy().registerUserCardNotifyCallBack(card::set);
        try {
            ProxyFactory.getInstance().getBuddyProxy().answerAddBuddyMessage(4801, me, "me", "Me", 2, "");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(4801, card.get().getUserId());
        } finally {
            ProxyFactory.getInstance().getUINotifyProxy().unregisterUserCardNotifyCallBack();
        }
    }

    @Test
    public void aScreenThatUnregistersItsAutoExitCallbackHearsNoLaterExit() {
        AtomicReference<String> heard = new AtomicReference<>();
        NotifyCallBack<String> screen = heard::set;
        ProxyFactory.getInstance().getUINotifyProxy().registerAutoExitNotifyCallBack(screen);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAutoExitNotifyCallBack(screen);

        // as the alert's positive button sends it
        ProxyFactory.getInstance().getUINotifyProxy().notifyAutoExit("");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(heard.get());
    }

    @Test
    public void aRemarkSyncedForAFriendNotYetStoredIsKeptForTheirName() {
        PacketBase.BuddyNotify sync = PacketBase.BuddyNotify.newBuilder()
                .setExtension(PacketBuddy.setRemarkSyncNtf, PacketBuddy.BuddySetRemarkSyncNtf.newBuilder()
                        .setBuddyId(4501).setRemark("Teacher Lin").build())
                .build();

        ProxyFactory.getInstance().getBuddyProxy().notifyBuddyRemarkSyn(sync);

        assertEquals("Teacher Lin", ProxyFactory.getInstance().getBuddyRemarkCacheProxy().getBuddyRemark(4501));
    }

    @Test
    public void aGroupDissolvedByItsManagerLeavesTheGroupsOfTheMemberWhoHearsIt() {
        int me = CCAccountSDK.getInstance().getUserId();
        UserGroupVo membership = new UserGroupVo();
        membership.setUserId(me);
        membership.setGroupId(4601);
        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(membership);

        // manager 4602 dissolves the group
        ProxyFactory.getInstance().getGroupProxy().notifyDissolveGroup(RalteDorIMGroup.GroupDissolveNotify.newBuilder()
                .setGroupId(4601).setUserId(4602).setUsername("manager").setNickname("Manager")
                .setGroupName("Grammar").build());

        assertNull(DaoFactoryUtils.getUserGroupDao().findUserGroup(me, 4601));
    }

    @Test
    public void aReportThatTheServerRefusesTellsTheReporterItFailed() throws Exception {
        // as the application's start does (the journal service starts the device id SDK)
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/sns/v1.1/user/report", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":40001,\"message\":\"reported already\",\"data\":\"\"}"));
        server.start();
        AppConfigInfo web = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, web);
        try {
            AtomicReference<Integer> refused = new AtomicReference<>();
            // as the chat's report menu sends it
            ProxyFactory.getInstance().getPersonProxy().userReport("", 0, "", "", 1, 4701, new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean reported) {
                }

                @Override
                public void onFailure(Integer code, String message) {
                    refused.set(code);
                }
            });
            waitFor(() -> refused.get() != null);

            assertEquals(Integer.valueOf(40001), refused.get());
        } finally {
            AppConfigContext.configInfos.remove(web);
            server.stop(0);
        }
    }

    private static <T> ProxyCallBack<T> success(AtomicReference<T> result) {
        return new ProxyCallBack<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(Integer code, String message) {
            }
        };
    }
}
