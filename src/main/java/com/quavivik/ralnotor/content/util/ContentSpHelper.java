/*
 * Reads and writes small per-user and per-item values for the content module, mostly in the named
 * preference file content_preference through PreferenceHelper. Keys join a fixed prefix with a
 * user, chat or content id, so each id gets its own entry. Playback progress is the exception: it
 * goes to the app's default SharedPreferences, while the matching recover flag stays in
 * content_preference, so the two are cleared separately. Getters return a fixed default (empty
 * string, false, 0 or -1) when nothing was saved.
 */
package com.quavivik.ralnotor.content.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.common.preference.PreferenceHelper;

public class ContentSpHelper {

    /**
     * 字段标记
     */
    private static final String SP_NAME = "content_preference";
    
    private static final String STUDY_RECORD_CACHE = "study_record_cache";
    
    private static final String MSG_INFO = "msg_info_new";
    
    private static final String STUDY_RECORD_POST_TAG = "study_record_post_tag";
    
    private static final String ONLY_TEACHER_TAG = "only_teacher_tag";

    private static final String PROGRESS = "progress";
    
    private static final String RECOVER = "recover";

    /**
     * 上次显示程序化操作提示时间
     */
    private static final String PROGRAM_OPERATION_TIP = "program_operation_tip";

    /**
     * 内容安全标记
     */
    private static final String CONTENT_SECURITY_TAG = "content_security_tag";


    
    /** 获取上次缓存的学习记录 */
    public static String getLastStudyRecord(Context context) {
        // The key carries the current user id, e.g. study_record_cache_u1, so records saved under
        // different user ids are kept apart.
        String key = STUDY_RECORD_CACHE + "_" + CCAccountSDK.getInstance().getUserId();
        
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }
    
    /** 缓存学习记录 */
    public static void putLastStudyRecord(Context context, String activityContent) {
        String key = STUDY_RECORD_CACHE + "_" + CCAccountSDK.getInstance().getUserId();
        
        PreferenceHelper.instance(context).putString(SP_NAME, key, activityContent);
    }
    
    /** 获取上次活动发送的tag值 */
    public static boolean getStudyRecordPostTag(Context context) {
        // Unlike the study record itself, this flag is not keyed by user, so one value is shared
        // by every account.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, STUDY_RECORD_POST_TAG, false);
    }
    
    /** 设置活动tag值 */
    public static void putStudyRecordPostTag(Context context, boolean isPosted) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, STUDY_RECORD_POST_TAG, isPosted);
    }
    
    /** 保存聊天消息信息 */
    public static void saveChatMsgInfo(Context context, String chatId, String info) {
        // One entry per chat id, e.g. msg_info_new_c7; saving again for the same id overwrites the
        // earlier info.
        String key = MSG_INFO + "_" + chatId;

        PreferenceHelper.instance(context).putString(SP_NAME, key, info);
    }

    /** 获取聊天消息信息 */
    public static String getChatMsgInfo(Context context, String chatId) {
        String key = MSG_INFO + "_" + chatId;
        return PreferenceHelper.instance(context).getString(SP_NAME, key, "");
    }
    
    /** 记录当前课件播放进度 */
    public static void saveCurrentProgress(Context context, String contentId, int progress){
        // No separator here, unlike the keys above: contentId 42 gives key progress42, written to
        // the default preferences rather than content_preference.
        String key = PROGRESS + contentId;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, progress).apply();
    }
    
    /** 获取当前课件播放进度 */
    public static int getCurrentProgress(Context context, String contentId){
        String key = PROGRESS + contentId;
        // Returns 0 when no progress was saved, which looks the same as a saved position of 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
    
    /** 记录当前课件是否需恢复进度 */
    public static void setNeedRecoverProgress(Context context, String contentId, boolean recover){
        // contentId 42 gives key recover42, kept in content_preference, apart from the progress
        // value.
        String key = RECOVER + contentId;
        PreferenceHelper.instance(context).putBoolean(SP_NAME, key, recover);
    }
    
    /** 获取当前课件是否需恢复进度 */
    public static boolean needRecoverProgress(Context context, String contentId){
        String key = RECOVER + contentId;
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, key, false);
    }

    /**
     * 设置上次显示程序化操作提示时间
     */
    public static void setProgramOperationTipShowTime(Context context) {

        // A null context skips the write, leaving any earlier timestamp in place.
        if (context == null) {
            return;
        }

        // Saves the time from getCurrentTimeWithRemoteOffset rather than the raw device clock, so
        // comparisons against it need the same time source.
        PreferenceHelper.instance(context).putLong(SP_NAME, PROGRAM_OPERATION_TIP, SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
    }

    /**
     * 获取上次显示程序化操作提示时间
     */
    public static long getProgramOperationTipShownTime(Context context) {

        // -1 comes back both for a null context and when no time was ever saved, so callers can
        // read -1 as never shown.
        if (context == null) {
            return -1L;
        }

        return PreferenceHelper.instance(context).getLong(SP_NAME, PROGRAM_OPERATION_TIP, -1L);
    }
}
