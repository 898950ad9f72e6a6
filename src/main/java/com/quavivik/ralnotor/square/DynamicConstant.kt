package com.quavivik.ralnotor.square

import com.quavivik.ralnotor.environment.AppConfigContext

object DynamicConstant {

    // TXAppID
    const val TX_APP_ID_YZ = 1310316009
    const val TX_APP_ID_PROD = 1310316009
    const val TX_APP_ID_QA = 1310316009
    /**
     * This is mutable, shared across the process, and starts false.
     */
    var LICENSE_INIT_RESULT = false

    /**
     * The value is returned unchanged. The share URLs below append "posts/..." directly, so the
     * value must end with "/". For example, "h/" gives "h/posts/feed/".
     */
    fun getShareHost(): String {
        return AppConfigContext.getInstance().getConfigValue("m_ralnotor_url")
    }

    /**
     * 视频入口信息
     */
    object EntranceTypeConstant {
        /**
         * These are distinct values 0 to 8, one per entrance; they are separate from the
         * VideoUrlConstant paths.
         */
        const val MESSAGE_VIDEO = 0
        const val SQUARE = 1
        const val PERSONAL_OTHER = 2
        const val PERSONAL_MINE = 3
        const val SEARCH_VIDEO = 4
        const val FOLLOW = 5
        const val GOOD_VIDEO = 6
        const val TOPIC_VIDEO = 7
        const val TAG = 8

    }

    /**
     * 视频列表来源路径
     */
    object VideoUrlConstant {
        const val FOLLOW_URL = "follow"                // 关注
        const val GOOD_VIDEO_URL = "praise"            // 获赞
        /**
         * Both personal paths are "user", so the path alone cannot tell the other user's list from
         * the own list. Use EntranceTypeConstant for that.
         */
        const val PERSONAL_OTHER_URL = "user"          // 个人UI
        const val PERSONAL_MINE_URL = "user"           // 个人
        const val SQUARE_URL = "square"               // 广场
        const val SEARCH_VIDEO_URL = "search"         // 搜索
        const val TAG_VIDEO_URL = "tag"               // 标签
        const val TOPIC_VIDEO_URL = "topic"             // 话题
    }

    /**
     * 关注状态
     * FOLLOWED 已关注
     * NOT_FOLLOWED 未关注
     * MUTUAL_ATTENTION 相互关注
     * BE_CONCERNED 被关注
     */
    object FollowConstant {
        const val FOLLOWED = 1
        const val NOT_FOLLOWED = 0
        const val MUTUAL_ATTENTION = 2
        const val BE_CONCERNED = 3
        /**
         * -1 is outside the follow states 0 to 3 and marks the user's own account.
         */
        const val MINE = -1
    }

    /**
     * 点赞类型
     * PRAISE_DYNAMIC 帖子点赞
     * PRAISE_COMMENT 评论点赞
     * PRAISE_REPLY 二级回复点赞
     */
    object PraiseConstant {
        const val PRAISE_DYNAMIC = 1
        const val PRAISE_COMMENT = 2
        const val PRAISE_REPLY = 3
    }

    /**
     * 评论类型
     * COMMENT 评论
     * REPLY 二级评论
     * REPLY_CHILD 二级回复
     */
    object CommentConstant {
        const val COMMENT = 1
        const val REPLY = 2
        const val REPLY_CHILD = 3
    }

    /**
     * 删除状态
     * NOT_DELETE 未删除
     * DELETED 已删除
     */
    object DelConstant {
        const val NOT_DELETE = 0
        const val DELETED = 1
    }

    /**
     * 审核状态
     * REVIEW_PASS 审核通过
     * REVIEW_NORMAL 正常
     * REVIEW_WAIT 审核中
     */
    object ReviewConstant {
        /**
         * 0 means passed here, so a 0 value must not be read as unset.
         */
        const val REVIEW_PASS = 0
        const val REVIEW_NORMAL = 1
        const val REVIEW_WAIT = 2
    }

    /**
     * 分享类型
     * SHARE_TYPE_MINE 分享自己发表的帖子内容
     * SHARE_TYPE_ARTS 分享艺术品
     * SHARE_TYPE_DYNAMIC 分享动态帖子
     * SHARE_TYPE_VIDEO 分享视频帖子
     * SHARE_TYPE_REVIEW_PASS 审核通过的文案帖子
     * SHARE_TYPE_BRAND 分享品牌
     * SHARE_TYPE_COLLECTION 分享合辑
     */
    object ShareTypeConstant {
        const val SHARE_TYPE_MINE = 1
        const val SHARE_TYPE_ARTS = 2
        const val SHARE_TYPE_DYNAMIC = 3
        const val SHARE_TYPE_VIDEO = 4
        const val SHARE_TYPE_REVIEW_PASS = 5
        const val SHARE_TYPE_BRAND = 6
        const val SHARE_TYPE_COLLECTION = 7
    }

    /**
     * 帖子类型
     * DETAIL 详情内容
     * VIDEO 视频帖子
     */
    object DynamicTypeConstant {
        const val DETAIL = 1
        const val VIDEO = 2
    }

    /**
     * 发布状态
     * STATUS_START 开始
     * STATUS_SUCCESS 发布成功
     * STATUS_PROGRESS 进度
     * STATUS_FAIL 失败
     */
    object PublishStatusConstant {
        const val STATUS_START = 1
        /**
         * Success is 0, so the numeric order does not follow the publish flow 1 → 2 → 0/3.
         */
        const val STATUS_SUCCESS = 0
        const val STATUS_PROGRESS = 2
        const val STATUS_FAIL = 3
    }

    /**
     * 数据分类
     * DYNAMIC
     * OPERATING
     */
    object DataCategories {
        const val DYNAMIC = 1
        const val OPERATING = 2
    }

    /**
     * 结果排序
     * ORDER_TYPE_HOTTEST 最热
     * ORDER_TYPE_NEWEST 最新
     */
    object OrderTypeConstant {
        const val ORDER_TYPE_HOTTEST = 1
        const val ORDER_TYPE_NEWEST = 2
    }

    object ShieldTypeConstant {
        const val NORMAL_USER_TYPE = 0
        const val BLOCK_USER_TYPE = 1
        const val SHIELD_USER_TYPE = 2          // 屏蔽对方
    }

    object FlippinShareUrl {
        /**
         * These are built once, when FlippinShareUrl is first accessed. A later change to the
         * "m_ralnotor_url" config does not update them unless they are reassigned.
         */
        var SHARE_DYNAMIC_DETAIL = "${getShareHost()}posts/feed/";
        var SHARE_VIDEO = "${getShareHost()}posts/video/";
        var SHARE_TOPIC = "${getShareHost()}posts/topic/";
        var SHARE_PRAISE = "${getShareHost()}posts/user/msg/praise";       // 消息点赞
        var COMPLAIN_DYNAMIC = "https://m.square-app.example/report-violations/dynamic/report?id="
    }
}
