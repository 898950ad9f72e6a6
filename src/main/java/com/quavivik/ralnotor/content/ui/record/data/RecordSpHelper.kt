/*
 * Keeps a local browse history of CourseBrowseVo entries as a single JSON string in a preference
 * store. The history holds at most one entry per group id, is ordered newest first and is capped
 * at MAX_LOCAL_DATA_COUNT. Adding and partial clearing both read the whole list with
 * getAllCourseBrowseRecord, change it in memory and write it all back through
 * saveCourseBrowseRecord. Those two read-modify-write paths hold the shared lock, so one cannot
 * overwrite the other's changes, while reads and clearAllCourseBrowseRecord do not take the lock.
 */
package com.quavivik.ralnotor.content.ui.record.data

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.model.record.CourseBrowseListVo
import com.quavivik.ralnotor.model.record.CourseBrowseVo
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.LogUtils
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

/**
 * 浏览记录 SPHelper
 * 对本地 SP的操作，因为涉及文件操作 在外面请 开子线程
 */
object RecordSpHelper {

    private val TAG = "RecordSpHelper"

    private val SP_NAME = "RECORD_SP"

    private val KEY_COURSE_RECORD = "COURSE_RECORD"

    /**
     * Cap on stored entries. If 200 entries remain after any duplicate is removed, the oldest is
     * dropped before the new one is added, so the list stays at 200.
     */
    private val MAX_LOCAL_DATA_COUNT = 200

    /**
     * Reentrant lock shared by addCourseBrowseRecord and clearPartCourseBrowseRecord.
     */
    private val lock = ReentrantLock()

    /**
     * 添加一条浏览记录，
     * 相同过的重复记录会覆盖以前的
     * 多余MAX_LOCAL_DATA_COUNT 从最后一个删除掉
     * @param context
     * @param record
     */
    fun addCourseBrowseRecord(context: Context?, record: CourseBrowseVo?) {

        if (context == null) {
            return
        }

        if (record == null) {
            return
        }

        // The lock is taken before the read, so the read, edit and save run as one step against
        // the other locked path.
        lock.lock()
        try {
        var recordList = getAllCourseBrowseRecord(context)
        if (recordList == null) {
            recordList = LinkedList<CourseBrowseVo>()
        }

        // A null or empty stored history skips deduplication and trimming, and the record becomes
        // the only entry.
        if (!ArrayUtils.isEmpty(recordList)) {
            // 是否相同
            var sameIndex = -1
            // Entries match on group id alone, and the scan stops at the first match.
            for (i in recordList!!.indices) {
                if (record.getGroupId() == recordList[i].getGroupId()) {
                    sameIndex = i
                    break
                }
            }

            // 删除之前的记录
            if (sameIndex in 0..(recordList.size - 1)) {
                recordList.removeAt(sameIndex)
            }

            // 多余最大浏览个数的话 从尾部开始删除
            if (recordList.size >= MAX_LOCAL_DATA_COUNT) {
                recordList.removeLast()
            }

            // 把新的记录放到最上面
            recordList.addFirst(record)
        } else {
            recordList.add(record)
        }


        // An exception raised during the read propagates to the caller here, and the finally block
        // still releases the lock.
        saveCourseBrowseRecord(context, recordList)
        } finally {
            lock.unlock()
        }

    }

    /**
     * 获取所有浏览记录
     * @param context
     * @return
     */
    fun getAllCourseBrowseRecord(context: Context?): LinkedList<CourseBrowseVo>? {

        if (context == null) {
            return null
        }

        // A missing key gives the empty default, so the method returns null rather than an empty
        // list.
        val recordString = PreferenceHelper.instance(context).getString(SP_NAME, KEY_COURSE_RECORD, "")
        if (TextUtils.isEmpty(recordString)) {
            LogUtils.d(TAG, "record string is null ")
            return null
        }

        var recordList: LinkedList<CourseBrowseVo>? = null

        val courseBrowseList = JSONUtils.fromJsonStringThrowEx(recordString, CourseBrowseListVo::class.java)

        if (courseBrowseList != null && !ArrayUtils.isEmpty(courseBrowseList.items)) {
            // The parsed items list is returned as it is, and callers may change it in place.
            recordList = courseBrowseList.items
        } else {
            LogUtils.d(TAG, "record List is null ")
        }


        return recordList
    }

    /**
     * 清除一部分
     * @param context
     * @param recordList
     */
    fun clearPartCourseBrowseRecord(context: Context?, recordList: MutableList<CourseBrowseVo>?) {
        if (context == null) {
            return
        }

        if (ArrayUtils.isEmpty(recordList)) {
            return
        }

        try {
            lock.lock()

            val totalRecord = getAllCourseBrowseRecord(context)

            if (!ArrayUtils.isEmpty(totalRecord)) {

                // removeAll drops every stored entry that CourseBrowseVo's equals reports as equal
                // to any entry in recordList.
                totalRecord!!.removeAll(recordList!!)

                LogUtils.d(TAG, "clearPartCourseBrowseRecord -> partRecord size = " + recordList.size)
                LogUtils.d(TAG, "clearPartCourseBrowseRecord -> allRecord  size = " + totalRecord.size)
                // If every entry was removed, the save step stores an empty string.
                saveCourseBrowseRecord(context, totalRecord)
            }
        } catch (e: Exception) {
            // Any exception from reading, parsing or saving is logged and not rethrown.
            LogUtils.e(TAG, "clearPartCourseBrowseRecord error : " + e.message)
        } finally {
            lock.unlock()
        }



    }

    /**
     * 清除所有
     * @param context
     */
    fun clearAllCourseBrowseRecord(context: Context?) {
        if (context == null) {
            return
        }

        // The empty string is the same value that getAllCourseBrowseRecord treats as having no
        // records.
        PreferenceHelper.instance(context).putString(SP_NAME, KEY_COURSE_RECORD, "")
    }

    /**
     * 存储数据
     * @param context
     * @param recordList
     */
    private fun saveCourseBrowseRecord(context: Context?, recordList: LinkedList<CourseBrowseVo>?) {
        if (context == null) {
            return
        }

        // An empty history is stored as an empty string, not as JSON.
        if (recordList == null || recordList.isEmpty()) {
            PreferenceHelper.instance(context).putString(SP_NAME, KEY_COURSE_RECORD, "")
        } else {
            // The list is wrapped in CourseBrowseListVo so the stored JSON has the shape that
            // getAllCourseBrowseRecord parses.
            val data2String = JSONUtils.optToJsonString(CourseBrowseListVo(recordList))
            PreferenceHelper.instance(context).putString(SP_NAME, KEY_COURSE_RECORD, data2String)
        }
    }


}
