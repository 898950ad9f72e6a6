/*
 * Adapts a themed send-message bar for a discussion screen by adding a voice icon and its label
 * and by hiding the input-state and first-reminder views. bindView looks up the two voice views
 * and sends their throttled clicks through a CompositeDisposable to the voice listener. onDestroy
 * disposes that CompositeDisposable. The voice state lives in the icon's selected flag, which
 * changeVoiceStatus sets and then uses to restyle both views. The view reports dark mode and no
 * mute support to the base class.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.R
import io.reactivex.disposables.CompositeDisposable

class DiscussSendMsgView : ThemeSendMsgView {

    companion object {
        private const val TAG = "DiscussSendMsgView"
    }

    //语音按钮的控件
    private lateinit var mIvDiscussVoice: ImageView
    private lateinit var mTvDiscussVoice: TextView

    constructor(context: Context) : super(context, false)

    /**
     * The lateinit voice views are assigned only here, so changeVoiceStatus and the click handlers
     * must not run before bindView has received a non-null view.
     */
    override fun bindView(view: View?) {
        super.bindView(view)
        if (view == null) {
            return
        }
        mIvDiscussVoice = view.findViewById(R.id.live_iv_discuss_voice)
        mTvDiscussVoice = view.findViewById(R.id.live_tv_discuss_voice_text)
        // The disposable is created only when missing, so a later call to bindView adds its
        // subscriptions to the existing container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(mTvDiscussVoice.clickThrottleFirstObservable().subscribe {
            voiceViewClick()
        })
        mCompositeDisposable?.add(mIvDiscussVoice.clickThrottleFirstObservable().subscribe {
            voiceViewClick()
        })

        mIvDiscussVoice.visibility = View.VISIBLE
        mTvDiscussVoice.visibility = View.VISIBLE
        mInputState.visibility = View.GONE
        mFirstRemind.visibility = View.GONE
        mEtSendMsg.hint =
            context.applicationContext.getString(R.string.live_discuss_input_et_hint)
        mEtSendMsg.setHintTextColor(
            ContextCompat.getColor(
                context,
                R.color.live_discuss_msg_input_hint_text_color
            )
        )
        getMuteView()?.let {
            it.setText(R.string.live_disallow_chat)
            it.setTextColor(R.color.cc_black_color3)
            it.setBackgroundResource(R.drawable.live_xml_edittext_corner_disable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable?.dispose()
    }

    /**
     * Passes the current selected state to the listener without changing it. The icon and text
     * change only when changeVoiceStatus is called.
     */
    private fun voiceViewClick() {
        LogUtils.d(TAG, "voice status ${mIvDiscussVoice.isSelected}")
        mOnDiscussVoiceChangeListener?.onChanged(mIvDiscussVoice.isSelected)
    }


    /**
     * 更新语音按钮的样式及文字
     */
    private fun updateVoiceView() {
        // Both views follow the icon's selected flag: the active drawable, colour and "on" text
        // when it is selected, and the deactivated set otherwise.
        if (mIvDiscussVoice.isSelected) {

            mIvDiscussVoice.setImageResource(R.drawable.live_icon_discuss_chat_audio_active)
            mTvDiscussVoice.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.live_discuss_chat_voice_text_color_active
                )
            )
            mTvDiscussVoice.setText(R.string.live_discuss_voice_state_on)
        } else {
            mIvDiscussVoice.setImageResource(R.drawable.live_icon_discuss_chat_audio_deactivate)
            mTvDiscussVoice.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.live_discuss_chat_voice_text_color_deactivate
                )
            )
            mTvDiscussVoice.setText(R.string.live_discuss_voice_state_off)
        }
    }

    /**
     * 使用深色主题
     */
    override fun isDarkMode(): Boolean {
        return true
    }

    /***************************************对外公开*****************************************************/

    interface OnDiscussVoiceChangeListener {
        /**
         * 返回语音状态是否开启状态
         * @param on 语音状态
         */
        fun onChanged(on: Boolean)
    }

    private var mCompositeDisposable: CompositeDisposable? = null

    private var mOnDiscussVoiceChangeListener: OnDiscussVoiceChangeListener? = null

    fun setOnDiscussVoiceChangeListener(onDiscussVoiceChangeListener: OnDiscussVoiceChangeListener) {
        mOnDiscussVoiceChangeListener = onDiscussVoiceChangeListener
    }

    /**
     * 修改语音按钮的状态，并且立即生效
     */
    fun changeVoiceStatus(on: Boolean) {
        // The selected flag is set before the restyle because updateVoiceView reads it.
        mIvDiscussVoice.isSelected = on
        updateVoiceView()
    }


    fun hideMute() {
        getMuteView()?.let {
            it.visibility = View.GONE
        }
    }

    fun showMute() {
        getMuteView()?.let {
            it.visibility = View.VISIBLE
        }
    }

    override fun isSupportMute(): Boolean {
        return false
    }
}
