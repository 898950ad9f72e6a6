package com.quavivik.ralnotor.studyrecord.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A study record kept on the device until it is reported: one row per batch (a user's study of a
 * content), times in milliseconds.
 */
@Entity(tableName = "user_study_record", indices = [Index("batchId")])
class UserStudyRecordEntity {
    @PrimaryKey
    var batchId: Long = 0
    var userId: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var studyTime: Long = 0
    var contentId: Long = 0
    var contentDuration: Long = 0
    var contentType: Long = 0
    var studyPosition: Long = 0
    var reportType: Long = 0
}
