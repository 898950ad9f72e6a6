package com.quavivik.ralnotor.group.space.scheme;

/**
 * Scheme跳转URL配置
 *
 */
public class GroupSpaceSchemeConfig {
    /** scheme配置里指定的帖子ID参数名 */
    public static final String PARAMS_POST_ID = "postId";
    /** scheme配置里指定的帖子类型参数名 */
    public static final String PARAMS_POST_TYPE = "type";
    /** scheme配置里指定的回复ID参数名 */
    public static final String PARAMS_REPLY_ID = "replyId";
    /** scheme配置 跳转帖子详情页的URL */
    public static final String PATH_POST_DETAIL = "postDetail";
    /** scheme配置 跳转回复详情页的URL */
    public static final String PATH_REPLY_DETAIL = "replyDetail";
    // 以下支持作业跳转
    /** scheme配置 跳转作业回复详情页的URL */
    public static final String PATH_ASSIGNMENT_REPLY = "assignment_reply";
    /** scheme配置 跳转作业详情页的URL */
    public static final String PATH_ASSIGNMENT = "assignment";
    /** scheme配置 跳转作业管理页的URL */
    public static final String PATH_ASSIGNMENT_MANAGE = "assignment_manage";
}
