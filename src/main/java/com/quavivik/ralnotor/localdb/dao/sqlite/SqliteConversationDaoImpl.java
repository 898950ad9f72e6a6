/*
 * Stores and reads chat conversation rows of the TB_CONVERSATION table in a per-user SQLite
 * database supplied by MySQLiteOpenHelper. Models become ContentValues through
 * convertConversationModel, and rows come back as ConversationModel objects through three cursor
 * mappers, which attach a MessageVo for the row's last message and close their cursor. Deletion is
 * soft: the delete methods set conversation_status to 2, and only getConversationSet filters those
 * rows out. The batch methods insertOrUpdate and update first load every row into a map keyed by
 * ConversationModel.getConversationKey. They then merge each incoming model with its stored row so
 * index and time values are not lowered, and write the batch in one transaction. Reads use a
 * readable database cached at construction, while writes fetch the writable database from the
 * helper on each use.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.ConversationDao;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话
 */
public class SqliteConversationDaoImpl implements ConversationDao {

    /**
     * Log tag, passed to LogUtils when an insert fails.
     */
    private final String TAG = SqliteConversationDaoImpl.class.getSimpleName();

    /**
     * Per-user helper from MySQLiteOpenHelper.getInstance. When it is null, each public method
     * returns its empty result (null, false, -1 or nothing) without touching the database.
     */
    private MySQLiteOpenHelper mHelper;

    /**
     * Readable database opened once in the constructor and reused by every query. It stays null
     * when the helper is null, which is what the read methods test.
     */
    private SQLiteDatabase mReadDb;

    /**
     * Resolves the helper for this user and opens the readable database right away, so read
     * methods need no further setup call.
     */
    public SqliteConversationDaoImpl(Context context, String userId) {
        mHelper = MySQLiteOpenHelper.getInstance(context, userId);
        if (mHelper != null) {
            mReadDb = mHelper.getReadableDatabase();
        }
    }

    /**
     * Asks the helper for the writable database on every call rather than caching it. Write
     * methods call this separately for each step, for instance to begin, mark and end one
     * transaction.
     */
    private SQLiteDatabase getWriteDb() {
        return mHelper != null ? mHelper.getWritableDatabase() : null;
    }

    @Override
    public ConversationModel insertConversation(ConversationModel conversation) {
        if (getWriteDb() == null) {
            return null;
        }
        ContentValues initialValues = convertConversationModel(conversation);
        // SQLiteDatabase.insert returns the new row id, or -1 on error. The id is narrowed to int
        // before it is checked and stored on the model.
        int id = (int) getWriteDb().insert("TB_CONVERSATION", null, initialValues);
        if (id < 0) {
            LogUtils.e(TAG, "SqliteConversationDaoImpl.insertMessage() is error:");
            conversation = null;
        } else {
            conversation.setId(id);
        }
        return conversation;
    }

    @Override
    public boolean updateConversation(ConversationModel conversation) {
        if (getWriteDb() == null) {
            return false;
        }
        if (conversation == null) {
            return false;
        }
        ContentValues initialValues = convertConversationModel(conversation);
        int num = updateConversation(conversation.getId(), initialValues);
        return (num == 1);
    }

    @Override
    public List<ConversationModel> listConversation() {
        if (mReadDb == null) {
            return null;
        }
        String sql = "SELECT * FROM TB_CONVERSATION ORDER BY TOP_FLAG DESC, OPERATE_TIME DESC;";
        Cursor cursor = mReadDb.rawQuery(sql, null);
        return getConversationListByCursor(cursor);

    }

    @Override
    public List<ConversationModel> listConversation(String... domainArray) {
        if (mReadDb == null) {
            return null;
        }
        if (domainArray == null || domainArray.length < 1) {
            return listConversation();
        }
        // The number of placeholders equals the array length, so rawQuery receives exactly one
        // argument for each '?'.
        String selectString = getSelectCondition(domainArray.length);
        String sql = "SELECT * FROM TB_CONVERSATION" + selectString  + " ORDER BY TOP_FLAG DESC, OPERATE_TIME DESC;";
        
        Cursor cursor = mReadDb.rawQuery(sql, domainArray);
        return getConversationListByCursor(cursor);
    }
    
    @Override
    public List<ConversationModel> listConversation(int category, int subjectDomain) {
        if (mReadDb == null) {
            return null;
        }
        String sql = "SELECT * FROM TB_CONVERSATION WHERE CATEGORY=? and SUBJECT_DOMAIN =? ORDER BY UPDATE_TIME DESC;";
        String[] selectArray = new String[] { String.valueOf(category), String.valueOf(subjectDomain) };
        Cursor cursor = mReadDb.rawQuery(sql, selectArray);
        return getConversationListByCursor(cursor);
    }

    @Override
    public ConversationModel findConversion(int category, long subjectId, int subjectDomain) {
        if (mReadDb == null) {
            return null;
        }
        
        String sql = "select * from TB_CONVERSATION where  SUBJECT_ID = ? and CATEGORY = ? and SUBJECT_DOMAIN = ?";
        // The arguments follow the placeholder order of the SQL (subject id, category, domain),
        // not the parameter order of the method.
        String[] selectionArgs = new String[] { String.valueOf(subjectId), String.valueOf(category), String.valueOf(subjectDomain) };
        Cursor cursor = mReadDb.rawQuery(sql, selectionArgs);
        return getConversationByCursor(cursor);
    }

    @Override
    public int getUnreadMessageCount(int category, long subjectId, int subjectDomain) {
        if (mReadDb == null) {
            return -1;
        }
        int count = -1;
        String sql = "select UNREAD_MSG_NUMBER from TB_CONVERSATION where  SUBJECT_ID = ? and CATEGORY = ? and SUBJECT_DOMAIN = ?;";
        String[] selectionArgs = new String[] { String.valueOf(subjectId), String.valueOf(category), String.valueOf(subjectDomain) };
        Cursor cursor = mReadDb.rawQuery(sql, selectionArgs);
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    @Override
    public void updateUnreadMessageCount(int category, long subjectId, int subjectDomain, int count) {
        if (getWriteDb() == null) {
            return;
        }
        // The count is an int, so concatenating it puts only a number into the SQL, while the key
        // values are bound. Nothing reports how many rows changed, so a conversation that does not
        // exist is passed over without notice.
        String sql = "update TB_CONVERSATION set UNREAD_MSG_NUMBER = " + count
                + " where SUBJECT_ID = ? and CATEGORY = ? and SUBJECT_DOMAIN = ?;";
        String[] selectionArgs = new String[] { String.valueOf(subjectId), String.valueOf(category), String.valueOf(subjectDomain) };
        getWriteDb().execSQL(sql, selectionArgs);
    }

    @Override
    public boolean deleteConversation(int category, long subjectId, int subjectDomain) {
        if (getWriteDb() == null) {
            return false;
        }
        // The transaction wraps a single update. setTransactionSuccessful is called whatever the
        // row count, so the result is committed even when nothing matched.
        getWriteDb().beginTransaction();
        boolean success = false;
        String whereClause = "CATEGORY = ? and SUBJECT_ID = ? and SUBJECT_DOMAIN = ?";
        String[] whereArgs = new String[] { String.valueOf(category), String.valueOf(subjectId), String.valueOf(subjectDomain) };

        ContentValues values = new ContentValues();
        // 2 marks the conversation as deleted
        values.put("conversation_status", 2);
        int line = getWriteDb().update("TB_CONVERSATION", values, whereClause, whereArgs);

        getWriteDb().setTransactionSuccessful();
        getWriteDb().endTransaction();

        success = (line > 0);
        return success;
    }

    @Override
    public boolean deleteConversation(int category, int subjectDomain) {
        if (getWriteDb() == null) {
            return false;
        }
        getWriteDb().beginTransaction();
        boolean success = false;
        String whereClause = "CATEGORY = ? and SUBJECT_DOMAIN = ?";
        String[] whereArgs = new String[] { String.valueOf(category), String.valueOf(subjectDomain) };

        ContentValues values = new ContentValues();
        values.put("conversation_status", 2);
        int line = getWriteDb().update("TB_CONVERSATION", values, whereClause, whereArgs);

        getWriteDb().setTransactionSuccessful();
        getWriteDb().endTransaction();

        success = (line > 0);
        return success;
    }

    @Override
    public boolean deleteConversation(int category, int subjectDomain, List<Long> subjectArray) {
        boolean success = false;
        if (getWriteDb() == null) {
            return false;
        }
        if (subjectArray == null) {
            return false;
        }
        if (subjectArray.size() == 0) {
            return false;
        }
        getWriteDb().beginTransaction();
        // The ids are joined as plain numbers, while category and domain stay bound placeholders.
        // For example, [5, 9] becomes 'SUBJECT_ID in (5,9)'.
        StringBuilder subjectBuilder = new StringBuilder();
        for (int i = 0; i < subjectArray.size(); i++) {
            subjectBuilder.append(subjectArray.get(i));
            if (i != subjectArray.size() - 1) {
                subjectBuilder.append(",");
            }
        }
        String whereClause = "CATEGORY = ? and SUBJECT_DOMAIN = ? and SUBJECT_ID in (" + subjectBuilder.toString() + ")";
        String[] whereArgs = new String[] { String.valueOf(category), String.valueOf(subjectDomain) };

        ContentValues values = new ContentValues();
        values.put("conversation_status", 2);
        int line = getWriteDb().update("TB_CONVERSATION", values, whereClause, whereArgs);

        getWriteDb().setTransactionSuccessful();
        getWriteDb().endTransaction();

        success = (line > 0);
        return success;
    }

    @Override
    public Set<Long> getConversationSet() {
        if (mReadDb == null) {
            return null;
        }
        // '<> 2' skips soft-deleted rows. A row whose status is NULL is skipped too, because a
        // comparison with NULL is never true in SQL.
        String sql = "select  * from TB_CONVERSATION where conversation_status <> 2";
        Cursor cursor = mReadDb.rawQuery(sql, null);
        Set<Long> conversationSet = null;
        try {
            conversationSet = new HashSet<Long>();

            while (cursor.moveToNext()) {

                // Column indexes are looked up again on every row. A missing column throws, and
                // the catch then returns null for the whole result.
                int catergoryIndex = cursor.getColumnIndexOrThrow("CATEGORY");
                int subjectDomainIndex = cursor.getColumnIndexOrThrow("SUBJECT_DOMAIN");
                int subjectIdIndex = cursor.getColumnIndexOrThrow("SUBJECT_ID");

                int catergoryValue = cursor.getInt(catergoryIndex);
                int subjectDomainValue = cursor.getInt(subjectDomainIndex);
                long subjectIdValue = cursor.getLong(subjectIdIndex);

                long conversationKey = ConversationModel.getConversationKey(catergoryValue, subjectDomainValue, subjectIdValue);
                conversationSet.add(conversationKey);
            }

        } catch (Exception e) {
            e.printStackTrace();
            conversationSet = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return conversationSet;
    }

    @Override
    public Map<Long, ConversationModel> getConversationMap() {
        if (mReadDb == null) {
            return null;
        }
        String sql = "select  * from TB_CONVERSATION";
        Cursor cursor = mReadDb.rawQuery(sql, null);

        return mapConversationByCursor(cursor);
    }

    @Override
    public synchronized List<ConversationModel> insertOrUpdate(List<ConversationModel> list) {
        if (getWriteDb() == null) {
            return null;
        }

        if (list == null) {
            return null;
        }

        // The snapshot is read before the transaction starts. Inserts made during the loop are
        // added to it by hand, so a key that appears again later in the same list is updated
        // rather than inserted a second time.
        Map<Long, ConversationModel> map = getConversationMap();

        List<ConversationModel> newConversationList = null;
        try {
            getWriteDb().beginTransaction();
            newConversationList = new ArrayList<ConversationModel>();
            ConversationModel newConversation = null;
            for (ConversationModel conversation : list) {
                if (conversation == null) {
                    continue;
                }
                long conversationKey = ConversationModel.getConversationKey(conversation);
                if (map != null && map.containsKey(conversationKey)) {
                    ConversationModel conversationDb = map.get(conversationKey);
                    // Each position index keeps the larger of the incoming and stored values, so a
                    // stale batch cannot move an index back. For example, an incoming
                    // LAST_MSG_ID_INDEX of 7 against a stored 10 is raised to 10.
                    if (conversation.getLastLocalIdIndex() < conversationDb.getLastLocalIdIndex()) {
                        conversation.setLastLocalIdIndex(conversationDb.getLastLocalIdIndex());
                    }
                    if (conversation.getLastMsgIdIndex() < conversationDb.getLastMsgIdIndex()) {
                        conversation.setLastMsgIdIndex(conversationDb.getLastMsgIdIndex());
                    }
                    if (conversation.getReadMsgIdIndex() < conversationDb.getReadMsgIdIndex()) {
                        conversation.setReadMsgIdIndex(conversationDb.getReadMsgIdIndex());

                    }
                    if (conversation.getUpdateTime() < conversationDb.getUpdateTime()) {
                        conversation.setUpdateTime(conversationDb.getUpdateTime());
                    }
                    // An incoming at-message type of 0 takes the stored type. The returned model
                    // then reports the value the row keeps, because convertConversationModel never
                    // writes 0.
                    if (conversation.getAtMsgType() == 0) {
                        conversation.setAtMsgType(conversationDb.getAtMsgType());
                    }
                    // OPERATE_TIME is raised to at least the larger of the merged update time and
                    // the stored operate time. For example, update time 120 and stored operate
                    // time 150 give 150, so an incoming 90 becomes 150 while an incoming 200 stays
                    // 200.
                    long operateTimeDigit = Math.max(conversation.getUpdateTime(), conversationDb.getOperateTime());

                    if (conversation.getOperateTime() < operateTimeDigit) {
                        conversation.setOperateTime(operateTimeDigit);
                    }
                    // The stored ID is the target of the update. The boolean result of
                    // updateConversation is ignored, so the model is added to the result even if
                    // no row changed.
                    conversation.setId(conversationDb.getId());
                    updateConversation(conversation);
                    newConversationList.add(conversation);
                } else {
                    // A new conversation starts with OPERATE_TIME equal to its update time, and
                    // that value drives the ordering of the unfiltered list.
                    conversation.setOperateTime(conversation.getUpdateTime());
                    // insertConversation puts the row id on the model and returns it, or returns
                    // null when the insert fails. That returned value is what gets keyed into the
                    // map and added to the result.
                    newConversation = insertConversation(conversation);
                    if (map == null) {
                        map = new HashMap<Long, ConversationModel>();
                    }
                    long key = ConversationModel.getConversationKey(newConversation);
                    map.put(key, newConversation);
                    newConversationList.add(newConversation);
                }
            }
            // Reached only if every item was processed without an exception. The endTransaction
            // call in finally then commits; if this line was never reached, it rolls back.
            getWriteDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            newConversationList = null;
        } finally {
            getWriteDb().endTransaction();
        }

        return newConversationList;
    }

    @Override
    public List<ConversationModel> update(List<ConversationModel> list) {
        if (getWriteDb() == null) {
            return null;
        }

        if (list == null) {
            return null;
        }

        // If the map could not be read it is null, so every item is skipped and an empty list is
        // returned.
        Map<Long, ConversationModel> map = getConversationMap();

        List<ConversationModel> newConversationList = null;
        try {
            getWriteDb().beginTransaction();
            newConversationList = new ArrayList<ConversationModel>();
            for (ConversationModel conversation : list) {
                if (conversation == null) {
                    continue;
                }
                long conversationKey = ConversationModel.getConversationKey(conversation);
                if (map != null && map.containsKey(conversationKey)) {
                    ConversationModel conversationDb = map.get(conversationKey);
                    if (conversation.getLastLocalIdIndex() < conversationDb.getLastLocalIdIndex()) {
                        conversation.setLastLocalIdIndex(conversationDb.getLastLocalIdIndex());
                    }

                    if (conversation.getLastMsgIdIndex() < conversationDb.getLastMsgIdIndex()) {
                        conversation.setLastMsgIdIndex(conversationDb.getLastMsgIdIndex());
                    }
                    if (conversation.getReadMsgIdIndex() < conversationDb.getReadMsgIdIndex()) {
                        conversation.setReadMsgIdIndex(conversationDb.getReadMsgIdIndex());
                    }
                    if (conversation.getUpdateTime() < conversationDb.getUpdateTime()) {
                        conversation.setUpdateTime(conversationDb.getUpdateTime());
                    }
                    if (conversation.getAtMsgType() == 0) {
                        conversation.setAtMsgType(conversationDb.getAtMsgType());
                    }

                    long operateTimeDigit = Math.max(conversation.getUpdateTime(), conversationDb.getOperateTime());

                    if (conversation.getOperateTime() < operateTimeDigit) {
                        conversation.setOperateTime(operateTimeDigit);
                    }
                    conversation.setId(conversationDb.getId());
                    updateConversation(conversation);
                    newConversationList.add(conversation);
                }
            }
            getWriteDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            newConversationList = null;
        } finally {
            getWriteDb().endTransaction();
        }

        return newConversationList;
    }

    @Override
    public synchronized void updateTopMessageColumn() {
        if (getWriteDb() == null) {
            return;
        }
        String sql = "UPDATE TB_CONVERSATION SET TOP_FLAG = 0;";
        getWriteDb().execSQL(sql);
    }

    @Override
    public List<Long> listRecentlySubjectId(String... domainArray) {
        if (mReadDb == null) {
            return null;
        }

        List<Long> subjectIdJSONArray = null;

        if (domainArray == null || domainArray.length < 1) {
            return null;
        }
        String selectString = getSelectCondition(domainArray.length);
        String sql = "SELECT SUBJECT_ID FROM TB_CONVERSATION" + selectString;
        Cursor cursor = mReadDb.rawQuery(sql, domainArray);
        try {
            subjectIdJSONArray = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                long subjectId = cursor.getLong(0);
                subjectIdJSONArray.add(subjectId);
            }
        } catch (Exception e) {
            subjectIdJSONArray = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return subjectIdJSONArray;
    }

    @Override
    public void batchUpdateConversationDeleteStatus(List<ConversationModel> converList, int deleteStatus) {
        if (getWriteDb() == null) {
            return;
        }
        if (converList == null || converList.size() == 0) {
            return;
        }

        getWriteDb().beginTransaction();
        try {

        String whereClause = null;
        int size = converList.size();
        ConversationModel conver = null;
        for (int i = 0; i < size; i++) {
            conver = converList.get(i);
            // Key values are concatenated into the where clause and no arguments are bound. For
            // example, category 1, subject id 42 and domain 3 give 'CATEGORY = 1 and SUBJECT_ID =
            // 42 and SUBJECT_DOMAIN = 3'.
            whereClause = "CATEGORY = " + conver.getCategory().getValue() + " and SUBJECT_ID = "
                    + conver.getSubjectId() + " and SUBJECT_DOMAIN = " + conver.getSubjectDomain().getValue();

            ContentValues values = new ContentValues();
            values.put("conversation_status", deleteStatus);
            getWriteDb().update("TB_CONVERSATION", values, whereClause, null);
        }

        getWriteDb().setTransactionSuccessful();
        } finally {
            getWriteDb().endTransaction();
        }
    }

    @Override
    public void updateConversationDeleteStatus(int subjectId, int category, int subjectDomain, int deleteStatus) {
        if (getWriteDb() == null) {
            return;
        }
        getWriteDb().beginTransaction();
        try {
            String whereClause = "CATEGORY = " + category + " and SUBJECT_ID = " + subjectId + " and SUBJECT_DOMAIN = " + subjectDomain;

            ContentValues values = new ContentValues();
            values.put("conversation_status", deleteStatus);
            getWriteDb().update("TB_CONVERSATION", values, whereClause, null);

            getWriteDb().setTransactionSuccessful();
        } finally {
            getWriteDb().endTransaction();
        }
    }

    /**
     * Maps every remaining row of the cursor to a ConversationModel in cursor order, and closes
     * the cursor in every case. Any exception, such as a missing column, discards the rows read so
     * far and returns null.
     */
    private List<ConversationModel> getConversationListByCursor(Cursor cursor) {
        List<ConversationModel> conversationList = null;

        try {
            conversationList = new ArrayList<ConversationModel>();

            while (cursor.moveToNext()) {
                ConversationModel conversation = new ConversationModel();

                // Indexes are resolved per row. getColumnIndexOrThrow throws
                // IllegalArgumentException for a missing column, which the catch turns into a null
                // result.
                int id = cursor.getColumnIndexOrThrow("ID");
                int category = cursor.getColumnIndexOrThrow("CATEGORY");
                int subjectId = cursor.getColumnIndexOrThrow("SUBJECT_ID");
                int subjectDomain = cursor.getColumnIndexOrThrow("SUBJECT_DOMAIN");
                int updateTime = cursor.getColumnIndexOrThrow("UPDATE_TIME");
                int lastLocalIdIndex = cursor.getColumnIndexOrThrow("LAST_LOCAL_ID_INDEX");
                int lastMsgIdIndex = cursor.getColumnIndexOrThrow("LAST_MSG_ID_INDEX");
                int readMsgIdIndex = cursor.getColumnIndexOrThrow("READ_MSG_ID_INDEX");
                int unreadMessageCount = cursor.getColumnIndexOrThrow("UNREAD_MSG_NUMBER");
                int lastServerMsgId = cursor.getColumnIndexOrThrow("LAST_SERVER_MSG_ID");
                int atMsgType = cursor.getColumnIndexOrThrow("HAS_AT_MSG");
                int topMessageFlag = cursor.getColumnIndexOrThrow("TOP_FLAG");
                int operateTime = cursor.getColumnIndexOrThrow("OPERATE_TIME");
                int isNew = cursor.getColumnIndexOrThrow("IS_NEW");
                int conversationStatus = cursor.getColumnIndexOrThrow("conversation_status");

                int fromId = cursor.getColumnIndexOrThrow("FROM_ID");
                int fromDomain = cursor.getColumnIndexOrThrow("FROM_DOMAIN");
                int toId = cursor.getColumnIndexOrThrow("TO_ID");
                int toDomain = cursor.getColumnIndexOrThrow("TO_DOMAIN");
                int contentBy = cursor.getColumnIndexOrThrow("CONTENT_BY");
                int content = cursor.getColumnIndexOrThrow("CONTENT");
                int contentType = cursor.getColumnIndexOrThrow("CONTENT_TYPE");

                int createTime = cursor.getColumnIndexOrThrow("CREATE_TIME");
                int serverMsgId = cursor.getColumnIndexOrThrow("SERVER_MSG_ID");
                int sendStatus = cursor.getColumnIndexOrThrow("SEND_STATUS");
                int readStatus = cursor.getColumnIndexOrThrow("READ_STATUS");
                int briefText = cursor.getColumnIndexOrThrow("BRIEF_TEXT");
                int subSn = cursor.getColumnIndexOrThrow("SUB_SN");

                conversation.setId(cursor.getInt(id));
                conversation.setSubjectId(cursor.getLong(subjectId));

                conversation.setSubjectDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(subjectDomain)));
                conversation.setCategory(MessageVo.CATEGORY.fromValue(cursor.getInt(category)));
                conversation.setUpdateTime(cursor.getLong(updateTime));
                conversation.setLastMsgIdIndex(cursor.getInt(lastMsgIdIndex));
                conversation.setLastLocalIdIndex(cursor.getInt(lastLocalIdIndex));
                conversation.setReadMsgIdIndex(cursor.getInt(readMsgIdIndex));
                conversation.setUnreadMessageCount(cursor.getInt(unreadMessageCount));
                conversation.setLastServerMsgId(cursor.getInt(lastServerMsgId));
                conversation.setAtMsgType(cursor.getInt(atMsgType));
                conversation.setTopMessageFlag(cursor.getInt(topMessageFlag));
                conversation.setOperateTime(cursor.getLong(operateTime));
                conversation.setNew(cursor.getInt(isNew));
                conversation.setConversationStatus(cursor.getInt(conversationStatus));

                // Category, domain and subject id are read again here, so the MessageVo receives
                // the same key values as the conversation it belongs to.
                int categoryValue = cursor.getInt(category);
                int subjectDomainValue = cursor.getInt(subjectDomain);
                long subjectIdValue = cursor.getLong(subjectId);

                String contentStr = cursor.getString(content);
                int contentTypeInt = cursor.getInt(contentType);

                // only rows that carry a last message get a MessageVo
                if (!TextUtils.isEmpty(contentStr) && contentTypeInt != 0) {

                    // The last-message columns are copied into the MessageVo. Domain and status
                    // codes go through the fromValue methods of MessageVo's types.
                    MessageVo mvo = new MessageVo();

                    mvo.setCategory(MessageVo.CATEGORY.fromValue(categoryValue));
                    mvo.setSubjectDomain(MessageVo.DOMAIN.fromValue(subjectDomainValue));
                    mvo.setSubjectId(subjectIdValue);

                    mvo.setFromId(cursor.getLong(fromId));
                    mvo.setFromDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(fromDomain)));
                    mvo.setToId(cursor.getLong(toId));
                    mvo.setToDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(toDomain)));
                    mvo.setContentBy(cursor.getInt(contentBy));
                    mvo.setContent(contentStr);
                    mvo.setContentType(contentTypeInt);
                    mvo.setCreateTime(cursor.getLong(createTime));
                    mvo.setServerMsgId(cursor.getLong(serverMsgId));
                    mvo.setSendStatus(MessageVo.SENDSTATUS.fromValue(cursor.getInt(sendStatus)));
                    mvo.setReadStatus(MessageVo.READSTATUS.fromValue(cursor.getInt(readStatus)));
                    mvo.setBriefText(cursor.getString(briefText));
                    mvo.setSubSn(cursor.getInt(subSn));

                    conversation.setMessageVo(mvo);
                }

                conversationList.add(conversation);

            }
        } catch (Exception e) {
            conversationList = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return conversationList;
    }
    
    /**
     * Maps only the first row, reading the same columns as the list mapper. Returns null when the
     * cursor is null or empty, or when mapping throws. The cursor is closed in every case.
     */
    private ConversationModel getConversationByCursor(Cursor cursor) {
        ConversationModel conversation = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                conversation = new ConversationModel();

                int id = cursor.getColumnIndexOrThrow("ID");
                int category = cursor.getColumnIndexOrThrow("CATEGORY");
                int subjectId = cursor.getColumnIndexOrThrow("SUBJECT_ID");
                int subjectDomain = cursor.getColumnIndexOrThrow("SUBJECT_DOMAIN");
                int updateTime = cursor.getColumnIndexOrThrow("UPDATE_TIME");
                int lastLocalIdIndex = cursor.getColumnIndexOrThrow("LAST_LOCAL_ID_INDEX");
                int lastMsgIdIndex = cursor.getColumnIndexOrThrow("LAST_MSG_ID_INDEX");
                int readMsgIdIndex = cursor.getColumnIndexOrThrow("READ_MSG_ID_INDEX");
                int unreadMessageCount = cursor.getColumnIndexOrThrow("UNREAD_MSG_NUMBER");
                int lastServerMsgId = cursor.getColumnIndexOrThrow("LAST_SERVER_MSG_ID");
                int atMsgType = cursor.getColumnIndexOrThrow("HAS_AT_MSG");
                int topMessageFlag = cursor.getColumnIndexOrThrow("TOP_FLAG");
                int operateTime = cursor.getColumnIndexOrThrow("OPERATE_TIME");
                int isNew = cursor.getColumnIndexOrThrow("IS_NEW");
                int conversationStatus = cursor.getColumnIndexOrThrow("conversation_status");

                int fromId = cursor.getColumnIndexOrThrow("FROM_ID");
                int fromDomain = cursor.getColumnIndexOrThrow("FROM_DOMAIN");
                int toId = cursor.getColumnIndexOrThrow("TO_ID");
                int toDomain = cursor.getColumnIndexOrThrow("TO_DOMAIN");
                int contentBy = cursor.getColumnIndexOrThrow("CONTENT_BY");
                int content = cursor.getColumnIndexOrThrow("CONTENT");
                int contentType = cursor.getColumnIndexOrThrow("CONTENT_TYPE");

                int createTime = cursor.getColumnIndexOrThrow("CREATE_TIME");
                int serverMsgId = cursor.getColumnIndexOrThrow("SERVER_MSG_ID");
                int sendStatus = cursor.getColumnIndexOrThrow("SEND_STATUS");
                int readStatus = cursor.getColumnIndexOrThrow("READ_STATUS");
                int briefText = cursor.getColumnIndexOrThrow("BRIEF_TEXT");
                int subSn = cursor.getColumnIndexOrThrow("SUB_SN");

                conversation.setId(cursor.getInt(id));
                conversation.setSubjectId(cursor.getLong(subjectId));

                conversation.setSubjectDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(subjectDomain)));
                conversation.setCategory(MessageVo.CATEGORY.fromValue(cursor.getInt(category)));
                conversation.setUpdateTime(cursor.getLong(updateTime));
                conversation.setLastMsgIdIndex(cursor.getInt(lastMsgIdIndex));
                conversation.setLastLocalIdIndex(cursor.getInt(lastLocalIdIndex));
                conversation.setReadMsgIdIndex(cursor.getInt(readMsgIdIndex));
                conversation.setUnreadMessageCount(cursor.getInt(unreadMessageCount));
                conversation.setLastServerMsgId(cursor.getInt(lastServerMsgId));
                conversation.setAtMsgType(cursor.getInt(atMsgType));
                conversation.setTopMessageFlag(cursor.getInt(topMessageFlag));
                conversation.setOperateTime(cursor.getLong(operateTime));
                conversation.setNew(cursor.getInt(isNew));
                conversation.setConversationStatus(cursor.getInt(conversationStatus));

                int categoryValue = cursor.getInt(category);
                int subjectDomainValue = cursor.getInt(subjectDomain);
                long subjectIdValue = cursor.getLong(subjectId);

                String contentStr = cursor.getString(content);
                int contentTypeInt = cursor.getInt(contentType);

                if (!TextUtils.isEmpty(contentStr) && contentTypeInt != 0) {

                    MessageVo mvo = new MessageVo();

                    mvo.setCategory(MessageVo.CATEGORY.fromValue(categoryValue));
                    mvo.setSubjectDomain(MessageVo.DOMAIN.fromValue(subjectDomainValue));
                    mvo.setSubjectId(subjectIdValue);

                    mvo.setFromId(cursor.getLong(fromId));
                    mvo.setFromDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(fromDomain)));
                    mvo.setToId(cursor.getLong(toId));
                    mvo.setToDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(toDomain)));
                    mvo.setContentBy(cursor.getInt(contentBy));
                    mvo.setContent(contentStr);
                    mvo.setContentType(contentTypeInt);
                    mvo.setCreateTime(cursor.getLong(createTime));
                    mvo.setServerMsgId(cursor.getLong(serverMsgId));
                    mvo.setSendStatus(MessageVo.SENDSTATUS.fromValue(cursor.getInt(sendStatus)));
                    mvo.setReadStatus(MessageVo.READSTATUS.fromValue(cursor.getInt(readStatus)));
                    mvo.setBriefText(cursor.getString(briefText));
                    mvo.setSubSn(cursor.getInt(subSn));

                    conversation.setMessageVo(mvo);
                }
            }
        } catch (Exception e) {
            conversation = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return conversation;
    }


    /**
     * Uses the same row mapping as getConversationListByCursor, but stores each model under
     * ConversationModel.getConversationKey(model). getConversationMap returns this map, and
     * insertOrUpdate and update use it for their merge.
     */
    private Map<Long, ConversationModel> mapConversationByCursor(Cursor cursor) {
        Map<Long, ConversationModel> conversationMap = null;
        try {
            conversationMap = new HashMap<Long, ConversationModel>();

            while (cursor.moveToNext()) {
                ConversationModel conversation = new ConversationModel();

                int id = cursor.getColumnIndexOrThrow("ID");
                int category = cursor.getColumnIndexOrThrow("CATEGORY");
                int subjectId = cursor.getColumnIndexOrThrow("SUBJECT_ID");
                int subjectDomain = cursor.getColumnIndexOrThrow("SUBJECT_DOMAIN");
                int updateTime = cursor.getColumnIndexOrThrow("UPDATE_TIME");

                int lastLocalIdIndex = cursor.getColumnIndexOrThrow("LAST_LOCAL_ID_INDEX");
                int lastMsgIdIndex = cursor.getColumnIndexOrThrow("LAST_MSG_ID_INDEX");
                int readMsgIdIndex = cursor.getColumnIndexOrThrow("READ_MSG_ID_INDEX");
                int topMessageFlag = cursor.getColumnIndexOrThrow("TOP_FLAG");
                int operateTime = cursor.getColumnIndexOrThrow("OPERATE_TIME");
                int isNew = cursor.getColumnIndexOrThrow("IS_NEW");

                int fromId = cursor.getColumnIndexOrThrow("FROM_ID");
                int fromDomain = cursor.getColumnIndexOrThrow("FROM_DOMAIN");
                int toId = cursor.getColumnIndexOrThrow("TO_ID");
                int toDomain = cursor.getColumnIndexOrThrow("TO_DOMAIN");
                int contentBy = cursor.getColumnIndexOrThrow("CONTENT_BY");
                int content = cursor.getColumnIndexOrThrow("CONTENT");
                int contentType = cursor.getColumnIndexOrThrow("CONTENT_TYPE");

                int createTime = cursor.getColumnIndexOrThrow("CREATE_TIME");
                int serverMsgId = cursor.getColumnIndexOrThrow("SERVER_MSG_ID");
                int sendStatus = cursor.getColumnIndexOrThrow("SEND_STATUS");
                int readStatus = cursor.getColumnIndexOrThrow("READ_STATUS");
                int briefText = cursor.getColumnIndexOrThrow("BRIEF_TEXT");
                int unreadMsgNumber = cursor.getColumnIndexOrThrow("UNREAD_MSG_NUMBER");
                int lastServerMsgId = cursor.getColumnIndexOrThrow("LAST_SERVER_MSG_ID");
                int hasAtMsg = cursor.getColumnIndexOrThrow("HAS_AT_MSG");
                int subSnCol = cursor.getColumnIndexOrThrow("SUB_SN");
                int conversationStatus = cursor.getColumnIndexOrThrow("conversation_status");

                conversation.setId(cursor.getInt(id));
                conversation.setCategory(MessageVo.CATEGORY.fromValue(cursor.getInt(category)));
                conversation.setSubjectId(cursor.getLong(subjectId));
                conversation.setSubjectDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(subjectDomain)));
                conversation.setUpdateTime(cursor.getLong(updateTime));
                conversation.setLastLocalIdIndex(cursor.getInt(lastLocalIdIndex));
                conversation.setLastMsgIdIndex(cursor.getInt(lastMsgIdIndex));
                conversation.setReadMsgIdIndex(cursor.getInt(readMsgIdIndex));
                conversation.setUnreadMessageCount(cursor.getInt(unreadMsgNumber));
                conversation.setLastServerMsgId(cursor.getInt(lastServerMsgId));
                conversation.setAtMsgType(cursor.getInt(hasAtMsg));
                conversation.setTopMessageFlag(cursor.getInt(topMessageFlag));
                conversation.setOperateTime(cursor.getLong(operateTime));
                conversation.setNew(cursor.getInt(isNew));
                conversation.setConversationStatus(cursor.getInt(conversationStatus));
                
                int categoryValue = cursor.getInt(category);
                int subjectDomainValue = cursor.getInt(subjectDomain);
                long subjectIdValue = cursor.getLong(subjectId);

                String contentStr = cursor.getString(content);
                int contentTypeInt = cursor.getInt(contentType);

                if (!TextUtils.isEmpty(contentStr) && contentTypeInt != 0) {

                    MessageVo mvo = new MessageVo();

                    mvo.setCategory(MessageVo.CATEGORY.fromValue(categoryValue));
                    mvo.setSubjectDomain(MessageVo.DOMAIN.fromValue(subjectDomainValue));
                    mvo.setSubjectId(subjectIdValue);

                    mvo.setFromId(cursor.getLong(fromId));
                    mvo.setFromDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(fromDomain)));
                    mvo.setToId(cursor.getLong(toId));
                    mvo.setToDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(toDomain)));
                    mvo.setContentBy(cursor.getInt(contentBy));
                    mvo.setContent(contentStr);
                    mvo.setContentType(contentTypeInt);
                    mvo.setCreateTime(cursor.getLong(createTime));
                    mvo.setServerMsgId(cursor.getLong(serverMsgId));
                    mvo.setSendStatus(MessageVo.SENDSTATUS.fromValue(cursor.getInt(sendStatus)));
                    mvo.setReadStatus(MessageVo.READSTATUS.fromValue(cursor.getInt(readStatus)));
                    mvo.setBriefText(cursor.getString(briefText));
                    mvo.setSubSn(cursor.getInt(subSnCol));

                    conversation.setMessageVo(mvo);
                }

                // A later row that yields the same key replaces the earlier entry.
                long conversationKey = ConversationModel.getConversationKey(conversation);
                conversationMap.put(conversationKey, conversation);

            }
        } catch (Exception e) {
            conversationMap = null;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return conversationMap;
    }

    /**
     * Updates by the primary key ID and returns the number of changed rows. It returns -1 when
     * there is no writable database or SQLite throws, and the public updateConversation treats
     * that as failure. The id is bound as a string through Long.toString.
     */
    private int updateConversation(int id, ContentValues initialValues) {
        if (getWriteDb() == null) {
            return -1;
        }
        int num = -1;
        try {
            num = getWriteDb().update("TB_CONVERSATION",
                initialValues, "ID = ? ", new String[] { Long.toString(id) });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        
        return num;
    }

    /**
     * Builds the column values for both insert and update, and returns null for a null model.
     * SUBJECT_ID, CATEGORY, SUBJECT_DOMAIN, OPERATE_TIME and conversation_status are always
     * written. Optional fields are put only when they hold a real value, so an update leaves those
     * columns as stored and an insert leaves them to the table's defaults.
     */
    private ContentValues convertConversationModel(ConversationModel conver) {
        if (conver == null) {
            return null;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put("SUBJECT_ID", conver.getSubjectId());
        initialValues.put("CATEGORY", conver.getCategory().getValue());
        initialValues.put("SUBJECT_DOMAIN", conver.getSubjectDomain().getValue());
        // TOP_FLAG and IS_NEW are written only when the model's own flags ask for it. Updates
        // without those flags leave pinning and the new marker as stored.
        if (conver.needUpdateTopMessageFlag()) {
            initialValues.put("TOP_FLAG", conver.getTopMessageFlag());
        }

        initialValues.put("OPERATE_TIME", conver.getOperateTime());

        // Update time is skipped only at exactly -1, while indexes, counts and the last server id
        // are skipped at -1 or below. For example, update time -1 with LAST_MSG_ID_INDEX 12 writes
        // LAST_MSG_ID_INDEX but not UPDATE_TIME.
        if (conver.getUpdateTime() != -1) {
            initialValues.put("UPDATE_TIME", conver.getUpdateTime());
        }
        if (conver.getLastLocalIdIndex() > -1) {
            initialValues.put("LAST_LOCAL_ID_INDEX", conver.getLastLocalIdIndex());
        }
        if (conver.getLastMsgIdIndex() > -1) {
            initialValues.put("LAST_MSG_ID_INDEX", conver.getLastMsgIdIndex());
        }
        if (conver.getReadMsgIdIndex() > -1) {
            initialValues.put("READ_MSG_ID_INDEX", conver.getReadMsgIdIndex());
        }
        if (conver.getUnreadMessageCount() > -1) {
            initialValues.put("UNREAD_MSG_NUMBER", conver.getUnreadMessageCount());
        }
        if (conver.getLastServerMsgId() > -1) {
            initialValues.put("LAST_SERVER_MSG_ID", conver.getLastServerMsgId());
        }
        if (conver.getAtMsgType() != 0) {
            initialValues.put("HAS_AT_MSG", conver.getAtMsgType());
        }
        if (conver.needUpdateNew()) {
            initialValues.put("IS_NEW", conver.isNew());
        }
        
        // Status is written on every update. A model whose status is not 2 therefore makes a
        // soft-deleted row count again in getConversationSet.
        initialValues.put("conversation_status", conver.getConversationStatus());
        // conversation消息部分
        MessageVo mvo = conver.getMessageVo();
        // The last-message columns are written only when a MessageVo is attached; without one, an
        // update keeps their stored values.
        if (mvo != null) {
            initialValues.put("FROM_ID", mvo.getFromId());
            // The domains, content and statuses of the message are skipped when null, and brief
            // text when empty. The numeric message fields are always written.
            if (mvo.getFromDomain() != null) {
                initialValues.put("FROM_DOMAIN", mvo.getFromDomain().getValue());
            }
            initialValues.put("TO_ID", mvo.getToId());
            if (mvo.getToDomain() != null) {
                initialValues.put("TO_DOMAIN", mvo.getToDomain().getValue());
            }
            if (mvo.getContent() != null) {
                initialValues.put("CONTENT", mvo.getContent());
            }
            initialValues.put("CONTENT_BY", mvo.getContentBy());
            initialValues.put("CONTENT_TYPE", mvo.getContentType());
            initialValues.put("CREATE_TIME", mvo.getCreateTime());
            initialValues.put("SERVER_MSG_ID", mvo.getServerMsgId());
            initialValues.put("SUB_SN", mvo.getSubSn());
            if (mvo.getSendStatus() != null) {
                initialValues.put("SEND_STATUS", mvo.getSendStatus().getValue());
            }
            if (mvo.getReadStatus() != null) {
                initialValues.put("READ_STATUS", mvo.getReadStatus().getValue());
            }
            if (!TextUtils.isEmpty(mvo.getBriefText())) {
                initialValues.put("BRIEF_TEXT", mvo.getBriefText());
            }
        }
        
        return initialValues;
    }
    
    
    /**
     * Builds a WHERE clause with one CATEGORY placeholder per argument, joined by OR. A length of
     * 0 or less gives an empty string, 1 gives ' WHERE CATEGORY =?', and 3 gives ' WHERE CATEGORY
     * =? OR CATEGORY =? OR CATEGORY =?'. The leading space lets callers append it straight after
     * the table name.
     */
    private String getSelectCondition(int length) {
        String selectionCondition = "";
        if (length < 1) {
            return selectionCondition;
        }
        if (length == 1) {
            selectionCondition = " WHERE CATEGORY =?";
            return selectionCondition;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(" WHERE CATEGORY =?");
            for (int i = 1; i < length; i++) {
                builder.append(" OR CATEGORY =?");
            }
            selectionCondition = builder.toString();
        }
        return selectionCondition;
    }
    
    
    
}
