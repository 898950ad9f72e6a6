/*
 * Bottom-anchored dialog for typing a comment or reply; tapping send passes the text, together
 * with the ids and type given at construction, to the listener. When the host is an Activity, a
 * keyboard listener is attached so that the soft keyboard going down dismisses the dialog. The
 * listener is attached in init and again in onStart if the field is null, and dismiss detaches it
 * and clears the field, so a reused dialog registers it once per showing. A text watcher enables
 * send only while the text has a non-blank character.
 */
package com.quavivik.ralnotor.square.ui.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class CommentInputDialog(
        private val mContext: Context,
        private val dynamicId: String,

        // 所引用的消息
        private val referencesId: String,
        // 父评论id
        private val commentId: String?,

        // 引用消息类型
        private val type: Int,

        private val replyName: String?,


        private val listener: OnCommentListener? = null
        ) : AppCompatDialog(mContext, R.style.flippin_app_dialog) {

    private lateinit var imm: InputMethodManager

    /**
     * The keyboard going down (after it was shown) closes the input dialog.
     */
    private val onSoftInputChangedListener = object : IPanelHeightTarget {
        // Panel height is ignored; only keyboard visibility matters to this target.
        override fun refreshHeight(panelHeight: Int) {}

        override fun getHeight() = 0

        override fun onKeyboardShowing(showing: Boolean) {
            // 键盘降下时
            if (!showing) {
                this@CommentInputDialog.dismiss()
            }
        }
    }

    /**
     * Null means not attached; onStart relies on this to decide whether to attach again, so
     * dismiss must reset it.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    interface OnCommentListener {
        /**
         * 输入完成，点击了发送
         *
         * @param referencesId 评论对象Id
         * @param commentId 父评论id
         * @param type 输入对象类型
         * @param content 当前输入的评论
         */
        fun onSendClick(dynamicId: String, referencesId: String, commentId: String?, type: Int, content: String)
    }

    init {
        init()
        setLayout()
    }

    private fun init() {
        setContentView(R.layout.flippin_app_dialog_comment_input)
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The listener needs the activity window, so it is registered only for an Activity
        // context. dismiss() unregisters it under the same check, and onStart() registers it again
        // when the dialog is shown once more.
        if (mContext is Activity) {
            keyboardLayoutListener = KeyboardUtil.attach(mContext, onSoftInputChangedListener)
        }

        // 默认情况下发送按钮不可用
        findViewById<TextView>(R.id.tv_send)!!.isEnabled = false
        findViewById<EditText>(R.id.et_content)!!.requestFocus()

        // A null replyName means a top-level comment with the generic hint; otherwise the name is
        // formatted into the reply hint.
        if (replyName == null) {
            findViewById<EditText>(R.id.et_content)!!.hint = context.getString(R.string.flippin_app_say_something)
        } else {
            findViewById<EditText>(R.id.et_content)!!.hint = context.getString(R.string.flippin_app_format_reply_4, replyName)
        }

        findViewById<EditText>(R.id.et_content)!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, "   " leaves send disabled and " a" enables it; the content itself
                // is sent untrimmed.
                findViewById<TextView>(R.id.tv_send)!!.isEnabled = !(s == null || s.isBlank())
            }

        })

        // Hides the keyboard, reads the text, reports it, then clears the field before dismissing,
        // so a reused dialog reopens empty with send disabled again.
        findViewById<TextView>(R.id.tv_send)!!.setOnClickListener {
            imm.showSoftInput(findViewById(R.id.et_content), InputMethodManager.SHOW_FORCED)
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_content)!!.windowToken, 0) // 隐藏键盘
            val content = findViewById<EditText>(R.id.et_content)!!.text.toString()
            listener?.onSendClick(dynamicId, referencesId, commentId, type, content)
            findViewById<EditText>(R.id.et_content)!!.setText("")
            dismiss()
        }
    }

    private fun setLayout() {
        // Full width at the bottom with no dimming and a transparent background;
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog's window takes focus.
        window!!.setGravity(Gravity.BOTTOM)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.dimAmount = 0f
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * Clearing the text also fires the watcher, which disables send.
     */
    fun refreshInputText() {
        if (findViewById<EditText>(R.id.et_content)!!  == null) {
            return
        }
        findViewById<EditText>(R.id.et_content)!!.setText("")
    }

    override fun onStart() {
        super.onStart()
        // The null check stops a second attach on the first show, since init already attached.
        if (mContext is Activity && keyboardLayoutListener == null) {
            keyboardLayoutListener = KeyboardUtil.attach(mContext, onSoftInputChangedListener)
        }
    }

    override fun dismiss() {
        super.dismiss()

        if (mContext is Activity) {
            KeyboardUtil.detach(mContext, keyboardLayoutListener)
            keyboardLayoutListener = null
        }
    }
}
