/*
 * Gathers the comment module's shared values: string keys, report length limits and report type
 * codes, topic and business types, action codes and comment visibility states. CommentUINotify
 * filters its events by TYPE_EDIT_COMMENT, TYPE_DELETE_COMMENT and TYPE_DELETE_REPLY, so changing
 * one of those changes which observers an event reaches.
 */
package com.quavivik.ralnotor.comment.constant;

/**
 * 评论模块常量
 */
public class CommentConstant {
    public static final String KEY_COMMENT_ID = "commentId";
    public static final String KEY_OBJECT_ID = "objectId";
    public static final String KEY_BUSINESS_TYPE = "businessType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_CREATED_USER_ID = "createdUserId";
    public static final String KEY_FROM_TYPE = "key_from_type";
    public static final String KEY_SORT_DIRECTION = "sort_direction";
    public static final String KEY_IS_EDIT = "isEdit";

    public static final int INVALID_VALUE = -1;
    public static final int REPORT_CONTENT_LENGTH = 1000;
    public static final int REPORT_TITLE_LENGTH = 64;
    public static final int REPORT_TYPE_COMMENT = 2;
    public static final int REPORT_TYPE_REPLY = 3;
    public static final int COMMENT_TYPE = 2;
    /**
     * BUSINESS_TYPE and TYPE_BUSINESS_TYPE_WEIKE are strings, unlike the int codes around them,
     * matching the String businessType header that some CommentRxApi calls take.
     */
    public static final String BUSINESS_TYPE = "1";

    public static final String TYPE_BUSINESS_TYPE_WEIKE = "2";
    public static final int TYPE_TOPIC_NORMAL = 1;
    public static final int TYPE_TOPIC_ASSIGNMENT = 2;

    public static final int TYPE_SETTING_NORMAL = 0;
    public static final int TYPE_SETTING_DRAFT = 1;
    /**
     * These three codes are what CommentUINotify compares with CommentNotifyVO.getType() to route
     * an event to edit, comment-delete or reply-delete observers, so they must stay distinct from
     * each other.
     */
    public static final int TYPE_EDIT_COMMENT = 1;
    public static final int TYPE_DELETE_COMMENT = 2;
    public static final int TYPE_DELETE_REPLY = 3;
    public static final int MAIN_CONTENT_AREA = 1000;
    public static final int COMMENT_REPLY_AREA = 1001;

    /**
     * The view status codes are plain ints starting at 0, so an unset int field holding one reads
     * as COMMENT_VIEW_STATUS_DEFAULT.
     */
    public static final int COMMENT_VIEW_STATUS_DEFAULT = 0;
    public static final int COMMENT_VIEW_STATUS_SEEN_ONLY_ARTICLE_POSTER = 1;
    public static final int COMMENT_VIEW_STATUS_SEEN_AFTER_REPLY_ARTICLE = 2;


}
