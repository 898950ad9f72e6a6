/*
 * Stores and reads chat and group-chat messages in the TB_MESSAGE table of a SQLite database
 * opened through MySQLiteOpenHelper, implementing MessageDao. A row is identified either by its
 * local ID column or by the five values category, subject domain, subject id, server message id
 * and sub sequence number, and most lookups and updates key on one of the two. Writes go through
 * the writable handle and most reads through the readable handle, both fetched once in the
 * constructor. Many deletions only mark rows with the Del send status, which the list, count and
 * max queries then skip, while a few methods remove rows outright. Rows become MessageVo objects
 * through the two cursor readers, and MessageVo objects become ContentValues through
 * convertMessageVo.
 */
package com.quavivik.ralnotor.localdb.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.MySQLiteOpenHelper;
import com.quavivik.ralnotor.localdb.dao.MessageDao;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecallInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地消息表存取实现
 */
public class SqliteMessageDaoImpl implements MessageDao {
    private final String TAG = SqliteMessageDaoImpl.class.getSimpleName();
    /**
     * Both handles are assigned only when the helper instance is non-null. Every public method
     * except the keep-count deleteMessage tests the handle it uses first and returns early with
     * null, false, -1 or nothing.
     */
    private SQLiteDatabase writedb;
    private SQLiteDatabase readdb;
    /**
     * Matches one message by its five-part identity. The placeholders bind in the order subject
     * id, subject domain, category, server message id, sub sequence. The inline queries below put
     * category first, so argument arrays built for this string must follow its own order.
     */
    private final String MESSGE_PRIMARY_WHERE = "SUBJECT_ID = ? and SUBJECT_DOMAIN = ? and CATEGORY = ? and SERVER_MSG_ID = ? and SUB_SN = ?";
    /**
     * Marks a one-to-one chat message as recalled. It binds the recall time, the peer's subject id
     * and the server message id, and copies the row's own FROM_ID into OPERATOR_ID, so the
     * recorded operator is the sender. Only successfully sent rows from a user match. SUB_SN is
     * not constrained, so every sub part of that server message is marked.
     */
    private static final String BUDDY_RECALL_MESSAGE_UPDATE =
            "UPDATE TB_MESSAGE SET " +
                    "OPERATOR_TIME = ? , " +
                    "PROPERTY = " +  MessageVo.PROPERTY.Recall.getValue() +
                    " , OPERATOR_ID = FROM_ID" +
                    " WHERE CATEGORY = " + MessageVo.CATEGORY.Chat.getValue() +
                    " AND SUBJECT_DOMAIN = " + MessageVo.DOMAIN.User.getValue() +
                    " AND FROM_DOMAIN = " + MessageVo.DOMAIN.User.getValue() +
                    " AND SUBJECT_ID = ? " +
                    " AND SEND_STATUS = " + MessageVo.SENDSTATUS.Succ.getValue() +
                    " AND SERVER_MSG_ID = ?";

    /**
     * Group counterpart of the statement above. The operator id is bound explicitly as the second
     * argument, after the recall time, instead of being copied from FROM_ID. The enum values are
     * concatenated in once when the class loads; only the four placeholders vary per call.
     */
    private static final String GROUP_RECALL_MESSAGE_UPDATE =
            "UPDATE TB_MESSAGE SET " +
                    "OPERATOR_TIME = ? , " +
                    "PROPERTY = " +  MessageVo.PROPERTY.Recall.getValue() +
                    " , OPERATOR_ID = ? " +
                    " WHERE CATEGORY = " + MessageVo.CATEGORY.GroupChat.getValue() +
                    " AND SUBJECT_DOMAIN = " + MessageVo.DOMAIN.Group.getValue() +
                    " AND FROM_DOMAIN = " + MessageVo.DOMAIN.User.getValue() +
                    " AND SUBJECT_ID = ? " +
                    " AND SEND_STATUS = " + MessageVo.SENDSTATUS.Succ.getValue() +
                    " AND SERVER_MSG_ID = ?";

    /**
     * 初始化数据库读写句柄
     */
    public SqliteMessageDaoImpl(Context context, String key) {
        // The helper is looked up per key. If it is null, neither handle is set and the DAO stays
        // inert, with the guarded methods returning early.
        MySQLiteOpenHelper dbHepler = MySQLiteOpenHelper.getInstance(context, key);
        if (null != dbHepler) {
            this.writedb = dbHepler.getWritableDatabase();
            this.readdb = dbHepler.getReadableDatabase();
        }
    }

    @Override
    public MessageVo insertMessage(MessageVo messageVo) {
        // Works as an upsert. It returns null when the handle or the input is missing, or when the
        // insert reports failure; otherwise it returns the same object that was passed in.
        if (null == writedb) {
            return null;
        }

        if (null == messageVo)
            return null;

        try {
            ContentValues contentValues = convertMessageVo(messageVo);
            // 先更新信息，未更新到则插入
            int count = updateMessage(messageVo, contentValues);
            if (count <= 0) {
                long id = writedb.insert("TB_MESSAGE", null, contentValues);
                if (id < 0) {
                    LogUtils.e(TAG, "SqliteMessageDaoImpl.insertMessage() is error: " + messageVo.toString());
                    messageVo = null;
                } else {
                    messageVo.setId((int) id);
                }

            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller still receives the input object
            // even though nothing may have been stored.
            e.printStackTrace();
        }
        return messageVo;
    }


    @Override
    public boolean updateMessageByDbId(MessageVo messageVo) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        if (null == messageVo)
            return result;

        // The whole converted object is written, so every column that convertMessageVo always puts
        // is overwritten. The result is true only when exactly one row with that ID changed.
        ContentValues contentValues = convertMessageVo(messageVo);
        int r = updateMessageByDbId(messageVo.getId(), contentValues);
        if (r == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean updateMessageByMsgId(int category, int subjectDomain, long subjectId, long serverMsgId, int subSn, MessageVo messageVo) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        if (null == messageVo)
            return result;
        ContentValues contentValues = convertMessageVo(messageVo);
        // Same result rule as the ID variant: true only when exactly one row matched all five
        // values. Zero matches, or several, yield false, although several would all still be
        // updated.
        int r = writedb.update("TB_MESSAGE", contentValues, "CATEGORY = ? and SUBJECT_DOMAIN = ? and SUBJECT_ID = ? and SERVER_MSG_ID = ?  and SUB_SN = ? ", new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(serverMsgId), String.valueOf(subSn)});
        if (r == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public MessageVo findMessageByMsgId(int category, int subjectDomain, long subjectId, long serverMsgId, int subSn) {
        if (null == readdb)
            return null;

        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? and SERVER_MSG_ID = ? and SUB_SN = ? ";
        // Only the first matching row is read, and the helper closes the cursor. Rows with the Del
        // status are not excluded, so a soft-deleted message is still found.
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(serverMsgId), String.valueOf(subSn)});
        return getMessageByCursor(cursor);
    }

    @Override
    public MessageVo findMessageByDbId(long id) {
        if (null == readdb)
            return null;

        String sql = "select * from TB_MESSAGE"
                + " where  ID = ? ";
        // ID is the local row id written back by insertMessage. Null comes back when no row has it
        // or a column read fails.
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(id)});
        return getMessageByCursor(cursor);
    }


    @Override
    public MessageVo findMessage(int category, int subjectDomain, long subjectId) {
        if (null == readdb)
            return null;

        // With ID descending, the first row is the most recently inserted message of this
        // conversation, and that row is all getMessageByCursor reads. Deleted rows are included.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? order by ID desc";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId)});
        return getMessageByCursor(cursor);
    }

    @Override
    public MessageVo findMessage(int category, int subjectDomain, long subjectId, int fromDomain, long fromId) {
        if (null == readdb)
            return null;

        // Narrows the latest-row lookup to one sender domain and sender id, keeping the same
        // newest-ID-first rule.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? and FROM_DOMAIN =? and FROM_ID =? order by ID desc";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(fromDomain), String.valueOf(fromId)});
        return getMessageByCursor(cursor);
    }

    @Override
    public boolean deleteMessage(MessageVo messageVo) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        if (null == messageVo)
            return result;

        // Soft delete: the row stays, but with SEND_STATUS Del, which the list, count and max
        // queries skip. Only the local ID of the argument is used.
        writedb.beginTransaction();
        ContentValues contentValue = new ContentValues();
        contentValue.put("SEND_STATUS", MessageVo.SENDSTATUS.Del.getValue());
        String where = "ID = ? ";
        String[] whereValue = {Long.toString(messageVo.getId())};
        int row = writedb.update("TB_MESSAGE", contentValue, where, whereValue);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        if (row > 0) {
            result = true;
        }
        return result;
    }


    @Override
    public List<MessageVo> listMessage(int category) {
        if (null == readdb)
            return null;

        // Returns every non-deleted message of the category across all conversations, newest
        // CREATE_TIME first, with no limit.
        String sql = "SELECT * FROM TB_MESSAGE" +
                " WHERE CATEGORY = ? and SEND_STATUS <> ? order by CREATE_TIME desc";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(MessageVo.SENDSTATUS.Del.getValue())});
        return listMessageByCursor(cursor);
    }

    @Override
    public List<MessageVo> listMessage(int category, int subjectDomain, long subjectId, int limit, long startSn, int subSn) {
        if (null == readdb)
            return null;

        // Pages backwards through one conversation from the position (startSn, subSn), which is
        // itself excluded. Example: startSn 100 and subSn 2 take SERVER_MSG_ID 100 with SUB_SN 1
        // or 0, then every part of 99 and below, ordered 100/1, 100/0, 99/..., stopping after
        // limit rows.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? and SEND_STATUS <> ?  and (SERVER_MSG_ID < ? " + "or (SERVER_MSG_ID = ? and SUB_SN < ? )" + ") order by SERVER_MSG_ID desc ,SUB_SN desc limit ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(MessageVo.SENDSTATUS.Del.getValue()), String.valueOf(startSn), String.valueOf(startSn), String.valueOf(subSn), String.valueOf(limit)});
        return listMessageByCursor(cursor);
    }

    @Override
    public List<MessageVo> listMessage(int category, int subjectDomain, int fromDomain, long fromId, int limit, long startSn, int subSn) {
        if (null == readdb)
            return null;

        String sql = "select * from TB_MESSAGE" + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and FROM_DOMAIN =? and SUBJECT_ID =? and SEND_STATUS <> ? " + " and (SERVER_MSG_ID < ? or (SERVER_MSG_ID = ? and SUB_SN < ? ))" + " order by SERVER_MSG_ID desc ,SUB_SN desc limit ?";
        // Same paging as the overload above, plus a FROM_DOMAIN filter. The arguments bind
        // fromDomain to FROM_DOMAIN and fromId to SUBJECT_ID, so fromId acts as the conversation
        // id here.
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(fromDomain), String.valueOf(fromId), String.valueOf(MessageVo.SENDSTATUS.Del.getValue()), String.valueOf(startSn), String.valueOf(startSn), String.valueOf(subSn), String.valueOf(limit)});
        return listMessageByCursor(cursor);
    }

    @Override
    public List<MessageVo> listMessage(int category, int subjectDomain, int fromDomain, long fromId, long startSn) {
        if (null == readdb)
            return null;

        // Lists the successfully sent parts of one server message, where SERVER_MSG_ID equals
        // startSn, in the conversation given by fromId, highest SUB_SN first. Unlike the paging
        // overloads there is no limit, and only the Succ status qualifies.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN = ? and FROM_DOMAIN = ? and SUBJECT_ID = ? and SEND_STATUS = ? " + " and SERVER_MSG_ID = ?" + " order by SUB_SN desc";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(fromDomain), String.valueOf(fromId), String.valueOf(MessageVo.SENDSTATUS.Succ.getValue()), String.valueOf(startSn)});
        return listMessageByCursor(cursor);
    }

    @Override
    public List<MessageVo> listUnreadMessage(int category, int subjectDomain, int fromDomain, long fromId) {
        if (null == readdb)
            return null;

        // Unread, successfully sent messages of one conversation, with fromId again matched
        // against SUBJECT_ID. Ordering uses SUB_SN alone, so parts of different server messages
        // are not arranged by time.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN = ? and FROM_DOMAIN = ? and SUBJECT_ID = ? and SEND_STATUS = ? " + " and READ_STATUS = ?" + " order by SUB_SN desc";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(fromDomain), String.valueOf(fromId), String.valueOf(MessageVo.SENDSTATUS.Succ.getValue()), String.valueOf(MessageVo.READSTATUS.UnRead.getValue())});
        return listMessageByCursor(cursor);
    }

    @Override
    public void updateMessageReadStatus(MessageVo messageVo,
                                        MessageVo.READSTATUS readStatus) {
        if (null == writedb) {
            return;
        }

        // Single-row read-status change by local ID. The update count is not reported back, and
        // messageVo must be non-null because its ID is read without a check.
        writedb.beginTransaction();
        String where = "ID = " + messageVo.getId();
        ContentValues contentValue = new ContentValues();
        contentValue.put("READ_STATUS", readStatus.getValue());
        int ret = writedb.update("TB_MESSAGE",
                contentValue, where, null);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
    }

    @Override
    public void updateMessageListReadStatus(List<MessageVo> messageVoList,
                                            MessageVo.READSTATUS readStatus) {
        if (null == writedb) {
            return;
        }

        // All per-row updates share one transaction and become permanent together at
        // endTransaction. messageVoList must be non-null; an empty list changes nothing.
        writedb.beginTransaction();
        int len = messageVoList.size();
        for (int i = 0; i < len; i++) {
            String where = "ID = " + messageVoList.get(i).getId();
            ContentValues contentValue = new ContentValues();
            contentValue.put("READ_STATUS", readStatus.getValue());
            writedb.update("TB_MESSAGE", contentValue, where, null);
        }

        writedb.setTransactionSuccessful();
        writedb.endTransaction();

    }

    @Override
    public boolean updateMessageSendStatus(int id, long serverMsgId,
                                           long createTime, int contentType, String message,
                                           int sendStatus) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        // The columns written depend on the new status. Succ also stores the server-assigned id
        // and the create time. Succ and Ing replace content and content type only when message is
        // non-empty. Err, Del and any other value change SEND_STATUS alone.
        ContentValues contentValues = new ContentValues();
        contentValues.put("SEND_STATUS", sendStatus);
        if (sendStatus == MessageVo.SENDSTATUS.Succ.getValue()) {
            contentValues.put("SERVER_MSG_ID", serverMsgId);
            contentValues.put("CREATE_TIME", createTime);
            // message is dereferenced here, so callers passing Succ or Ing must supply a non-null
            // string. An empty string keeps the stored content.
            if (!message.isEmpty()) {
                contentValues.put("CONTENT_TYPE", contentType);
                contentValues.put("CONTENT", message);
            }
        } else if (sendStatus == MessageVo.SENDSTATUS.Ing.getValue()) {
            if (!message.isEmpty()) {
                contentValues.put("CONTENT_TYPE", contentType);
                contentValues.put("CONTENT", message);
            }
        } else if (sendStatus == MessageVo.SENDSTATUS.Err.getValue()) {

        } else {
            if (sendStatus == MessageVo.SENDSTATUS.Del.getValue()) {

            }
        }

        // true only when exactly one row with that local ID changed.
        int ret = updateMessageByDbId(id, contentValues);
        if (ret == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean deleteMessage(int category) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        writedb.beginTransaction();

        // Soft-deletes every message of the category regardless of conversation. The result is
        // true when any row matched, including rows already marked Del.
        ContentValues contentValue = new ContentValues();
        contentValue.put("SEND_STATUS", MessageVo.SENDSTATUS.Del.getValue());
        String where = "CATEGORY = ? ";
        String[] whereValue = {Long.toString(category)};
        int row = writedb.update("TB_MESSAGE",
                contentValue, where, whereValue);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        if (row > 0) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean deleteMessage(int category, int subjectDomain) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        writedb.beginTransaction();

        // Soft-deletes the messages of every subject in one domain within the category.
        ContentValues contentValue = new ContentValues();
        contentValue.put("SEND_STATUS", MessageVo.SENDSTATUS.Del.getValue());
        String where = "CATEGORY = ? and SUBJECT_DOMAIN = ?";
        String[] whereValue = {Long.toString(category), String.valueOf(subjectDomain)};
        int row = writedb.update("TB_MESSAGE",
                contentValue, where, whereValue);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        if (row > 0) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean deleteMessage(int category, int subjectDomain,
                                 long subjectId) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }


        writedb.beginTransaction();

        // Soft-deletes one conversation. The rows stay in the table, so they still count toward
        // the keep-count trim further down.
        ContentValues contentValue = new ContentValues();
        contentValue.put("SEND_STATUS", MessageVo.SENDSTATUS.Del.getValue());
        String where = "CATEGORY = ? and SUBJECT_DOMAIN = ? and SUBJECT_ID = ?";
        String[] whereValue = {Long.toString(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId)};
        int row = writedb.update("TB_MESSAGE",
                contentValue, where, whereValue);
        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        if (row > 0) {
            result = true;
        }
        return result;
    }


    @Override
    public List<String> getUrlList(int category, int subjectDomain,
                                   long subjectId, int contentType) {
        if (null == readdb)
            return null;

        // Returns the CONTENT column of every non-deleted message of the given content type in the
        // conversation. There is no ORDER BY, so the order is whatever SQLite returns.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? and SEND_STATUS <> ? and CONTENT_TYPE =?";
        Cursor cursor = readdb.rawQuery(
                sql,
                new String[]{String.valueOf(category),
                        String.valueOf(subjectDomain),
                        String.valueOf(subjectId),
                        String.valueOf(MessageVo.SENDSTATUS.Del.getValue()),
                        String.valueOf(contentType)});
        return listUrlByCursor(cursor);
    }

    @Override
    public int deleteMessageByServerMsgId(int messageCategory,
                                          int subjectDomain, long subjectId, long serverMsgId) {
        int row = -1;
        if (null == writedb) {
            return row;
        }


        writedb.beginTransaction();
        // Marks every sub part of the server message as deleted, since SUB_SN is not in the
        // condition. The numbers are concatenated into the WHERE text, and the method returns the
        // count of rows changed, or -1 without a handle.
        String where = "CATEGORY = " + messageCategory + " and SUBJECT_DOMAIN = " + subjectDomain + " and  SUBJECT_ID = " + subjectId + " and " + "SERVER_MSG_ID = "
                + serverMsgId;
        ContentValues contentValue = new ContentValues();
        contentValue.put("SEND_STATUS", MessageVo.SENDSTATUS.Del.getValue());
        row = writedb.update("TB_MESSAGE",
                contentValue, where, null);

        writedb.setTransactionSuccessful();
        writedb.endTransaction();
        return row;
    }

    @Override
    public int getMessageCount(int category, int subjectDomain, long subjectId) {
        if (null == readdb) {
            return -1;
        }

        int count = 0;
        // Counts by fetching all matching non-deleted rows and taking the cursor size. The count
        // is 0 when none match and -1 when there is no handle.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ?  and SUBJECT_DOMAIN =? and SUBJECT_ID =? and SEND_STATUS<> ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(MessageVo.SENDSTATUS.Del.getValue())});
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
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

    // 将该类别的消息全部置为已读
    @Override
    public void updateReadStatusToRead(int category) {
        if (null == writedb) {
            return;
        }
        // Marks every message of the category read, across all conversations and including deleted
        // rows.
        String sql = "UPDATE TB_MESSAGE SET READ_STATUS = "
                + MessageVo.READSTATUS.Read.getValue() + " WHERE CATEGORY = " + category;
        writedb.execSQL(sql);
    }

    // 返回服务器消息ID到本地数据库ID的映射
    @Override
    public Map<Long, Integer> getMsgIdDbIdMap(int category, int subjectDomain, long subjectId) {
        if (null == readdb) {
            return null;
        }

        Map<Long, Integer> msgIdDbIdMap;
        // There is no status filter, so deleted rows are mapped too. Several rows that share a
        // SERVER_MSG_ID but differ in SUB_SN collapse into one key, and the last row read wins.
        String sql = "select * from TB_MESSAGE"
                + " where  CATEGORY = ? and SUBJECT_DOMAIN = ? and SUBJECT_ID = ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain), String.valueOf(subjectId)});
        try {
            msgIdDbIdMap = new HashMap<Long, Integer>();
            while (cursor.moveToNext()) {
                int id = cursor
                        .getColumnIndexOrThrow("ID");
                long serverMsgId = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow("SERVER_MSG_ID"));
                msgIdDbIdMap.put(serverMsgId, cursor.getInt(id));
            }
        } catch (Exception e) {
            // A read error discards the partial map and returns null. An empty conversation gives
            // an empty map.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return msgIdDbIdMap;
    }

    // 批量插入和更新消息
    // 先检测是否存在，找不出则插入
    // 若找到则更新
    @Override
    public List<MessageVo> insertOrUpdateMessageList(List<MessageVo> messageVoList) {
        List<MessageVo> msgList = null;

        if (null == writedb)
            return msgList;

        if (null == messageVoList)
            return msgList;

        // One transaction wraps the whole batch. If any step throws, setTransactionSuccessful is
        // skipped, endTransaction rolls everything back and the method returns null.
        try {
            // 批量更新，启用事务
            writedb.beginTransaction();
            msgList = new ArrayList<MessageVo>();
            for (MessageVo messageVo : messageVoList) {
                // An existing row is updated and then re-read, so the returned object carries its
                // local ID and stored values. A new message goes through insertMessage, which
                // tries the identity update again before inserting.
                MessageVo ret = null;
                // 检测是否插入，检测到则更新，否则插入
                if ((findMessageByMsgId(messageVo.getCategory().getValue(),
                        messageVo.getSubjectDomain().getValue(),
                        messageVo.getSubjectId(), messageVo.getServerMsgId(),
                        messageVo.getSubSn())) == null) {
                    ret = insertMessage(messageVo);
                } else {
                    // 更新数据库信息
                    updateMessageByMsgId(messageVo.getCategory().getValue(),
                            messageVo.getSubjectDomain().getValue(),
                            messageVo.getSubjectId(),
                            messageVo.getServerMsgId(), messageVo.getSubSn(),
                            messageVo);
                    // 拉出更新后的数据库
                    ret = findMessageByMsgId(messageVo.getCategory().getValue(),
                            messageVo.getSubjectDomain().getValue(),
                            messageVo.getSubjectId(),
                            messageVo.getServerMsgId(), messageVo.getSubSn());
                }
                // ret can be null when an insert or re-read fails. It is still added, so the
                // result keeps the size and order of the input.
                msgList.add(ret);
            }
            writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            msgList = null;
        } finally {
            writedb.endTransaction();

        }
        return msgList;
    }

    @Override
    public void updateMessageList(List<MessageVo> messageVoList) {
        if (null == writedb || messageVoList == null) {
            return;
        }

        try {
            // Updates by five-part identity inside one transaction. Messages with no matching row
            // are skipped and never inserted. A null category or subject domain throws at
            // getValue, which ends the loop and rolls back the whole batch.
            writedb.beginTransaction();
            for (MessageVo messageVo : messageVoList) {
                // 更新数据库信息
                updateMessageByMsgId(messageVo.getCategory().getValue(),
                        messageVo.getSubjectDomain().getValue(),
                        messageVo.getSubjectId(),
                        messageVo.getServerMsgId(), messageVo.getSubSn(),
                        messageVo);
            }
            writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writedb.endTransaction();
        }

    }


    // 按数据库ID更新消息的发送状态
    @Override
    public void updateMessageSendStatus(MessageVo.SENDSTATUS sendstatus, int id) {
        if (null == writedb) {
            return;
        }
        // Sets the status of one row by local ID, whatever its current status is.
        String sql = "UPDATE TB_MESSAGE SET SEND_STATUS = "
                + sendstatus.getValue() + " WHERE ID = " + id;
        writedb.execSQL(sql);
    }


    // 设置同一对象所有消息的已读状态
    @Override
    public void batchUpdateMessageReadStatus(int category, int subjectDomain,
                                             long subjectId, MessageVo.READSTATUS readStatus) {

        if (null == writedb) {
            return;
        }
        // Applies the read status to every row of one conversation in a single statement, deleted
        // rows included.
        String sql = "UPDATE TB_MESSAGE SET READ_STATUS = "
                + readStatus.getValue() + " WHERE CATEGORY = " + category
                + " AND  SUBJECT_DOMAIN = " + subjectDomain
                + " AND SUBJECT_ID = " + subjectId;
        writedb.execSQL(sql);
    }

    @Override
    public long getMaxServerMsgId(int category, int subjectDomain, long subjectId) {
        if (null == readdb) {
            return -1;
        }

        long maxServerMsgId = 0;
        // An aggregate query returns exactly one row, so moveToFirst is true even for an empty
        // conversation, and the result is whatever getLong reads from that row. The result is -1
        // only when there is no handle.
        String sql = "SELECT MAX(SERVER_MSG_ID) FROM TB_MESSAGE"
                + " WHERE  CATEGORY = ?  AND SUBJECT_DOMAIN =? AND SUBJECT_ID =? AND SEND_STATUS<> ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId), String.valueOf(MessageVo.SENDSTATUS.Del.getValue())});
        try {
            if (cursor.moveToFirst()) {
                maxServerMsgId = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxServerMsgId;
    }

    @Override
    public long getMaxServerMsgId(int category, int subjectDomain, long subjectId, int readStatus) {
        if (null == readdb) {
            return -1;
        }

        long maxServerMsgId = 0;
        // Same as above, restricted to one read status. listMutualBuddyMaxServerMsgId calls this
        // with Read and keeps only positive results.
        String sql = "SELECT MAX(SERVER_MSG_ID) FROM TB_MESSAGE"
                + " WHERE  CATEGORY = ?  AND SUBJECT_DOMAIN =? AND SUBJECT_ID =? AND SEND_STATUS<> ? AND READ_STATUS = ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId),
                String.valueOf(MessageVo.SENDSTATUS.Del.getValue()),
                String.valueOf(readStatus)});
        try {
            if (cursor.moveToFirst()) {
                maxServerMsgId = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxServerMsgId;
    }

    @Override
    public long getMaxSendTime(int category, int subjectDomain, long subjectId, int readStatus) {
        if (null == readdb) {
            return -1;
        }

        // Latest CREATE_TIME among the non-deleted messages with the given read status.
        // listMaxSendTime calls it with Read and treats a non-positive value as none found.
        long maxSendTime = 0;
        // 只统计 sub_sn = 0 的消息
        String sql = "SELECT MAX(CREATE_TIME) FROM TB_MESSAGE"
                + " WHERE  CATEGORY = ?  AND SUBJECT_DOMAIN =? AND SUBJECT_ID =? AND SUB_SN = 0 AND SEND_STATUS<> ? AND READ_STATUS = ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId),
                String.valueOf(MessageVo.SENDSTATUS.Del.getValue()),
                String.valueOf(readStatus)});
        try {
            if (cursor.moveToFirst()) {
                maxSendTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxSendTime;
    }

    @Override
    public long getMinSendTime(int category, int subjectDomain, long subjectId, int readStatus) {
        if (null == readdb) {
            return -1;
        }

        // Earliest CREATE_TIME for the read status. listMaxSendTime uses it with UnRead as the
        // fallback when no read message gives a time.
        long minSendTime = 0;
        // 只统计 sub_sn = 0 的消息
        String sql = "SELECT MIN(CREATE_TIME) FROM TB_MESSAGE"
                + " WHERE  CATEGORY = ?  AND SUBJECT_DOMAIN =? AND SUBJECT_ID =? AND SUB_SN = 0 AND SEND_STATUS<> ? AND READ_STATUS = ?";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category),
                String.valueOf(subjectDomain), String.valueOf(subjectId),
                String.valueOf(MessageVo.SENDSTATUS.Del.getValue()),
                String.valueOf(readStatus)});
        try {
            if (cursor.moveToFirst()) {
                minSendTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return minSendTime;
    }

    // 只保留按创建时间最新的 keepCount 条消息，其余删除
    @Override
    public void deleteMessage(int category, int subjectDomain, long subjectId, int keepCount) {
        // The subquery orders the conversation by CREATE_TIME descending and uses LIMIT
        // keepCount,-1, which in SQLite skips keepCount rows and returns all the rest. Those rows
        // are removed outright. Example: with 80 rows and keepCount 50, the 30 oldest go, and
        // keepCount 0 removes them all. Del rows are counted and removed too.
        String sql = "DELETE FROM TB_MESSAGE WHERE ID IN (SELECT ID FROM TB_MESSAGE \n"
                + "WHERE CATEGORY = ? AND SUBJECT_DOMAIN = ? AND SUBJECT_ID = ?\n"
                + "ORDER BY CREATE_TIME DESC \n"
                + "LIMIT ?,-1);";
        readdb.execSQL(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain),
                String.valueOf(subjectId), String.valueOf(keepCount)});
    }

    @Override
    public boolean deleteMessage(int category, int subjectDomain, List<Long> subjectIdList) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }

        // Hard delete: rows of the listed subjects are removed, not marked. The ids are joined as
        // text, so [5, 9, 12] becomes SUBJECT_ID in (5,9,12), and only category and domain are
        // bound. A null or empty list returns false without touching the table.
        if (subjectIdList != null && subjectIdList.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < subjectIdList.size(); i++) {
                stringBuilder.append(subjectIdList.get(i));
                if (i != subjectIdList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            String where = "CATEGORY = ? and SUBJECT_DOMAIN = ? and SUBJECT_ID in (" + stringBuilder.toString() + ")";
            int row = writedb.delete("TB_MESSAGE", where,
                    new String[]{String.valueOf(category), String.valueOf(subjectDomain)});
            if (row > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Helper for insertMessage. It returns how many rows matching the five-part identity were
     * overwritten, or 0 when none matched or there is no handle. Its arguments follow the
     * MESSGE_PRIMARY_WHERE order, and subject domain and category must be non-null.
     */
    private int updateMessage(MessageVo messageVo, ContentValues contentValues) {
        int r = 0;
        if (null == writedb) {
            return r;
        }
        r = writedb.update("TB_MESSAGE", contentValues, MESSGE_PRIMARY_WHERE, new String[]{String.valueOf(messageVo.getSubjectId()), String.valueOf(messageVo.getSubjectDomain().getValue()), String.valueOf(messageVo.getCategory().getValue()), String.valueOf(messageVo.getServerMsgId()), String.valueOf(messageVo.getSubSn())});
        return r;
    }

    // 跟据游标获取消息
    private MessageVo getMessageByCursor(Cursor cursor) {
        // Builds a MessageVo from the first row only and closes the cursor on every path. Null
        // comes back for a null or empty cursor, or when any read fails, because
        // getColumnIndexOrThrow throws on an unknown column name.
        MessageVo tmpId = null;
        try {
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    tmpId = new MessageVo();
                    int id = cursor
                            .getColumnIndexOrThrow("ID");
                    int noticeId = cursor
                            .getColumnIndexOrThrow("NOTICE_ID");
                    int fromId = cursor
                            .getColumnIndexOrThrow("FROM_ID");
                    int fromDomain = cursor
                            .getColumnIndexOrThrow("FROM_DOMAIN");
                    int toId = cursor
                            .getColumnIndexOrThrow("TO_ID");
                    int toDomain = cursor
                            .getColumnIndexOrThrow("TO_DOMAIN");
                    int subjectId = cursor
                            .getColumnIndexOrThrow("SUBJECT_ID");
                    int subjectDomain = cursor
                            .getColumnIndexOrThrow("SUBJECT_DOMAIN");
                    int category = cursor
                            .getColumnIndexOrThrow("CATEGORY");
                    int contentBy = cursor
                            .getColumnIndexOrThrow("CONTENT_BY");
                    int content = cursor
                            .getColumnIndexOrThrow("CONTENT");
                    int contentType = cursor
                            .getColumnIndexOrThrow("CONTENT_TYPE");
                    int createTime = cursor
                            .getColumnIndexOrThrow("CREATE_TIME");
                    int serverMsgId = cursor
                            .getColumnIndexOrThrow("SERVER_MSG_ID");
                    int sendStatus = cursor
                            .getColumnIndexOrThrow("SEND_STATUS");
                    int readStatus = cursor
                            .getColumnIndexOrThrow("READ_STATUS");
                    int briefText = cursor
                            .getColumnIndexOrThrow("BRIEF_TEXT");
                    int subSn = cursor
                            .getColumnIndexOrThrow("SUB_SN");
                    int voicePlayStatus = cursor.getColumnIndexOrThrow("VOICE_PLAY_STATUS");
                    int messageProperty = cursor.getColumnIndexOrThrow("PROPERTY");
                    int operatorId = cursor.getColumnIndexOrThrow("OPERATOR_ID");
                    int operatorTime = cursor.getColumnIndexOrThrow("OPERATOR_TIME");
                    int clmScore = cursor.getColumnIndexOrThrow("CLM_SCORE");
                    int clmRankNum = cursor.getColumnIndexOrThrow("CLM_RANKNUM");
                    int clmRankType = cursor.getColumnIndexOrThrow("CLM_RANKTYPE");
                    int clmStudyButtonText = cursor.getColumnIndexOrThrow("STUDY_BUTTON_TEXT");
                    int clmVisibility = cursor.getColumnIndexOrThrow("CLM_VISIBILITY");

                    tmpId.setId(cursor.getInt(id));
                    tmpId.setNoticeId(cursor.getInt(noticeId));
                    tmpId.setFromId(cursor.getLong(fromId));
                    // Stored integer codes are turned back into enums through fromValue; what an
                    // unknown code becomes is decided there.
                    tmpId.setFromDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(fromDomain)));
                    tmpId.setToId(cursor.getLong(toId));
                    tmpId.setToDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(toDomain)));
                    tmpId.setSubjectId(cursor.getLong(subjectId));
                    tmpId.setSubjectDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(subjectDomain)));
                    tmpId.setCategory(MessageVo.CATEGORY.fromValue(cursor.getInt(category)));
                    tmpId.setContentBy(cursor.getInt(contentBy));
                    tmpId.setContent(cursor.getString(content));
                    tmpId.setContentType(cursor.getInt(contentType));
                    tmpId.setCreateTime(cursor.getLong(createTime));
                    tmpId.setServerMsgId(cursor.getLong(serverMsgId));
                    tmpId.setSendStatus(MessageVo.SENDSTATUS.fromValue(cursor.getInt(sendStatus)));
                    tmpId.setReadStatus(MessageVo.READSTATUS.fromValue(cursor.getInt(readStatus)));
                    tmpId.setBriefText(cursor.getString(briefText));
                    tmpId.setSubSn(cursor.getInt(subSn));
                    tmpId.setVoicePlayStatus(cursor.getInt(voicePlayStatus));
                    tmpId.setProperty(MessageVo.PROPERTY.fromValue(cursor.getInt(messageProperty)));
                    tmpId.setOperatorId(cursor.getLong(operatorId));
                    tmpId.setOperatorTime(cursor.getLong(operatorTime));
                    tmpId.setScore(cursor.getInt(clmScore));
                    tmpId.setRankNum(cursor.getInt(clmRankNum));
                    tmpId.setRankType(cursor.getInt(clmRankType));
                    tmpId.setButtonText(cursor.getString(clmStudyButtonText));
                    tmpId.setVisibility(cursor.getInt(clmVisibility));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmpId = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tmpId;
    }

    // 根据数据库ID更新消息
    private int updateMessageByDbId(int dbId, ContentValues contentValues) {
        if (null == writedb) {
            return -1;
        }
        // -1 without a handle, otherwise the number of rows whose ID matched.
        return writedb.update("TB_MESSAGE", contentValues, "ID = ? ", new String[]{Long.toString(dbId)});
    }

    //填充ContentValues
    private ContentValues convertMessageVo(MessageVo messageVo) {
        ContentValues contentValues = null;
        if (null == messageVo)
            return contentValues;

        // Null enum fields are left out of the map, so an update keeps the stored column and an
        // insert does not set it. Plain numeric and string fields are always written, so an update
        // overwrites them even when the object never set them.
        contentValues = new ContentValues();
        contentValues.put("NOTICE_ID", messageVo.getNoticeId());
        contentValues.put("FROM_ID", messageVo.getFromId());
        if (messageVo.getFromDomain() != null) {
            contentValues.put("FROM_DOMAIN", messageVo.getFromDomain().getValue());
        }
        contentValues.put("TO_ID", messageVo.getToId());
        if (messageVo.getToDomain() != null) {
            contentValues.put("TO_DOMAIN", messageVo.getToDomain().getValue());
        }
        contentValues.put("SUBJECT_ID", messageVo.getSubjectId());
        if (messageVo.getSubjectDomain() != null) {
            contentValues.put("SUBJECT_DOMAIN", messageVo.getSubjectDomain().getValue());
        }
        if (messageVo.getCategory() != null) {
            contentValues.put("CATEGORY", messageVo.getCategory().getValue());
        }
        contentValues.put("CONTENT", messageVo.getContent());
        contentValues.put("CONTENT_TYPE", messageVo.getContentType());
        contentValues.put("CREATE_TIME", messageVo.getCreateTime());
        contentValues.put("SERVER_MSG_ID", messageVo.getServerMsgId());
        contentValues.put("CONTENT_BY", messageVo.getContentBy());
        if (messageVo.getSendStatus() != null) {
            contentValues.put("SEND_STATUS", messageVo.getSendStatus().getValue());
        }
        if (messageVo.getReadStatus() != null) {
            contentValues.put("READ_STATUS", messageVo.getReadStatus().getValue());
        }
        // Brief text is written only when non-empty, so an update through this map can never clear
        // a stored brief text.
        if (!TextUtils.isEmpty(messageVo.getBriefText())) {
            contentValues.put("BRIEF_TEXT", messageVo.getBriefText());
        }
        contentValues.put("SUB_SN", messageVo.getSubSn());
        contentValues.put("VOICE_PLAY_STATUS", messageVo.getVoicePlayStatus());
        contentValues.put("OPERATOR_ID", messageVo.getOperatorId());
        contentValues.put("OPERATOR_TIME", messageVo.getOperatorTime());

        // PROPERTY is always written, and a null property becomes Normal. Updating a row with an
        // object whose property is unset therefore clears a recall mark that was set earlier.
        if (messageVo.getProperty() == null) {
            contentValues.put("PROPERTY", MessageVo.PROPERTY.Normal.getValue());
        } else {
            contentValues.put("PROPERTY", messageVo.getProperty().getValue());
        }

        contentValues.put("CLM_SCORE", messageVo.getScore());
        contentValues.put("CLM_RANKNUM", messageVo.getRankNum());
        contentValues.put("CLM_RANKTYPE", messageVo.getRankType());
        contentValues.put("STUDY_BUTTON_TEXT", messageVo.getButtonText());
        contentValues.put("CLM_VISIBILITY", messageVo.getVisibility());

        return contentValues;
    }

    /// 根据游标获取字符串队列
    private List<String> listUrlByCursor(Cursor cursor) {
        // Collects CONTENT from every row. On any error the partial list is dropped and an empty
        // one is returned; the cursor is closed either way.
        List<String> list = null;
        try {
            list = new ArrayList<String>();
            while (cursor.moveToNext()) {
                int content = cursor
                        .getColumnIndexOrThrow("CONTENT");
                list.add(cursor.getString(content));

            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<String>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    //跟据游标获取消息队列
    private List<MessageVo> listMessageByCursor(Cursor cursor) {
        // Uses the same column mapping as getMessageByCursor, for every row, and looks the column
        // indexes up again on each row. On an error, the rows read so far are discarded and an
        // empty list is returned, never null; the cursor is always closed.
        List<MessageVo> list = null;
        MessageVo tmpId = null;
        try {
            list = new ArrayList<MessageVo>();
            while (cursor.moveToNext()) {
                tmpId = new MessageVo();
                int id = cursor
                        .getColumnIndexOrThrow("ID");
                int noticeId = cursor
                        .getColumnIndexOrThrow("NOTICE_ID");
                int fromId = cursor
                        .getColumnIndexOrThrow("FROM_ID");
                int fromDomain = cursor
                        .getColumnIndexOrThrow("FROM_DOMAIN");
                int toId = cursor
                        .getColumnIndexOrThrow("TO_ID");
                int toDomain = cursor
                        .getColumnIndexOrThrow("TO_DOMAIN");
                int subjectId = cursor
                        .getColumnIndexOrThrow("SUBJECT_ID");
                int subjectDomain = cursor
                        .getColumnIndexOrThrow("SUBJECT_DOMAIN");
                int msgCategory = cursor
                        .getColumnIndexOrThrow("CATEGORY");
                int contentBy = cursor
                        .getColumnIndexOrThrow("CONTENT_BY");
                int content = cursor
                        .getColumnIndexOrThrow("CONTENT");
                int contentType = cursor
                        .getColumnIndexOrThrow("CONTENT_TYPE");
                int createTime = cursor
                        .getColumnIndexOrThrow("CREATE_TIME");
                int serverMsgId = cursor
                        .getColumnIndexOrThrow("SERVER_MSG_ID");
                int sendStatus = cursor
                        .getColumnIndexOrThrow("SEND_STATUS");
                int readStatus = cursor
                        .getColumnIndexOrThrow("READ_STATUS");
                int briefText = cursor
                        .getColumnIndexOrThrow("BRIEF_TEXT");
                int subSn = cursor
                        .getColumnIndexOrThrow("SUB_SN");
                int voicePlayStatus = cursor.getColumnIndexOrThrow("VOICE_PLAY_STATUS");
                int messageProperty = cursor.getColumnIndexOrThrow("PROPERTY");
                int operatorId = cursor.getColumnIndexOrThrow("OPERATOR_ID");
                int operatorTime = cursor.getColumnIndexOrThrow("OPERATOR_TIME");
                int clmScore = cursor.getColumnIndexOrThrow("CLM_SCORE");
                int clmRankNum = cursor.getColumnIndexOrThrow("CLM_RANKNUM");
                int clmRankType = cursor.getColumnIndexOrThrow("CLM_RANKTYPE");
                int clmStudyButtonText = cursor.getColumnIndexOrThrow("STUDY_BUTTON_TEXT");
                int clmVisibility = cursor.getColumnIndexOrThrow("CLM_VISIBILITY");

                tmpId.setId(cursor.getInt(id));
                tmpId.setNoticeId(cursor.getInt(noticeId));
                tmpId.setFromId(cursor.getLong(fromId));
                tmpId.setFromDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(fromDomain)));
                tmpId.setToId(cursor.getLong(toId));
                tmpId.setToDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(toDomain)));
                tmpId.setSubjectId(cursor.getLong(subjectId));
                tmpId.setSubjectDomain(MessageVo.DOMAIN.fromValue(cursor.getInt(subjectDomain)));
                tmpId.setCategory(MessageVo.CATEGORY.fromValue(cursor.getInt(msgCategory)));
                tmpId.setContentBy(cursor.getInt(contentBy));
                tmpId.setContent(cursor.getString(content));
                tmpId.setContentType(cursor.getInt(contentType));
                tmpId.setCreateTime(cursor.getLong(createTime));
                tmpId.setServerMsgId(cursor.getLong(serverMsgId));
                tmpId.setSendStatus(MessageVo.SENDSTATUS.fromValue(cursor.getInt(sendStatus)));
                tmpId.setReadStatus(MessageVo.READSTATUS.fromValue(cursor.getInt(readStatus)));
                tmpId.setBriefText(cursor.getString(briefText));
                tmpId.setSubSn(cursor.getInt(subSn));
                tmpId.setVoicePlayStatus(cursor.getInt(voicePlayStatus));
                tmpId.setProperty(MessageVo.PROPERTY.fromValue(cursor.getInt(messageProperty)));
                tmpId.setOperatorId(cursor.getLong(operatorId));
                tmpId.setOperatorTime(cursor.getLong(operatorTime));

                tmpId.setScore(cursor.getInt(clmScore));
                tmpId.setRankNum(cursor.getInt(clmRankNum));
                tmpId.setRankType(cursor.getInt(clmRankType));
                tmpId.setButtonText(cursor.getString(clmStudyButtonText));
                tmpId.setVisibility(cursor.getInt(clmVisibility));

                list.add(tmpId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<MessageVo>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // 批量插入消息，返回插入成功的消息
    @Override
    public List<MessageVo> insertMessageList(List<MessageVo> messageVoList) {
        // Runs insertMessage for each item inside one transaction, so an item matching a stored
        // identity is updated instead. Items whose insert reports failure are left out, so the
        // result can be shorter than the input. Any exception, a full database included, rolls the
        // batch back and returns null.
        List<MessageVo> resultList = null;
        if (null == writedb || null == messageVoList) {
            return resultList;
        }
        try {
            resultList = new ArrayList<MessageVo>();
            // 批量更新，启用事务
            writedb.beginTransaction();
            for (MessageVo messageVo : messageVoList) {
                MessageVo insertedMessageVo = insertMessage(messageVo);
                if (insertedMessageVo != null) {
                    resultList.add(insertedMessageVo);
                }
            }
            writedb.setTransactionSuccessful();
        } catch (SQLiteFullException e) {
            e.printStackTrace();
            resultList = null;
        } catch (Exception e) {
            e.printStackTrace();
            resultList = null;
        } finally {
            writedb.endTransaction();
        }
        return resultList;
    }

    @Override
    public Map<Integer, MessageVo> getMaxServerMsgId(int category, int subjectDomain, List<Integer> subjectIdList) {
        if (null == readdb) {
            return null;
        }
        // Returns one summary per subject that has rows, keyed by the subject id cast to int, and
        // subjects with no rows are absent. subjectIdList must be non-null and is joined into the
        // IN list, so [3, 8] gives SUBJECT_ID in (3,8).
        Map<Integer, MessageVo> map = new HashMap<Integer, MessageVo>();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < subjectIdList.size(); i++) {
            stringBuilder.append(subjectIdList.get(i));
            if (i != subjectIdList.size() - 1) {
                stringBuilder.append(",");
            }
        }

        // For each subject this takes the highest server message id and the highest local ID.
        // CONTENT and CONTENT_TYPE are not aggregated, so SQLite fills them from one row of the
        // group. There is no SEND_STATUS filter, so deleted rows take part.
        String sql = "SELECT SUBJECT_ID,"
                + "MAX(SERVER_MSG_ID)"
                + ",CONTENT"
                + ", CONTENT_TYPE"
                + " ,MAX(ID)"
                + " FROM TB_MESSAGE"
                + " WHERE  CATEGORY = ?  AND SUBJECT_DOMAIN =? AND SUBJECT_ID in (" + stringBuilder.toString() + ")"
                + "GROUP BY SUBJECT_ID";
        Cursor cursor = readdb.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(subjectDomain)});

        try {
            while (cursor.moveToNext()) {
                MessageVo maxMessage = new MessageVo();
                // Columns are read by position in select-list order: subject, max server id,
                // content, content type, max local ID.
                long subjectId = cursor.getLong(0);
                long maxMsgId = cursor.getLong(1);
                String content = cursor.getString(2);
                int contentType = cursor.getInt(3);
                int dbId = cursor.getInt(4);

                maxMessage.setSubjectId(subjectId);
                maxMessage.setServerMsgId(maxMsgId);
                maxMessage.setContent(content);
                maxMessage.setContentType(contentType);
                maxMessage.setId(dbId);
                map.put((int) subjectId, maxMessage);
            }
        } catch (Exception e) {
            // A read error stops the loop but keeps the entries already added, so the map can be
            // partial.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    @Override
    public boolean deleteMessage(List<MessageVo> message) {
        boolean result = false;
        if (null == writedb)
            return false;

        if (message == null || message.size() == 0)
            return false;

        // Hard delete by local ID. The ids are joined as text, so rows 4, 7 and 9 give ID in
        // (4,7,9), and the result is true when at least one row was removed.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < message.size(); i++) {
            stringBuilder.append(message.get(i).getId());
            if (i != message.size() - 1) {
                stringBuilder.append(",");
            }
        }
        String where = "ID in (" + stringBuilder.toString() + ")";
        int row = writedb.delete("TB_MESSAGE", where, null);
        if (row > 0) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean deleteMessage(long subjectId, int subjectDomain, int category,
                                 long serverMsgId, int subSn) {
        boolean result = false;
        if (null == writedb) {
            return result;
        }


        // Hard delete of the single part named by the five values. They are bound in the
        // MESSGE_PRIMARY_WHERE order, with subject id first, which this overload's parameter order
        // matches.
        int row = writedb.delete("TB_MESSAGE", MESSGE_PRIMARY_WHERE,
                new String[]{String.valueOf(subjectId), String.valueOf(subjectDomain), String.valueOf(category), String.valueOf(serverMsgId), String.valueOf(subSn)});
        if (row > 0) {
            result = true;
        }
        return result;
    }

    // 将发送中的消息置为发送失败
    @Override
    public void updateMessageSendStatusLoadingToErr() {
        if (null == writedb) {
            return;
        }
        // Turns every row in the Ing state, in every conversation, into Err in one statement, so
        // no row is left in the sending state afterwards.
        String sql = "UPDATE TB_MESSAGE SET SEND_STATUS = " + MessageVo.SENDSTATUS.Err.getValue() + " WHERE SEND_STATUS = " + MessageVo.SENDSTATUS.Ing.getValue();
        writedb.execSQL(sql);
    }

    // 将上传中的消息置为上传失败
    @Override
    public void updateMessageSendStatusUploadingToUploadFail() {
        if (null == writedb) {
            return;
        }
        // Same bulk transition for uploads: every Uploading row in the table becomes UploadFail.
        String sql = "UPDATE TB_MESSAGE SET SEND_STATUS = " + MessageVo.SENDSTATUS.UploadFail.getValue() + " WHERE SEND_STATUS = " + MessageVo.SENDSTATUS.Uploading.getValue();
        writedb.execSQL(sql);
    }

    @Override
    public void updateMessageRecallStatus(List<RecallInfo> recallInfos) {
        if (null == writedb || null == recallInfos) {
            return;
        }
        try {
            // All recalls are applied in one transaction, so a failure on any item rolls back
            // every one. User-domain subjects use the one-to-one statement and any other domain
            // the group statement, each with arguments in its own placeholder order; list elements
            // must be non-null.
            writedb.beginTransaction();
            for (RecallInfo recallInfo : recallInfos) {
                if (recallInfo.getSubjectDomain() == MessageVo.DOMAIN.User) {
                    writedb.execSQL(BUDDY_RECALL_MESSAGE_UPDATE, new String[]{
                            String.valueOf(recallInfo.getRecallTime()),
                            String.valueOf(recallInfo.getSubjectId()),
                            String.valueOf(recallInfo.getServerMsgId())});
                } else {
                    writedb.execSQL(GROUP_RECALL_MESSAGE_UPDATE, new String[]{
                            String.valueOf(recallInfo.getRecallTime()),
                            String.valueOf(recallInfo.getOperatorId()),
                            String.valueOf(recallInfo.getSubjectId()),
                            String.valueOf(recallInfo.getServerMsgId())});
                }
            }
            writedb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writedb.endTransaction();
        }
    }

    @Override
    public void updateMessageRecallingStatus(MessageVo messageVo, boolean isRecalling) {
        if (null == writedb || null == messageVo) {
            return;
        }

        String sql;
        // While a recall is in progress, the condition also pins the exact SUB_SN, which is
        // concatenated in rather than bound. When it is not, every sub part of the server message
        // gets the new PROPERTY.
        if (isRecalling) {
            sql = "UPDATE TB_MESSAGE SET "
                    + "PROPERTY = ?"
                    + " WHERE "
                    + " CATEGORY = ?"
                    + " AND SUBJECT_DOMAIN = ?"
                    + " AND FROM_DOMAIN = ?"
                    + " AND SUBJECT_ID = ?"
                    + " AND SEND_STATUS = ?"
                    + " AND SERVER_MSG_ID = ?"
                    + " AND SUB_SN = " + messageVo.getSubSn();
        } else {
            sql = "UPDATE TB_MESSAGE SET "
                    + "PROPERTY = ?"
                    + " WHERE "
                    + " CATEGORY = ?"
                    + " AND SUBJECT_DOMAIN = ?"
                    + " AND FROM_DOMAIN = ?"
                    + " AND SUBJECT_ID = ?"
                    + " AND SEND_STATUS = ?"
                    + " AND SERVER_MSG_ID = ?";
        }

        // The seven bound values fill the placeholders in order. Property, category, subject
        // domain and from domain must be non-null, and only rows with the Succ status change.
        writedb.execSQL(sql, new String[]{
                String.valueOf(messageVo.getProperty().getValue()),
                String.valueOf(messageVo.getCategory().getValue()),
                String.valueOf(messageVo.getSubjectDomain().getValue()),
                String.valueOf(messageVo.getFromDomain().getValue()),
                String.valueOf(messageVo.getSubjectId()),
                String.valueOf(MessageVo.SENDSTATUS.Succ.getValue()),
                String.valueOf(messageVo.getServerMsgId())});
    }


    /**
     * Finds the stored copy of a message only when it carries the recall mark, so a non-empty
     * result means that row has been recalled.
     */
    private static final String GET_CONVESATION_TOP_MESSAGE =
            "select * from TB_MESSAGE where  "
            + "CATEGORY = ?  and "
            + "SUBJECT_DOMAIN = ? and "
            + "SUBJECT_ID = ? and "
            + "PROPERTY = " + MessageVo.PROPERTY.Recall.getValue() + " and "
            + "SERVER_MSG_ID = ? and "
            + "SUB_SN = ?";

    @Override
    public List<ConversationVo> listConversation(List<ConversationVo> message) {
        if (null == readdb || null == message) {
            return null;
        }

        try {
            // For each conversation with a MessageVo, this looks up the stored row and, when it is
            // recalled, copies the recall flag, operator id and time onto the in-memory message.
            // The same list is returned, changed in place. An error stops the loop but keeps the
            // changes made so far, and the list is still returned.
            readdb.beginTransaction();
            for (ConversationVo conversationVo : message) {
                MessageVo messageVo = conversationVo.getMessageVo();
                if (messageVo == null) {
                    continue;
                }
                Cursor cursor = readdb.rawQuery(GET_CONVESATION_TOP_MESSAGE,
                        new String[]{
                                String.valueOf(messageVo.getCategory().getValue()),
                                String.valueOf(messageVo.getSubjectDomain().getValue()),
                                String.valueOf(messageVo.getSubjectId()),
                                String.valueOf(messageVo.getServerMsgId()),
                                String.valueOf(messageVo.getSubSn())
                        });
                List<MessageVo> messageVoList = listMessageByCursor(cursor);
                if (null != messageVoList && messageVoList.size() > 0) {
                    MessageVo topMessage = messageVoList.get(0);
                    messageVo.setProperty(MessageVo.PROPERTY.Recall);
                    messageVo.setOperatorId(topMessage.getOperatorId());
                    messageVo.setOperatorTime(topMessage.getOperatorTime());
                }
            }
            readdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readdb.endTransaction();
        }

        return message;
    }

    @Override
    public Map<String, Long> listMutualBuddyMaxServerMsgId(List<Integer> mutualBuddyList) {
        if (null == readdb || null == mutualBuddyList) {
            return null;
        }
        // For each user id, takes the highest server message id among read, non-deleted one-to-one
        // chat messages, and stores only positive results under keys from generateChatKey. Null
        // ids are skipped; an error stops the loop but still returns the map built so far.
        Map<String, Long> chatMaxMsgId = new HashMap<String, Long>();

        try {
            readdb.beginTransaction();
            for (Integer uid : mutualBuddyList) {

                if (null == uid) {
                    continue;
                }

                long maxMsgId = getMaxServerMsgId(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), uid, MessageVo.READSTATUS.Read.getValue());
                if (maxMsgId > 0) {
                    chatMaxMsgId.put(generateChatKey(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), uid), maxMsgId);
                }
            }
            readdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readdb.endTransaction();
        }

        return chatMaxMsgId;
    }

    @Override
    public Map<String, Long> listMaxSendTime(List<Long> subjectId, int subjectDomain, int category) {
        if (null == readdb || null == subjectId) {
            return null;
        }
        // Every non-null subject id gets an entry. It is the newest CREATE_TIME among its read
        // messages, otherwise the oldest among its unread ones, and never below 0.
        Map<String, Long> maxSendTimeMap = new HashMap<String, Long>();

        try {
            readdb.beginTransaction();
            for (Long sid : subjectId) {

                if (null == sid) {
                    continue;
                }

                long maxSendTime = getMaxSendTime(category, subjectDomain, sid, MessageVo.READSTATUS.Read.getValue());
                // Example: read messages at 1000 and 2000 give 2000. With no read messages and
                // unread ones at 3000 and 4000, the entry is 3000. With neither, the entry is the
                // fallback value floored at 0.
                if (maxSendTime <= 0) {
                    // 如果在 read 的消息里面没有找到，则尝试在 unread 中找。
                    maxSendTime = getMinSendTime(category, subjectDomain, sid, MessageVo.READSTATUS.UnRead.getValue());
                }
                if (maxSendTime < 0) {
                    maxSendTime = 0;
                }

                maxSendTimeMap.put(generateChatKey(category, subjectDomain, sid), maxSendTime);
            }

            readdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readdb.endTransaction();
        }

        return maxSendTimeMap;
    }

    /**
     * Map keys have the form category_domain_subject; category 1, domain 2 and subject 42 give
     * 1_2_42. Callers must rebuild keys in exactly this format to look values up.
     */
    private String generateChatKey(int category, int subjectDomain, long subjectId) {
        return String.valueOf(category) + "_" + String.valueOf(subjectDomain) + "_" + String.valueOf(subjectId);
    }
}
