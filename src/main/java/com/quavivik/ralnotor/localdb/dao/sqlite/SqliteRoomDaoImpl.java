/*
 * Stores and reads room records in the SQLite table TB_ROOM on behalf of the RoomDao interface.
 * The constructor takes writable and readable handles from a shared open helper; if the helper is
 * null, both handles stay null and each public method returns null or false without touching the
 * database. Writes pass a RoomVo through convertRoomVo to get ContentValues, and reads map cursor
 * rows back to RoomVo objects through roomByCursor or listRoomByCursor, which close the cursor.
 * Rooms are matched in two ways: by the ID column, which holds the row id set on insert, or by
 * ROOM_ID, which most lookups, updates and deletes use. insertOrUpdateRoomList reads the stored
 * ROOM_ID set first and then, inside one transaction, updates or inserts each room.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.RoomDao;
import com.quavivik.ralnotor.model.business.RoomVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteRoomDaoImpl implements RoomDao {
    private final String TAG = SqliteRoomDaoImpl.class.getSimpleName();
    /**
     * Both handles are set only in the constructor and stay null when the helper is null, which is
     * why every method checks them before use.
     */
    private SQLiteDatabase writedb;
    private SQLiteDatabase readdb;

    /**
     * The handles are fetched once here and kept for the life of this object rather than fetched
     * per call.
     */
    public SqliteRoomDaoImpl(Context context, String dbName) {
        MySQLiteOpenHelper helper = MySQLiteOpenHelper.getInstance(context, dbName);
        if (helper != null) {
            writedb = helper.getWritableDatabase();
            readdb = helper.getReadableDatabase();
        }
    }

    @Override
    public RoomVo insertRoom(RoomVo room) {
        if (writedb == null) {
            return null;
        }

        ContentValues values = convertRoomVo(room);
        // insert returns the new row id, or -1 on error; the value is narrowed to int before it is
        // stored as the room's id.
        int dbId = (int) writedb.insert("TB_ROOM", null, values);
        if (dbId < 0) {
            return null;
        }
        room.setId(dbId);
        return room;
    }

    @Override
    public List<RoomVo> insertOrUpdateRoomList(List<RoomVo> roomlist) {
        if (roomlist == null) {
            return null;
        }

        if (writedb == null) {
            return null;
        }

        try {
            // The existing ROOM_ID set is read through the readable handle before the transaction
            // starts, so it does not reflect rows inserted by this batch; a ROOM_ID repeated
            // within roomlist is inserted each time.
            Set<Long> roomidset = getRoomIdSet();
            writedb.beginTransaction();
            for (RoomVo room : roomlist) {
                // For example, with stored ids {5, 7} and a list holding rooms 7 and 9, room 7
                // goes to the update branch and room 9 is inserted. If the set is null, every room
                // is inserted.
                if (roomidset != null && roomidset.contains(room.getRoomId())) {
                    // Rooms already stored are flagged as come before the update, so their
                    // ROOM_IS_COME column becomes 1; new rooms keep whatever flag they carry.
                    room.setIsCome(true);
                    // The boolean or null results of updateRoom and insertRoom are ignored, so a
                    // row that fails without throwing does not stop the batch or roll it back;
                    // only an exception does.
                    updateRoom(room);
                } else {
                    insertRoom(room);
                }
            }
            writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // If any step throws, the transaction ends without being marked successful, so none of
            // this batch's writes are committed, and null is returned.
            writedb.endTransaction();
        }
        return roomlist;
    }

    @Override
    public boolean updateRoomIdByDbId(long dbidLong, long roomidLong) {
        if (writedb == null) {
            return false;
        }
        // Both values are longs concatenated into the SQL text. The method returns true once
        // execSQL completes, whether or not any row had that ID.
        String sql = "UPDATE TB_ROOM SET ROOM_ID = " + roomidLong + " where ID = " + dbidLong;
        writedb.execSQL(sql);
        return true;
    }

    @Override
    public boolean updateRoom(RoomVo room) {
        if (writedb == null) {
            return false;
        }

        if (room == null) {
            return false;
        }

        ContentValues values = convertRoomVo(room);
        // update reports the number of rows changed; only exactly one counts as success, so no
        // matching ROOM_ID, or several rows sharing it, gives false.
        if (updateRoom(room.getRoomId(), values) == 1) {
            return true;
        }

        return false;
    }

    @Override
    public boolean deleteRoom(RoomVo room) {
        if (writedb == null) {
            return false;
        }

        if (room == null) {
            return false;
        }

        return deleteRoom(room.getRoomId());
    }

    @Override
    public boolean deleteRoom(long roomId) {
        if (writedb == null) {
            return false;
        }

        // The id is bound as a text argument; true means at least one row with that ROOM_ID was
        // removed.
        if (writedb.delete("TB_ROOM", "ROOM_ID = ? ", new String[]{Long.toString(roomId)}) > 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean deleteRoom(List<Long> roomidList) {
        if (writedb == null) {
            return false;
        }

        if (roomidList == null || roomidList.size() == 0) {
            return false;
        }

        // Joins the ids into a comma list, e.g. [3, 8, 12] gives the clause "ROOM_ID in (3,8,12)".
        // A null or empty list has already returned false, so the parentheses are never empty.
        StringBuilder strBuff = new StringBuilder();
        for (int i = 0; i < roomidList.size(); i++) {
            strBuff.append(roomidList.get(i));
            if (i != roomidList.size() - 1) {
                strBuff.append(",");
            }
        }
        String whereClause = "ROOM_ID in (" + strBuff.toString() + ")";
        // Returns true if any listed id matched a row, even when some of the ids were absent.
        if (writedb.delete("TB_ROOM", whereClause, null) > 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean deleteRoomByDbId(long dbroomid) {
        if (writedb == null) {
            return false;
        }

        // Deletes by the ID column, the value stored on a RoomVo by insertRoom, not by ROOM_ID.
        if (writedb.delete("TB_ROOM", "ID = ? ", new String[]{Long.toString(dbroomid)}) > 0) {
            return true;
        }
        return false;
    }


    @Override
    public boolean deleteRoom() {
        if (writedb == null) {
            return false;
        }
        // A null where clause removes every row; false is returned when the table was already
        // empty.
        if (writedb.delete("TB_ROOM", null, null) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public RoomVo findRoom(long roomId) {
        // The id is turned into a string so both overloads share one query path; 42 becomes "42"
        // and is bound as the query argument.
        return findRoom(String.valueOf(roomId));
    }

    @Override
    public RoomVo findRoom(String roomId) {
        if (readdb == null) {
            return null;
        }
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        // If several rows share the ROOM_ID, only the first row the query returns is mapped; no
        // match gives null.
        String sql = "select * from TB_ROOM where ROOM_ID=?;";
        Cursor cursor = readdb.rawQuery(sql, new String[]{roomId});
        RoomVo room = roomByCursor(cursor);
        return room;
    }

    @Override
    public RoomVo findRoomByDbId(long dbRoomId) {
        return findRoomByDbId(String.valueOf(dbRoomId));
    }

    @Override
    public RoomVo findRoomByDbId(String dbRoomId) {
        if (readdb == null) {
            return null;
        }
        if (TextUtils.isEmpty(dbRoomId)) {
            return null;
        }
        // Same lookup as findRoom(String) but against the ID column.
        String sql = "select * from TB_ROOM where  ID = ?;";

        Cursor cursor = readdb.rawQuery(sql, new String[]{dbRoomId});
        RoomVo room = roomByCursor(cursor);
        return room;
    }

    @Override
    public List<RoomVo> listRoom() {
        if (readdb == null) {
            return null;
        }
        String sql = "SELECT * FROM TB_ROOM";
        // Returns every row; an empty table gives an empty list rather than null.
        Cursor cursor = readdb.rawQuery(sql, null);
        List<RoomVo> roomList = listRoomByCursor(cursor);
        return roomList;
    }

    @Override
    public List<RoomVo> listRoom(boolean isCome) {
        if (readdb == null) {
            return null;
        }
        String sqlRoom = "SELECT * FROM TB_ROOM WHERE ROOM_IS_COME=";
        // The flag is written as 1 or 0 to match how convertRoomVo stores ROOM_IS_COME, so true
        // builds "...ROOM_IS_COME=1".
        sqlRoom += (isCome == true) ? 1 : 0;
        Cursor cursor = readdb.rawQuery(sqlRoom, null);
        List<RoomVo> jrRoomEntityRoom = listRoomByCursor(cursor);
        return jrRoomEntityRoom;
    }

    @Override
    public List<Long> getRoomIdList() {
        if (readdb == null) {
            return null;
        }
        String sql = "SELECT ROOM_ID FROM TB_ROOM";
        Cursor cursor = readdb.rawQuery(sql, null);
        List<Long> list = null;
        try {
            list = new ArrayList<Long>();
            // Keeps one entry per row in query order, so repeated ROOM_ID values appear more than
            // once; getRoomIdSet is the deduplicated form.
            while (cursor.moveToNext()) {
                long roomId = cursor.getLong(cursor.getColumnIndexOrThrow("ROOM_ID"));
                list.add(roomId);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public Set<Long> getRoomIdSet() {
        if (readdb == null) {
            return null;
        }
        String sql = "SELECT ROOM_ID FROM TB_ROOM";
        Cursor cursor = readdb.rawQuery(sql, null);
        Set<Long> set = null;
        try {
            set = new HashSet<Long>();
            // Repeated ROOM_ID values collapse to one entry; an empty table gives an empty set.
            while (cursor.moveToNext()) {
                long roomId = cursor.getLong(cursor.getColumnIndexOrThrow("ROOM_ID"));
                set.add(roomId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * Matches rows by ROOM_ID and returns how many were changed, or -1 when there is no writable
     * handle.
     */
    private int updateRoom(long roomId, ContentValues values) {
        if (writedb == null) {
            return -1;
        }

        return writedb.update("TB_ROOM",
                values, "ROOM_ID = ? ", new String[]{Long.toString(roomId)});
    }

    /**
     * Maps only the first row of the cursor; a null or empty cursor gives null. Exceptions during
     * mapping are printed and not rethrown.
     */
    private RoomVo roomByCursor(Cursor cursor) {
        RoomVo room = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                room = new RoomVo();
                int ID = cursor.getColumnIndexOrThrow("ID");
                int ROOM_ID = cursor.getColumnIndexOrThrow("ROOM_ID");
                int ROOM_TYPE = cursor.getColumnIndexOrThrow("ROOM_TYPE");
                int ROOM_NAME = cursor.getColumnIndexOrThrow("ROOM_NAME");
                int ROOM_AVATAR = cursor.getColumnIndexOrThrow("ROOM_AVATAR");
                int USER_COUNT = cursor.getColumnIndexOrThrow("USER_COUNT");
                int ROOM_DESCRIPTION = cursor.getColumnIndexOrThrow("ROOM_DESCRIPTION");
                int ROOM_WEB_URL = cursor.getColumnIndexOrThrow("ROOM_WEB_URL");
                int ROOM_LANGUAGE = cursor.getColumnIndexOrThrow("ROOM_LANGUAGE");
                int ROOM_IS_TOP = cursor.getColumnIndexOrThrow("ROOM_IS_TOP");
                int ROOM_IS_HOT = cursor.getColumnIndexOrThrow("ROOM_IS_HOT");
                int ROOM_IS_COLLECT = cursor.getColumnIndexOrThrow("ROOM_IS_COLLECT");
                int EVENT_ID = cursor.getColumnIndexOrThrow("EVENT_ID");
                int EVENT_NAME = cursor.getColumnIndexOrThrow("EVENT_NAME");
                int EVENT_START_TIME = cursor.getColumnIndexOrThrow("EVENT_START_TIME");
                int EVENT_END_TIME = cursor.getColumnIndexOrThrow("EVENT_END_TIME");
                int ROOM_IS_COME = cursor.getColumnIndexOrThrow("ROOM_IS_COME");
                int ROOM_PINYIN = cursor.getColumnIndexOrThrow("ROOM_PINYIN");
                // Column indexes are looked up by name, so the mapping does not depend on column
                // order in the table.
                room.setId(cursor.getLong(ID));
                room.setRoomId(cursor.getLong(ROOM_ID));
                room.setRoomType(cursor.getInt(ROOM_TYPE));
                room.setRoomName(cursor.getString(ROOM_NAME));
                room.setRoomAvatar(cursor.getString(ROOM_AVATAR));
                room.setUserCount(cursor.getInt(USER_COUNT));
                room.setRoomDescription(cursor.getString(ROOM_DESCRIPTION));
                room.setRoomWebUrl(cursor.getString(ROOM_WEB_URL));
                room.setRoomLanguage(cursor.getString(ROOM_LANGUAGE));
                // Flags are stored as integers; any non-zero value reads as true.
                room.setIsTop(cursor.getInt(ROOM_IS_TOP) != 0);
                room.setIsHot(cursor.getInt(ROOM_IS_HOT) != 0);
                room.setIsCollect(cursor.getInt(ROOM_IS_COLLECT) != 0);
                room.setEventId(cursor.getInt(EVENT_ID));
                room.setEventName(cursor.getString(EVENT_NAME));
                room.setEventStartTime(cursor.getString(EVENT_START_TIME));
                room.setEventEndTime(cursor.getString(EVENT_END_TIME));
                room.setIsCome(cursor.getInt(ROOM_IS_COME) != 0);
                room.setRoomPinyin(cursor.getString(ROOM_PINYIN));
                // Returning inside try still runs the finally block, so the cursor is closed on
                // this path as well.
                return room;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return room;
    }

    private List<RoomVo> listRoomByCursor(Cursor cursor) {
        RoomVo room = null;
        List<RoomVo> list = new ArrayList<RoomVo>();
        try {
            // Indexes are looked up again on every row; each finished room is added only after all
            // its fields are set.
            while (cursor.moveToNext()) {
                room = new RoomVo();
                int ID = cursor.getColumnIndexOrThrow("ID");
                int ROOM_ID = cursor.getColumnIndexOrThrow("ROOM_ID");
                int ROOM_TYPE = cursor.getColumnIndexOrThrow("ROOM_TYPE");
                int ROOM_NAME = cursor.getColumnIndexOrThrow("ROOM_NAME");
                int ROOM_AVATAR = cursor.getColumnIndexOrThrow("ROOM_AVATAR");
                int USER_COUNT = cursor.getColumnIndexOrThrow("USER_COUNT");
                int ROOM_DESCRIPTION = cursor.getColumnIndexOrThrow("ROOM_DESCRIPTION");
                int ROOM_WEB_URL = cursor.getColumnIndexOrThrow("ROOM_WEB_URL");
                int ROOM_LANGUAGE = cursor.getColumnIndexOrThrow("ROOM_LANGUAGE");
                int ROOM_IS_TOP = cursor.getColumnIndexOrThrow("ROOM_IS_TOP");
                int ROOM_IS_HOT = cursor.getColumnIndexOrThrow("ROOM_IS_HOT");
                int ROOM_IS_COLLECT = cursor.getColumnIndexOrThrow("ROOM_IS_COLLECT");
                int EVENT_ID = cursor.getColumnIndexOrThrow("EVENT_ID");
                int EVENT_NAME = cursor.getColumnIndexOrThrow("EVENT_NAME");
                int EVENT_START_TIME = cursor.getColumnIndexOrThrow("EVENT_START_TIME");
                int EVENT_END_TIME = cursor.getColumnIndexOrThrow("EVENT_END_TIME");
                int ROOM_IS_COME = cursor.getColumnIndexOrThrow("ROOM_IS_COME");
                int ROOM_PINYIN = cursor.getColumnIndexOrThrow("ROOM_PINYIN");
                room.setId(cursor.getLong(ID));
                room.setRoomId(cursor.getLong(ROOM_ID));
                room.setRoomType(cursor.getInt(ROOM_TYPE));
                room.setRoomName(cursor.getString(ROOM_NAME));
                room.setRoomAvatar(cursor.getString(ROOM_AVATAR));
                room.setUserCount(cursor.getInt(USER_COUNT));
                room.setRoomDescription(cursor.getString(ROOM_DESCRIPTION));
                room.setRoomWebUrl(cursor.getString(ROOM_WEB_URL));
                room.setRoomLanguage(cursor.getString(ROOM_LANGUAGE));
                room.setIsTop(cursor.getInt(ROOM_IS_TOP) != 0);
                room.setIsHot(cursor.getInt(ROOM_IS_HOT) != 0);
                room.setIsCollect(cursor.getInt(ROOM_IS_COLLECT) != 0);
                room.setEventId(cursor.getInt(EVENT_ID));
                room.setEventName(cursor.getString(EVENT_NAME));
                room.setEventStartTime(cursor.getString(EVENT_START_TIME));
                room.setEventEndTime(cursor.getString(EVENT_END_TIME));
                room.setIsCome(cursor.getInt(ROOM_IS_COME) != 0);
                room.setRoomPinyin(cursor.getString(ROOM_PINYIN));
                list.add(room);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A room id, type, user count or event id of -1 and a null or empty string mean "not set" and
     * are left out, so an update keeps the stored values of those columns. For example, roomId 42
     * with roomType -1, an empty name and the other optional fields unset gives ROOM_ID = 42 plus
     * the four flag columns.
     */
    private ContentValues convertRoomVo(RoomVo room) {
        if (room == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (room.getRoomId() != -1) {
            values.put("ROOM_ID", room.getRoomId());
        }
        if (room.getRoomType() != -1) {
            values.put("ROOM_TYPE", room.getRoomType());
        }
        if (!TextUtils.isEmpty(room.getRoomName())) {
            values.put("ROOM_NAME", room.getRoomName());
        }
        if (!TextUtils.isEmpty(room.getRoomAvatar())) {
            values.put("ROOM_AVATAR", room.getRoomAvatar());
        }
        if (room.getUserCount() != -1) {
            values.put("USER_COUNT", room.getUserCount());
        }
        if (!TextUtils.isEmpty(room.getRoomDescription())) {
            values.put("ROOM_DESCRIPTION", room.getRoomDescription());
        }
        if (!TextUtils.isEmpty(room.getRoomWebUrl())) {
            values.put("ROOM_WEB_URL", room.getRoomWebUrl());
        }
        if (!TextUtils.isEmpty(room.getRoomLanguage())) {
            values.put("ROOM_LANGUAGE", room.getRoomLanguage());
        }
        // The boolean flags are always written, so every update overwrites them with the RoomVo's
        // current values.
        values.put("ROOM_IS_TOP", room.isTop() ? 1 : 0);
        values.put("ROOM_IS_HOT", room.isHot() ? 1 : 0);
        values.put("ROOM_IS_COLLECT", room.isCollect() ? 1 : 0);
        if (room.getEventId() != -1) {
            values.put("EVENT_ID", room.getEventId());
        }
        if (!TextUtils.isEmpty(room.getEventName())) {
            values.put("EVENT_NAME", room.getEventName());
        }
        if (!TextUtils.isEmpty(room.getEventStartTime())) {
            values.put("EVENT_START_TIME", room.getEventStartTime());
        }
        if (!TextUtils.isEmpty(room.getEventEndTime())) {
            values.put("EVENT_END_TIME", room.getEventEndTime());
        }
        // ROOM_IS_COME is also always written; insertOrUpdateRoomList sets it to true before
        // updating rooms that are already stored.
        values.put("ROOM_IS_COME", room.isCome() ? 1 : 0);
        if (!TextUtils.isEmpty(room.getRoomPinyin())) {
            values.put("ROOM_PINYIN", room.getRoomPinyin());
        }
        return values;
    }
}
