/*
 * Stores download and playback state in one named preference file through PreferenceHelper. Each
 * setter has a getter that builds the same key, a constant prefix joined by underscores to the ids
 * passed in. Per-user flags, progress, duration and red dots are plain booleans and longs.
 * Subtitle lists go through Gson as a JSON string. A key is only found if the getter receives the
 * same ids, in the same order, as the setter that wrote it.
 */
package com.quavivik.ralnotor.content.download.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.common.preference.PreferenceHelper

/**
 * <p>
 *  下载SP类
 * </p>
 *
 */
object OCSDownloadSpHelper {

    /**
     * sp 名字
     */
    private const val SP_NAME = "ocs_download_preference"

    /**
     * ocs 下载历史数据是否迁移成功
     */
    private const val KEY_DOWNLOAD_DATA_MIGRATION = "ocs_download_data_migration"

    /**
     * 数据补偿（丢失视频补偿）是否成功
     */
    private const val KEY_DOWNLOAD_DATA_COMPLEMENT = "ocs_download_data_complement"

    /**
     * ocs 课程播放进度
     */
    private const val KEY_OCS_PLAY_PROGRESS = "ocs_play_progress"

    /**
     * ocs 课程播放总长
     */
    private const val KEY_OCS_PLAY_DURATION = "ocs_play_duration"

    /**
     * ocs 小红点 课程维度
     */
    private const val KEY_OCS_COURSE_RED_DOT = "ocs_course_red_dot"

    /**
     * ocs 小红点 课件维度
     */
    private const val KEY_OCS_LESSON_RED_DOT = "cos_lesson_red_dot"

    /**
     * COS 课件字幕
     */
    private const val KEY_OCS_LESSON_SRT = "cos_lesson_srt"

    /**
     * COS 字幕开关
     */
    private const val KEY_OCS_LESSON_SRT_SWITCH = "cos_lesson_srt_switch"


    /**
     * COS 课件选中的字幕
     */
    private const val KEY_OCS_LESSON_SELECT_SRT = "cos_lesson_select_srt"
    /**
     * 设置数据迁移是否成功
     */
    fun setOCSDownloadDataDigration(context: Context?, isSuccess: Boolean) {

        // With no context the write is skipped, so the flag keeps its previous stored value.
        if (context == null) return

        PreferenceHelper
            .instance(context)
            .putBoolean(SP_NAME, KEY_DOWNLOAD_DATA_MIGRATION, isSuccess)

    }

    /**
     * 获取数据迁移标记
     */
    fun getOCSDownloadDataDigration(context: Context?): Boolean {

        // A null context gives false, the same as a flag never written, so callers cannot tell the
        // two apart.
        if (context == null) return false

        return PreferenceHelper
            .instance(context)
            .getBoolean(SP_NAME, KEY_DOWNLOAD_DATA_MIGRATION, false)

    }

    /**
     * 设置数据补偿是否成功
     */
    fun setOCSDownloadDataComplement(context: Context?, isSuccess: Boolean) {

        if (context == null) return

        PreferenceHelper
            .instance(context)
            .putBoolean(SP_NAME, KEY_DOWNLOAD_DATA_COMPLEMENT, isSuccess)

    }

    /**
     * 获取数据补偿标记
     */
    fun getOCSDownloadDataComplement(context: Context?): Boolean {

        if (context == null) return false

        return PreferenceHelper
            .instance(context)
            .getBoolean(SP_NAME, KEY_DOWNLOAD_DATA_COMPLEMENT, false)

    }

    /**
     * 设置重置播放进度
     */
    fun setPlayProgress(context: Context?, userId: Long, lessonId: Long, courseId: Long, progressInMills: Long) {

        if (context == null) return

        // For userId 7, lessonId 12 and courseId 3, the key is "ocs_play_progress_7_12_3".
        // getPlayProgress must build the key with the same id order.
        val key = "${KEY_OCS_PLAY_PROGRESS}_${userId}_${lessonId}_$courseId"
        PreferenceHelper
            .instance(context)
            .putLong(SP_NAME, key, progressInMills)
    }

    /**
     * 获取重置播放进度
     */
    fun getPlayProgress(context: Context?, userId: Long, lessonId: Long, courseId: Long): Long {

        // Returns 0 both for a null context and for a lesson with no saved progress.
        if (context == null) return 0

        val key = "${KEY_OCS_PLAY_PROGRESS}_${userId}_${lessonId}_$courseId"
        return PreferenceHelper
            .instance(context)
            .getLong(SP_NAME, key, 0)

    }

    /**
     * 设置播放总时长
     */
    fun setPlayDuration(context: Context?, userId: Long, lessonId: Long, courseId: Long, playDuration: Long) {

        if (context == null) return

        // The prefix differs from the progress key, so duration and progress for the same ids are
        // stored separately.
        val key = "${KEY_OCS_PLAY_DURATION}_${userId}_${lessonId}_$courseId"
        PreferenceHelper
                .instance(context)
                .putLong(SP_NAME, key, playDuration)
    }

    /**
     * 获取播放总时长
     */
    fun getPlayDuration(context: Context?, userId: Long, lessonId: Long, courseId: Long): Long {

        if (context == null) return 0

        val key = "${KEY_OCS_PLAY_DURATION}_${userId}_${lessonId}_$courseId"
        return PreferenceHelper
                .instance(context)
                .getLong(SP_NAME, key, 0)

    }

    /**
     * 设置课程小红点
     */
    fun setCourseRedDot(context: Context?, userId: Long, courseId: Long, showRedDot: Boolean) {

        if (context == null) return

        // The course key leaves out any lesson id, so there is one flag per user and course.
        val key = "${KEY_OCS_COURSE_RED_DOT}_${userId}_$courseId"
        PreferenceHelper
                .instance(context)
                .putBoolean(SP_NAME, key, showRedDot)
    }

    /**
     * 获取课程小红点
     */
    fun getCourseRedDot(context: Context?, userId: Long, courseId: Long): Boolean {

        // Defaults to false, so a course that was never marked shows no red dot.
        val key = "${KEY_OCS_COURSE_RED_DOT}_${userId}_$courseId"
        return PreferenceHelper
                .instance(context)
                .getBoolean(SP_NAME, key, false)

    }

    /**
     * 设置课件小红点
     */
    fun setLessonRedDot(context: Context?, userId: Long, lessonId: Long, courseId: Long, showRedDot: Boolean) {

        if (context == null) return

        // The lesson key carries both lessonId and courseId, in that order. Its prefix differs
        // from the course key's, so the two kinds of red dot never share an entry.
        val key = "${KEY_OCS_LESSON_RED_DOT}_${userId}_${lessonId}_$courseId"
        PreferenceHelper
                .instance(context)
                .putBoolean(SP_NAME, key, showRedDot)
    }

    /**
     * 获取课件小红点
     */
    fun getLessonRedDot(context: Context?, userId: Long, lessonId: Long, courseId: Long): Boolean {

        val key = "${KEY_OCS_LESSON_RED_DOT}_${userId}_${lessonId}_$courseId"
        return PreferenceHelper
                .instance(context)
                .getBoolean(SP_NAME, key, false)

    }

    /**
     * 设置字幕信息
     */
    fun setSrtInfo(context: Context?, userId: Long, videoId: Long, srtList: ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>?) {

        // Subtitles are keyed by videoId rather than lessonId. The list is stored as JSON text,
        // and Gson writes a null list as the text "null".
        val key = "${KEY_OCS_LESSON_SRT}_${userId}_${videoId}"
        PreferenceHelper
                .instance(context)
                .putString(SP_NAME, key, Gson().toJson(srtList))
    }

    /**
     * 获取字幕信息
     */
    fun getSrtInfo(context: Context?, userId: Long, videoId: Long): ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>? {

        val key = "${KEY_OCS_LESSON_SRT}_${userId}_${videoId}"
        val listStr = PreferenceHelper
                .instance(context)
                .getString(SP_NAME, key, "")

        // The anonymous TypeToken subclass keeps the generic ArrayList element type, so Gson
        // builds VideoSrtModel objects instead of generic maps.
        return Gson().fromJson(listStr, object : TypeToken<ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>>() {}.type)

    }

    /**
     * 设置字幕开关
     */
    fun setSrtSwitch(context: Context?, userId: Long, isOpen: Boolean) {

        // The subtitle switch is keyed only by user, so one setting covers every video for that
        // user.
        val key = "${KEY_OCS_LESSON_SRT_SWITCH}_${userId}"
        PreferenceHelper
            .instance(context)
            .putBoolean(SP_NAME, key, isOpen)

    }

    /**
     * 字幕开关
     */
    fun getSrtSwitch(context: Context?, userId: Long): Boolean {

        // Defaults to true, so subtitles count as on until the user turns them off.
        val key = "${KEY_OCS_LESSON_SRT_SWITCH}_${userId}"
        return PreferenceHelper
            .instance(context)
            .getBoolean(SP_NAME, key, true)

    }

    /**
     * 保存单课选取字幕
     */
    fun setSelectSrt(context: Context?, userId: Long, videoId: Long, srt: String) {

        // The selection is kept as a raw string per user and video, separate from the JSON list
        // stored by setSrtInfo.
        val key = "${KEY_OCS_LESSON_SELECT_SRT}_${userId}_${videoId}"
        PreferenceHelper
            .instance(context)
            .putString(SP_NAME, key, srt)

    }

    /**
     * 获取单课选取字幕
     */
    fun getSelectSrt(context: Context?, userId: Long, videoId: Long): String {

        // Returns the empty default when no selection has been saved for this user and video.
        val key = "${KEY_OCS_LESSON_SELECT_SRT}_${userId}_${videoId}"
        return PreferenceHelper
            .instance(context)
            .getString(SP_NAME, key, "")

    }
}
