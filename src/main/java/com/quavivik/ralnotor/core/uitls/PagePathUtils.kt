/*
 * Holds page link addresses. Each constant is BASE_URL followed by a dotted source code ending in
 * ".2", and every code appears only once. isValidPath tells whether a string carries the shared
 * prefix. Because these are const vals, their values are inlined into callers at compile time.
 */
package com.quavivik.ralnotor.core.uitls

class PagePathUtils {
    companion object {
        /**
         * Changing this prefix changes every constant below and what isValidPath accepts; callers
         * must be recompiled to see the new values.
         */
        const val BASE_URL: String = "https://www.learning.example/fake_url/jump_from_app?source="

        //礼物列表
        const val GIFT_LIST_URL: String = "${BASE_URL}1.1.2"

        //赠送礼物弹窗
        const val GIFT_DIALOG_URL: String = "${BASE_URL}1.2.2"

        //发现
        const val DISCOVER_URL: String = "${BASE_URL}1.3.2"

        //发现-课程预览-推广号-浮层推广二维码号
        const val DISCOVER_PROMOTION_URL: String = "${BASE_URL}1.4.2"

        //通讯录
        const val ADDRESS_BOOK_URL: String = "${BASE_URL}2.2.2"

        //设置-关于
        const val SETTING_URL: String = "${BASE_URL}2.1.2"

        //我的粉丝
        const val MY_FANS_URL: String = "${BASE_URL}2.3.2"

        //我的关注
        const val MY_FOCUS_URL: String = "${BASE_URL}2.4.2"

        //下载内容-缓存列表
        const val MY_DOWNLOAD_URL: String = "${BASE_URL}2.5.2"

        //订阅列表
        const val MY_SUBSCRIBE_URL: String = "${BASE_URL}2.6.2"

        //我的话题
        const val MY_TOPIC_URL: String = "${BASE_URL}2.7.2"

        //我的作业
        const val MY_ASSIGNMENT_URL: String = "${BASE_URL}2.8.2"

        /**
         * Constants without a label follow the same prefix-plus-code form; only their source code
         * tells them apart.
         */
        const val CATEGORY_SELECT_URL: String = "${BASE_URL}2.9.2"

        //角色选择
        const val ROLE_SELECT_URL: String = "${BASE_URL}2.10.2"

        //学习日历
        const val STUDY_RECORD_URL: String = "${BASE_URL}2.11.2"

        //我的
        const val MINE_URL: String = "${BASE_URL}2.12.2"

        //全部作业
        const val ALL_ASSIGNMENT_URL: String = "${BASE_URL}2.13.2"

        //课程详情
        const val COURSE_URL: String = "${BASE_URL}3.1.2"

        //内容详情
        const val CONTENT_URL: String = "${BASE_URL}4.2.2"

        //作答详情-回复
        const val REPLY_DETAIL_URL: String = "${BASE_URL}4.1.2"

        //交作业
        const val ASSIGNMENT_URL: String = "${BASE_URL}4.5.2"

        //群文件
        const val GROUP_FILE_URL: String = "${BASE_URL}4.3.2"

        //群空间
        const val GROUP_ZONE_URL: String = "${BASE_URL}4.4.2"

        //全部问答
        const val GROUP_CONTENT_URL: String = "${BASE_URL}4.6.2"

        //全部群组件（包含推送消息，师生任务等）
        const val GROUP_COMPONENT_URL: String = "${BASE_URL}4.7.2"

        //作答- 试卷
        const val REPLY_TEST_PAPER_DETAIL_URL: String = "${BASE_URL}4.8.2"

        //须知 - 补充说明 - 试卷(作答)
        const val REPLY_SHORT_ANSWER_DETAIL_URL: String = "${BASE_URL}4.12.2"

        //试卷（各类提交情况）
        const val TEST_PAPER_DETAIL_URL: String = "${BASE_URL}4.9.2"

        const val POST_DETAIL_URL: String = "${BASE_URL}4.10.2"

        const val SHORT_ANSWER_DETAIL_URL: String = "${BASE_URL}4.11.2"

        //消息
        const val MESSAGE_URL: String = "${BASE_URL}5.1.2"

        //学习
        const val STUDY_URL: String = "${BASE_URL}5.2.2"

        const val GROUP_NOTICE_URL: String = "${BASE_URL}5.3.2"

        //会话列表
        const val CHAT_LIST_URL: String = "${BASE_URL}5.4.2"

        //用户单聊
        const val USER_CHAT_URL: String = "${BASE_URL}5.5.2"

        /**
         * Uses contains rather than startsWith, so the prefix may appear anywhere in the string.
         * Null gives false. Any source value after the prefix passes, even one not listed here.
         */
        fun isValidPath(path: String?): Boolean {
            return path?.contains(BASE_URL) ?: false
        }
    }
}
