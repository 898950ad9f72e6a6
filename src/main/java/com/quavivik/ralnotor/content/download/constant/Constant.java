/*
 * Holds the string keys for the courseware id and the content type.
 */
package com.quavivik.ralnotor.content.download.constant;

public class Constant {

    /** 课件ID */
    public static final String KEY_COURSEWARE_ID = "coursewareid";

    /** 课件类型 */
    public static final String KEY_CONTENT_TYPE = "content_type";

}
