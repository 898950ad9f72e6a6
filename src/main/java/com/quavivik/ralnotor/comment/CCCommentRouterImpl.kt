/*
 * Opens the comment screens: comment and reply lists go straight to their activity start helpers,
 * while create and edit requests are first built into a RichTextEditorIntentOption and then sent
 * to CommentActivity through the private gotoEditorActivity. Create calls, and edit calls that
 * already hold content, pass the option and that content to RichTextEditorMemory before launching.
 * Edit calls without content set needFetchDataByEditor instead. Every option gets a unique data id
 * from the current time in milliseconds. The permission-settings call leaves its inputs null-free,
 * or returns without launching.
 */
package com.quavivik.ralnotor.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.quavivik.ralnotor.bridge.router.CCCommentRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleReplyStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleViewStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorCommentViewStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.comment.ui.CommentActivity
import com.quavivik.ralnotor.comment.ui.CommentListActivity
import com.quavivik.ralnotor.comment.ui.PermissionsSettingActivity
import com.quavivik.ralnotor.comment.ui.ReplyListActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import java.io.Serializable

/**
 * Has no fields, so every call builds its own option and intent and nothing carries over between
 * calls.
 */
class CCCommentRouterImpl : CCCommentRouter {

    override fun gotoCommentList(
        context: Context?,
        businessType: String?,
        createdUserId: Long,
        objectId: Long,
        title: String?
    ) {
        CommentListActivity.start(context, businessType, createdUserId, objectId, title)
    }

    override fun gotoReplyList(
        context: Context?,
        businessType: String?,
        commentId: Long,
        objectId: Long
    ) {
        // The last argument is always false for reply lists opened through this router.
        ReplyListActivity.start(context, businessType, commentId, objectId, false)
    }

    override fun gotoCreateComment(
        context: Context?,
        parentId: Long,
        businessType: String,
        lastDraftContent: RichTextEditorContent?
    ) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_COMMENT)
            .setBusinessType(businessType)
            .setCommentParentTopicId(parentId)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        // The content is stored before the launch, so it is already held when the editor starts. A
        // null draft is passed through unchanged.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, lastDraftContent)
        gotoEditorActivity(context, option)
    }

    override fun gotoCreateAssignmentComment(
        context: Context?,
        parentId: Long,
        businessType: String,
        lastDraftContent: RichTextEditorContent?,
        needReplyStatus: Int
    ) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT)
            .setBusinessType(businessType)
            .setCommentParentTopicId(parentId)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .setNeedReplyStatus(needReplyStatus)
            .build()
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, lastDraftContent)
        gotoEditorActivity(context, option)
    }

    /**
     * Carries no content, so the option sets needFetchDataByEditor(true) and the editor loads the
     * comment itself; nothing goes to RichTextEditorMemory.
     */
    override fun gotoEditComment(context: Context?, parentId: Long, commentId: Long, businessType: String) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_COMMENT)
            .setCommentParentTopicId(parentId)
            .setCommentId(commentId)
            .setNeedFetchDataByEditor(true)
            .setBusinessType(businessType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        gotoEditorActivity(context, option)
    }

    override fun gotoEditComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String?,
        commentHtmlContent: RichTextEditorContent?,
        viewPrivateStatus: RichTextEditorCommentViewStatus?
    ) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_COMMENT)
            .setCommentParentTopicId(parentId)
            .setCommentId(commentId)
            .setBusinessType(businessType)
            .setCommentViewStatus(viewPrivateStatus)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        // The supplied content and view status take the place of the fetch flag used by the
        // three-argument overload.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, commentHtmlContent)
        gotoEditorActivity(context, option)
    }

    /**
     * Same as the content-less gotoEditComment, but with the EDIT_ASSIGNMENT_COMMENT category.
     */
    override fun gotoEditAssignmentComment(context: Context?, parentId: Long, commentId: Long, businessType: String?) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT)
            .setCommentParentTopicId(parentId)
            .setCommentId(commentId)
            .setBusinessType(businessType)
            .setNeedFetchDataByEditor(true)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        gotoEditorActivity(context, option)
    }

    override fun gotoEditAssignmentComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String?,
        commentHtmlContent: RichTextEditorContent?,
        viewPrivateStatus: RichTextEditorCommentViewStatus?
    ) {
        val option = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT)
            .setCommentParentTopicId(parentId)
            .setCommentId(commentId)
            .setBusinessType(businessType)
            .setCommentViewStatus(viewPrivateStatus)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, commentHtmlContent)
        gotoEditorActivity(context, option)
    }

    override fun gotoPermissionsSetting(
        context: Context?,
        availableViewStatus: List<RichTextEditorArticleViewStatus?>?,
        currentViewStatus: RichTextEditorArticleViewStatus?,
        availableReplyViewStatus: List<RichTextEditorArticleReplyStatus?>?,
        currentReplyViewStatus: RichTextEditorArticleReplyStatus?
    ) {
        // Each `?: return` leaves the whole method without launching anything: if context,
        // currentViewStatus or currentReplyViewStatus is null, no activity starts. A null list
        // becomes empty, and null entries are dropped, e.g. [A, null] becomes [A].
        PermissionsSettingActivity.startActivity(
            context ?: return,
            availableViewStatus?.filterNotNull() ?: emptyList(),
            currentViewStatus ?: return,
            availableReplyViewStatus?.filterNotNull() ?: emptyList(),
            currentReplyViewStatus ?: return
        )
    }

    /**
     * 调起编辑器
     * @param context Context
     * @param option RichTextEditorIntentOption
     * @param fg 如果为纯Activity调起 fg传null即可
     */
    private fun gotoEditorActivity(context: Context?, option: RichTextEditorIntentOption, fg: Fragment? = null) {
        val dataId = when (option.intentCategory) {
            RichTextEditorIntentCategory.CREATE_COMMENT -> 1
            RichTextEditorIntentCategory.EDIT_COMMENT -> 2
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> 3
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT -> 4
            else -> -1
        }

        val intent = Intent(context, CommentActivity::class.java)
        // The explicit cast throws ClassCastException if the option does not implement
        // Serializable.
        intent.putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_OPTION, option as Serializable)
        //富文本编辑器统一采用入场跳转
        if (fg != null) {
            // Starting through the fragment sends the result to the fragment's onActivityResult,
            // under KEY_INTENT_REQUEST_CODE.
            fg.startActivityForResult(intent, CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE)
            // The enter animation is applied right after the start call so it affects this
            // transition. If the fragment has no activity, the screen opens without it.
            fg.activity?.overridePendingTransition(
                R.anim.cc_comment_anim_intent_translate_bottom_in,
                R.anim.cc_comment_anim_intent_nothing
            )
        } else if (context is Activity) {
            // An Activity context gets the editor's result back under the same request code, with
            // the same slide-in animation.
            context.startActivityForResult(intent, CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE)
            context.overridePendingTransition(
                R.anim.cc_comment_anim_intent_translate_bottom_in,
                R.anim.cc_comment_anim_intent_nothing
            )
        } else {
            // Starting from a non-Activity context requires a new task. This path uses
            // startActivity, so no result or custom animation comes back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null context reaches here and launches nothing.
            context?.startActivity(intent)
        }
    }

}
