/*
 * Holds the integer and string constants shared by the group-space module. These include the
 * invalid marker, tab and list types, notification type codes, sort orders, assignment status
 * filters, report types and length limits, and the keys for extras and parameters. Int codes are
 * only unique within the field they belong to, and values repeat across groups. For example, 1000
 * is used for assignment add, top success, reply-like success and the main content area, and 1001
 * for their counterparts. A code therefore only means something together with the field or message
 * it is read from. TYPE_CLOSE_BTN (12) is the type that EnterCloseBtnProcessor puts on its
 * notification.
 */
package com.quavivik.ralnotor.group.space.constant;

/**
 * Every field is a static final primitive or String set to a literal. These are compile-time
 * constants that Java inlines into the classes using them, so changing a value takes effect only
 * after those classes are recompiled.
 */
public class Constant {

    /**
     * 无效值
     */
    public static final int INVALID_VALUE = -1;


    /** 业务类型-小组 */
    public static final int BUSINESS_TYPE_GROUP = 1;

    /** 全部作业 */
    public static final int TYPE_ALL_ASSIGNMENT = 1;

    /** tab:小组作业 */
    public static final int TYPE_GROUP_ASSIGNMENT = 0;

    /** 添加作业 */
    public static final int TYPE_ASSIGNMENT_ADD = 1000;

    /** 编辑作业 */
    public static final int TYPE_ASSIGNMENT_EDIT = 1001;

    /** 文章+作业—全部作业 */
    public static final int TYPE_ARTICLE_ALL_ASSIGNMENT = 2;

    /** 文章+作业—全部文章 */
    public static final int TYPE_ARTICLE_ALL_TOPIC = 1;

    /**
     * ASSIGNMENT_HEIGHT and ASSIGNMENT_WIDTH together form an 18 by 31 size. No unit is attached
     * to either value here.
     */
    public static final int ASSIGNMENT_HEIGHT = 18;

    public static final int ASSIGNMENT_WIDTH = 31;

    /** 显示/隐藏关闭按钮 */
    public static final int TYPE_CLOSE_BTN = 12;

    /** 申请置顶且成功 */
    public static final int TYPE_TPO_SUCCESS = 1000;

    /** 申请取消置顶且成功 */
    public static final int TYPE_CANCEL_TOP_SUCCESS = 1001;

    /** 置顶申请成功且审核通过 */
    public static final int TYPE_TOP_MAKE_SUCCESS = 9;

    /** 点赞且成功 */
    public static final int TYPE_REPLY_LIKE_SUCCESS = 1000;

    /** 取消点赞且成功 */
    public static final int TYPE_CANCEL_REPLY_LIKE_SUCCESS = 1001;

    /** 编辑话题 */
    public static final int TYPE_EDIT_TOPIC = 1;

    /** 删除话题 */
    public static final int TYPE_DELETE_TOPIC = 2;

    /** 添加评论 */
    public static final int TYPE_COMMENT = 1;

    /** 添加回复 */
    public static final int TYPE_REPLY = 2;

    /** (添加回复)评论数+1 */
    public static final int TYPE_ADD_REPLY = 5;

    /** 编辑评论 */
    public static final int TYPE_EDIT_COMMENT = 3;

    /** 删除评论 */
    public static final int TYPE_DELETE_COMMENT = 4;

    /** 刷新文章 */
    public static final int TYPE_REFRESH_TOPIC = 7;

    /** 作业处理成功 */
    public static final int TYPE_ASSIGNMENT_HANDLE_SUCCESS = 8;

    /** (添加评论)评论数+1 */
    public static final int TYPE_ADD_COMMENT = 10;

    /**
     * 回复点赞且成功
     */
    public static final int TYPE_REPLY_MAKE_LIKE = 11;

    /** 刷新公告 */
    public static final int TYPE_REFRESH_NOTICE = 13;

    /** 编辑公告 */
    public static final int TYPE_EDIT_NOTICE = 14;

    /** 删除公告 */
    public static final int TYPE_DELETE_NOTICE = 15;

    /**
     * This is the text form of the business type. It holds "1", the same number as
     * BUSINESS_TYPE_GROUP, for places that take the value as a string, so the two must change
     * together.
     */
    public static final String BUSINESS_TYPE = "1";

    /**
     * Publish order is 1 and ORDER_BY_REPLY is 2, and these are the only two sort codes defined.
     * They are separate from the asc/desc direction, which is given by ZONE_DESC.
     */
    public static final int ORDER_BY_PUBLISH = 1;

    /**
     * The all-topics filter is -1, the same value as INVALID_VALUE, so a -1 read from a topic-type
     * field cannot by value alone tell "all" from "invalid".
     */
    public static final int TYPE_TOPIC_ALL = -1;

    /**
     * 按回复时间排序
     */
    public static final int ORDER_BY_REPLY = 2;

    /** 文章类型 */
    public static final int ARTICLE_TYPE = 1;

    /** 评论类型 */
    public static final int COMMENT_TYPE = 2;


    /**
     * typeStatus:0-全部作业
     */
    public static final int STATUS_ALL = 0;

    /**
     * typeStatus:1-未提交
     */
    public static final int STATUS_UNCOMMITTED = 1;

    /**
     * typeStatus:2-已提交
     */
    public static final int STATUS_COMMITTED = 2;

    /**
     * typeStatus:3-有新主评
     */
    public static final int STATUS_COMMENT = 3;

    /** 置顶 */
    public static final int TOP_FLAG = 1;


    /**
     * 举报内容最大长度
     */
    public static final int REPORT_CONTENT_LENGTH = 1000;

    /**
     * 举报标题最大长度
     */
    public static final int REPORT_TITLE_LENGTH = 64;

    /**
     * 举报类型 - 文章
     */
    public static final int REPORT_TYPE_THREAD = 1;

    /**
     * 举报类型 - 主评
     */
    public static final int REPORT_TYPE_COMMENT = 2;

    /**
     * 举报类型 - 回复
     */
    public static final int REPORT_TYPE_REPLY = 3;

    /**
     * 举报传入cc项目的packageName参数值
     */
    public static final String KEY_PACKAGENAME = "packageName";

    /**
     * 举报传入cc项目的groupId参数值
     */
    public static final String KEY_GROUP_ID = "groupId";

    /**
     * 举报传入cc项目的thradId参数值
     */
    public static final String KEY_THREADLD = "threadId";

    /**
     * 举报传入cc项目的commentId参数值
     */
    public static final String KEY_COMMENTID = "commentId";

    /**
     * 举报传入cc项目的isDesc参数值
     */
    public static final String KEY_ISDESC = "isDesc";

    /**
     * 举报传入cc项目的topicType参数值
     */
    public static final String KEY_TOPICTYPE = "topicType";

    /**
     * 举报传入cc项目的businessInfoType参数值
     */
    public static final String KEY_BUSINESS_INFO_TYPE = "businessInfoType";

    /**
     * This parameter key sits beside the report keys but has no note of its own. Its value is the
     * plain word business, unlike KEY_BUSINESS_INFO_TYPE, which is camelCase.
     */
    public static final String KEY_BUSINESS = "business";

    /**
     * 发公告的传入公告的参数值
     */
    public static final String KEY_NOTICE_ID = "noticeId";
    /**
     * This key and KEY_NOTICE_ADD below travel with KEY_NOTICE_ID when a notice is passed,
     * carrying the notice type and the add marker.
     */
    public static final String KEY_NOTICE_TYPE = "noticeType";
    public static final String KEY_NOTICE_ADD = "noticeAdd";

    /** 公告链接、标题、选中项的参数值 */
    public static final String KEY_NOTICE_LINK = "notice_link";
    /**
     * KEY_NOTICE_LINK, KEY_NOTICE_TITLE and KEY_NOTICE_SELECT use snake_case text, unlike the
     * camelCase notice keys above. Lookups must match each form exactly.
     */
    public static final String KEY_NOTICE_TITLE = "notice_title";
    public static final String KEY_NOTICE_SELECT = "notice_select";

    // 是否为倒序
    public static final boolean ZONE_DESC = true;

    // 主评回复区
    public static final int MAIN_CONTENT_AREA = 1000;

    // 回复拉回复区
    public static final int COMMENT_REPLY_AREA = 1001;

    // 作业列表最大展示量
    public static final int HOME_WORK_LIST_MAX_COUNT = 6;

    // 作业完成列表最大展示量
    public static final int ASSIGNMENT_COMPLETE_MAX_COUNT = 5;

    // 作业类型
    public static final String EXTRA_ASSIGNMENT_TYPE = "extra_assignment_type";

    // 作业名字
    public static final String EXTRA_ASSIGNMENT_BUSINESS_NAME = "extra_assignment_business_name";

    // 作业ID
    public static final String EXTRA_ASSIGNMENT_BUSINESS_ID = "extra_assignment_business_id";

    // 未提交作业数
    public static final String EXTRA_ASSIGNMENT_BUSINESS_UNCOMMITTED_COUNT = "extra_assignment_business_uncommitted_count";

    // 完成（提交的）作业数 包括点评的作业数
    public static final String EXTRA_ASSIGNMENT_BUSINESS_COMMITTED_COUNT = "extra_assignment_business_committed_count";

    // 已经点评的作业数
    public static final String EXTRA_ASSIGNMENT_BUSINESS_COMMENT_COUNT = "extra_assignment_business_comment_count";

    /**
     * This key holds a capture path, which sets it apart from the extra_assignment_ keys above it
     * that carry assignment fields.
     */
    public static final String KEY_CAPTURE_PATH = "capture_path";

    // 作业资料来源
    // 0 未知，老版作业没有记录作业设置时的来源
    public static final int TYPE_SOURCETYPE_UNKNOWN = 0;
    // 小组
    public static final int TYPE_SOURCETYPE_GROUP = 1;
    // 项目
    public static final int TYPE_SOURCETYPE_PROGRAM = 2;

    // 作业发布状态 ：1已发布，0未发布
    public static final int TYPE_PUBLISHSTATUS_RELEASE = 1;
    // 作业发布状态 ：1已发布，0未发布
    public static final int TYPE_PUBLISHSTATUS_NOT_RELEASE = 0;

}
