package com.quavivik.ralnotor.bridge.router

import android.content.Context
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption

/**
 *
 * 评论相关跳转界面调用
 */
interface CCCommentRouter {
    /**
     * 去评论列表
     */
    fun gotoCommentList(
        context: Context?,
        businessType: String?,
        createdUserId: Long,
        objectId: Long,
        title: String?
    )

    /**
     * 去回复列表
     */
    fun gotoReplyList(context: Context?, businessType: String?, commentId: Long, objectId: Long)

    /**
     * 去回复评论
     * @param businessType 业务类型
     * @param lastDraftContent 上次草稿内容
     */
    fun gotoCreateComment(
        context: Context?,
        parentId: Long,
        businessType: String,
        lastDraftContent: RichTextEditorContent?
    )

    /**
     * 直接编辑评论
     * @param businessType 业务类型
     */
    fun gotoEditComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String
    )

    /**
     * 小测评论回复
     * @param businessType 业务类型
     * @param lastDraftContent 上次草稿内容
     */
    fun gotoCreateAssignmentComment(
        context: Context?,
        parentId: Long,
        businessType: String,
        lastDraftContent: RichTextEditorContent?,
        needReplyStatus: Int
    )

    /**
     * 对回复进行编辑
     */
    fun gotoEditComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String?,
        commentHtmlContent: RichTextEditorContent?,
        viewPrivateStatus: RichTextEditorIntentOption.RichTextEditorCommentViewStatus?
    )

    /**
     * 对回复进行编辑
     */
    fun gotoEditAssignmentComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String?,
        commentHtmlContent: RichTextEditorContent?,
        viewPrivateStatus: RichTextEditorIntentOption.RichTextEditorCommentViewStatus?
    )

    /**
     * 直接编辑小测评论
     * @param businessType 业务类型
     */
    fun gotoEditAssignmentComment(
        context: Context?,
        parentId: Long,
        commentId: Long,
        businessType: String?)

    /**
     * 跳转权限设置
     */
    fun gotoPermissionsSetting(
        context: Context?,
        availableViewStatus: List<RichTextEditorIntentOption.RichTextEditorArticleViewStatus?>?,
        currentViewStatus: RichTextEditorIntentOption.RichTextEditorArticleViewStatus?,
        availableReplyViewStatus: List<RichTextEditorIntentOption.RichTextEditorArticleReplyStatus?>?,
        currentReplyViewStatus: RichTextEditorIntentOption.RichTextEditorArticleReplyStatus?
    )
}
