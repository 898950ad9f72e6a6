/*
 * Holds shared keys and codes for the weike module: string keys, integer result codes, the
 * edit-type values, an invalid marker, and a run of message codes for audio playback and
 * recording. Each member is a compile-time constant, so Java inlines it into the classes that use
 * it.
 */
package com.quavivik.ralnotor.weike.constant;

public class Constant
{

    /**
     * This is the string "2", not an int, so compare it with equals rather than ==.
     */
    public static final String BUSINESS_TYPE_WEIKE = "2";

    /**
     * Camel-case "lessonId". CCWeikeBIParamConstants.KEY_LESSON_ID holds the different string
     * "lessonid".
     */
    public static final String KEY_LESSON_ID = "lessonId";

    public static final String KEY_EXTRA_COURSE_ID = "course_id";

    public static final String KEY_EXTRA_COURSE_DETAIL = "course_detail";

    public static final String KEY_EXTRA_COURSE = "course";

    public static final String KEY_CATEGORY_INFO = "categoryInfo";

    public static final String KEY_CATEGORY_ID = "categoryId";

    public static final String KEY_ENTRY_CATEGORY_INFO = "entryCategoryInfo";

    public static final String KEY_ENTRY_CATEGORY_ID = "entryCategoryId";

    public static final String KEY_TAG_SELECT_LIST = "tagSelectList";

    /**
     * Seven distinct codes, 1 through 7. A new code needs an unused number so it cannot be
     * mistaken for an existing one.
     */
    public static final int RESULT_CODE_SORT_OK = 1;
    public static final int RESULT_CODE_CREATE_COURSE_OK = 2;
    public static final int RESULT_CODE_EDIT_COURSE_OK = 3;
    public static final int RESULT_CODE_CHOOSE_GROUP_OK = 4;
    public static final int RESULT_CODE_COURSE_INFO_MODIFIED = 5;
    public static final int RESULT_CODE_CHOOSE_CATEGORY_OK = 6;
    public static final int RESULT_CODE_CHOOSE_TAG_OK = 7;

    /**
     * Two distinct values, 0 for create and 1 for edit.
     */
    public static final int VALUE_EDIT_TYPE_CREATE = 0;
    public static final int VALUE_EDIT_TYPE_EDIT = 1;

    public static final String KEY_EDIT_TYPE = "weike_edit_type";

    public static final String KEY_COURSE_DETAIL_MODIFYED = "has_modify_course_info";

    /**
     * The same number that EnterWeiKeProcessor compares against as a literal -1.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * 群推荐课程过来的额外信息
     */
    public static final String KEY_GROUP_RECOMMENDATION = "group_recommendation";

    public static final String KEY_LESSON_LIST = "lesson_list";
    public static final String KEY_CARD_LIST = "card_list";

    public static final String KEY_COURSE_ID = "courseId";

    /**
     * 音频播放与录音的消息
     */
    public static final int MESSAGE_WHAT_PLAY_DOWNLOAD_START = 0;//开始下载音频
    /**
     * The message codes run from 0 to 23 with no gaps or repeats: 0 to 12 for playback, 13 to 21
     * for recording, then delete and the permission check. Each can therefore be its own case in
     * one switch.
     */
    public static final int MESSAGE_WHAT_PLAY_DOWNLOAD_ERROR = 1;//下载音频失败
    public static final int MESSAGE_WHAT_PLAY_DOWNLOAD_SUCCESS = 2;//下载音频成功
    public static final int MESSAGE_WHAT_PLAY_DOWNLOAD_STOP = 3;//下载音频终止
    public static final int MESSAGE_WHAT_PLAY_START = 4;//开始播放音频
    public static final int MESSAGE_WHAT_PLAY_FINSH = 5;//播放结束
    public static final int MESSAGE_WHAT_PLAY_STOP = 6;//播放音频停止
    public static final int MESSAGE_WHAT_PLAY_ERROR = 7;//播放音频错误
    public static final int MESSAGE_WHAT_PLAY = 8;//播放音频
    public static final int MESSAGE_WHAT_PLAY_RUNING = 9;//音频正在播放
    /**
     * 10 and 11 have no description but sit inside the same run, so their numbers are already
     * taken.
     */
    public static final int MESSAGE_WHAT_SET_VALUE = 10;
    public static final int MESSAGE_WHAT_START = 11;

    public static final int MESSAGE_WHAT_PLAY_RELEASE = 12;//释放播放

    public static final int MESSAGE_WHAT_RECORD_START = 13;//录音开始
    public static final int MESSAGE_WHAT_RECORD_ERROR = 14;//录音错误
    public static final int MESSAGE_WHAT_RECORD_RUNING = 15;//录音正在进行
    public static final int MESSAGE_WHAT_RECORD_FINSH = 16;//录音完成
    public static final int MESSAGE_WHAT_RECORD_STOP = 17;//录音停止
    public static final int MESSAGE_WHAT_RECORD_UPLOAD_START = 18;//录音上传开始
    public static final int MESSAGE_WHAT_RECORD_UPLOAD_SUCCESS = 19;//录音上传成功
    public static final int MESSAGE_WHAT_RECORD_UPLOAD_ERROR = 20;//录音上传失败
    public static final int MESSAGE_WHAT_RECORD = 21;//开始录音
    public static final int MESSAGE_WHAT_PLAY_DELETE = 22;//删除语音
    public static final int MESSAGE_WHAT_CHECK_RECORD_PERMISSION = 23;//检查录音权限

    /**
     * 包名
     */
    public static final String KEY_PACKAGE_NAME = "packageName";

    public static final String KEY_LESSON_NAME = "lessonName";

    public static final String KEY_IS_FIRST_SHOW_HELP = "weike_is_first_show_help";
}
