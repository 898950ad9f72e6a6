/*
 * Adds a dark or light theme to the SendMsgViewV2 input bar. bindView finds the add icon, asks the
 * subclass's isDarkMode for the starting mode and applies it, and changeDarkModel applies a new
 * mode later. darkModelChanged recolors the backgrounds, input field, send text and emoji/add icon
 * tints, using getColor to pick the dark or light resource from mDarkModel.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.quavivik.ralnotor.live.R

abstract class ThemeSendMsgView @JvmOverloads constructor(context: Context, atAvailable: Boolean) : SendMsgViewV2(context,atAvailable) {
    private lateinit var mIvAddIcon: ImageView
    var mDarkModel: Boolean = false

    /**
     * mIvAddIcon is assigned only here, so changeDarkModel needs bindView to have run with a
     * non-null view first.
     */
    override fun bindView(sendMsgView: View?) {
        super.bindView(sendMsgView)
        if (sendMsgView == null) return
        mIvAddIcon = sendMsgView.findViewById(R.id.iv_add)
        // The initial mode comes from the subclass, and changeDarkModel can override it later.
        mDarkModel = isDarkMode()
        darkModelChanged()

    }

    abstract fun isDarkMode(): Boolean;

    fun changeDarkModel(darkMode: Boolean) {
        this.mDarkModel = darkMode
        darkModelChanged()
    }

    private fun darkModelChanged() {
        setBackgroundColor(getColor(R.color.live_discuss_send_msg_bg_dark, R.color.live_discuss_send_msg_bg))
        mLlInputContainer.setBackgroundColor(getColor(R.color.live_discuss_send_msg_bg_dark, R.color.live_discuss_send_msg_bg))
        mPanelRoot.setBackgroundColor(getColor(R.color.live_discuss_send_msg_bg_dark, R.color.live_discuss_send_msg_bg))

        // The emoticon and panel views are nullable, and `?.` skips them when they are absent.
        mChatEmoticonView?.setLightDarkMode(mDarkModel)
        mChatPanelView?.setDarkMode(mDarkModel)

        mEtSendMsg.setBackgroundResource(if (mDarkModel) R.drawable.live_et_chat_input_selector_dark else R.drawable.live_et_chat_input_selector)
        mEtSendMsg.setTextColor(getColor(R.color.live_discuss_send_msg_et_text_dark, R.color.live_discuss_send_msg_et_text))

        // Dark mode tints the emoji and add icons with one filter color, and light mode removes
        // any tint set earlier.
        if (mDarkModel) {
            val filterColor = ContextCompat.getColor(context, R.color.live_discuss_send_msg_icon_color_filter)
            mIvshowEmojis.setColorFilter(filterColor)
            mIvAddIcon.setColorFilter(filterColor)
            mIvshowEmojis.setColorFilter(filterColor)
        } else {
            mIvshowEmojis.clearColorFilter()
            mIvAddIcon.clearColorFilter()
            mIvshowEmojis.clearColorFilter()
        }

        mTvSend.setTextColor(getColor(R.color.live_chat_send_btn_dark, R.color.live_chat_send_btn))
    }

    private fun getColor(@ColorRes darkResId: Int, @ColorRes lightResId: Int): Int {
        return ContextCompat.getColor(context, if(mDarkModel) darkResId else lightResId)
    }
}
