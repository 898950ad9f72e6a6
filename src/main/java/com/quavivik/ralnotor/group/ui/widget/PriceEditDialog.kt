/*
 * Builds a non-cancelable price-editing dialog whose layout is decided once, in the constructor,
 * from the values held in a Builder. The constructor inflates the layout and runs doCheckMessage,
 * doCheckContentLayout and doCheckEditLayout in that order, so later steps overwrite visibility
 * set by earlier ones; the single-button choice is applied after all three. A text watcher keeps
 * the clear icon, the edit-box background and the reason text in step with the input. The three
 * buttons report to the Builder's OnDialogListener instead of closing the dialog, and show can
 * open the soft keyboard.
 */
package com.quavivik.ralnotor.group.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

/**
 *     desc      : 修改价格弹窗
 */
class PriceEditDialog(context: Context, private val builder: Builder) :
    Dialog(context, R.style.cc_dialog_theme) {
    /**
     * Box around the input; its background switches between the normal and blue drawables
     * depending on whether the input holds text.
     */
    private val editLayout: LinearLayout

    private val titleTextView: TextView

    private val messageTextView: TextView

    private val contentLayout: RelativeLayout

    /**
     * Filled only when the content layout is shown, with a string formatted from maxPriceCount
     * and, when nonzero, editPriceCount.
     */
    private val editCountTextView: TextView

    private val contactTextView: TextView

    private val okButton: Button

    private val contentEditText: EditText

    /**
     * Clear icon for the input, visible only while the input holds text.
     */
    private val cancelImageView: ImageView

    /**
     * Starts with builder.reason; the text watcher blanks it on every edit unless isReasonFix is
     * set.
     */
    private val reasonTextView: TextView

    /**
     * Holds sureButton and cancelButton; the constructor's final visibility step shows either this
     * row or okButton, never both.
     */
    private val btnLayout: LinearLayout

    private val sureButton: Button

    private val cancelButton: Button

    init {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // parent; setContentView attaches it at the end of the constructor.
        val v = LayoutInflater.from(context).inflate(R.layout.cc_group_dialog_edit_price, null)
        // Neither an outside touch nor the back key closes the dialog, so it stays up until code
        // calls dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Must run before setContentView, which the constructor calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        editLayout = v.findViewById<View>(R.id.editLayout) as LinearLayout
        titleTextView = v.findViewById<View>(R.id.titleTextView) as TextView
        messageTextView = v.findViewById<View>(R.id.messageTextView) as TextView
        contentLayout = v.findViewById<View>(R.id.contentLayout) as RelativeLayout
        editCountTextView = v.findViewById<View>(R.id.editCountTextView) as TextView
        contactTextView = v.findViewById<View>(R.id.contactTextView) as TextView
        okButton = v.findViewById<View>(R.id.okButton) as Button
        contentEditText = v.findViewById<View>(R.id.contentEditText) as EditText
        cancelImageView = v.findViewById<View>(R.id.cancelImageView) as ImageView
        reasonTextView = v.findViewById<View>(R.id.reasonTextView) as TextView
        btnLayout = v.findViewById<View>(R.id.btnLayout) as LinearLayout
        sureButton = v.findViewById<View>(R.id.sureButton) as Button
        cancelButton = v.findViewById<View>(R.id.cancelButton) as Button
        // Link movement lets clickable spans in the message receive taps; the transparent
        // highlight hides the tap background.
        messageTextView.movementMethod = LinkMovementMethod.getInstance()
        messageTextView.highlightColor = Color.TRANSPARENT
        titleTextView.text = builder.title
        // Order matters: doCheckContentLayout can hide the message that doCheckMessage showed, and
        // doCheckEditLayout then resets the editLayout and reasonTextView visibility chosen by
        // doCheckContentLayout.
        doCheckMessage(context)
        doCheckContentLayout(context)
        doCheckEditLayout()
        // Runs after the checks, so isShowSingleBtn alone decides between okButton and btnLayout,
        // overriding what doCheckContentLayout set.
        okButton.visibility = if (builder.isShowSingleBtn) View.VISIBLE else View.GONE
        btnLayout.visibility = if (builder.isShowSingleBtn) View.GONE else View.VISIBLE
        // Clearing the text fires the watcher below, which hides this icon and restores the normal
        // background.
        cancelImageView.setOnClickListener { contentEditText.setText("") }
        if (null != builder.inputFilter) {
            // Replaces every filter on the input, including any declared in the layout, with this
            // single one.
            contentEditText.setFilters(arrayOf<InputFilter>(builder.inputFilter!!))
        }
        // -1 is the Builder default and keeps the layout's own input type.
        if (builder.inputType != -1) {
            contentEditText.inputType = builder.inputType
        }
        // Added after doCheckEditLayout has set the initial content, so that setText does not fire
        // it and an initial reason stays visible until the user edits.
        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                cancelImageView.visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                // The reason view stays visible but gets empty text in white.
                if (!builder.isReasonFix) {
                    updateReasonView(android.R.color.white, "")
                }
                updateEditLayoutBgRes(
                    if (TextUtils.isEmpty(s.toString())) R.drawable.cc_group_dialog_bg_normal else R.drawable.cc_group_dialog_bg_blue
                )
            }
        })
        // Passes the trimmed input, so " 12.5 " arrives as "12.5"; this refers to the dialog. With
        // no listener the tap does nothing, and no handler dismisses the dialog itself.
        sureButton.setOnClickListener { if (builder.dialogListener != null) builder.dialogListener!!.onPositive(this, contentEditText.getText().toString().trim()) }
        cancelButton.setOnClickListener { if (builder.dialogListener != null) builder.dialogListener!!.onNegative(this) }
        okButton.setOnClickListener { if (builder.dialogListener != null) builder.dialogListener!!.onConfirm(this) }
        setContentView(v)
    }

    /**
     * autoSoftInput defaults to true, so the keyboard opens unless the Builder turned it off.
     */
    override fun show() {
        super.show()
        if (builder.autoSoftInput) {
            showKeyboard(contentEditText)
        }
    }

    private fun showKeyboard(editText: View) {
        // Posted 100 ms later so focus and the keyboard request run after the dialog window has
        // been shown.
        editText.postDelayed({
            editText.requestFocus()
            val inputMethodManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(editText, 0)
        }, 100)
    }

    /**
     * 更新错误提示的颜色和文字
     */
    fun updateReasonView(@ColorRes color: Int, content: String) {
        // color is a resource id resolved through ContextCompat; a raw ARGB value would not
        // resolve as a resource.
        reasonTextView.setTextColor(
            ContextCompat.getColor(
                reasonTextView.getContext(),
                color
            )
        )
        reasonTextView.setText(content)
    }

    /**
     * 更新编辑框背景
     */
    fun updateEditLayoutBgRes(@DrawableRes bgRes: Int) {
        // The watcher overwrites this background on the next edit.
        editLayout.setBackgroundResource(bgRes)
    }

    private fun doCheckEditLayout() {
        // content is lateinit and read only on this branch, so setEditText must have been called
        // when the input is visible, which is the default.
        if (builder.isEditTextVisible) {
            editLayout.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(builder.hint)) {
                contentEditText.hint = builder.hint
            }
            if (!TextUtils.isEmpty(builder.content)) {
                contentEditText.setText(builder.content)
                // Puts the cursor after the prefilled text.
                contentEditText.setSelection(builder.content.length)
                cancelImageView.visibility = View.VISIBLE
                updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_blue)
            } else {
                cancelImageView.visibility = View.GONE
                updateEditLayoutBgRes(R.drawable.cc_group_dialog_bg_normal)
            }
        } else {
            editLayout.visibility = View.GONE
        }
        // reason is lateinit and read only when the reason view is visible, the default, so
        // setReason is needed then.
        if (builder.isReasonVisible) {
            reasonTextView.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(builder.reason)) {
                reasonTextView.text = builder.reason
            } else {
                reasonTextView.text = ""
            }
        } else {
            reasonTextView.visibility = View.GONE
        }
    }

    private fun doCheckMessage(context: Context) {
        // message is lateinit and read only here, and visibility defaults to true, so setMessage
        // is needed unless the message is hidden.
        if (builder.isMessageVisible) {
            messageTextView.visibility = View.VISIBLE
            messageTextView.text = builder.message
        } else {
            messageTextView.visibility = View.GONE
        }
    }

    private fun doCheckContentLayout(context: Context) {
        if (builder.isContentLayoutVisible) {
            messageTextView.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
            // The span covers index 7 through the end of the string, so the string must be at
            // least 7 characters long or setSpan throws.
            val styledBuilder: SpannableString = SpannableString(context.resources.getString(R.string.cc_group_dialog_contact))
            styledBuilder.setSpan(NoLineClickSpan("#2F5AFF"), 7, styledBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contactTextView.text = styledBuilder
            contactTextView.movementMethod = LinkMovementMethod.getInstance()
            // With zero edits the count text uses only maxPriceCount and the input is hidden; the
            // cast requires contentLayout's parent to be a LinearLayout, and 19 dp is converted to
            // pixels for the margin.
            if (builder.editPriceCount == 0) {
                editCountTextView.text =
                    context.resources.getString(R.string.cc_group_dialog_edit2, builder.maxPriceCount)
                okButton.visibility = View.VISIBLE
                editLayout.visibility = View.GONE
                reasonTextView.visibility = View.GONE
                val rllp = contentLayout.layoutParams as LinearLayout.LayoutParams
                rllp.bottomMargin = DensityUtil.dip2px(context, 19f)
                contentLayout.layoutParams = rllp
                btnLayout.visibility = View.GONE
            } else {
                // Format arguments go in the order maxPriceCount, then editPriceCount; with max 3
                // and edits 1 the string receives 3 and 1.
                editCountTextView.text =
                    context.resources.getString(
                        R.string.cc_group_dialog_edit1,
                        builder.maxPriceCount,
                        builder.editPriceCount
                    )
                okButton.visibility = View.GONE
                editLayout.visibility = View.VISIBLE
                reasonTextView.visibility = View.VISIBLE
                btnLayout.visibility = View.VISIBLE
            }
        } else {
            messageTextView.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        }
    }

    /**
     * Options read by the dialog's constructor and later by its watcher, click handlers and show.
     * title is read unconditionally, so setTitle is required before create; the other lateinit
     * strings are required only when their part is visible.
     */
    class Builder {
        lateinit var title: String
        var isMessageVisible: Boolean = true
        lateinit var message: String
        var isContentLayoutVisible: Boolean = false
        var editPriceCount: Int = 0
        var maxPriceCount: Int = 0
        var isEditTextVisible: Boolean = true
        lateinit var content: String
        var isReasonVisible: Boolean = true
        /**
         * When true, edits leave the reason text untouched.
         */
        var isReasonFix: Boolean = false
        lateinit var reason: String
        var isShowSingleBtn: Boolean = false
        var hint: String = ""
        var inputFilter: InputFilter? = null
        /**
         * -1 means the input type is not changed.
         */
        var inputType: Int = -1
        var autoSoftInput: Boolean = true
        var dialogListener: OnDialogListener? = null
        open fun setTitle(text: String): Builder {
            this.title = text
            return this
        }

        open fun setMessage(isVisible: Boolean, text: String): Builder {
            this.isMessageVisible = isVisible
            this.message = text
            return this
        }

        open fun setContentLayout(
            isVisible: Boolean,
            editCount: Int,
            maxCount: Int
        ): Builder {
            this.isContentLayoutVisible = isVisible
            this.editPriceCount = editCount
            this.maxPriceCount = maxCount
            return this
        }

        open fun setEditText(isVisible: Boolean, text: String): Builder {
            this.isEditTextVisible = isVisible
            this.content = text
            return this
        }

        open fun setReason(
            isVisible: Boolean,
            isFix: Boolean,
            text: String
        ): Builder {
            this.isReasonVisible = isVisible
            this.isReasonFix = isFix
            this.reason = text
            return this
        }

        open fun setShowSingleBtn(isVisible: Boolean): Builder {
            this.isShowSingleBtn = isVisible
            return this
        }

        open fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        open fun setInputFilter(inputFilter: InputFilter?): Builder {
            this.inputFilter = inputFilter
            return this
        }

        open fun setInputType(inputType: Int): Builder {
            this.inputType = inputType
            return this
        }

        open fun setDialogListener(dialogListener: OnDialogListener?): Builder {
            this.dialogListener = dialogListener
            return this
        }

        open fun setAutoSoftInput(autoSoftInput: Boolean): Builder {
            this.autoSoftInput = autoSoftInput
            return this
        }

        /**
         * Each call builds a new dialog sharing this Builder, so changing isReasonFix,
         * dialogListener or autoSoftInput afterwards still affects dialogs already created.
         */
        open fun create(context: Context): PriceEditDialog {
            return PriceEditDialog(context, this)
        }
    }

    /**
     * onPositive comes from sureButton with the trimmed input, onNegative from cancelButton,
     * onConfirm from okButton.
     */
    interface OnDialogListener {
        fun onPositive(dialog: DialogInterface, content: String)
        fun onNegative(dialog: DialogInterface)

        /**
         * 点击单个确定按钮时回调
         */
        fun onConfirm(dialog: DialogInterface)
    }
}
