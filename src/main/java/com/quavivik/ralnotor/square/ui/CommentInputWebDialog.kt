/*
 * Shows a bottom-anchored comment or reply input dialog, built in the constructor by filling the
 * content and then sizing the window. The send button is enabled only while the text box holds
 * non-blank text. Pressing send hides the keyboard, hands the text to the listener and dismisses
 * the dialog. When the host is an Activity, a keyboard-height listener closes the dialog once the
 * keyboard goes away, and dismiss unregisters that listener.
 */
package com.quavivik.ralnotor.square.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.KeyboardUtils as KeyboardUtil

import com.quavivik.ralnotor.square.R

/**
 * With hidePrefix true, replyName is the hint as given. Otherwise it is put into a reply format
 * string, or a generic hint is used when it is null.
 */
class CommentInputWebDialog(
    private val mContext: Context,
    private val replyName : String?,
    private val listener: OnCommentListener? = null,
    private val hidePrefix : Boolean = true,
    private val textValue :String = ""
) : AppCompatDialog(mContext, R.style.flippin_app_dialog) {

    /**
     * A keyboard height of 100 or less counts as the keyboard being closed, so hiding the keyboard
     * also closes the dialog.
     */
    private val onSoftInputChangedListener = KeyboardUtil.OnSoftInputChangedListener { height ->
        if (height <= 100) {
            dismiss()
        }
    }
    private var imm: InputMethodManager? = null

    init {
        init()
        setLayout()
    }

    @SuppressLint("WrongConstant")
    private fun init() {
        setContentView(R.layout.flippin_app_dialog_comment_input)
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val tvSend = findViewById<TextView>(R.id.tv_send)
        // Starts disabled so an empty comment cannot be sent; prefilled text or typing re-enables
        // it below.
        tvSend!!.isEnabled = false
        if (mContext is Activity) {
            KeyboardUtil.registerSoftInputChangedListener(mContext.window, onSoftInputChangedListener)
        }
        findViewById<EditText>(R.id.et_content)!!.requestFocus()
        if(!hidePrefix) {
            if(replyName == null) {
                findViewById<EditText>(R.id.et_content)!!.setHint(getContext().getString(R.string.flippin_app_say_something))
            } else {
                findViewById<EditText>(R.id.et_content)!!
                    .setHint(
                        getContext().getString(
                            R.string.flippin_app_format_reply_4,
                            replyName
                        )
                    )
            }
        } else {
            findViewById<EditText>(R.id.et_content)!!.setHint(replyName)
        }

        // Prefilled text puts the cursor at its end, for example "abc" gives selection 3, and
        // enables send straight away.
        if (textValue.length > 0) {
            findViewById<EditText>(R.id.et_content)!!.setText(textValue)
            findViewById<EditText>(R.id.et_content)!!.setSelection(textValue.length)
            findViewById<TextView>(R.id.tv_send)!!.isEnabled = true
        }
        findViewById<EditText>(R.id.et_content)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // isBlank keeps send disabled for input such as "   ", not just for empty input.
                findViewById<TextView>(R.id.tv_send)!!.isEnabled =
                    text != null && !text.isBlank()
            }
        })

        findViewById<TextView>(R.id.tv_send)!!.setOnClickListener {
            imm!!.showSoftInput(findViewById<EditText>(R.id.et_content), InputMethodManager.SHOW_FORCED) //show
            //隐藏输入法
            imm!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_content)!!.windowToken, 0)
            // The raw text, untrimmed, reaches the listener before the dialog closes.
            listener?.onSendClick(findViewById<EditText>(R.id.et_content)!!.text.toString())
            dismiss()
        }
    }

    /**
     * Reached from the keyboard listener and the send button as well as normal closing, so the
     * listener registered in init is removed on each of these paths.
     */
    override fun dismiss() {
        super.dismiss()
        if (mContext is Activity) {
            KeyboardUtil.unregisterSoftInputChangedListener(mContext.window)
        }
    }

    override fun cancel() {
        super.cancel()
        // onCancel is reported only on cancellation, not after a send.
        listener?.onCancel()
    }

    private fun setLayout() {
        window!!.setGravity(Gravity.BOTTOM)
        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A zero dim amount leaves the screen behind unshaded, and the transparent background
            // lets only the layout's own drawing show.
            dimAmount = 0f
            window!!.attributes = this
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
        // Together with the focus request in init, this asks for the keyboard to open as soon as
        // the dialog appears.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    interface OnCommentListener {
        fun onSendClick(content: String?)
        fun onCancel()
    }

}
