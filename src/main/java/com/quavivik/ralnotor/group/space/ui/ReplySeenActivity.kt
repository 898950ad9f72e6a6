/*
 * Edits a reply in a discussion topic with the shared rich-text editor, and hides the title field,
 * the toolbar settings and the attachment view. bindViewData loads any earlier reply stored in
 * RichTextEditorMemory under intentOption. A non-empty earlier reply starts edit mode with the
 * send action disabled. The right action and the dialog's negative action both hand the result
 * back through tellParentEditorResult. userWillGoBack decides whether to leave, show an alert or
 * submit.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.richtext.business.base.ui.BaseRichTextEditorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtext.business.base.utils.RichTextItemWatcher

/**
 *  回复与讨论话题 视图编辑器activity
 */

class ReplySeenActivity : BaseRichTextEditorActivity() {

    /**
     * 是否是对进入时创建的回复讨论rich text进行编辑
     */
    var isEditReplySeen = false

    override fun supportAttachmentView(): Boolean {
        return false
    }

    override fun bindViewData() {
        val navigateTitleTV = this.navigateBarTitleTextView
        navigateTitleTV.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic_child)
        val navigateActionTV = this.navigateBarRightActionTextView
        navigateActionTV.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic_child)

        inputTitleEditor.visibility = View.GONE
        inputTitleEditorLine.visibility = View.GONE

        editor.toolbar.hideToolbarSettingsItem()

        val option = intentOption

        val editorContent = RichTextEditorMemory.getDataFromEditorInnerMemory(option)

        // A missing record or missing HTML loads an empty string, and stored HTML is trimmed
        // before parsing.
        editor.visualEditor.fromHtml(editorContent?.partContentHtml?.trim() ?: "")
        this.editor.initSourceEditorHistory()

        // Edit mode depends on the stored HTML, not on its short text, which userWillGoBack checks
        // separately.
        if (!TextUtils.isEmpty(editorContent?.partContentHtml)) {
            isEditReplySeen = true
            this.updateRightActionTextViewEnable(false)
        } else {
            this.updateRightActionTextViewEnable(true)
        }

        bindFocus()

        this.loadingStatusLayout.showContent()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        if (v?.id == R.id.topbar_right_action_view) {
            tellParentEditorResult()
        }
    }

    override fun userWillGoBack(): Boolean {
        // Uploading media always blocks leaving, and this is checked before either mode.
        if (hasUploadingMediaFile()) {
            ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_has_uncomplete_media)
            return false
        }

        // 已经存在讨论中回复或讨论回复，那么如果用户修改了输入框中的内容就执行提示
        if (isEditReplySeen) {
            // In edit mode, a real change shows the save alert instead of leaving.
            if (mEditWatch?.userContentReallyChange == true) {
                showSaveAlert()
                return false
            }

            val editorContent = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)

            // 若输入框中的内容在短文本内容为空，不管内容有无添加图片或其他变化，都不进行回复讨论的提交
            if (TextUtils.isEmpty(editorContent?.partSimpleContent)) {
                // Unchanged content whose stored short text is empty is reported back rather than
                // left silently, and the back press is consumed.
                tellParentEditorResult()
                return false
            }
        } else {
            // For a new reply, untouched content exits silently. Changed content that is now empty
            // in both the hidden title and the editor also exits without asking.
            if (mEditWatch?.userContentReallyChange != true) {
                return true
            }

            // 当前用户进入时没有回复讨论，并且输入内容为空，退出不进行提示
            if (inputTitleEditor.text.isEmpty() && editor.visualEditor.isEmpty) {
                return true
            }

            showSaveAlert()
            return false
        }

        return true
    }

    fun showSaveAlert() {
        DialogUtils.showCommonAlertDialog(this,
                getString(R.string.cc_richtext_business_base_save_alert_message),
                getString(R.string.cc_richtext_business_base_save_alert_bt_exit),
                getString(R.string.cc_richtext_business_base_save_alert_bt_save),
                object : CommonDialogCallback {
                    // Discards the edit and returns RESULT_CANCELED with no data.
                    override fun doPositiveAction() {
                        setResult(Activity.RESULT_CANCELED, null)
                        finish()
                    }

                    override fun doNegativeAction() {
                        tellParentEditorResult()
                    }
                })
    }

    override fun onCheck(views: MutableList<RichTextItemWatcher>) {
        super.onCheck(views)
        // Any item check re-enables the right action, which is how edit mode becomes sendable
        // again.
        updateRightActionTextViewEnable(true)
    }

    override fun onStop() {
        super.onStop()
        // The audio engine is kept while Foreground still reports this class as the app's top
        // activity, and it is released otherwise.
        if (!Foreground.get(this).isAppTopActivity(ReplySeenActivity::class.java.name)) {
            AudioEngineManager.releaseAudioEngine(this, "foreground onStop(leave): $this")
        }
    }

}
