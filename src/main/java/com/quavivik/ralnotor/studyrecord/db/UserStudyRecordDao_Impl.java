/*
 * Implements UserStudyRecordDao on a RoomDatabase for the user_study_record table. Two prepared
 * adapters handle writes: one inserts or replaces rows across ten columns, and one deletes rows
 * matched only by batchId. Each insert and delete method wraps its adapter call in its own
 * transaction. One query returns a Flowable that reruns whenever the table changes, and the other
 * reads a user's rows synchronously into a list.
 */
package com.quavivik.ralnotor.studyrecord.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStudyRecordDao_Impl implements UserStudyRecordDao {
  // This database is shared by both adapters and both queries; every method runs against it.
  private final RoomDatabase __db;

  // Inserts with INSERT OR REPLACE, so a row that conflicts with an existing key replaces that row
  // instead of failing.
  private final EntityInsertionAdapter<UserStudyRecordEntity> __insertionAdapterOfUserStudyRecordEntity;

  // Deletes by batchId alone. An entity with batchId 7 removes every row whose batchId is 7,
  // whatever its other fields hold.
  private final EntityDeletionOrUpdateAdapter<UserStudyRecordEntity> __deletionAdapterOfUserStudyRecordEntity;

  public UserStudyRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStudyRecordEntity = new EntityInsertionAdapter<UserStudyRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 10 below. Adding or moving a column
        // means changing both places together.
        return "INSERT OR REPLACE INTO `user_study_record` (`batchId`,`userId`,`startTime`,`endTime`,`studyTime`,`contentId`,`contentDuration`,`contentType`,`studyPosition`,`reportType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStudyRecordEntity value) {
        stmt.bindLong(1, value.getBatchId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getEndTime());
        stmt.bindLong(5, value.getStudyTime());
        stmt.bindLong(6, value.getContentId());
        stmt.bindLong(7, value.getContentDuration());
        stmt.bindLong(8, value.getContentType());
        stmt.bindLong(9, value.getStudyPosition());
        stmt.bindLong(10, value.getReportType());
      }
    };
    this.__deletionAdapterOfUserStudyRecordEntity = new EntityDeletionOrUpdateAdapter<UserStudyRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // Only batchId is used to match rows, so the single bound value below is the whole key.
        return "DELETE FROM `user_study_record` WHERE `batchId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStudyRecordEntity value) {
        stmt.bindLong(1, value.getBatchId());
      }
    };
  }

  @Override
  public void insertStudyRecord(UserStudyRecordEntity record) {
    // Room refuses to run this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserStudyRecordEntity.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStudyRecords(List<UserStudyRecordEntity> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back the
      // entire batch. An empty list commits nothing.
      __insertionAdapterOfUserStudyRecordEntity.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserStudyRecord(UserStudyRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows; that count is not used here.
      __deletionAdapterOfUserStudyRecordEntity.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserStudyRecords(List<UserStudyRecordEntity> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction, so they either all apply or all roll back.
      __deletionAdapterOfUserStudyRecordEntity.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<UserStudyRecordEntity> queryUserStudyRecordById(final long userId,
      final long courseId, final long contentId) {
    // The courseId argument is matched against the batchId column, and the other two arguments are
    // matched by name.
    final String _sql = "SELECT * FROM user_study_record WHERE userId = ? AND batchId = ? AND contentId = ?";
    // Takes a pooled statement with three argument slots; the bind order that follows must match
    // the order of the ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, contentId);
    // The Flowable reruns the callable whenever user_study_record changes. When no row matches,
    // the callable returns null, and Room emits nothing for that run.
    return RxRoom.createFlowable(__db, false, new String[]{"user_study_record"}, new Callable<UserStudyRecordEntity>() {
      @Override
      public UserStudyRecordEntity call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement, so the statement must stay
        // valid for as long as the Flowable lives.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index lookup throws if the column is missing, so a schema change without matching
          // code fails here rather than reading wrong data.
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "studyTime");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDuration");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfStudyPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "studyPosition");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final UserStudyRecordEntity _result;
          // Only the first row is read; if several rows match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserStudyRecordEntity();
            final long _tmpBatchId;
            _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            _result.setBatchId(_tmpBatchId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            _result.setEndTime(_tmpEndTime);
            final long _tmpStudyTime;
            _tmpStudyTime = _cursor.getLong(_cursorIndexOfStudyTime);
            _result.setStudyTime(_tmpStudyTime);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            _result.setContentId(_tmpContentId);
            final long _tmpContentDuration;
            _tmpContentDuration = _cursor.getLong(_cursorIndexOfContentDuration);
            _result.setContentDuration(_tmpContentDuration);
            final long _tmpContentType;
            _tmpContentType = _cursor.getLong(_cursorIndexOfContentType);
            _result.setContentType(_tmpContentType);
            final long _tmpStudyPosition;
            _tmpStudyPosition = _cursor.getLong(_cursorIndexOfStudyPosition);
            _result.setStudyPosition(_tmpStudyPosition);
            final long _tmpReportType;
            _tmpReportType = _cursor.getLong(_cursorIndexOfReportType);
            _result.setReportType(_tmpReportType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement is kept, because later table
          // changes run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is finalized, since any number of
        // reruns may still need it.
        _statement.release();
      }
    });
  }

  @Override
  public List<UserStudyRecordEntity> queryUserStudyRecordsById(long userId) {
    // This query runs on the caller's thread and returns all of the user's rows at once.
    final String _sql = "SELECT * FROM user_study_record WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Like the writes, this synchronous read is refused inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "studyTime");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfContentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDuration");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfStudyPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "studyPosition");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
      // The list is sized from the row count. With no matching rows, an empty list is returned,
      // never null.
      final List<UserStudyRecordEntity> _result = new ArrayList<UserStudyRecordEntity>(_cursor.getCount());
      // Every row becomes a new entity, filled field by field in the same column order that insert
      // uses.
      while(_cursor.moveToNext()) {
        final UserStudyRecordEntity _item;
        _item = new UserStudyRecordEntity();
        final long _tmpBatchId;
        _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
        _item.setBatchId(_tmpBatchId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpStudyTime;
        _tmpStudyTime = _cursor.getLong(_cursorIndexOfStudyTime);
        _item.setStudyTime(_tmpStudyTime);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final long _tmpContentDuration;
        _tmpContentDuration = _cursor.getLong(_cursorIndexOfContentDuration);
        _item.setContentDuration(_tmpContentDuration);
        final long _tmpContentType;
        _tmpContentType = _cursor.getLong(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final long _tmpStudyPosition;
        _tmpStudyPosition = _cursor.getLong(_cursorIndexOfStudyPosition);
        _item.setStudyPosition(_tmpStudyPosition);
        final long _tmpReportType;
        _tmpReportType = _cursor.getLong(_cursorIndexOfReportType);
        _item.setReportType(_tmpReportType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement runs only once, so it goes back to the pool together with the cursor.
      _statement.release();
    }
  }
}
