/*
 * Defines the analytics event names and the parameter keys and values for the group space. It
 * extends BIConstant, so callers can reach both sets through this one class. EVENT_ strings name
 * an action, KEY_ strings are the parameter names attached to an event, and VALUE_ strings, below
 * the divider, are the values placed under those keys. For example, KEY_TIME is documented to take
 * VALUE_BY_REPLY_TIME or VALUE_BY_ADD_TIME. VALUE_GROUP_ZONE ("groupzone") and
 * VALUE_GROUP_ZONE_COMMON ("group_zone") differ only by an underscore, so each is a distinct
 * value.
 */
package com.quavivik.ralnotor.group.space.constant;

import com.quavivik.ralnotor.common.report.BIConstant;

/**
 * 小组空间-BI常量
 *
 */
public class ZoneBIParameterConst extends BIConstant {

    /** 添加文章-提交 */
    public static final String EVENT_ADD_THREAD_SUBMIT = "add_thread_submit";

    /** 添加作业-提交 */
    public static final String EVENT_ADD_ASSIGNMENT_SUBMIT = "add_assignment_submit";

    /** 添加公告 */
    public static final String EVENT_ADD_NOTICE = "add_notice";

    /** 公告列表-公告内容 */
    public static final String EVENT_NOTICE_EDIT_MEMO = "notice_edit_memo";

    /** 公告列表-跳转按钮 */
    public static final String EVENT_NOTICE_GO2BTN = "notice_go2btn";

    /** 公告列表item点击 */
    public static final String EVENT_NOTICE_LIST_ITEM = "noticelist_item";

    /** 公告类型点击 */
    public static final String EVENT_NOTICETYPE_CLICK = "noticetype_click";

    /** 群空间添加项 */
    public static final String EVENT_GROUP_ZONE_ADD = "group_zone_add";

    /** 群空间主板块 */
    public static final String EVENT_GROUP_ZONE_NAV_SECT = "group_zone_nav_sect";

    /** 群空间文章列表 */
    public static final String EVENT_GROUP_ZONE_THREAD_LIST = "group_zone_threadlists";

    /** 群空间文章列表排序切换 */
    public static final String EVENT_GROUP_ZONE_ORDER_SWITCH = "group_zone_order_switch";

    /** 群空间文章列表进入文章 */
    public static final String EVENT_GROUP_ZONE_THREAD_ENTRY = "group_zone_thread_entry";

    /** 群空间评论列表进入文章 */
    public static final String EVENT_GROUP_ZONE_COMMENT_ENTRY = "group_zone_comment_entry";

    /** 文章评论列表排序切换 */
    public static final String EVENT_THREAD_COMMENTS_ORDER_SWITCH = "thread_comments_order_switch";

    /** 文章视图切换 */
    public static final String EVENT_THREAD_SWITCH_VIEWS = "thread_switch_views";

    /** 文章从小组进入点击 */
    public static final String EVENT_THREAD_FROM_GROUP_CLICK = "thread_from_group_click";

    /** 文章作者查看 */
    public static final String EVENT_THREAD_CREATOR = "thread_creator";

    /** 文章作者查看-关注点击 */
    public static final String EVENT_THREAD_CREATOR_FOLLOW = "thread_creator_follow";

    /** 文章分享到消息/动态 */
    public static final String EVENT_THREAD_SHARE = "thread_share";

    /** 文章点赞 */
    public static final String EVENT_THREAD_LIKE = "thread_like";

    /** 文章评论点赞  */
    public static final String EVENT_COMMENT_LIKE = "comment_like";

    /** 文章评论分享到消息/动态 */
    public static final String EVENT_THREAD_COMMENT_SHARE = "thread_comment_share";

    /** 文章添加评论点击 */
    public static final String EVENT_THREAD_ADDCOMMENT = "thread_addcomment";

    /** 文章添加评论回复点击 */
    public static final String EVENT_THREAD_ADD_SUBCOMMENT = "thread_add_subcomment";

    /** 文章添加评论回复点击-提交 */
    public static final String EVENT_THREAD_ADD_SUBCOMMENT_SUBMIT = "thread_add_subcomment_submit";

    /** 群布置作业 */
    public static final String EVENT_ASSIGN_HOMEWORK = "assign_homework";

    /** 调用作业页面 */
    public static final String EVENT_CALL_ASSIGNMENT = "call_assignment";

    /** 点击更多 */
    public static final String EVENT_CLICK_MORE = "click_more";

    /** 搜索作业 */
    public static final String EVENT_SEARCH_ASSIGNMENT = "search_assignment";

    /** 创建作业成功 */
    public static final String EVENT_CREATE_ASSIGNMENT_SUCCESS = "create_assignment_success";

    /**
     * 文章ID
     */
    public static final String KEY_THREAD_ID = "threadid";

    /**
     * 小组ID
     */
    public static final String KEY_GROUP_ID = "groupid";

    /**
     * 公告ID
     */
    public static final String KEY_NOTICE_ID = "noticeid";

    /**
     * 类型:图文（image_text）、图片（images）、音频（audio）、处理作业（handle_assignment）、点评作业（dianpingzypage）
     */
    public static final String KEY_TYPE = "type";

    /**
     * 排序:按回复时间（by_reply_time）、按添加时间（by_add_time）
     */
    public static final String KEY_TIME = "time";

    /**
     * 文章作者ID
     */
    public static final String KEY_CREATORID = "creatorid";

    /**
     * 作业id
     */
    public static final String KEY_ASSIGNMENTID = "assignmentid";

    /**
     * The serial number key is written serial_no with an underscore, unlike threadid and groupid
     * above, and is sent exactly as written.
     */
    public static final String KEY_SERIAL_NO = "serial_no";

    /**
     * 点赞（like）、取消点赞（dislike）、关注（follow）、取消关注（unfollow）
     */
    public static final String KEY_ADVANCED = "advanced";

    /**
     * 创建来源
     */
    public static final String KEY_CREAT_SOURCE = "creat_source";

    /**
     * The comment id key is written commentid with no separator, in the same style as threadid,
     * groupid and noticeid. It differs from Constant.KEY_COMMENTID, which is "commentId".
     */
    public static final String KEY_COMMENT_ID = "commentid";

    /**
     * 关联项目
     */
    public static final String KEY_RELATED_PROGRAM = "related_program";

    /**
     * 关联项目状态
     */
    public static final String KEY_RELATER_PROGRAM_STATUS = "relater_program_status";

    /**
     * 同步到CC
     */
    public static final String KEY_IS_SYNCHAT = "is_synchat";

    /**
     * This key shares the is_ form of KEY_IS_SYNCHAT above. Both are reported as separate
     * parameters under their own names.
     */
    public static final String KEY_IS_REPLYVIEW = "is_replyview";

    /**
     * The image count key pairs with audio_num below. Both use the _num suffix for counts, not a
     * count_ prefix.
     */
    public static final String KEY_IMAGE_NUM = "image_num";

    /**
     * The audio count key is the partner of image_num above.
     */
    public static final String KEY_AUDIO_NUM = "audio_num";

    /**
     * assignment_type is a separate parameter from KEY_TYPE, even though KEY_TYPE's listed values
     * include handle_assignment.
     */
    public static final String KEY_ASSIGNMENT_TYPE = "assignment_type";

    /* --------------------------分割线---------------------------*/
    /**
     * 群空间（点击发布按钮）
     */
    public static final String VALUE_GROUP_ZONE = "groupzone";

    /**
     * 功能列表（共用）
     */
    public static final String VALUE_GROUP_ZONE_COMMON = "group_zone";

    /**
     * 侧边栏按钮点击
     */
    public static final String VALUE_SIDEBTN = "sidebtn";

    /**
     * 底部按钮
     */
    public static final String VALUE_BTMBTN = "btmbtn";

    /**
     * 文件
     */
    public static final String VALUE_FILES = "files";

    /**
     * 往期项目列
     */
    public static final String VALUE_PROGRAM_LIST = "programlist";

    /**
     * "我的"发布的文章
     */
    public static final String VALUE_MY_PUBLISH_THREAD = "my_publish_thread";

    /** 发布的文章 */
    public static final String VALUE_THREAD = "thread";

    /**
     * 简单菜单列表
     */
    public static final String VALUE_MENU_LIST = "menulist";

    /**
     * 按回复时间（by_reply_time）、按添加时间（by_add_time）
     */
    public static final String VALUE_BY_REPLY_TIME = "by_reply_time";
    /**
     * This is the second of the two KEY_TIME values; the first is by_reply_time.
     */
    public static final String VALUE_BY_ADD_TIME = "by_add_time";

    /** 按正序；按倒序 */
    public static final String VALUE_ASC = "asc";
    /**
     * asc and desc give the order direction as text. Constant.ZONE_DESC holds the same idea as a
     * boolean, so the two forms are not interchangeable without conversion.
     */
    public static final String VALUE_DESC = "desc";

    /**
     * 文章点赞（like）、取消点赞（dislike）、关注（follow）、取消关注（unfollow）
     * 评论点赞（like）、取消点赞（dislike）
     */
    public static final String VALUE_LIKE = "like";
    /**
     * dislike undoes like, and it is the value sent for removing a like from either an article or
     * a comment.
     */
    public static final String VALUE_DISLIKE = "dislike";
    /**
     * follow and unfollow below apply only to article authors. The comment-like note above lists
     * just like and dislike.
     */
    public static final String VALUE_FOLLOW = "follow";
    /**
     * unfollow undoes follow. All four action values go under KEY_ADVANCED.
     */
    public static final String VALUE_UNFOLLOW = "unfollow";

    /**
     * 置顶文项目列表展示
     */
    public static final String VALUE_STICKY_THREADS = "sticky_threads";

    /** 评论-作业 */
    public static final String VALUE_ASSIGNMENT = "assignment";

    /** 评论-评论 */
    public static final String VALUE_COMMENT = "comment";

}
