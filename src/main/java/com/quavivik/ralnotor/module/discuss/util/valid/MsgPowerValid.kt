/*
 * Decides whether a message's content kind may be sent under the group and discussion permissions.
 * isValid chooses a branch by contentType. Pictures, emoticons, and text or rich text each pass
 * only if both the group flag and the discussion flag allow them, and any other type succeeds. The
 * flags start true and are changed by setGroupPower and setDiscussPower, which belong before
 * isValid, after setBaseInfo has supplied the message.
 */
package com.quavivik.ralnotor.module.discuss.util.valid

import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.common.utils.LogUtils

class MsgPowerValid : AbstractMsgValid() {

    /**
     * Because all six flags start true, a check with no powers set allows every content type.
     */
    private var mGroupAllowSendText: Boolean = true
    private var mGroupAllowSendEmoji: Boolean = true
    private var mGroupAllowSendPic: Boolean = true

    private var mDiscussAllowSendText: Boolean = true
    private var mDiscussAllowSendEmoji: Boolean = true
    private var mDiscussAllowSendPic: Boolean = true

    /**
     * 消息是否被允许
     */
    override fun isValid(): Int {

        // content types 4 and 2 are pictures, 19 and 18 are emoticons
        return when {
            messageVo.contentType == Constant.CONTENT_TYPE_IMAGEURL || messageVo.contentType == Constant.CONTENT_TYPE_IMAGE -> {
                checkPowerForImage()
            }
            messageVo.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL || messageVo.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE -> {
                checkPowerForEmoticon()
            }
            messageVo.contentType == Constant.CONTENT_TYPE_TEXT || messageVo.contentType == Constant.CONTENT_TYPE_RICH_TEXT -> {
                // Example: the group allows text but the discussion does not, so true && false
                // gives status_error_type_power_text (2).
                if (mGroupAllowSendText && mDiscussAllowSendText) status_success else status_error_type_power_text
            }
            else -> {
                // Content types outside these six are never blocked by this check.
                status_success
            }
        }
    }

    private fun checkPowerForEmoticon(): Int {

        val result = if(mGroupAllowSendEmoji && mDiscussAllowSendEmoji) {
            status_success
        } else {
            status_error_type_power_emoticon
        }

        LogUtils.d("MsgPowerValid", "$mGroupAllowSendEmoji $mDiscussAllowSendEmoji")

        return result
    }

    private fun checkPowerForImage(): Int {

        // Either level denying pictures is enough to reject, so group true with discussion false
        // yields status_error_type_power_picture (4).
        val result = if(mGroupAllowSendPic && mDiscussAllowSendPic) {
            status_success
        } else {
            status_error_type_power_picture
        }

        LogUtils.d("MsgPowerValid", "$mGroupAllowSendPic $mDiscussAllowSendPic")

        return result
    }

    fun setGroupPower(
        groupAllowSendText: Boolean,
        groupAllowSendEmoji: Boolean,
        groupAllowSendPic: Boolean
    ) {
        this.mGroupAllowSendText = groupAllowSendText
        this.mGroupAllowSendEmoji = groupAllowSendEmoji
        this.mGroupAllowSendPic = groupAllowSendPic
    }

    fun setDiscussPower(
        discussAllowSendText: Boolean,
        discussAllowSendEmoji: Boolean,
        discussAllowSendPic: Boolean
    ) {
        this.mDiscussAllowSendText = discussAllowSendText
        this.mDiscussAllowSendEmoji = discussAllowSendEmoji
        this.mDiscussAllowSendPic = discussAllowSendPic
    }
}
