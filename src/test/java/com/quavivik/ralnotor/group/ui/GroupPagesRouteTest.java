package com.quavivik.ralnotor.group.ui;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.drag;
import static com.quavivik.ralnotor.LocalServerAnswers.handStatusBar;
import static com.quavivik.ralnotor.LocalServerAnswers.pressBack;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.tapInDialog;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult;
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeAction;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeResult;
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardContent;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.board.BoardChangeNotifyCenter;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberGroupVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.content.CCContentRouterImpl;
import com.quavivik.ralnotor.content.ui.ProgrammeActivity;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.core.observe.CCDataChangeObserveCenter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.group.CCGroupModuleBridge;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.adapter.GroupMemberExpandableAdapter;
import com.quavivik.ralnotor.group.ui.board.BoardReplaceDialog;
import com.quavivik.ralnotor.group.ui.adapter.GroupContentAdapter;
import com.quavivik.ralnotor.group.ui.content.GroupContentActivity;
import com.quavivik.ralnotor.group.ui.content.message.GroupContentMessageControl;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCountSortVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHorizontalVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesVo;
import com.quavivik.ralnotor.group.ui.widget.GroupCreateSuccessDialog;
import com.quavivik.ralnotor.group.ui.widget.GroupPromoteDialog;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.square.CCSquareModuleBridge;
import com.quavivik.ralnotor.square.ui.CreateGroupActivity;
import com.quavivik.ralnotor.square.ui.GraphicDetailActivity;
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity;
import com.quavivik.ralnotor.square.ui.WebviewBaseActivity;
import com.quavivik.ralnotor.wxapi.service.CCWXRouterImpl;
import com.quavivik.ralnotor.wxapi.service.CCWXServiceImpl;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The group's member list opens from the group router with its title in the title bar, and its
 * adapter shows the members in and out of class under their headers; the type select page, as its
 * start opens it once the charge permission is known, shows the three types. A public group is
 * created and another edited, Back on the editor and on a new group asks whether to leave (Leave
 * closes the page, the other button keeps it), and a group's settings page shows the group. A group's page shows its
 * title, its file guide and its promotion dialog, and a notice pinned to its full board offers the
 * board's items to replace, with the group services answered by a server on this machine. On a
 * member's group page another member's message raises the unread count and shows its tip.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;
    private AppConfigInfo programUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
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
        // the account's stored tokens, as the account SDK's start opens them
        CCAccountDataManager.getInstance().init(app);
        // the app's default settings, as the core engine's start opens them
        SPDefaultContext.getInstance().init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/im/v1.2/group/sellPoint/list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"selectedMaxCount\":3,\"items\":["
                        + "{\"sellPointId\":1,\"sellPointName\":\"Grammar\"},{\"sellPointId\":2,\"sellPointName\":\"Speaking\"}]}}"));
        // a paid group: its edit page also asks for its category's audit state
        server.createContext("/im/v1.3/group/88/edit_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"groupId\":88,\"groupName\":\"Grammar club\",\"openType\":1,\"isCharge\":1,\"userIdentity\":1}}"));
        server.createContext("/im/v1.2/group/charge_permission", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"chargeType\":0}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCGroupModuleBridge(new ThemeOption.ThemeOptionBuilder().build()).onSyncInit(app);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        AppConfigContext.configInfos.remove(webUrl);
        AppConfigContext.configInfos.remove(programUrl);
        server.stop(0);
        forgetForeground();
    }

    /** The app's foreground tracker stays bound to this test's application: let the next test bind its own. */
    private static void forgetForeground() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = Foreground.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void thePrivateGroupsMemberListShowsItsTitleBarAndBackClosesIt() {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupMemberActivity(group, 88);
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<GroupMemberActivity> controller = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup()) {
            ViewGroup titleBar = controller.get().findViewById(R.id.title_bar);
            assertTrue(titleBar.findViewById(R.id.iv_back).isShown());
            assertTrue(titleBar.findViewById(R.id.header_mid_ib).isShown());
            // a group that is not public shows no filter: add a friend stands at the end, and
            // Back closes the page
            View addFriend = shownWithASize(titleBar.findViewById(R.id.iv_addfriend));
            assertEquals(titleBar.getWidth(), addFriend.getRight());
            tap(titleBar.findViewById(R.id.iv_back));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.get().isFinishing());
        }
    }

    /** A section of the member list as the page builds it from the server's list: its name, count and members. */
    private static TGroupMemberGroupVo section(String name, int status, String... members) {
        TGroupMemberGroupVo section = new TGroupMemberGroupVo();
        section.setGroupId(88);
        section.setMemberStatus(status);
        section.setStatusName(name);
        section.setShowMemberCount(members.length);
        for (int i = 0; i < members.length; i++) {
            TGroupUserListItemVo user = new TGroupUserListItemVo();
            user.setUserId(status * 10 + i + 1);
            user.setActivity(status);
            TGroupMemberChildVo member = new TGroupMemberChildVo();
            member.setUserListItemVo(user);
            // the member's name, and the name in the group that the page shows
            member.setNickName(members[i]);
            member.setGroupName(members[i]);
            section.getList().add(member);
        }
        return section;
    }

    @Test
    public void theMemberListShowsTwoSectionsOfMembersUnderTheirHeaders() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // the member page's adapter as its fragment makes it, with the group's members in and out
        // of its class as the fragment sorts them when the group's class is on
        List<TGroupMemberGroupVo> sections = new ArrayList<>();
        sections.add(section(page.getString(R.string.cc_group_attend_in), 1, "Ann"));
        sections.add(section(page.getString(R.string.cc_group_un_attend_active), 0, "Bob", "Cid"));
        // Bob is muted and may not chat in private
        TGroupMemberChildVo bob = (TGroupMemberChildVo) sections.get(1).getList().get(0);
        bob.setMute(true);
        bob.setPrivate(true);
        GroupMemberExpandableAdapter adapter = new GroupMemberExpandableAdapter(page, sections, 88);
        adapter.setIsActiveMode(true);
        ExpandableListView list = new ExpandableListView(page);
        page.setContentView(list);
        list.setAdapter(adapter);
        list.expandGroup(0);
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();

        View inClass = shownText(list, page.getString(R.string.cc_group_member_num, page.getString(R.string.cc_group_attend_in), "1"));
        View outOfClass = shownText(list, page.getString(R.string.cc_group_member_num, page.getString(R.string.cc_group_un_attend_active), "2"));
        assertTrue(inClass != null && outOfClass != null);
        // a header stands 40dp high, its members under it
        assertEquals(Math.round(40 * page.getResources().getDisplayMetrics().density), row(inClass, list).getHeight());
        assertTrue(top(inClass) < top(shownText(list, "Ann")) && top(shownText(list, "Ann")) < top(outOfClass)
                && top(outOfClass) < top(shownText(list, "Bob")) && top(shownText(list, "Bob")) < top(shownText(list, "Cid")));
        // Bob's row shows his muted and private-chat marks, Ann's none
        for (int mark : new int[]{R.id.iv_mute, R.id.iv_private}) {
            assertTrue(((ImageView) shownWithASize(row(shownText(list, "Bob"), list).findViewById(mark))).getDrawable() != null);
            assertFalse(row(shownText(list, "Ann"), list).findViewById(mark).isShown());
        }
    }

    /** The row of the list that holds view. */
    private static View row(View view, ViewGroup list) {
        return view.getParent() == list ? view : row((View) view.getParent(), list);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Group 88 as the user's group list leaves it in the group cache. */
    private static void cacheGroup() {
        GroupVo group = new GroupVo();
        group.setGroupId(88);
        group.setGroupShowId(1088);
        group.setGroupName("Grammar club");
        group.setLocalLiteVersion(1);
        ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(88, group);
    }

    /** Group 88's page, opened through the group router from the user's group list. */
    private static ActivityController<GroupContentActivity> openContentPage() throws InterruptedException {
        cacheGroup();
        // the app's WeChat service, as the app's module start registers it
        BridgeServiceManager.getInstance().register(CCWXService.class, new CCWXServiceImpl());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupContentActivity(home, 88);
        return opened(home, GroupContentActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContentPageShowsItsTitleFileGuideAndPromoteDialog() throws Exception {
        try (ActivityController<GroupContentActivity> content = openContentPage()) {
            GroupContentActivity page = content.get();
            // the group kernel tells that the user's powers in the group are known: the bar shows
            // the group's name, and once laid out sets the title's width from its buttons
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyPowerObservers(88);
            TextView title = page.findViewById(R.id.cc_group_content_title);
            waitFor(() -> title.getLayoutParams().width > 0 && title.getWidth() > 0);
            assertTrue(title.getLayoutParams().width > 0 && title.getWidth() > 0);
            assertEquals("Grammar club", title.getText().toString());
            assertTrue(title.isShown());
            // the bar is one row: back at the start, the title, join (the guest's button) at the end
            View back = page.findViewById(R.id.cc_group_content_back);
            View join = page.findViewById(R.id.cc_group_content_join);
            assertTrue(back.isShown() && join.isShown() && back.getHeight() > 0 && join.getHeight() > 0);
            assertTrue(back.getRight() <= title.getLeft() && title.getRight() <= join.getLeft());
            assertTrue(top(title) < top(back) + back.getHeight() && top(join) < top(title) + title.getHeight());

            // the board changes (as the board controller tells it): the page loads the board and
            // shows the file guide the first time
            BoardChangeNotifyCenter.INSTANCE.getChangeObservable().notifyObservers(new BoardChangeResult(
                    BoardChangeAction.ADD, new BoardContent(2, "5", "Exam on Monday", 88), null));
            View guide = page.findViewById(R.id.cc_group_content_guide_view);
            waitFor(guide::isShown);
            assertTrue(shownText(guide, page.getString(R.string.cc_group_content_guide_file)) != null);
            // the list has the room under the bar, the guide its own over the list's foot
            View list = page.findViewById(R.id.cc_group_content_recycler_view);
            waitFor(() -> guide.getHeight() > 0);
            assertTrue(guide.getHeight() > 0 && list.isShown() && list.getHeight() > 0);
            assertTrue(top(list) >= top(back) + back.getHeight() && top(guide) + guide.getHeight() <= top(list) + list.getHeight());

            // the promotion dialog, as the page opens it for a user who may promote the group
            new GroupPromoteDialog(page, "http://127.0.0.1:9/poster.png", 1, 88).show();
            Dialog promote = ShadowDialog.getLatestDialog();
            assertTrue(promote instanceof GroupPromoteDialog && promote.isShowing());
            assertTrue(promote.findViewById(R.id.group_promote_share).isShown());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((ImageView) shownWithASize(promote.findViewById(R.id.group_promote_tip))).getDrawable() != null);
            assertEquals(page.getResources().getDisplayMetrics().widthPixels - Math.round(87 * page.getResources().getDisplayMetrics().density),
                    ((ViewGroup.MarginLayoutParams) promote.findViewById(R.id.group_promote_tip).getLayoutParams()).leftMargin);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContentPageShowsItsBoardMarksCoverPlayAndUnitArrows() throws Exception {
        // the group's board with four notices (the second page filled with placeholder rows), a
        // recommended lesson whose upload review is over, and one series of one unit
        server.createContext("/im/v1.1/group/88/content_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"boardList\":["
                        + "{\"contentType\":2,\"contentId\":1,\"contentName\":\"Bring a pen\",\"groupId\":88},"
                        + "{\"contentType\":2,\"contentId\":2,\"contentName\":\"Exam on Monday\",\"groupId\":88},"
                        + "{\"contentType\":2,\"contentId\":3,\"contentName\":\"Read page 4\",\"groupId\":88},"
                        + "{\"contentType\":2,\"contentId\":4,\"contentName\":\"No class Friday\",\"groupId\":88}],"
                        + "\"recommendVideo\":{\"contentId\":9,\"contentName\":\"Week one review\",\"liveStatus\":0,\"blockStatus\":1,"
                        + "\"forecastStartDate\":\"2024-01-01T08:00:00+0800\",\"forecastEndDate\":\"2024-01-01T09:00:00+0800\"}}}"));
        server.createContext("/content/v1.1/series/group/88/series_subscribe", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"total\":1,\"data\":[{\"seriesId\":5,\"seriesName\":\"Grammar basics\",\"groupId\":88,\"videoCount\":1}]}}"));
        server.createContext("/content/v1.2/series/unit_lesson_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"total\":1,\"groupId\":88,\"unitList\":[{\"unitId\":3,\"unitName\":\"Unit one\","
                        + "\"contentList\":[{\"contentId\":11,\"contentType\":1,\"unitId\":3,\"videoInfo\":{\"videoName\":\"Lesson one\"}}]}]}}"));
        try (ActivityController<GroupContentActivity> content = openContentPage()) {
            GroupContentActivity page = content.get();
            RecyclerView list = ((com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView)
                    page.findViewById(R.id.cc_group_content_recycler_view)).getRecyclerView();
            // the group's live ends (as the group kernel tells it) while the user is away: back on
            // the page, it loads its board and lessons again
            com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo stopped = new com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo();
            stopped.setGroupId(88);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupStopLive(stopped);
            shadowOf(Looper.getMainLooper()).idle();
            content.pause().resume();
            // the board's label, and its rows' marks: a notice's apart from a placeholder's
            waitFor(() -> page.findViewById(R.id.cc_group_black_board_tag) != null && page.findViewById(R.id.cc_group_black_board_tag).isShown());
            assertTrue(((ImageView) shownWithASize(page.findViewById(R.id.cc_group_black_board_tag))).getDrawable() != null);
            ViewGroup flipper = page.findViewById(R.id.cc_group_black_board_flipper);
            ImageView notice = ((ViewGroup) flipper.getChildAt(0)).getChildAt(0).findViewById(R.id.cc_group_black_board_item_bg);
            assertTrue(((ImageView) shownWithASize(notice)).getDrawable() != null && !notice.isSelected());
            ImageView placeholder = ((ViewGroup) flipper.getChildAt(1)).getChildAt(2).findViewById(R.id.cc_group_black_board_item_bg);
            assertTrue(placeholder.isSelected());
            assertTrue(placeholder.getDrawable().getCurrent().getConstantState() != notice.getDrawable().getCurrent().getConstantState());
            // the recommended lesson's cover shows its play mark
            assertTrue(((ImageView) shownWithASize(page.findViewById(R.id.cc_group_content_header_recommend_play))).getDrawable() != null);

            // the series' unit row, further down the list, shows its arrow, which turns as a tap
            // opens or closes the unit
            ImageView arrow = null;
            for (int i = 0; i < 10 && (arrow = list.findViewById(R.id.cc_group_content_unit_expand)) == null; i++) {
                list.scrollBy(0, list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ImageView unitArrow = arrow;
            waitFor(() -> unitArrow != null && unitArrow.getHeight() > 0);
            shownWithASize(unitArrow);
            boolean open = unitArrow.isSelected();
            Object shown = unitArrow.getDrawable().getCurrent().getConstantState();
            tap(row(unitArrow, list));
            shadowOf(Looper.getMainLooper()).idle();
            ImageView turned = list.findViewById(R.id.cc_group_content_unit_expand);
            assertTrue(turned.isSelected() != open);
            assertTrue(turned.getDrawable().getCurrent().getConstantState() != shown);
            tap(row(turned, list));
            shadowOf(Looper.getMainLooper()).idle();
            ImageView back = list.findViewById(R.id.cc_group_content_unit_expand);
            assertTrue(back.isSelected() == open && back.getDrawable().getCurrent().getConstantState() == shown);
        }
    }

    @Test
    public void onAMembersGroupPageAnotherMembersMessageRaisesTheUnreadCountAndShowsItsTip() throws Exception {
        try (ActivityController<GroupContentActivity> content = openContentPage()) {
            GroupContentActivity page = content.get();
            // the page started its receiving on its creation; the user's role (a member) arrives
            // later, as updateUserIdentity hands it on once the group's info is in
            GroupContentMessageControl control = ReflectionHelpers.getField(
                    page.getSupportFragmentManager().findFragmentByTag("GroupContentFragment"), "mMessageControl");
            control.setUserIdentify(2);
            MessageVo message = new MessageVo();
            message.setSubjectId(88);
            message.setFromId(7);
            message.setContentType(1);
            message.setContent("Class at eight");
            // the group's chat message as the kernel hands it on
            ProxyFactory.getInstance().getUINotifyProxy().notifyChat(MessageVo.CATEGORY.GroupChat.getValue(),
                    MessageVo.DOMAIN.Group.getValue(), 88, Arrays.asList(message));
            TextView unread = page.findViewById(R.id.cc_group_content_bottom_unread);
            TextView tip = page.findViewById(R.id.cc_group_content_message_content);
            waitFor(() -> "1".contentEquals(unread.getText()) && "Class at eight".contentEquals(tip.getText()));
            assertEquals("1", unread.getText().toString());
            assertEquals("Class at eight", tip.getText().toString());
        }
    }

    @Test
    public void aNoticeAddedToAFullBoardOffersTheBoardsItemsToReplace() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        server.createContext("/im/v1.1/board/add_or_replace", exchange -> {
            asked.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // the board is full: the server answers with its items
            answer(exchange, "{\"status\":-3410002,\"message\":\"\",\"data\":{\"boardList\":["
                    + "{\"contentType\":2,\"contentId\":\"3\",\"contentName\":\"Bring a pen\",\"groupId\":88},"
                    + "{\"contentType\":1,\"contentId\":\"4\",\"contentName\":\"Week one\",\"groupId\":88}]}}");
        });
        try (ActivityController<GroupContentActivity> content = openContentPage()) {
            GroupContentActivity page = content.get();
            // the notice editor hands its published notice back to the page, as it ends
            Intent published = new Intent()
                    .putExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID(), "1")
                    .putExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA(), new RichTextEditorIntentBackResult(
                            new RichTextEditorContent(5, "Exam on Monday", "", "", "", ""), RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NOTICE));
            page.getSupportFragmentManager().findFragmentByTag("GroupContentFragment").onActivityResult(
                    CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_NOTIFY_REQUEST_CODE(), Activity.RESULT_OK, published);
            // the page offers to pin it to the board
            ShadowDialog.getLatestDialog().findViewById(R.id.sureButton).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BoardReplaceDialog);
            assertEquals("5", new JSONObject(asked.get()).getString("contentId"));

            BoardReplaceDialog replace = (BoardReplaceDialog) ShadowDialog.getLatestDialog();
            RecyclerView items = replace.findViewById(R.id.recycler_view);
            waitFor(() -> items.getChildCount() == 2);
            assertTrue(shownText(items, "Bring a pen") != null && shownText(items, "Week one") != null);
        }
    }

    @Test
    public void aNoticeAddedToABoardWithRoomIsAddedThoughTheAnswerHasNoData() throws Exception {
        // the board has room: the server's success carries no data
        server.createContext("/im/v1.1/board/add_or_replace", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\"}"));
        AtomicReference<Object> told = new AtomicReference<>();
        java.util.Observer watcher = (observable, change) -> told.set(change);
        BoardChangeNotifyCenter.INSTANCE.addObserver(watcher);
        try (ActivityController<GroupContentActivity> content = openContentPage()) {
            GroupContentActivity page = content.get();
            Intent published = new Intent()
                    .putExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA_UNIQUE_ID(), "1")
                    .putExtra(CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_RESULT_DATA(), new RichTextEditorIntentBackResult(
                            new RichTextEditorContent(5, "Exam on Monday", "", "", "", ""), RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NOTICE));
            page.getSupportFragmentManager().findFragmentByTag("GroupContentFragment").onActivityResult(
                    CCGroupRichTextEditorRouterConstants.Companion.getKEY_INTENT_NOTIFY_REQUEST_CODE(), Activity.RESULT_OK, published);
            ShadowDialog.getLatestDialog().findViewById(R.id.sureButton).performClick();
            waitFor(() -> told.get() != null);
            assertTrue(told.get() instanceof BoardChangeResult);
            assertEquals(BoardChangeAction.ADD, ((BoardChangeResult) told.get()).getBoardChangeAction());
        } finally {
            BoardChangeNotifyCenter.INSTANCE.deleteObserver(watcher);
        }
    }

    @Test
    public void theTypeSelectPageShowsTheThreeTypes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGroupTypeActivity.class);
        intent.putExtra("extra_goto_group", true);
        try (ActivityController<SelectGroupTypeActivity> controller = Robolectric.buildActivity(SelectGroupTypeActivity.class, intent).setup()) {
            SelectGroupTypeActivity page = controller.get();
            assertEquals(page.getString(R.string.cc_group_type_public_title), title(page, R.id.group_public_type));
            assertEquals(page.getString(R.string.cc_group_type_private_title), title(page, R.id.group_private_type));
            assertEquals(page.getString(R.string.cc_group_type_fee_title), title(page, R.id.group_fee_type));
            assertTrue(page.findViewById(R.id.group_fee_type).isShown());
        }
    }

    private static String title(Activity page, int type) {
        return ((TextView) page.findViewById(type).findViewById(R.id.cc_group_type_title)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> page) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void aPublicGroupIsCreatedWithItsSaleTagsAndAnotherEdited() throws Exception {
        Map<String, String> uploads = new ConcurrentHashMap<>();
        AtomicReference<String> created = new AtomicReference<>();
        String files = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/file/v1/upload_image", exchange -> {
            String type = exchange.getRequestURI().getQuery();
            uploads.put(type, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            answer(exchange, files + "/pic/" + type);
        });
        server.createContext("/find/v1.1/bi_tag_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":[{\"tagId\":7,\"tagText\":\"Exams\",\"tagType\":1}]}"));
        server.createContext("/im/v1.4/group/create", exchange -> {
            created.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"groupId\":99}}");
        });
        programUrl = new AppConfigInfo("ct_program_url", files);
        AppConfigContext.configInfos.add(0, programUrl);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoCreateGroup(home, false);
        try (ActivityController<SelectGroupTypeActivity> types = opened(home, SelectGroupTypeActivity.class)) {
            types.get().findViewById(R.id.group_public_type).performClick();
            try (ActivityController<CreateEditGroupActivity> create = opened(types.get(), CreateEditGroupActivity.class)) {
                CreateEditGroupActivity page = create.get();
                ViewGroup tags = page.findViewById(R.id.sale_tags_flowlayout);
                waitFor(() -> tags.getChildCount() == 2);
                assertEquals("Speaking", ((TextView) tags.getChildAt(1)).getText().toString());
                assertTrue(page.findViewById(R.id.ll_sale_view).isShown());

                page.findViewById(R.id.btn_create_group).performClick();
                assertEquals(page.getString(R.string.cc_group_public_create_fields_toast), ShadowToast.getTextOfLatestToast());

                ((TextView) page.findViewById(R.id.tv_group_name)).setText("Reading club");
                page.findViewById(R.id.rl_category).performClick();
                shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                        .putExtra("category_name", "Language-English").putExtra("category_id", 12).putExtra("bi_category_id", 5));
                waitFor(() -> ((ViewGroup) page.findViewById(R.id.sale_tag_expandableflowlayout)).getChildCount() == 1);
                page.findViewById(R.id.rl_group_summary).performClick();
                Intent editor = shadowOf(page).getNextStartedActivity();
                RichTextEditorIntentOption option = (RichTextEditorIntentOption) editor.getSerializableExtra("intent_option");
                RichTextEditorContent summary = RichTextEditorMemory.Companion.getDataFromEditorInnerMemory(option);
                summary.setBodyHtml("<p>We read</p>");
                summary.setSimpleContent("{\"text\":\"We read\",\"images\":[]}");
                RichTextEditorMemory.Companion.saveEditorOutputData(option);
                shadowOf(page).receiveResult(editor, Activity.RESULT_OK,
                        new Intent().putExtra("intent_result_data_unique_id", option.getUniqueDataId()));
                pickPhoto(page, R.id.image_group_avatar, "avatar.jpg");
                pickPhoto(page, R.id.iv_upload_again, "cover.jpg");
                assertTrue(uploads.get("type=group.avatar").contains("name=\"upload_file\"; filename=\"avatar.jpg\""));
                assertTrue(uploads.get("type=content").contains("cover.jpg's bytes"));

                Thread.sleep(500); // the page takes one tap on Save in half a second
                page.findViewById(R.id.btn_create_group).performClick();
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof GroupCreateSuccessDialog);
                JSONObject sent = new JSONObject(created.get());
                assertEquals("Reading club", sent.getString("groupName"));
                assertEquals(12, sent.getInt("category"));
                assertEquals("<p>We read</p>", sent.getString("intro"));
                assertEquals(files + "/pic/type=group.avatar", sent.getString("avatar"));
                assertEquals(files + "/pic/type=content", sent.getString("bannerImage"));
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
                waitFor(page::isFinishing);
                assertTrue(page.isFinishing());
            }
        }

        CCSchemeSDK.getInstance().processLink(home, "hujiangcctalk://app-host.example/group_edit?groupId=88");
        try (ActivityController<CreateEditGroupActivity> edit = opened(home, CreateEditGroupActivity.class)) {
            TextView name = edit.get().findViewById(R.id.tv_group_name);
            waitFor(() -> "Grammar club".contentEquals(name.getText()));
            assertEquals("Grammar club", name.getText().toString());
            assertTrue(edit.get().findViewById(R.id.sv_content_view).isShown());
            assertFalse(edit.get().findViewById(R.id.error_view).isShown());
            // the group has no summary yet: its row says what to write
            assertTrue(shownText(edit.get().findViewById(R.id.rl_group_summary), edit.get().getString(R.string.cc_group_form_summary_empty)) != null);
            // a manager's page hides the category arrow: the value still starts after its label
            assertTrue(edit.get().findViewById(R.id.tv_group_category).getLeft()
                    >= edit.get().findViewById(R.id.tv_group_category_title).getRight());
            // Back asks whether to leave the editor (once its loading is over: back is swallowed
            // while it shows): Cancel keeps it, Leave closes it
            waitFor(() -> !edit.get().findViewById(R.id.group_loading_view).isShown());
            pressBack(edit.get());
            tapInDialog("Cancel");
            assertFalse(edit.get().isFinishing());
            pressBack(edit.get());
            tapInDialog("Leave");
            assertTrue(edit.get().isFinishing());
        }
    }

    @Test
    public void thePriceFilterReplacesASelectionAndKeepsPricesFromOne() {
        com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter filter =
                new com.quavivik.ralnotor.group.listener.impl.CreateGroupInputFilter(1, 100);
        // "2" typed over the selected "5" of "50" gives "20", within 1 to 100
        assertNull(filter.filter("2", 0, 1, new android.text.SpannedString("50"), 0, 1));
        // a price under 1 is still refused
        assertEquals("", String.valueOf(filter.filter("0", 0, 1, new android.text.SpannedString(""), 0, 0)));
    }

    @Test
    public void backOnANewGroupAsksToLeaveAndLeaveClosesThePage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoCreateGroup(home, false);
        try (ActivityController<SelectGroupTypeActivity> types = opened(home, SelectGroupTypeActivity.class)) {
            types.get().findViewById(R.id.group_public_type).performClick();
            try (ActivityController<CreateEditGroupActivity> create = opened(types.get(), CreateEditGroupActivity.class)) {
                CreateEditGroupActivity page = create.get();
                ((TextView) page.findViewById(R.id.tv_group_name)).setText("Reading club");
                // Back asks about leaving the new group: Keep editing keeps the page, Leave closes it
                pressBack(page);
                tapInDialog("Keep editing");
                assertFalse(page.isFinishing());
                pressBack(page);
                tapInDialog("Leave");
                assertTrue(page.isFinishing());
            }
        }
    }

    /** A photo picked from the gallery for the row at rowId, as the picker hands it to the page. */
    private static void pickPhoto(CreateEditGroupActivity page, int rowId, String name) throws Exception {
        File photo = new File(page.getCacheDir(), name);
        Files.write(photo.toPath(), (name + "'s bytes").getBytes(StandardCharsets.UTF_8));
        page.findViewById(rowId).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items)).getChildAt(0).performClick();
        assertEquals(PhotoSelectorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        PhotoSelector.getInstance().notifyPhotoSelectSuccess(photo.getPath());
        waitFor(() -> !page.findViewById(R.id.group_loading_view).isShown());
    }

    @Test
    public void theSettingsPageOfAGroupShowsIt() throws Exception {
        cacheGroup();
        // the app's data change service, as the core module's start registers it
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupDetail(chat, 88);
        try (ActivityController<GroupSettingActivity> settings = opened(chat, GroupSettingActivity.class)) {
            assertFalse(settings.get().isFinishing());
            assertEquals("Grammar club", ((TextView) settings.get().findViewById(R.id.group_setting_header_group_name)).getText().toString());
            assertEquals(settings.get().getString(R.string.cc_group_id_text, "1088"),
                    ((TextView) settings.get().findViewById(R.id.group_setting_header_group_number)).getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSettingsPagesBackStandsOneStatusBarDown() throws Exception {
        cacheGroup();
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupDetail(chat, 88);
        try (ActivityController<GroupSettingActivity> settings = opened(chat, GroupSettingActivity.class)) {
            GroupSettingActivity page = settings.get();
            // the system hands the window a 48px status bar: the page's header keeps clear of it itself
            handStatusBar(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(48, topOnScreen(page.findViewById(R.id.group_setting_header_bar_back)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContentFillsTheGroupPageAndItsAssistantEntranceOpensTheMiniProgram() throws Exception {
        server.createContext("/operate/v1.1/wechat/custom_status", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"success\":true,\"showType\":1,\"entranceName\":\"Helper\","
                        + "\"miniInfo\":{\"miniAccountId\":\"gh_1\",\"pagePath\":\"pages/group\"}}}"));
        cacheGroup();
        // the app's WeChat service and router, as the app's module start registers them
        BridgeServiceManager.getInstance().register(CCWXService.class, new CCWXServiceImpl());
        BridgeServiceManager.getInstance().register(CCWXRouter.class, new CCWXRouterImpl());
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        // the group's page as a live class opens it (it does not join the live again)
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupContentActivity(live, 88, true);
        try (ActivityController<GroupContentActivity> content = opened(live, GroupContentActivity.class)) {
            GroupContentActivity page = content.get();
            View whole = page.findViewById(android.R.id.content);
            View container = page.findViewById(R.id.cc_group_content_container);
            assertEquals(topOnScreen(whole), topOnScreen(container));
            assertEquals(whole.getHeight(), container.getHeight());
            View list = page.findViewById(R.id.cc_group_content_recycler_view);
            assertTrue(list.getHeight() > whole.getHeight() / 2);
            // the server shows the assistant's entrance with its name: a tap opens the mini program
            // (WeChat is not installed here, which the app says)
            View entrance = page.findViewById(R.id.cc_group_content_witch_layout);
            waitFor(() -> entrance.isShown() && entrance.getHeight() > 0);
            shownWithASize(entrance);
            assertTrue(shownText(entrance, "Helper") != null);
            tap(entrance);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page.getString(R.string.cc_uikit_space_not_installed_wx), ShadowToast.getTextOfLatestToast());
        }
    }

    private static GroupProgramItemVo series(long id, String name) {
        return JSONUtils.fromJsonString("{\"seriesId\":" + id + ",\"seriesName\":\"" + name + "\",\"groupId\":88,\"videoCount\":3,"
                + "\"createUserInfo\":{\"userId\":7,\"nickName\":\"Li\"}}", GroupProgramItemVo.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theContentListShowsTwoSeriesAndItsRowsTakeTheirTaps() throws Exception {
        // the content module's router, as its module start registers it
        BridgeServiceManager.getInstance().register(CCContentRouter.class, new CCContentRouterImpl());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // the rows that the group page builds for a group with two series (the strip and its
        // count row, where caching is off), and a series row of its list mode
        GroupContentItemSeriesHorizontalVo strip = new GroupContentItemSeriesHorizontalVo();
        strip.setItems(Arrays.asList(series(5, "Grammar basics"), series(6, "Speaking club")));
        strip.setGroupId(88);
        strip.setSeriesId(5);
        GroupContentItemCountSortVo count = new GroupContentItemCountSortVo();
        count.setGroupId(88);
        count.setHasProgramme(true);
        count.setProgramCount(3);
        count.setSeriesId(5);
        count.setEnableCache(0);
        GroupContentItemSeriesVo row = new GroupContentItemSeriesVo();
        row.setProgrammeItemVo(series(6, "Speaking club"));
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        page.setContentView(list);
        list.setAdapter(new GroupContentAdapter(page, new ArrayList<GroupContentGroupBaseVo>(Arrays.asList(strip, count, row))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownText(list.getChildAt(0), "Grammar basics") != null && shownText(list.getChildAt(0), "Speaking club") != null);

        // batch download answers for a group whose caching is off
        tap(shownWithASize(list.getChildAt(1).findViewById(R.id.cc_group_content_program_cache_text)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.cc_core_program_content_disable_cache), ShadowToast.getTextOfLatestToast());
        // a series row opens its series
        Thread.sleep(600); // the rows take one tap in half a second
        tap(shownWithASize(list.getChildAt(2).findViewById(R.id.cc_group_content_programme_title)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ProgrammeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGroupsDetailOpensFromItsLinkWithItsAvatar() throws Exception {
        byte[] avatar = Files.readAllBytes(Paths.get("src/main/res/drawable/cc_group_space_gold_icon.png"));
        server.createContext("/avatar.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, avatar.length);
            exchange.getResponseBody().write(avatar);
            exchange.close();
        });
        String picture = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
        server.createContext("/sns/v1.1/smallGroup/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"g1\",\"title\":\"Readers\",\"avatar\":\"" + picture + "\","
                        + "\"description\":\"We read\",\"rules\":\"Be kind\",\"theme\":\"\",\"memberCount\":12,\"isJoin\":false,\"canEdit\":false,\"categoryId\":1}}"));
        // the square's links, as its module start registers them
        new CCSquareModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(home, "hujiangcctalk://app-host.example/dynamic_group?groupId=g1");
        try (ActivityController<GroupGroupDetailActivity> detail = opened(home, GroupGroupDetailActivity.class)) {
            GroupGroupDetailActivity page = detail.get();
            TextView name = page.findViewById(R.id.tv_group_name);
            waitFor(() -> "Readers".contentEquals(name.getText()));
            View bar = page.findViewById(R.id.app_bar);
            assertEquals(page.findViewById(android.R.id.content).getWidth(), bar.getWidth());
            shownWithASize(page, R.id.collapsing_toolbar);
            ImageView groupAvatar = (ImageView) shownWithASize(page, R.id.iv_group_avatar);
            // the avatar arrives, and the bar takes its blurred picture as its background
            waitFor(() -> groupAvatar.getDrawable() != null);
            assertTrue(groupAvatar.getDrawable() != null && !page.isFinishing());
            assertTrue(shownText(bar, "Readers") != null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGroupsLongNameEndsWithAnEllipsisAndAShortOneShowsWhole() throws Exception {
        String[] names = {"International Phonetic Alphabet Practice", "InternationalPhoneticAlphabetPracticeHub", "Readers"};
        server.createContext("/sns/v1.1/smallGroup/detail", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceAll(".*smallGroupId=g(\\d).*", "$1");
            answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"g" + id + "\",\"title\":\""
                    + names[Integer.parseInt(id)] + "\",\"avatar\":\"\",\"memberCount\":12,\"isJoin\":false,\"canEdit\":false,\"categoryId\":1}}");
        });
        // the square's links, as its module start registers them
        new CCSquareModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < names.length; i++) {
            CCSchemeSDK.getInstance().processLink(home, "hujiangcctalk://app-host.example/dynamic_group?groupId=g" + i);
            try (ActivityController<GroupGroupDetailActivity> detail = opened(home, GroupGroupDetailActivity.class)) {
                TextView name = detail.get().findViewById(R.id.tv_group_name);
                String title = names[i];
                waitFor(() -> title.contentEquals(name.getText()) && name.getLayout() != null);
                // the two long names are cut with an ellipsis, the short one shows whole
                assertEquals(title, i < 2, name.getLayout().getEllipsisCount(0) > 0);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFeedRowsPicturesSwipeAndAPullPastTheLastOpensThePostOnce() throws Exception {
        server.createContext("/sns/v1.1/smallGroup/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"g1\",\"title\":\"Readers\",\"avatar\":\"\",\"memberCount\":12,\"isJoin\":false,\"canEdit\":false,\"categoryId\":1}}"));
        String picture = "{\"image\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/p.png\",\"width\":1000,\"height\":750}";
        server.createContext("/sns/v1.1/dynamic/smallGroup/dynamic/page_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[{\"id\":\"p1\",\"type\":1,\"title\":\"Spring walk\",\"content\":\"\","
                        + "\"createTime\":\"2026-12-15T09:00:00\",\"imageList\":[" + picture + "," + picture + "," + picture + "],"
                        + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}],"
                        + "\"pageInfo\":{\"currentPageIndex\":1,\"pageSize\":20,\"totalCount\":1}}}"));
        // the square's links, as its module start registers them
        new CCSquareModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(home, "hujiangcctalk://app-host.example/dynamic_group?groupId=g1");
        try (ActivityController<GroupGroupDetailActivity> detail = opened(home, GroupGroupDetailActivity.class)) {
            GroupGroupDetailActivity page = detail.get();
            // the first tab's feed, its row with three pictures
            View feed = page.getSupportFragmentManager().getFragments().get(0).getView();
            waitFor(() -> feed.findViewById(R.id.collection_vp2) != null && feed.findViewById(R.id.collection_vp2).isShown());
            RecyclerView strip = feed.findViewById(R.id.collection_vp2);
            Rect seen = new Rect();
            assertTrue(strip.getGlobalVisibleRect(seen));
            // two swipes between the pictures move them on, to the last, and open nothing
            for (int shown = 1; shown <= 2; shown++) {
                drag(strip.getRootView(), seen.centerX() + 200, seen.centerY(), -400, 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(shown, ((LinearLayoutManager) strip.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                assertNull(shadowOf(page).getNextStartedActivity());
            }
            // pulled on past the last picture: the post opens, once
            drag(strip.getRootView(), seen.centerX() + 200, seen.centerY(), -400, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent post = shadowOf(page).getNextStartedActivity();
            assertEquals(GraphicDetailActivity.class.getName(), post == null ? null : post.getComponent().getClassName());
            assertEquals("p1", post.getStringExtra("dynamicId"));
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFeedPostWithOnlyACoverShowsItsCover() throws Exception {
        server.createContext("/sns/v1.1/smallGroup/detail", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"g1\",\"title\":\"Readers\",\"avatar\":\"\",\"memberCount\":12,\"isJoin\":false,\"canEdit\":false,\"categoryId\":1}}"));
        server.createContext("/sns/v1.1/dynamic/smallGroup/dynamic/page_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[{\"id\":\"p2\",\"type\":1,\"title\":\"Lake\",\"content\":\"\","
                        + "\"createTime\":\"2026-12-15T09:00:00\",\"cover\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/p.png\","
                        + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}],"
                        + "\"pageInfo\":{\"currentPageIndex\":1,\"pageSize\":20,\"totalCount\":1}}}"));
        // the square's links, as its module start registers them
        new CCSquareModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(home, "hujiangcctalk://app-host.example/dynamic_group?groupId=g1");
        try (ActivityController<GroupGroupDetailActivity> detail = opened(home, GroupGroupDetailActivity.class)) {
            View feed = detail.get().getSupportFragmentManager().getFragments().get(0).getView();
            waitFor(() -> shownText(feed, "Lake") != null);
            assertTrue(shownText(feed, "Lake") != null);
            // the post's cover stands in its row's picture strip
            assertTrue(feed.findViewById(R.id.collection_vp2).isShown());
        }
    }

    @Test
    public void theUserCardShowsBack() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupUserCardActivityForResult(group, 88, 7, "Li", 1);
        try (ActivityController<GroupUserCardActivity> card = opened(group, GroupUserCardActivity.class)) {
            tap(shownWithASize(card.get(), R.id.image_back));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(card.get().isFinishing());
        }
    }

    @Test
    public void aLetterTypedInsideTheUserCardKeepsTheCursorThere() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCGroupRouter.class).gotoGroupUserCardActivityForResult(group, 88, 7, "Li", 1);
        try (ActivityController<GroupUserCardActivity> card = opened(group, GroupUserCardActivity.class)) {
            EditText name = card.get().findViewById(R.id.et_card_content);
            name.setSelection(1);
            name.getText().insert(1, "x");
            assertEquals("Lxi", name.getText().toString());
            assertEquals(2, name.getSelectionStart());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCreatePagesRulesLinkOpensTheRules() throws Exception {
        // the create page as the group finder's Create opens it
        try (ActivityController<CreateGroupActivity> create = Robolectric.buildActivity(CreateGroupActivity.class).setup()) {
            CreateGroupActivity page = create.get();
            TextView rules = (TextView) shownWithASize(page, R.id.tv_group_text);
            assertTrue(rules.getText().length() > 0);
            // the user scrolls the form down to the link
            rules.requestRectangleOnScreen(new Rect(0, 0, rules.getWidth(), rules.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            tap(rules);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WebviewBaseActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMemberPagesWaitForTheMemberListEndsWhenTheListCannotBeFetched() {
        // no connection to the group server here: the member list request fails at once
        TestObserver<TGroupUserListVo> page = GroupMemberCenter.INSTANCE.getGroupMemberSyncObservable(88).test();
        shadowOf(Looper.getMainLooper()).idle();
        page.assertValueCount(1).assertComplete();
        assertTrue(page.values().get(0).getGroupUserListItemVoList().isEmpty());
    }
}
