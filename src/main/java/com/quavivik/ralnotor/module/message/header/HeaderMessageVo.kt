/*
 * Holds one entry in the header row of the message home list: its type, its avatar URLs, its
 * unread count and its mute flag. From these it derives the local icon, the remote avatar URL, the
 * badge mode and the count text. Each of these reads msgCount, and all but unreadCount also read
 * isNoDistub, so both fields should be set before the list binds the entry. A "gap" icon or avatar
 * is chosen when there are unread messages and the entry is not muted.
 */
package com.quavivik.ralnotor.module.message.header

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.model.business.ConversationVo

/**
 * 首页列表头像的数据类
 *
 */
class HeaderMessageVo {
    /// 消息子类型
    var type: HeaderMessageType? = null

    /// 正常排版的头像url
    var avatar: String? = null

    /// 错位排版带有公告相关的头像url
    var avatarGap: String? = null

    /// 消息子类型对应的会话数据
    var conversationVo: ConversationVo? = null

    /// 更新时间
    var updateTime: Long = 0

    /// 是否设置了免打扰
    var isNoDistub: Boolean = false

    /// 链接
    var linkUrl: String? = null

    /// 消息数量
    var msgCount: Int = 0


    /**
     * The unknown icon is the fallback, so HEADER_TYPE_STUDY_UNKNOWN keeps it. The switch reads
     * the parameter, not the type field. For example, NOTICE with msgCount 3 and isNoDistub false
     * gives img_message_header_notice_gap, while the same count with isNoDistub true gives
     * img_message_header_notice.
     */
    fun getImgResId(type: HeaderMessageType): Int {
        var resId = R.drawable.message_header_unknown

        when (type) {
            HeaderMessageType.HEADER_TYPE_AD -> resId = R.drawable.message_header_ad
            HeaderMessageType.HEADER_TYPE_NOTICE -> {
                resId = if (msgCount == 0 || isNoDistub)
                    R.drawable.img_message_header_notice
                else
                    R.drawable.img_message_header_notice_gap
            }
            HeaderMessageType.HEADER_TYPE_HOT_SPOT -> {
                resId = if (msgCount == 0 || isNoDistub)
                    R.drawable.img_message_header_hot
                else
                    R.drawable.img_message_header_hot_gap
            }
            HeaderMessageType.HEAD_TYPE_DYNAMOC -> {
                resId = if (msgCount == 0 || isNoDistub)
                    R.drawable.img_message_header_dynamic
                else
                    R.drawable.img_message_header_dynamic_gap
            }
            HeaderMessageType.HEADER_TYPE_STRATEGY -> {
                resId = if (msgCount == 0 || isNoDistub)
                    R.drawable.img_message_header_strategy
                else
                    R.drawable.img_message_header_strategy_gap
            }
            // Chat ignores isNoDistub, so a muted chat with unread messages still gets the gap
            // icon.
            HeaderMessageType.HEADER_TYPE_CHAT -> {
                resId = if (msgCount == 0)
                    R.drawable.img_message_header_chat
                else
                    R.drawable.img_message_header_chat_gap
            }
            // Group notice has a single icon, whatever the count or mute flag.
            HeaderMessageType.HEADER_TYPE_GROUP_NOTICE -> {
                resId = R.drawable.img_message_header_group_notice
            }
            else -> {}
        }

        return resId
    }

    /**
     * With msgCount 5, a muted entry gives TYPE_NOTIFY_IGNORE and an unmuted one gives
     * TYPE_NOTIFY. A count of 0 or below gives TYPE_NOTIFY_NO regardless of the mute flag.
     */
    fun showNotifyStatus(): Int {
        if (msgCount > 0) {
            return if (isNoDistub) {
                TYPE_NOTIFY_IGNORE
            } else {
                TYPE_NOTIFY
            }
        } else {
            return TYPE_NOTIFY_NO
        }
    }

    /**
     * With msgCount 150 this returns "99", but "150" when isIgnoreNumber is true. Counts of 99 or
     * less, including 0, are returned as they are.
     */
    fun unreadCount(isIgnoreNumber: Boolean): String {
        return if (msgCount > 99 && !isIgnoreNumber) {
            "99"
        } else {
            "$msgCount"
        }
    }

    /**
     * For hot spot, strategy and notice, an unread and unmuted entry returns avatarGap. If
     * avatarGap is null in that case, the result is "" rather than avatar. Every other type,
     * including a null type, uses avatar, with "" when it is null.
     */
    fun getRemoteAvatar(): String {
        return when (type) {
            HeaderMessageType.HEADER_TYPE_HOT_SPOT, HeaderMessageType.HEADER_TYPE_STRATEGY, HeaderMessageType.HEADER_TYPE_NOTICE -> {
                if (msgCount > 0 && !isNoDistub) {
                    return avatarGap ?: ""
                }
                avatar ?: ""
            }
            else -> avatar ?: ""
        }
    }

    override fun toString(): String {
        return "HeaderMessageVo(avatar=$avatar, avatarGap=$avatarGap, isNoDistub=$isNoDistub, msgCount=$msgCount, " +
                "type=$type, linkUrl=$linkUrl, conversationVo=${conversationVo?.toString() ?: ""}, updateTime=$updateTime)"
    }


    /**
     * These are the three values showNotifyStatus returns.
     */
    companion object {
        // 显示、未读数， "消息获得通知; 显示、未读数，"消息未获得通知"
        const val TYPE_NOTIFY = 1
        // 不显示未读数、显示消息免打扰icon,"消息未获得通知"
        const val TYPE_NOTIFY_IGNORE = 2
        // 无任何显示
        const val TYPE_NOTIFY_NO = 3
    }
}
