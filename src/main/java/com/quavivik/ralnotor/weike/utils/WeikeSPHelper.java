/*
 * Reads and writes settings for this feature in one preference file through PreferenceHelper. Each
 * setting has a key constant and a put/get pair that must build the same key; some keys are fixed,
 * and others are built per publish type, course or recommendation type. When nothing is stored,
 * the getters return defaults: true for the first-use flags, false for release tips, 0 for numbers
 * and an empty string for text.
 */
package com.quavivik.ralnotor.weike.utils;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;

public class WeikeSPHelper {

    private static final String SP_NAME = "weike_prefrence";

    private static final String KEY_FIRST_USE_WEIKE = "first_use_weike";

    public static void putIsFirstUseWeike(Context context, boolean isFirstUseWeike) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, KEY_FIRST_USE_WEIKE, isFirstUseWeike);
    }

    /**
     * 是否是首次使用
     * @param context
     * @return
     */
    public static boolean getIsFirstUseWeike(Context context) {
        // The default of true means a fresh install counts as first use until
        // putIsFirstUseWeike(context, false) is called.
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, KEY_FIRST_USE_WEIKE, true);
    }

    private static final String KEY_FIRST_EDIT_CARD = "first_edit_card";

    public static void putIsFirstEditCard(Context context, boolean isFirstEditCard) {
        PreferenceHelper.instance(context).putBoolean(SP_NAME, KEY_FIRST_EDIT_CARD, isFirstEditCard);
    }

    public static boolean getIsFirstEditCard(Context context) {
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, KEY_FIRST_EDIT_CARD, true);
    }

    private static final String KEY_RELEASE_TIP_PREFIX = "has_show_release_tip_for_";

    public static void putHasShowReleaseTip(Context context, int pubType, boolean showed){
        // The key depends on pubType, so pubType 2 gives has_show_release_tip_for_2 and each
        // publish type keeps its own flag.
        String key = KEY_RELEASE_TIP_PREFIX + pubType;
        PreferenceHelper.instance(context).putBoolean(SP_NAME, key, showed);
    }

    public static boolean getHasShowReleaseTip(Context context, int pubType){
        String key = KEY_RELEASE_TIP_PREFIX + pubType;
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, key, false);
    }

    /**
     * The flag type comes first and then the course id, so type 1 and course 42 give
     * recommed_flag_for_1_42; the key text must stay unchanged so that values already saved can
     * still be read.
     */
    private static final String KEY_COURSE_RECOMMEND_FLAG_FORMAT = "recommed_flag_for_%d_%d";

    public static void putCourseRecommendFlag(Context context, int flagType, long courseId, int flag){
        String key = String.format(KEY_COURSE_RECOMMEND_FLAG_FORMAT, flagType, courseId);
        PreferenceHelper.instance(context).putInt(SP_NAME, key, flag);
    }

    public static int getCourseRecommendFlag(Context context, int flagType, long courseId){
        String key = String.format(KEY_COURSE_RECOMMEND_FLAG_FORMAT, flagType, courseId);
        return PreferenceHelper.instance(context).getInt(SP_NAME, key, 0);
    }

    private static final String KEY_NEXT_LESSON_FOR_COURSE_FORMAT = "next_lesson_for_%d";

    public static void putCourseNextStudyLessonId(Context context, long courseId, long lessonId){
        String key = String.format(KEY_NEXT_LESSON_FOR_COURSE_FORMAT, courseId);
        PreferenceHelper.instance(context).putLong(SP_NAME, key, lessonId);
    }

    public static long getCourseNextStudyLessonId(Context context, long courseId){
        String key = String.format(KEY_NEXT_LESSON_FOR_COURSE_FORMAT, courseId);
        // Returns 0 when no lesson has been stored for this course.
        return PreferenceHelper.instance(context).getLong(SP_NAME, key, 0);
    }

    private static final String KEY_LESSON_TARGET = "key_lessonTarget";

    /**
     * 保存教学区进入数
     * @param context
     * @param value
     */
    public static void putLessonTarget(Context context, String value) {
        PreferenceHelper.instance(context).putString(SP_NAME, KEY_LESSON_TARGET, value);
    }
    /**
     * 获取教学区进入数
     * @param context
     * @return
     */
    public static String getLessonTarget(Context context) {
        // Returns an empty string when nothing is saved; after removeLessonTarget deletes the key,
        // the next read again gives an empty string.
        return PreferenceHelper.instance(context).getString(SP_NAME, KEY_LESSON_TARGET, "");
    }
    /**
     * 清除教学区进入数
     * @param context
     */
    public static void removeLessonTarget(Context context){
        PreferenceHelper.instance(context).remove(SP_NAME, KEY_LESSON_TARGET);
    }

    private static final String KEY_LESSON_COMPLETE = "key_lessonComplete";
    public static void putLessonCompleteIdList(Context context, String value) {
        // The whole list is stored as one string whose format is chosen by the caller, because
        // nothing here parses it.
        PreferenceHelper.instance(context).putString(SP_NAME, KEY_LESSON_COMPLETE, value);
    }

    public static String getLessonCompleteIdList(Context context) {
        return PreferenceHelper.instance(context).getString(SP_NAME, KEY_LESSON_COMPLETE, "");
    }

    public static void removeLessonCompleteIdList(Context context){
        PreferenceHelper.instance(context).remove(SP_NAME, KEY_LESSON_COMPLETE);
    }

    private static final String KEY_STUDY_CARD_LAST_POS = "key_study_card_last_position";

    public static void putStudyCardLastPosition(Context context, String pos) {
        // The position is kept under a single key rather than per course, so each call overwrites
        // the previous position.
        PreferenceHelper.instance(context).putString(SP_NAME, KEY_STUDY_CARD_LAST_POS, pos);
    }
    public static String getStudyCardLastPosition(Context context) {
        return PreferenceHelper.instance(context).getString(SP_NAME, KEY_STUDY_CARD_LAST_POS, "");
    }

}
