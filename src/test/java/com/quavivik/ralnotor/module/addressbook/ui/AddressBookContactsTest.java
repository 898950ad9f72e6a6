package com.quavivik.ralnotor.module.addressbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.localdb.dao.BuddyDao;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The Contacts tab of a signed-in user, whose stored session the program reads at its start,
 * lists the buddy groups and buddies that the user's local database holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressBookContactsTest {

    @Test
    public void theContactsTabListsTheStoredGroupsAndBuddies() throws Exception {
        CCAccountDataManager.getInstance().migrate(3003, 4004,
                NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value(), "token", "refresh", "user", "nick");
        BuddyDao buddies = DaoFactory.getDaoFactory().getBuddyDao(RuntimeEnvironment.getApplication(),
                String.valueOf(CCAccountSDK.getInstance().getUserId()));
        try {
            showsTheStoredContacts(buddies);
        } finally {
            buddies.deleteAllBuddyGroup();
            buddies.deleteAllBuddy();
            CCAccountSDK.getInstance().logout(RuntimeEnvironment.getApplication(), () -> { });
            for (int i = 0; i < 20 && CCAccountSDK.getInstance().isRegisterUser(); i++) {
                idle();
            }
            // the engine and the foreground tracker are one object for the process: the next test's
            // application sets them up again, with its own account delegate, as a new process would
            forget(CCCoreEngine.getInstance(), CCCoreEngine.class, "hasSetup", false);
            forget(null, Foreground.class, "sInstance", null);
        }
    }

    private static void forget(Object owner, Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field state = type.getDeclaredField(field);
        state.setAccessible(true);
        state.set(owner, value);
    }

    private void showsTheStoredContacts(BuddyDao buddies) throws Exception {
        buddies.insertBuddyGroup(Arrays.asList(group(1, "Classmates", 0), group(2, "Teachers", 1)), new HashSet<>());
        buddies.insertBuddy(buddy(11, 1, "Ann"));
        buddies.insertBuddy(buddy(12, 1, "Bob"));
        buddies.insertBuddy(buddy(21, 2, "Ms Li"));

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.index_tab_addressbook).performClick();
        View page = null;
        for (int i = 0; i < 20 && (page == null || list(page).getGroupCount() < 2); i++) {
            idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AddressBookFragment) {
                    page = fragment.getView();
                }
            }
        }
        ExpandableListAdapter contacts = list(page);
        assertEquals(2, contacts.getGroupCount());
        assertEquals("Classmates", ((ContactVo) contacts.getGroup(0)).getGroupName());
        assertEquals("Teachers", ((ContactVo) contacts.getGroup(1)).getGroupName());
        assertEquals(2, contacts.getChildrenCount(0));
        assertEquals(1, contacts.getChildrenCount(1));
        assertEquals(21, ((BuddyVo) contacts.getChild(1, 0)).getBuddyId());
        // a signed-in user is not asked to log in
        assertFalse(page.findViewById(R.id.btn_anonymity_login).isShown());
        assertTrue(page.findViewById(R.id.expandablelistview_frag_address_book).isShown());
    }

    private static ExpandableListAdapter list(View page) {
        ExpandableListView list = ((PullToRefreshPinnedHeaderExpandableListView) page.findViewById(R.id.expandablelistview_frag_address_book))
                .getRefreshableView();
        return list.getExpandableListAdapter();
    }

    private static BuddyGroupInfo group(int id, String name, int order) {
        BuddyGroupInfo group = new BuddyGroupInfo();
        group.setGroupId(id);
        group.setName(name);
        group.setOrder(order);
        return group;
    }

    private static BuddyListInfo buddy(int id, int group, String nickName) {
        BuddyListInfo buddy = new BuddyListInfo();
        buddy.setBuddyId(id);
        buddy.setGroupId(group);
        buddy.setNickname(nickName);
        return buddy;
    }

    /** Runs the main thread while the program's own threads (executors, the database) go on. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }
}
