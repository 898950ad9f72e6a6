package com.quavivik.ralnotor.studyrecord.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * No migrations are supplied, so changing UserStudyRecordEntity needs a version bump and a migration
 * or Room fails on open.
 */
@Database(
    entities = [UserStudyRecordEntity::class],
    version = 1,
    exportSchema = false
)
abstract class UserStudyRecordDatabase : RoomDatabase() {

    abstract fun getUserStudyRecordDao(): UserStudyRecordDao

    companion object {

        @Volatile
        private var INSTANCE: UserStudyRecordDatabase? = null

        fun getInstance(context: Context): UserStudyRecordDatabase {
            // Fast path without locking once the instance exists
            INSTANCE?.let { return it }

            // Re-read under the lock, because another thread may have built the instance between
            // the fast-path check and here.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = buildDatabase(context)
                    INSTANCE = instance
                }
                return instance
            }
        }
        private fun buildDatabase(context: Context): UserStudyRecordDatabase {

            // Uses the application context so the singleton never holds an Activity.
            return Room.databaseBuilder(context.applicationContext,
                UserStudyRecordDatabase::class.java, "UserStudyRecord.db"
            ).build()
        }
    }
}
