package com.quavivik.ralnotor.group;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.space.CCGroupSpaceModuleBridge;
import com.quavivik.ralnotor.group.space.adapter.NoticeAdapter;
import com.quavivik.ralnotor.business.logic.impl.TGroupProxyImpl;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.group.ui.GroupInviteActivity;
import com.quavivik.ralnotor.group.ui.GroupIntroWebActivity;
import com.quavivik.ralnotor.group.ui.GroupNoticeActivity;
import com.quavivik.ralnotor.group.ui.GroupRequestActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.tracetsdk.TracetSDK;
import com.ralnotor.module.group.GroupOperation;
import com.ralnotor.module.group.GroupOperationInfo;
import com.ralnotor.module.group.OperationInfoHasUnreadObserver;
import com.ralnotor.module.group.OperationInfoObserver;
import com.ralnotor.module.group.OperationInfoReadObserver;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group notice opened from the notice list through the group router that the group module
 * registers: an invitation or a request to join shows who, which group and the notice's state,
 * with the answer buttons only while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeRouteTest {

    private Activity notices;
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");
    private final AppConfigInfo homePages = new AppConfigInfo("m_ralnotor_url", "http://127.0.0.1:9/ralnotor/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        // the logic layer's context (its user cache), as the core module's start sets it
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        // the app's web address, pointed at this machine (the avatars asked for are not served)
        AppConfigContext.configInfos.add(0, webUrl);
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
        // the image picker's theme as the app's start hands it in (its defaults here)
        new CCGroupModuleBridge(new ThemeOption.ThemeOptionBuilder().build()).onSyncInit(app);
        notices = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        AppConfigContext.configInfos.remove(homePages);
    }

    private static String notice(int state) {
        return "{\"operatorId\":7,\"operatorName\":\"\",\"operatorAccount\":\"li\",\"groupId\":88,\"groupName\":\"Grammar club\","
                + "\"responderId\":9,\"responderName\":\"Wang\",\"responderAccount\":\"wang\",\"operateState\":" + state
                + ",\"remark\":\"Let me in\",\"groupOpenType\":1}";
    }

    private <T extends Activity> ActivityController<T> opened(Class<T> page) {
        Intent intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aWaitingInvitationOffersItsAnswers() {
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoInviteJoinGroup(notices, notice(0));
        try (ActivityController<GroupInviteActivity> controller = opened(GroupInviteActivity.class)) {
            GroupInviteActivity page = controller.get();
            // an inviter without a nick name is named by the account
            assertEquals(page.getString(R.string.cc_group_notice_name_format, "li", "li"), text(page, R.id.text_user_name));
            assertEquals("Grammar club", text(page, R.id.text_group_name));
            assertEquals(page.getString(R.string.cc_group_group_name_mix, "88"), text(page, R.id.text_group_account));
            // an open group carries its tag
            assertEquals(View.VISIBLE, page.findViewById(R.id.text_group_tag).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.linear_operate_container).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.text_operate_result).getVisibility());
            // the group's area holds its avatar and name: a tap there opens the group's page
            View group = shownWithASize(page.findViewById(R.id.linear_group_info_container));
            assertTrue(isIn(page.findViewById(R.id.text_group_name), group) && isIn(page.findViewById(R.id.image_group_avatar), group));
            tap(page.findViewById(R.id.image_group_avatar));
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(GroupIntroWebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(88L, opened.getLongExtra(GroupIntroWebActivity.Companion.getKEY_GROUP_ID(), 0));
        }
    }

    private static boolean isIn(View view, View area) {
        return view.getParent() == area || (view.getParent() instanceof View && isIn((View) view.getParent(), area));
    }

    @Test
    public void anAnsweredRequestSaysWhoAnsweredAndHow() throws Exception {
        // the personal pages' router and the app's browser, as the application's start registers them
        new CCPersonalModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());
        AppConfigContext.configInfos.add(0, homePages);
        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        router.gotoRequestJoinGroup(notices, notice(1));
        try (ActivityController<GroupRequestActivity> controller = opened(GroupRequestActivity.class)) {
            GroupRequestActivity page = controller.get();
            assertEquals("Let me in", text(page, R.id.text_description));
            assertEquals(View.GONE, page.findViewById(R.id.linear_operate_container).getVisibility());
            assertEquals(page.getString(R.string.cc_group_notice_request_join_agree, "Wang"), text(page, R.id.text_operate_result));
            // the requester's area holds the avatar and names: a tap on the name opens the requester's home page
            View user = shownWithASize(page.findViewById(R.id.linear_user_info_container));
            assertTrue(isIn(page.findViewById(R.id.text_nick_name), user) && isIn(page.findViewById(R.id.image_user_avatar), user));
            tap(page.findViewById(R.id.text_user_name));
            waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertEquals("http://127.0.0.1:9/ralnotor/u/7", shadowOf(page).getNextStartedActivity().getStringExtra("web_view_url"));
        }

        router.gotoRequestJoinGroup(notices, notice(2));
        try (ActivityController<GroupRequestActivity> controller = opened(GroupRequestActivity.class)) {
            assertEquals(controller.get().getString(R.string.cc_group_notice_request_join_reject, "Wang"),
                    text(controller.get(), R.id.text_operate_result));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aNoticeDialogClosesByItsClose() {
        // the zone module's router and the app's web service settings, as the application's start registers them
        new CCGroupSpaceModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        NoticeExtendData notice = new NoticeExtendData();
        notice.setNoticeId(5);
        notice.setGroupId(88);
        notice.setNoticeType(2);
        notice.setNoticeTitle("Exam on Monday");
        notice.setNoticeContent("<p>Bring a pen</p>");
        Dialog dialog = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).showNoticeDialog(notices, notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        tap(shownWithASize(dialog.findViewById(R.id.image_notice_dialog_close)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aManagerOpensANoticeFromTheListAndPinsItByItsMore() {
        // the group's notices as the notice list receives them: the latest news, a key notice
        // under it, a normal notice
        List<NoticeVO> list = new ArrayList<>();
        for (String row : Arrays.asList(
                "{\"noticeId\":1,\"groupId\":88,\"noticeType\":1,\"noticeTitle\":\"Latest\",\"createUserName\":\"Li\"}",
                "{\"noticeId\":2,\"groupId\":88,\"noticeType\":2,\"noticeTitle\":\"Exam on Monday\",\"createUserName\":\"Li\"}",
                "{\"noticeId\":3,\"groupId\":88,\"noticeType\":2,\"noticeTitle\":\"Bring a pen\",\"createUserName\":\"Li\"}")) {
            list.add(JSONUtils.fromJsonString(row, NoticeVO.class));
        }
        RecyclerView rows = new RecyclerView(notices);
        rows.setLayoutManager(new LinearLayoutManager(notices));
        notices.setContentView(rows);
        // the list's adapter as the notice list makes it for a manager
        NoticeAdapter adapter = new NoticeAdapter(notices, list, notices.getResources().getDisplayMetrics().widthPixels);
        adapter.setGroupManager(true);
        List<Object> opened = new ArrayList<>();
        List<Object> more = new ArrayList<>();
        adapter.setOnRecyclerClickListener(new NoticeAdapter.OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view) {
                opened.add(view.getTag());
            }

            @Override
            public void onMoreClick(View view) {
                more.add(view.getTag());
            }
        });
        rows.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // each row opens from its words and pins from its more
        tap(rows.getChildAt(0).findViewById(R.id.text_newer_notice_publisher));
        tap(rows.getChildAt(0).findViewById(R.id.image_newer_notice_more));
        tap(rows.getChildAt(1).findViewById(R.id.zone_common_content_text_title));
        tap(rows.getChildAt(1).findViewById(R.id.image_notice_more));
        tap(rows.getChildAt(2).findViewById(R.id.notice_item_title));
        tap(rows.getChildAt(2).findViewById(R.id.image_notice_more));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 2), opened);
        assertEquals(Arrays.asList(0, 1, 2), more);
    }

    /** The native group module (absent here): its notices page answers as the module does, from its own thread. */
    @Implements(GroupServiceImpl.class)
    public static class ShadowNoticeModule {
        static final ArrayList<GroupOperationInfo> infos = new ArrayList<>();

        @Implementation
        protected GroupOperation getOperation() {
            return new GroupOperation() {
                @Override
                public void requestInfo(long start, int limit, OperationInfoObserver observer) {
                    new Thread(() -> observer.onInfo(0, start == 0 ? infos : new ArrayList<>())).start();
                }

                @Override
                public void requestInfoRead(long operationId, OperationInfoReadObserver observer) {
                }

                @Override
                public void requestInfoHasUnread(OperationInfoHasUnreadObserver observer) {
                }
            };
        }
    }

    /** The group proxy's answer to a join request: each call is kept (group, applicant, operation). */
    @Implements(TGroupProxyImpl.class)
    public static class ShadowJoinAnswer {
        static final List<List<Integer>> answered = new ArrayList<>();

        @Implementation
        protected void requestProccessGroupJoin(int groupId, int applyUserId, int requestId, int operation, String reason,
                                                ProxyCallBack<Integer> callback) {
            answered.add(Arrays.asList(groupId, applyUserId, requestId, operation));
        }
    }

    private static GroupOperationInfo info(long id, long operator, String name, String group, int type, int state,
                                           String responder, String remark) {
        return new GroupOperationInfo(id, operator, name, name.toLowerCase(), 88, group, 9, responder,
                responder.toLowerCase(), state, 1500, type, remark, "", 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowNoticeModule.class, ShadowJoinAnswer.class})
    public void theJoinNoticesShowAsRowsAndARequestIsAcceptedFromItsRow() throws Exception {
        int me = CCAccountSDK.getInstance().getUserId();
        ShadowNoticeModule.infos.clear();
        // a request from Ann with her remark, an invitation from Bob, the user's own request answered
        // by Cid, a request with no group name and no remark
        ShadowNoticeModule.infos.addAll(Arrays.asList(info(4, me + 7, "Ann", "Grammar club", 1, 0, "", "Let me in"),
                info(3, me + 8, "Bob", "Chess club", 3, 0, "", ""), info(2, me, "Me", "Poetry club", 1, 1, "Cid", ""),
                info(1, me + 5, "Dan", "", 1, 0, "", "")));
        ShadowJoinAnswer.answered.clear();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupNoticeList(notices);
        try (ActivityController<GroupNoticeActivity> controller = opened(GroupNoticeActivity.class)) {
            GroupNoticeActivity page = controller.get();
            RecyclerView rows = page.findViewById(R.id.notice_recycler_view);
            waitFor(() -> rows.getChildCount() > 4);
            // four notices and the list's end
            assertEquals(5, rows.getChildCount());
            float dp = page.getResources().getDisplayMetrics().density;
            int[] avatars = {R.id.image_user_avatar, R.id.image_user_avatar, R.id.image_group_avatar, R.id.image_user_avatar};
            int[] words = {R.id.text_request_name, R.id.text_invite_name, R.id.text_group_name, R.id.text_request_name};
            String[] said = {"Ann", "Bob", "Poetry club", "Dan"};
            for (int i = 0; i < 4; i++) {
                View row = shownWithASize(rows.getChildAt(i));
                View avatar = shownWithASize(row.findViewById(avatars[i]));
                TextView text = (TextView) shownWithASize(row.findViewById(words[i]));
                assertTrue(said[i], text.getText().toString().contains(said[i]));
                int[] r = new int[2], a = new int[2], w = new int[2];
                row.getLocationOnScreen(r);
                avatar.getLocationOnScreen(a);
                text.getLocationOnScreen(w);
                assertTrue(said[i], row.getHeight() < 100 * dp && a[1] >= r[1] && a[1] + avatar.getHeight() <= r[1] + row.getHeight());
                assertTrue(said[i], w[0] >= a[0] + avatar.getWidth() && w[1] >= r[1] && w[1] + text.getHeight() <= r[1] + row.getHeight());
            }
            // Ann's request is accepted by its row's button
            tap(shownText(rows.getChildAt(0), page.getString(R.string.cc_group_word_accept)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(Arrays.asList(88, me + 7, 1, 0)), ShadowJoinAnswer.answered);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowNoticeModule.class})
    public void acceptAndJoinWithTheLinkDownShowTheFailureToastAndThePageStaysOpen() throws Exception {
        int me = CCAccountSDK.getInstance().getUserId();
        ShadowNoticeModule.infos.clear();
        // a waiting request from Ann and a waiting invitation from Bob; the app's own group proxy, no TCP client
        ShadowNoticeModule.infos.addAll(Arrays.asList(info(4, me + 7, "Ann", "Grammar club", 1, 0, "", "Let me in"),
                info(3, me + 8, "Bob", "Chess club", 3, 0, "", "")));
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupNoticeList(notices);
        try (ActivityController<GroupNoticeActivity> controller = opened(GroupNoticeActivity.class)) {
            GroupNoticeActivity page = controller.get();
            RecyclerView rows = page.findViewById(R.id.notice_recycler_view);
            waitFor(() -> rows.getChildCount() > 2);
            int[] buttons = {R.string.cc_group_word_accept, R.string.cc_group_card_accept_text};
            for (int i = 0; i < 2; i++) {
                ShadowToast.reset();
                tap(shownText(rows.getChildAt(i), page.getString(buttons[i])));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(page.getString(R.string.cc_group_action_fail), ShadowToast.getTextOfLatestToast());
                assertFalse(page.isFinishing());
            }
        }
    }
}
