/*
 * Holds the name of the ct_data preferences file and the keys stored in it. SPCTDataContext reads
 * and writes the two duration keys and the sticker version key.
 */
package com.quavivik.ralnotor.sharedpreferences;

public class SPCTDataConfig {

    /**
     * ct数据的SharedPreferences名字
     */
    public static final String SP_NAME_CT_DATA = "ct_data";

    /**
     * Only these string literals identify stored values, so changing a literal leaves data saved
     * under the old string unreachable.
     */
    public static final String SP_NAME_COURSE_EVALUATION_URL = "course_evaluate_url";

    public static final String SP_NAME_HOT_GROUP_URL = "hot_group_url";

    public static final String SP_NAME_GROUP_PROGRAM_URL = "group_program_url";

    public static final String SP_NAME_GROUP_ANNOUNCEMENT_URL = "group_announcement_url";

    public static final String SP_NAME_BLANK_BOARD_URL = "blank_board_url";

    public static final String SP_NAME_GROUP_DETAIL_INFO_URL = "group_detail_info_url";

    public static final String SP_NAME_COMPLEX_SEARCH_URL = "complex_search_url";

    public static final String SP_NAME_CREATE_GROUP_URL = "create_group_url";

    public static final String SP_NAME_GROUP_SETTING_URL = "group_setting_url";

    //课程结束前的时长
    public static final String SP_NAME_COURSE_END_BEFORE_DURATION_TIME = "course_end_before_duration_time";

    //下节课开始前的时长
    public static final String SP_NAME_NEXT_COURSE_BEGAIN_DURATION_TIME = "next_course_begain_duration_time";


    /**
     * Used as a prefix: SPCTDataContext appends an underscore and a caller key, so key "x" is
     * stored as sticker_version_x.
     */
    public static final String SP_NAME_STICKER_VERSION = "sticker_version";
}
