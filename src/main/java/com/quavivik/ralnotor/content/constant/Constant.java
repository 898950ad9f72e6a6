/*
 * Shared keys and codes for the content screens. String constants name intent extras, bundle
 * entries and data fields. Int constants hold error codes, page states, source markers and
 * request/result codes. The writing side and the reading side must use the same value, so changing
 * one breaks the match between screens.
 */
package com.quavivik.ralnotor.content.constant;

public class Constant {
    public static final String KEY_CONTENT_ID   =   "content_id";
    public static final String KEY_CONTENT_FRAGMENT_FROM="content_from_where";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_REUSLT_TEXT  = "result_text";
    public static final String KEY_ORIGIN_TEXT = "origin_text";
    public static final String KEY_CONTENT_RICH_TEXT_VO = "content_rich_text_vo";
    public static final String KEY_IS_SHOW_CONTENT_LIST = "is_show_content_list";
    public static final String KEY_GROUP_ID = "extra_group_id";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_CONTENT_SEEK_POSITION    = "seek_pos";
    public static final String KEY_CONTENT_CHAT_MSG_VO = "content_chat_msg_vo";
    public static final String KEY_CONTENT_HEIGHT  =   "content_height";
    public static final String KEY_FROM_LIVING = "from_living";
    public static final String KEY_SUBSCRIBE_TAB_CHANGE = "subscribe_tab_change";
    public static final String KEY_SQUARE_ITEM_ID   = "square_item_id";
    public static final String KEY_CONTENT_FRAGMENT_NEED_EVALUATE = "content_need_evaluate";
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_FROM_PROGRAM_LIST = "from_program_list";
    public static final String KEY_FROM_GROUP_CONTENT_LIST = "from_group_content_list";

    /**
     * These are data field names rather than extra keys, and they use camelCase unlike the
     * snake_case keys above.
     */
    public static final String FIELD_NAME_SERIES_NAME = "seriesName";
    public static final String FIELD_NAME_SERIES_COVER_URL = "coverUrl";
    public static final String FIELD_NAME_SERIES_DESC = "seriesDesc";

    public static final String KEY_PROGRAMME_ID = "programme_id";
    public static final String KEY_PROGRAMME_NAME = "programme_name";
    public static final String KEY_PROGRAMME_COVER_URL = "programme_cover_url";
    public static final String KEY_PROGRAMME_DESC = "programme_desc";


    public static final int ERROR_CODE_PROGRAM_NOT_EXIST = -40402;
    public static final int ERROR_CODE_PROGRAM_DELETED = -43025;


    public static final int PAGE_STATUS_ERROR  =   -1;
    public static final int PAGE_STATUS_LOADING    =   1;
    public static final int PAGE_STATUS_LOAD_DONE  =   2;

    public static final int FROM_CONTENT_ACTIVITY   =   0x00;
    public static final int FROM_PROGRAM_DETAIL_ACTIVITY    =   0x01;

    public static final int UPLOAD_COURSE_STUDY_RECORD_LIMIT    =   50;

    /**
     * REQUEST_CODE has the value 1, the same as FROM_PROGRAM_DETAIL_ACTIVITY, so the two can't be
     * told apart by value alone.
     */
    public static final int REQUEST_CODE                  =   0x01;
    public static final int RESULT_CHANGED =   0x02;

    /**
     * This holds the same string as KEY_PROGRAMME_ID, so both keys read and write one extra, and a
     * put under either overwrites the other in a shared bundle.
     */
    public static final String KEY_OCS_EXTRA_PROGRAMME_ID = "programme_id";
    public static final String KEY_OCS_EXTRA_PROGRAM_STATION = "program_station";
    public static final String KEY_OCS_EXTRA_PROGRAM_TYPE = "program_type";
}
