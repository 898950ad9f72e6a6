package com.quavivik.ralnotor.module.commonreply;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.model.business.CommonReplyVo;
import com.quavivik.ralnotor.module.commonreply.ui.CommonReplyActivity;
import com.quavivik.ralnotor.module.commonreply.ui.view.CommonReplyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The common replies' setting page, opened from the chat panel's replies as the panel opens it: with no
 * replies it says so, with two it lists them one under another; opened with no type it keeps its layout's
 * own state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonReplyPageTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        CCAccountDataManager.getInstance().init(app);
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
    }

    @Test
    public void theSettingPageShowsItsEmptyWordsWithNoRepliesAndTheRepliesWithThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the chat panel's common replies, none yet
        ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
        CommonReplyView panel = new CommonReplyView(room.get());
        room.get().setContentView(panel);
        panel.initialize();

        ActivityController<CommonReplyActivity> page = openSetting(room.get(), panel);
        TextView empty = page.get().findViewById(R.id.empty_common_reply);
        assertTrue(empty.isShown() && empty.getHeight() > 0);
        assertEquals(app.getString(R.string.live_common_reply_empty), empty.getText().toString());
        page.pause().stop().destroy();

        // the engine tells of two replies added
        ProxyFactory.getInstance().getUINotifyProxy().notifyCommonReplyAdd(new CommonReplyVo(1, "On my way"));
        ProxyFactory.getInstance().getUINotifyProxy().notifyCommonReplyAdd(new CommonReplyVo(2, "See you at eight"));
        page = openSetting(room.get(), panel);
        RecyclerView list = page.get().findViewById(R.id.common_reply_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertNotNull(shownText(first, "See you at eight"));
        assertNotNull(shownText(second, "On my way"));
        assertTrue(first.getHeight() > 0 && second.getHeight() > 0 && second.getTop() >= first.getBottom());
        assertFalse(page.get().findViewById(R.id.empty_common_reply).isShown());
        page.pause().stop().destroy();
        panel.release();
        room.pause().stop().destroy();
    }

    /** Opened with no type, the page keeps its layout's own state: its empty words under the empty list. */
    @Test
    public void withNoTypeThePageShowsItsEmptyWordsUnderItsList() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CommonReplyActivity> page = Robolectric.buildActivity(CommonReplyActivity.class,
                new Intent(app, CommonReplyActivity.class)).setup();
        View list = page.get().findViewById(R.id.common_reply_list);
        TextView empty = page.get().findViewById(R.id.empty_common_reply);
        assertTrue(list.isShown() && empty.isShown() && empty.getHeight() > 0);
        assertTrue(empty.getTop() >= list.getBottom());
        page.pause().stop().destroy();
    }

    /** Taps the panel's setting button and opens the page that it starts. */
    private static ActivityController<CommonReplyActivity> openSetting(Activity room, CommonReplyView panel) {
        panel.findViewById(R.id.reply_setting).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(CommonReplyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonReplyActivity.class, intent).setup();
    }
}
