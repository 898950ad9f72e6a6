package com.quavivik.ralnotor.studyrecord.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

/**
 * The study records kept on the device (UserStudyRecordDao_Impl is Room's code for it).
 */
@Dao
interface UserStudyRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStudyRecord(record: UserStudyRecordEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStudyRecords(records: List<UserStudyRecordEntity>)

    @Delete
    fun deleteUserStudyRecord(record: UserStudyRecordEntity)

    @Delete
    fun deleteUserStudyRecords(records: List<UserStudyRecordEntity>)

    @Query("SELECT * FROM user_study_record WHERE userId = :userId AND batchId = :courseId AND contentId = :contentId")
    fun queryUserStudyRecordById(userId: Long, courseId: Long, contentId: Long): Flowable<UserStudyRecordEntity>

    @Query("SELECT * FROM user_study_record WHERE userId = :userId")
    fun queryUserStudyRecordsById(userId: Long): MutableList<UserStudyRecordEntity>
}
