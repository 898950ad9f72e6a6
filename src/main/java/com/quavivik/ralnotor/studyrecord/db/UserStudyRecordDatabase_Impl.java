/*
 * Room database implementation for the single `user_study_record` table. On open, the helper built
 * in createOpenHelper creates the table and its batchId index if they are missing. It checks the
 * on-disk schema against the expected columns and index, and then hands the open database to the
 * invalidation tracker. clearAllTables empties the table inside a transaction and then compacts
 * the file. The DAO is created lazily once per database instance and shared by all callers.
 */
package com.quavivik.ralnotor.studyrecord.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UserStudyRecordDatabase_Impl extends UserStudyRecordDatabase {
  private volatile UserStudyRecordDao _userStudyRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hash strings passed at the end of this call are compared by
    // RoomOpenHelper with the row stored in room_master_table to detect a schema that does not
    // match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // batchId is the primary key, so inserting a second record with the same batchId conflicts
        // with the existing row; other columns are all NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_study_record` (`batchId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `studyTime` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `contentDuration` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `studyPosition` INTEGER NOT NULL, `reportType` INTEGER NOT NULL, PRIMARY KEY(`batchId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_study_record_batchId` ON `user_study_record` (`batchId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in a fixed row, so that later opens can recognise a database
        // created by this same schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd50fb74e3fff9db85df5c0658a56d184')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here; registered callbacks are then told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `user_study_record`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker initialised before user callbacks run, so
        // callbacks can already issue tracked queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema: ten non-null INTEGER columns, with batchId as primary-key
        // position 1 and the others at 0.
        final HashMap<String, TableInfo.Column> _columnsUserStudyRecord = new HashMap<String, TableInfo.Column>(10);
        _columnsUserStudyRecord.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("studyTime", new TableInfo.Column("studyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("contentDuration", new TableInfo.Column("contentDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("studyPosition", new TableInfo.Column("studyPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserStudyRecord.put("reportType", new TableInfo.Column("reportType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserStudyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserStudyRecord = new HashSet<TableInfo.Index>(1);
        _indicesUserStudyRecord.add(new TableInfo.Index("index_user_study_record_batchId", false, Arrays.asList("batchId")));
        final TableInfo _infoUserStudyRecord = new TableInfo("user_study_record", _columnsUserStudyRecord, _foreignKeysUserStudyRecord, _indicesUserStudyRecord);
        // Reads the real columns, foreign keys and indices from SQLite; any difference, such as a
        // missing index, fails validation and returns both descriptions in the error message.
        final TableInfo _existingUserStudyRecord = TableInfo.read(_db, "user_study_record");
        if (! _infoUserStudyRecord.equals(_existingUserStudyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "user_study_record(com.quavivik.ralnotor.studyrecord.db.UserStudyRecordEntity).\n"
                  + " Expected:\n" + _infoUserStudyRecord + "\n"
                  + " Found:\n" + _existingUserStudyRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d50fb74e3fff9db85df5c0658a56d184", "cc64212c3deb67f32d0d1f2741dc2b15");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers user_study_record as the only observed table, with no shadow tables or views, so
    // observers fire only on writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_study_record");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_study_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after endTransaction, so they run even if the
      // delete fails. VACUUM is skipped when an enclosing transaction is still open, because
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserStudyRecordDao getUserStudyRecordDao() {
    // Double-checked locking on the volatile field: the fast path avoids locking, and the re-check
    // under the lock ensures only one DAO is built even when threads race.
    if (_userStudyRecordDao != null) {
      return _userStudyRecordDao;
    } else {
      synchronized(this) {
        if(_userStudyRecordDao == null) {
          _userStudyRecordDao = new UserStudyRecordDao_Impl(this);
        }
        return _userStudyRecordDao;
      }
    }
  }
}
