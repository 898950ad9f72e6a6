package com.quavivik.ralnotor.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.ralnotor.localdb.contanst.TBConversationConstant;
import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteGroupDaoImpl;
import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteGroupIdentityDaoImpl;
import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteUserDaoImpl;
import com.quavivik.ralnotor.localdb.dao.sqlite.SqliteUserStudyRecordDaoImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Each account's local database keeps its users, groups, study records and group identities through the app's DAOs. */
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

    @Test
    public void anOlderDatabaseIsUpgradedKeepingItsRows() {
        // An account database of version 33, before the group identity table came in.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("3003"), null);
        for (int i = 0; i < 33; i++) {
            for (String sql : InitSql.SQL_ALL[i]) {
                old.execSQL(sql);
            }
        }
        old.setVersion(33);
        ContentValues user = new ContentValues();
        user.put("USER_ID", 5);
        user.put("USER_NAME", "kept");
        old.insert("TB_USER", null, user);
        old.close();

        SqliteGroupIdentityDaoImpl identities = new SqliteGroupIdentityDaoImpl(context, "3003");
        identities.insertOrUpdateIdentity(9L, "manager");
        assertEquals("manager", identities.queryIdentity(9L));
        assertEquals("kept", new SqliteUserDaoImpl(context, "3003").findUser(5L).getUserName());
    }

    @Test
    public void studyRecordsComeNewestFirstAndGoWithTheirCourse() {
        SqliteUserStudyRecordDaoImpl dao = new SqliteUserStudyRecordDaoImpl(context, "1001");
        assertTrue(dao.insertStudyRecord(record(11, 100, "lesson 1")));
        assertTrue(dao.insertStudyRecord(record(12, 100, "lesson 2")));
        assertTrue(dao.insertStudyRecord(record(21, 200, "other course")));
        assertFalse(dao.insertStudyRecord(record(-1, 200, "no content")));

        assertEquals("other course", dao.getLastStudyRecord().getContentName());
        List<StudyRecordVo> list = dao.queryStudyRecordList();
        assertEquals(3, list.size());
        assertEquals(12, list.get(1).getContentId());

        assertTrue(dao.deleteStudyRecordByParentId(100));
        assertEquals(1, dao.queryStudyRecordList().size());
        assertTrue(dao.deleteStudyRecord(21));
        assertNull(dao.getLastStudyRecord());
        assertFalse(dao.clearStudyRecord());
    }

    private static StudyRecordVo record(long contentId, long parentId, String name) {
        StudyRecordVo vo = new StudyRecordVo();
        vo.setContentId(contentId);
        vo.setParentId(parentId);
        vo.setContentName(name);
        return vo;
    }

    @Test
    public void groupsAreInsertedOrUpdatedByTheirGroupId() {
        SqliteGroupDaoImpl dao = new SqliteGroupDaoImpl(context, "1001");
        GroupVo league = group(1, "first");
        league.setHasLinkLeague(true);
        assertTrue(dao.insertOrUpdate(Arrays.asList(league, group(2, "second"))));
        // The league flag is stored inverted and reads back as it was set.
        assertTrue(dao.findGroup(1L).isHasLinkLeague());
        assertFalse(dao.findGroup("2").isHasLinkLeague());

        assertTrue(dao.insertOrUpdate(Arrays.asList(group(1, "renamed"), group(3, "third"))));
        assertEquals(3, dao.listGroup().size());
        assertEquals("renamed", dao.findGroup(1L).getGroupName());

        assertTrue(dao.deleteGroup(Arrays.asList(2L, 3L, 99L)));
        assertEquals(Arrays.asList(1), dao.getGroupIdList());
    }

    private static GroupVo group(long groupId, String name) {
        GroupVo vo = new GroupVo();
        vo.setGroupId(groupId);
        vo.setGroupName(name);
        return vo;
    }

    @Test
    public void duplicateConversationsKeepTheirNewestRow() {
        SQLiteDatabase db = MySQLiteOpenHelper.getInstance(context, "4004").getWritableDatabase();
        db.execSQL("DELETE FROM TB_CONVERSATION");
        long[] ids = { conversation(db, "7", "old"), conversation(db, "7", "new"), conversation(db, "8", "alone") };

        db.execSQL(TBConversationConstant.CONVERSATION_DUPLICATE_SQL);

        // One row of the duplicated conversation stays (the newest), and the single one is untouched.
        Cursor cursor = db.rawQuery("SELECT ID FROM TB_CONVERSATION ORDER BY ID", null);
        StringBuilder left = new StringBuilder();
        while (cursor.moveToNext()) {
            left.append(cursor.getLong(0)).append(' ');
        }
        cursor.close();
        assertEquals(ids[1] + " " + ids[2] + " ", left.toString());
    }

    private static long conversation(SQLiteDatabase db, String subjectId, String content) {
        ContentValues values = new ContentValues();
        values.put("CATEGORY", "1");
        values.put("SUBJECT_DOMAIN", "2");
        values.put("SUBJECT_ID", subjectId);
        values.put("CONTENT", content);
        return db.insert("TB_CONVERSATION", null, values);
    }
}
