/*
 * Edits a reply in a rich-text editor with the title input hidden. Any stored draft HTML for the
 * intent is loaded into the visual editor, and a non-empty draft puts the screen in edit mode with
 * the top-right action disabled until a watcher check turns it back on. Both the top-right action
 * and the save dialog's save button return the result and finish. Going back is decided by
 * userWillGoBack, which blocks while images are uploading and may show the save dialog.
 */
package com.quavivik.ralnotor.group.space.ui.richtexteditor

import android.app.Activity
import android.view.View
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.utils.RichTextItemWatcher
import common.AlertDialogHelper
import common.RichTextDraftStore
import common.SaveAlertCallback
import common.ToastHelper

class ReplySeenActivity : BaseRichTextEditorActivity() {

    /**
     * Set only in bindViewData when the loaded draft has HTML, and it selects the edit-mode branch
     * of userWillGoBack.
     */
    var isEditReplySeen: Boolean = false

    /**
     * 装载编辑文本信息
     */
    override fun bindViewData() {
        navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic_child)
        navigateBarRightActionTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic_child)

        inputTitleEditor.visibility = View.GONE
        inputTitleEditorLine.visibility = View.GONE

        editor.editorStatus.reset()

        var editorContent: RichTextEditorContent? = RichTextDraftStore.getContent(intentOption)

        // With no draft or no HTML the editor gets an empty string, and any HTML it does get is
        // trimmed first.
        editor.visualEditor.html = editorContent?.partContentHtml?.let { it.trim() } ?: ""
        editor.refresh()

        // For example, draft HTML "<p>a</p>" enters edit mode with the action disabled, while null
        // or empty HTML leaves the action enabled at once.
        if (!editorContent?.partContentHtml.isNullOrEmpty()) {
            isEditReplySeen = true
            updateRightActionTextViewEnable(false)
        } else {
            updateRightActionTextViewEnable(true)
        }

        setupWatchers()

        loadingStatusLayout.showContent()
    }

    /**
     * onclick override
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.topbar_right_action_view -> {
                returnResultAndFinish()
            }
            else -> {
            }
        }
    }

    /**
     * 是否可以结束编辑
     */
    override fun userWillGoBack(): Boolean {
        if (hasUploadingImageFile()) {
            ToastHelper.showToast(this@ReplySeenActivity, R.string.cc_group_space_editor_toast_has_uncomplete_image)

            return false
        }

        if (isEditReplySeen) {
            if (MEditWatch?.isEdited == true) {
                showSaveAlert()

                return false
            }

            var editorContent: RichTextEditorContent? = RichTextDraftStore.getContent(intentOption)
            // In edit mode with no edits and an empty simple-content draft, the result is returned
            // here and false is reported instead of a plain back.
            if (editorContent?.partSimpleContent.isNullOrEmpty()) {
                returnResultAndFinish()

                return false
            }

            return true
        }

        // For a new reply, leaving is allowed when nothing was edited or when both the title and
        // the editor are empty.
        if (MEditWatch?.isEdited != true) {
            return true
        }

        if (inputTitleEditor.text.isEmpty() && editor.visualEditor.isEmptyContent) {
            return true
        }

        showSaveAlert()

        return false
    }

    /**
     * 显示保存提示对话框
     */
    fun showSaveAlert() {
        AlertDialogHelper.showSaveAlert(this@ReplySeenActivity, getString(R.string.cc_group_space_editor_save_alert_message), getString(R.string.cc_group_space_editor_save_alert_bt_exit), getString(R.string.cc_group_space_editor_save_alert_bt_save),
                object : SaveAlertCallback {
                    override fun onExit() {
                        // Exit discards the changes with RESULT_CANCELED and no data.
                        this@ReplySeenActivity.setResult(Activity.RESULT_CANCELED, null)
                        this@ReplySeenActivity.finish()
                    }

                    override fun onSave() {
                        returnResultAndFinish()
                    }
                })
    }

    /**
     * onCheck override
     */
    override fun onCheck(views: List<RichTextItemWatcher>) {
        super.onCheck(views)
        // Each watcher check enables the action again, even in edit mode.
        updateRightActionTextViewEnable(true)
    }

}
