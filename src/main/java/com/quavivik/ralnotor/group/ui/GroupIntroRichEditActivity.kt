/*
 * Hosts the group introduction editor on top of the shared rich-text editor activity.
 * startActivity stores the incoming content in RichTextEditorMemory under a newly built option and
 * launches this screen. bindViewData then relabels the bar, hides the title input, limits the
 * toolbar and reloads the stored HTML. Going back either proceeds at once or shows a give-up
 * alert. The confirm action reports the result only when a count parsed from the content is at
 * most 20.
 */
package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.richtext.business.base.ui.BaseRichTextEditorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import java.io.Serializable

class GroupIntroRichEditActivity : BaseRichTextEditorActivity() {

    override fun bindViewData() {
        navigateBarTitleTextView?.text = getString(com.quavivik.ralnotor.group.R.string.cc_group_summary)
        navigateBarRightActionTextView?.text = getString(com.quavivik.ralnotor.group.R.string.cc_group_dialog_btn_ok)
        /* 隐藏标题 */
        inputTitleEditor?.visibility = View.GONE
        inputTitleEditorLine?.visibility = View.GONE
        // The hint string gets 5000 as its format argument.
        editor?.visualEditor?.hint = getString(com.quavivik.ralnotor.group.R.string.cc_group_intro_edit_hint_text, 5000)
        editor?.visualEditor?.addIgnoredTags(listOf("a", "audio"))
        showLastEditorContent()
        loadingStatusLayout?.showContent()

        /* 隐藏工具栏 */
        editor?.toolbar?.showToolbarItemsAndReSort(
                RichTextToolbarButton.IMAGE,
                RichTextToolbarButton.TEXT_STYLE,
                RichTextToolbarButton.HORIZONTAL_RULE
        )
        // The style list is cut down to bold and heading only; the !! calls throw if the toolbar
        // or its popover is null.
        editor?.toolbar?.mAllSupportStyle?.also { list ->
            list.clear()
            list.add(editor?.toolbar?.mPopoverText?.BOLD!!)
            list.add(editor?.toolbar?.mPopoverText?.HEADING!!)
        }
        updateRightActionTextViewEnable(true)
    }

    override fun supportAttachmentView(): Boolean {
        return false
    }

    override fun userWillGoBack(): Boolean {
        // For the create and edit categories, content the user has not really changed lets back
        // proceed at once, even if the default text is showing.
        when (intentOption?.getIntentCategory()) {
            RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_GROUP_INTRO,
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> {
                if (mEditWatch?.userContentReallyChange != true) {
                    return true
                }
            }
            else -> {}
        }
        // For any other case, a non-empty editor or a real change blocks going back; the !! throws
        // if the editor is null.
        var notAllowBack = !editor?.visualEditor?.isEmpty!!
        notAllowBack = notAllowBack || mEditWatch?.userContentReallyChange == true
        Log.e("TAG", "notAllowBack: ${notAllowBack}")
        if (notAllowBack) {
            // The alert is posted so it shows after this method has returned false.
            Handler().post {
                showGiveUpAlert()
            }
        }
        return !notAllowBack
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            com.quavivik.ralnotor.group.R.id.topbar_right_action_view -> {
                // Reads the second value of the parsed content's fourth element as an Int. Above
                // 20, a toast with 20 as its argument is shown instead; at or below 20,
                // isEffectiveAction can still stop the result.
                if ((parserVisualEditorContent().fourth.second as Int) <= 20) {
                    if (!isEffectiveAction()) return
                    tellParentEditorResult(true)
                } else {
                    ToastUtils.showShortToast(this@GroupIntroRichEditActivity, getString(com.quavivik.ralnotor.group.R.string.cc_group_intro_image_max_text, 20))
                }
            }
        }
    }

    private fun showLastEditorContent() {
         // This subscribes before fromHtml below so the completion of that load is caught; result
         // 0 moves focus to the editor, and the flag is cleared after the first event. The
         // subscription is bound to this activity.
         editor?.visualEditor?.subscribeDisplayHtmlCompletedEvent { isSuccess ->
             if (isSuccess == 0) {
                 bindFocus()
             }
             editor?.visualEditor?.enableDisplayHtmlCompletedEvent = false
         }?.bind(this@GroupIntroRichEditActivity)
        // With no stored content, the body is empty.
        val body = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)?.bodyHtml ?: ""
        var showBody = body
        // Only a create with an empty body gets the default intro text; an empty edit stays empty.
        if (intentOption?.getIntentCategory() == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_GROUP_INTRO
                && body.isEmpty()) {
            // 没填群介绍，显示默认
            showBody = getString(com.quavivik.ralnotor.group.R.string.cc_group_intro_edit_default_text, getString(com.quavivik.ralnotor.group.R.string.cc_group_intro_edit_default_hint))
        }
        editor?.visualEditor?.fromHtml(showBody)
        editor?.initSourceEditorHistory()

    }

    companion object {
        fun startActivity(context: Context, groupId: Long, content: RichTextEditorContent?, optionCategory: RichTextEditorIntentOption.RichTextEditorIntentCategory, fg: Fragment? = null) {
            // The current time in milliseconds is the unique data id, so each launch gets its own
            // option. The content is stored under it before the activity starts and read back in
            // showLastEditorContent.
            val editorIntentOption = RichTextEditorIntentOption.Builder()
                .setIntentCategory(optionCategory)
                .setBusinessId(groupId)
                .setUniqueDataId(System.currentTimeMillis().toString())
                .build()
            RichTextEditorMemory.keepDataToEditorInnerMemory(editorIntentOption, content)
            gotoEditorActivity(context, editorIntentOption, fg)
        }

        private fun gotoEditorActivity(context: Context, option: RichTextEditorIntentOption, fg: Fragment? = null) {
            val requestCode = CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE
            val intent = Intent(context, GroupIntroRichEditActivity::class.java)
            intent.putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_OPTION, option as Serializable)
            // A fragment takes first turn, so the result goes to it, then an Activity context. Any
            // other context starts the screen with no result and no bottom animation.
            if (fg != null) {
                fg.startActivityForResult(intent, requestCode)
                fg.activity?.also {
                    AnimUtils.startActivityFromBottomAnim(it)
                }
            } else if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
                AnimUtils.startActivityFromBottomAnim(context)
            } else {
                context.startActivity(intent)
            }
        }
    }

}
