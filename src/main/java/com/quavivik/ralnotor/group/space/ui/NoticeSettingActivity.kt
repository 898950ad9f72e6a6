/*
 * Edits one notice link setting: an on/off toggle plus a title and a link that are shown only
 * while the toggle is on. Starting values come from the extras notice_select, notice_title and
 * notice_link and are kept as the original fields. The toggle and the text watchers keep the cur
 * fields in sync. updateActionStatus compares the two sets to enable the action button. Confirming
 * returns the current values as RESULT_OK. Leaving through the back button or back key with any
 * difference asks for confirmation first.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.uitls.TextLengthFilter
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils

class NoticeSettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var imageBack: ImageView
    private lateinit var textAction: TextView
    private lateinit var imageSelect: ImageView
    private lateinit var linearContainer: LinearLayout
    private lateinit var editTitle: EditText
    private lateinit var editLink: EditText
    private var originalSelect: Boolean = false//初始选择状态
    private var curSelect: Boolean = false//当前选择状态
    /**
     * Applied in initView only after the initial setText, so a title from the extras is not run
     * through this filter; only later typing is.
     */
    private val titleFilters = arrayOf<InputFilter>(TextLengthFilter(12))
    private var originalTitle: String = ""
    private var originalLink: String = ""
    private var curTitle = ""
    private var curLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_notice_setting_activity)
        initView()
    }

    private fun initView() {
        imageBack = findViewById(R.id.image_back)
        textAction = findViewById(R.id.text_action)
        imageSelect = findViewById(R.id.image_select)
        linearContainer = findViewById(R.id.ll_notice_setting_open_container)
        editTitle = findViewById(R.id.edit_title_input)
        editLink = findViewById(R.id.edit_link_input)
        // The default title string is used both as the fallback title and as curTitle's start
        // value.
        curTitle = getString(R.string.cc_group_space_zone_notice_setting_activity_link_title_go)
        originalSelect = intent.extras?.getBoolean("notice_select") ?: false
        // A missing extra falls back to the default here, and an empty one is replaced in the else
        // branch below. In both cases originalTitle equals curTitle afterwards, so an untouched
        // default title never counts as an edit.
        originalTitle = intent.extras?.getString("notice_title") ?: curTitle
        originalLink = intent.extras?.getString("notice_link") ?: ""
        if (!TextUtils.isEmpty(originalTitle)) {
            curTitle = originalTitle
        } else {
            originalTitle = curTitle
        }
        // Text is set before the watchers are added, so these initial values do not trigger
        // afterTextChanged.
        editTitle.setText(originalTitle)

        curLink = originalLink
        editLink.setText(originalLink)
        curSelect = originalSelect
        imageSelect.isSelected = originalSelect
        // This call runs before any click listener exists. With nothing changed,
        // updateActionStatus leaves the action disabled. When originalSelect is true, it also
        // focuses the link field and opens the keyboard.
        processSelect()//设置初始状态
        imageBack.setOnClickListener(this)
        textAction.setOnClickListener(this)
        imageSelect.setOnClickListener(this)
        editTitle.filters = titleFilters
        // Both watchers copy the field text into the cur fields, then recompute whether the action
        // button is enabled.
        editTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                curTitle = s?.toString() ?: ""
                updateActionStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        editLink.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                curLink = s?.toString() ?: ""
                updateActionStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        if (StatusBarUtils.isSupportSetiing()) {
            ViewUsableHeightUtils.assistActivity((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.image_back) {
            manualBack()
        } else if (view?.id == R.id.text_action) {
            processAction()
        } else if (view?.id == R.id.image_select) {
            // The selected state of the image is the source of truth for the toggle; processSelect
            // copies it into curSelect.
            imageSelect.isSelected = !imageSelect.isSelected
            processSelect()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed because manualBack returns true, so closing happens
            // only through manualBack or its dialog.
            return manualBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun updateActionStatus() {
        // Enabled in two cases. The first is turning off a notice that started on, whatever the
        // text. The second is the toggle being on with a non-empty title and link, where at least
        // one of them differs from its original. Example: original on with title "Go" and link
        // "a.com". Changing the link to "b.com" enables the button. Then clearing the title
        // disables it again.
        textAction.isEnabled = (!curSelect && originalSelect)
                || ((curSelect && !TextUtils.isEmpty(curTitle) && !TextUtils.isEmpty(curLink))
                && (!TextUtils.equals(curTitle, originalTitle) || !TextUtils.equals(curLink, originalLink)))
    }

    private fun manualBack(): Boolean {
        // Unchanged means all three values match their originals. Either branch returns true.
        return if (curSelect == originalSelect && TextUtils.equals(curTitle, originalTitle) && TextUtils.equals(curLink, originalLink)) {
            finish()
            AnimUtils.finishActivityFromRightAnim(this@NoticeSettingActivity)
            true
        } else {
            //提示
            showGiveUpAlert()
            true
        }
    }

    private fun showGiveUpAlert() {
        val builder = CCAlertDialog.Builder()
        builder.setMessage(getString(R.string.cc_group_space_notice_exit_alert_message))
                .setSureText(getString(R.string.cc_group_space_notice_exit_alert_bt_exit))
                .setCancelText(getString(R.string.cc_group_space_notice_exit_alert_bt_continue))
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    // The positive button closes without calling setResult, so the caller receives
                    // no notice data.
                    override fun onPositive(dialog: DialogInterface) {
                        dialog.dismiss()
                        finish()
                        AnimUtils.finishActivityFromRightAnim(this@NoticeSettingActivity)
                    }

                    // Dismisses the dialog and stays on the screen so editing can continue.
                    override fun onNegative(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
        val dialog = builder.create(this@NoticeSettingActivity)
        dialog.show()
    }

    private fun processAction() {
        // When the toggle is off, the title and link are sent as empty strings even if the fields
        // still hold text. The Triple travels as a Serializable extra.
        val notice = Triple(curSelect, if (curSelect) curTitle else "", if (curSelect) curLink else "")
        val intent = Intent()
        intent.putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA, notice)
        setResult(Activity.RESULT_OK, intent)
        finish()
        AnimUtils.finishActivityFromRightAnim(this@NoticeSettingActivity)
    }

    private fun processSelect() {
        curSelect = imageSelect.isSelected
        if (curSelect) {
            showSortInput()
            linearContainer.visibility = View.VISIBLE
        } else {
            // Clearing focus after hiding the keyboard keeps the hidden fields from holding focus
            // while the container is gone.
            hideSortInput()
            linearContainer.visibility = View.GONE
            editLink.clearFocus()
            editTitle.clearFocus()
        }
        updateActionStatus()
    }

    private fun showSortInput() {
        // Focus is requested first because the soft keyboard attaches to the focused view.
        editLink.requestFocus()
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editLink, 0)
    }

    private fun hideSortInput() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // editLink's token identifies the whole window, so the keyboard hides whichever field had
        // focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        inputMethodManager.hideSoftInputFromWindow(editLink.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
