package com.quavivik.ocs.player.entity;

/**
 * 一些常量
 * 
 */
public class HJPlayerExtContants {

    /**
     * 版本标识，文件结构发生改变时，此标识加一，用来区别课件版本 当前有两版OCS课件版本，一版为V2，版本号为3；一版为V3，版本号为4
     */
    public static final int VERSION_UNKNOW = 0;

    /**
     * 版本标识，文件结构发生改变时，此标识加一，用来区别课件版本 当前有两版OCS课件版本，一版为V2，版本号为3；一版为V3，版本号为4
     */
    public static final int VERSION_2 = 3;
    /**
     * 版本标识，文件结构发生改变时，此标识加一，用来区别课件版本 当前有两版OCS课件版本，一版为V2，版本号为3；一版为V3，版本号为4
     */
    public static final int VERSION_3 = 4;

    // =============================payload中Key
    /**
     * ocs的数组资源的key
     */
    public static final String HJPLAYER_KEY_OCS_ARRAY = "hjplayer_key_ocs_array";

    /**
     * ocs的课件资源的key
     */
    public static final String HJPLAYER_KEY_OCS_ITEM = "hjplayer_key_data";

    /**
     * 播放列表中的位置
     */
    public static final String HJPLAYER_KEY_PLAYLIST_POSITION = "hjplayer_key_playlist_position";

    /**
     * ocs播放的位置
     */
    public static final String HJPLAYER_KEY_PLAY_POSITION = "hjplayer_key_play_position";

    /**
     * media资源的key
     */
    public static final String HJPLAYER_KEY_MEDIA_PATH = "hjplayer_key_media_path";

    /**
     * 用户id
     */
    public static final String HJPLAYER_KEY_USER_ID = "hjplayer_key_user_id";

    /**
     * 用户名称
     */
    public static final String HJPLAYER_KEY_USER_NAME = "hjplayer_key_user_name";

    /**
     * token
     */
    public static final String HJPLAYER_KEY_TOKEN = "hjplayer_key_token";

    /**
     * 班级id
     */
    public static final String HJPLAYER_KEY_CLASS_ID = "hjplayer_key_class_id";

    /**
     * 课程id
     */
    public static final String HJPLAYER_KEY_LESSONID = "hjplayer_key_lessonid";

    // ============================练习问题
    /**
     * question的id
     */
    public static final String QUESTION_KEY_QUESTION_ID = "question_key_question_id";
    /**
     * question的分数
     */
    public static final String QUESTION_KEY_SCORE = "question_key_score";
    /**
     * question的学习状态，是否已经回答
     */
    public static final String QUESTION_KEY_STATUS = "question_key_status";
    /**
     * question的类型
     */
    public static final String QUESTION_KEY_TYPE = "question_key_type";
    /**
     * question的答案
     */
    public static final String QUESTION_KEY_ANSWER = "question_key_answer";
    /**
     * question的页码
     */
    public static final String QUESTION_KEY_PAGE_ID = "question_key_page_id";

    /**
     * 习题页在所有页面中的位置
     */
    public static final String QUESTION_KEY_PAGE_INDEX = "question_key_page_index";

    /**
     * question的用户答案
     */
    public static final String QUESTION_KEY_USER_ANSWER = "question_key_user_answer";

    /**
     * 答题情况
     */
    public static final String HJPLAYER_KEY_ANSWER_RECORDS = "hjplayer_key_answer_records";

    /**
     * 学习状态
     */
    public static final String HJPLAYER_KEY_STUDY_STATUS = "hjplayer_key_study_status";
}
