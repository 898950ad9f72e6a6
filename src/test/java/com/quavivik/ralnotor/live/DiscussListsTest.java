package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.discuss.model.DiscussItemInfo;
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo;
import com.quavivik.ralnotor.module.discuss.ui.DiscussListActivity;
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussListAdapter;
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMediaPanelView;
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMemberLayout;
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout;
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussVideoView;
import com.quavivik.ralnotor.module.live.RalnoTorModuleBridge;
import com.quavivik.ralnotor.module.message.ui.GroupDiscussListActivity;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.ralnotor.module.discuss.DiscussUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * A class's discussions: the list that the room opens (DiscussListActivity, from the room's
 * discussion entry) shows the class's discussions, and a discussion's messages, its members entry
 * and its member list show their rows and take their tap; its videos show the empty slot's logo
 * and the close on one's own video. The group's native kit, which answers
 * the lists, is not here: the lists get the data as the page and DiscussFragment hand it to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscussListsTest {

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
        // the account's data and the logic layer's context, as the application starts them
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        LogicContext.getInstance().init(RuntimeEnvironment.getApplication(), "7.15.0");
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The list shows each of the texts in a row of its own, with a size. */
    private static void showsRows(RecyclerView list, String... texts) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(texts.length, list.getChildCount());
        for (String text : texts) {
            View row = shownText(list, text);
            assertNotNull(text, row);
            shownWithASize(row);
        }
    }

    private static void show(Activity page, View content) {
        page.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theClassesDiscussionListShowsTwoDiscussions() {
        ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
        DiscussListActivity.Companion.start(room.get(), 77L);
        ActivityController<DiscussListActivity> controller = Robolectric.buildActivity(DiscussListActivity.class,
                shadowOf(room.get()).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.live_rv_discuss_list);
        DiscussItemInfo grammar = new DiscussItemInfo("Grammar corner", false, "");
        grammar.setId(1);
        DiscussItemInfo words = new DiscussItemInfo("New words", false, "");
        words.setId(2);
        ((DiscussListAdapter) list.getAdapter()).update(Arrays.asList(grammar, words));
        showsRows(list, "Grammar corner", "New words");
        controller.pause().stop().destroy();
    }

    @Test
    public void aDiscussionShowsTwoMessagesItsMembersEntryTakesTheTapAndTheMemberListShowsTwoMembers() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DiscussMsgLayout messages = new DiscussMsgLayout(page, null);
        show(page, messages);
        for (int i = 1; i <= 2; i++) {
            MessageVo message = new MessageVo();
            message.setFromId(500 + i);
            UserInfoVo from = new UserInfoVo();
            from.setUserId(500 + i);
            from.setNickName("Student " + i);
            message.setFromObject(from);
            message.setFromGroupNickName("Student " + i);
            message.setContentType(1);
            message.setContent("Answer " + i);
            message.setCreateTime(1000L * i);
            messages.addMessage(message, false);
        }
        showsRows(messages.findViewById(R.id.live_rv_discuss_msg_lis), "Answer 1", "Answer 2");

        DiscussMediaPanelView panel = new DiscussMediaPanelView(page);
        AtomicInteger memberTaps = new AtomicInteger();
        panel.setOnMemberClickListener(() -> {
            memberTaps.incrementAndGet();
            return Unit.INSTANCE;
        });
        show(page, panel);
        View entry = panel.findViewById(R.id.discuss_member_layout);
        shownWithASize(entry);
        tap(entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, memberTaps.get());

        DiscussMemberLayout members = new DiscussMemberLayout(page);
        show(page, members);
        members.showMemberListView(0f, false);
        DiscussMemberInfo ann = new DiscussMemberInfo("Ann", 0, "");
        ann.setId(501);
        DiscussMemberInfo bo = new DiscussMemberInfo("Bo", 0, "");
        bo.setId(502);
        members.setMemberList(Arrays.asList(ann, bo));
        showsRows(members.findViewById(R.id.live_rv_discuss_member_lis), "Ann", "Bo");
        assertTrue(members.isShown());
    }

    @Test
    public void aDiscussionsVideosShowTheEmptySlotsLogoAndTheCloseOnOnesOwnVideoWhichLeavesIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DiscussMediaPanelView panel = new DiscussMediaPanelView(page);
        AtomicInteger leaves = new AtomicInteger();
        panel.setOnVideoClickListener(new DiscussVideoView.OnVideoClickListener() {
            @Override
            public void leaveVideo() {
                leaves.incrementAndGet();
            }

            @Override
            public void joinVideo() {
            }
        });
        panel.setGroupId(77L);
        show(page, panel);
        // a video discussion: the page shows the video area; one's own video and a classmate's
        panel.updateVideoContainer(true);
        DiscussVideoView mine = panel.findViewById(R.id.discuss_video_left);
        DiscussVideoView theirs = panel.findViewById(R.id.discuss_video_right);
        mine.setUserInfo(new DiscussUserInfo(CCAccountSDK.getInstance().getUserId(), "me", "Me", "", 0,
                new ArrayList<>(), 0, 0));
        theirs.setUserInfo(new DiscussUserInfo(CCAccountSDK.getInstance().getUserId() + 1, "ann", "Ann", "", 0,
                new ArrayList<>(), 0, 0));
        theirs.showEmpty();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView logo = theirs.findViewById(R.id.discuss_video_logo);
        assertNotNull(logo.getDrawable());
        shownWithASize(logo);
        assertFalse(theirs.findViewById(R.id.discuss_video_close).isShown());
        ImageView close = mine.findViewById(R.id.discuss_video_close);
        assertNotNull(close.getDrawable());
        shownWithASize(close);
        tap(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, leaves.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGroupsListsEmptyWordsReadOnItsPage() throws Exception {
        // the app's module, whose router opens the groups' list as the address book's Groups row asks it
        RalnoTorModuleBridge appModule = new RalnoTorModuleBridge();
        appModule.onSyncInit(RuntimeEnvironment.getApplication());
        try {
            Activity book = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeServiceManager.getInstance().getService(RalnoTorRouter.class).gotoGroupListActivity(book, new Intent());
            try (ActivityController<GroupDiscussListActivity> controller = Robolectric.buildActivity(GroupDiscussListActivity.class,
                    shadowOf(book).getNextStartedActivity()).setup()) {
                shadowOf(Looper.getMainLooper()).idle();
                GroupDiscussListActivity page = controller.get();
                View empty = shownText(page.getWindow().getDecorView(), page.getString(R.string.empty_group_list_text));
                assertNotNull(empty);
                assertTrue(wordsContrast(empty) >= 3);
            }
        } finally {
            appModule.onDestroy();
        }
    }
}
