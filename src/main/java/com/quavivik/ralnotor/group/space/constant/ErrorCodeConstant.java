/*
 * Defines the module prefix string and the negative server error codes that the group space
 * checks. Most codes lie in the -3310xxx range, and the repeat-report code -3230016 is the one
 * exception. COMMENT_NOT_PASS and COMMENT_NO_PASS both equal -3310060, so either name matches the
 * same response.
 */
package com.quavivik.ralnotor.group.space.constant;

/**
 * Codes are plain ints compared by value, with no lookup table, so a server code not listed here
 * matches none of these constants. Values do not follow the order of declaration: -3310008 to
 * -3310014 are spread across the article and comment entries.
 */
public class ErrorCodeConstant {

    /**
     * 公共 module 前缀
     */
    public static final String MODULE = "cc_group_space_web";
    
    /** 排除文章（已删除） */
    public static final int ARTICLE_ALREADY_DELETE = -3310010;
    
    /** 排除文章（不是成员） */
    public static final int ARTICLE_NOT_MEMBER = -3310009;
    
    /** 排除文章（移除） */
    public static final int ARTICLE_ALREADY_REMOVE = -3310011;
    
    /** 排除文章（必须回复，未回复） */
    public static final int ARTICLE_NOT_REPLY = -3310008;
    
    /** 排除文章（未通过审核） */
    public static final int ARTICLE_NO_PASS = -3310012;
    
    /** 排除文章（没有权限） */
    public static final int ARTICLE_NO_PERMISSION = -3310013;
    
    /** 文章不存在 */
    public static final int THREAD_NO_EXIST = -3310005;
    
    /** 评论已删除 */
    public static final int COMMENT_DELETE = -3310000;
    
    /** 评论未通过 */
    public static final int COMMENT_NOT_PASS = -3310060;
    
    /** 评论未通过 */
    public static final int COMMENT_NO_PASS = -3310060;
    /*评论不存在点赞时出现的状态码*/
    public static final int COMMENT_NO_EXIST = -3310014;
    
    /** 无权限 -3310049 */
    public static final int NO_PERMISSION = -3310049;
    /** 收费课程 度计课程 -3310051 无权限 */
    public static final int ERROR_CODE_PAY_NO_PERMISSION = -3310051;
    /** 已经解散 */
    public static final int GROUP_ALREADY_DISMISS = -3310050;
    /** 未登录 */
    public static final int NO_LOGIN = -3310058;

    /**
     * 重复举报的code
     * */
    public static final int ERROR_CODE_REPORT_REPEAT = -3230016;

    /**
     * 权限错误 * */
    public static final int ERROR_CONTENT_PERMISSION = -3310100;

    /**
     * 删除老师文章权限错误 * */
    public static final int ERROR_CONTENT_DELETE_TEACHER_PERMISSION = -3310111;

    /**
     * 删除作业文章权限错误 * */
    public static final int ERROR_CONTENT_DELETE_PERMISSION = -3310112;
}
