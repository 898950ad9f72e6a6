/*
 * Shared keys and small codes for the personal pages. The strings name Intent extras, and the ints
 * are codes for card type, relation state, list kind, page state and request or result handling.
 * The router in this module puts the index, user ID, total, target user ID and origin text extras
 * under these keys.
 */
package com.quavivik.ralnotor.personal.constant;

public class Constants {
    /**
     * An extra key only works if the sender and the reader use exactly the same text, so renaming
     * a value here changes what every reader finds.
     */
    public final static String EXTRA_USER_ID = "userID";
    public final static String EXTRA_INDEX = "index";
    public final static String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_INIT_DATA = "init_data";
    public static final String EXTRA_SELECTOR_LIST = "selected_fans_list";
    public static final String EXTRA_TOTAL = "total";
    public static final String EXTRA_BIREPORT_TAG = "bireport_tag";
    /**
     *  type of user card
     */
    public final static int TYPE_CHAT = 1;
    public final static int TYPE_GROUP = 2;
    /**
     * relationship of two user
     */
    public final static int RELATION_STATE_NONE = 0;
    public final static int RELATION_STATE_FOCUS_OTHER = 1;
    public final static int RELATION_STATE_FOCUS_ME = 1;
    public final static int RELATION_STATE_FOCUS_MUTUAL = 2;
    /**
     * key of fans and focus activity intent
     */
    public static final int VALUE_FOCUS = 1 ;
    public static final int VALUE_FANS = 2 ;

    /**
     * field of page state
     */
    public static  final  int VALUE_FOCUS_FROM_SELF = 1 ;
    public static  final  int VALUE_FOCUS_FROM_OTHER = 2 ;

    public static String KEY_GROUP_ID = "key_groupId";
    public static final String KEY_REUSLT_TEXT = "result_text";
    public static final String KEY_ORIGIN_TEXT = "origin_text";
    public static final String KEY_TARGET_USER_ID = "target_user_id";
    public static final String TYPE_SELECT_SINGLE = "single";
    public static final String TYPE_SELECT_MULTIPLE = "multiple";

    public static final int REQUEST_CODE_SEARCH_FANS = 1;
    public static final int RESULT_CHANGED = 2;
    public static final int TRANSMIT_LIMIT = 9 ;
    public static final java.lang.String KEY_TRANSMIT = "transmit" ;

    public static final int SEARCH_DONE = 2 ;

    public static final int FROM_FANS = 7 ;
}
