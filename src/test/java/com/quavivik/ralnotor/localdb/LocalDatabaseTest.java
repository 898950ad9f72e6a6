package com.quavivik.ralnotor.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteGroupIdentityDaoImpl;
import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteUserDaoImpl;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each account's local database keeps its users and group identities through the app's DAOs. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userIsStoredUpdatedAndDeleted() {
        SqliteUserDaoImpl dao = new SqliteUserDaoImpl(context, "1001");
        UserInfoVo user = new UserInfoVo();
        user.setUserId(42);
        user.setUserName("lin");
        user.setNickName("Lin");
        user.setTeacher(true);
        user.setFlowerNumber(3);
        assertTrue(dao.insertUser(user));

        UserInfoVo stored = dao.findUser(42L);
        assertEquals("lin", stored.getUserName());
        assertEquals("Lin", stored.getNickName());
        assertTrue(stored.isTeacher());
        assertEquals(3, stored.getFlowerNumber());

        // An update writes only the fields that are set: the user name stays.
        UserInfoVo change = new UserInfoVo();
        change.setUserId(42);
        change.setNickName("Teacher Lin");
        change.setFlowerNumber(-1);
        assertTrue(dao.updateUser(change));
        stored = dao.findUser("42");
        assertEquals("lin", stored.getUserName());
        assertEquals("Teacher Lin", stored.getNickName());
        assertEquals(3, stored.getFlowerNumber());

        assertTrue(dao.getUserIdSet().contains(42L));
        assertNull(new SqliteUserDaoImpl(context, "2002").findUser(42L));
        assertTrue(dao.deleteUser(change));
        assertFalse(dao.deleteUser(change));
        assertNull(dao.findUser(42L));
    }

    @Test
    public void groupIdentityIsReplacedNotDuplicated() {
        SqliteGroupIdentityDaoImpl dao = new SqliteGroupIdentityDaoImpl(context, "1001");
        assertEquals("", dao.queryIdentity(7L));
        dao.insertOrUpdateIdentity(7L, "{\"level\":1}");
        dao.insertOrUpdateIdentity(7L, "{\"level\":2}");
        assertEquals("{\"level\":2}", dao.queryIdentity(7L));
        dao.deleteIdentity(7L);
        assertEquals("", dao.queryIdentity(7L));
    }
}
