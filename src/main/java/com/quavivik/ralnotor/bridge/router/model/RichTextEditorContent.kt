/*
 * Holds what the rich text editor produces for one article as a serializable bean, so it can be
 * passed between screens whole. Only the primary constructor stores fields; each secondary
 * constructor fills the fields it leaves out and passes the call on, until it reaches the primary
 * one. Along that chain, view and reply status default to PUBLIC, sourceId to 0, sourceInfo to "",
 * and publishStatus and sourceType to -1. Every field is a var, so a shared instance can be
 * changed by whoever holds it.
 */
package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

/**
 * 富文本编辑器输出的内容模型
 */
data class RichTextEditorContent(
        /**
         * 文章ID
         */
        var id: Long,
        /**
         * 文章标题
         */
        var title: String?,
        /**
         * 文章内容（Html）
         */
        var bodyHtml: String?,
        /**
         * 编辑文章时的预览内容（简化版本）
         */
        var simpleContent: String?,
        /**
         * 编辑文章时的局部刷新Html
         */
        var partContentHtml: String?,
        /**
         * 编辑文章时的局部刷新简化文本
         */
        var partSimpleContent: String?,
        /**
         * 文章查看权限
         */
        var viewStatus: RichTextEditorIntentOption.RichTextEditorArticleViewStatus = RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC,
        /**
         * 文章回复权限
         */
        var replyViewStatus: RichTextEditorIntentOption.RichTextEditorArticleReplyStatus = RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC,
        /**
         * 来源ID
         */
        var sourceId: Long = 0,
        /**
         * 来源简介（如：xxx的直播内容）
         */
        var sourceInfo: String = "",
        /**
         * 发布状态
         */
        var publishStatus: Int,
        /**
         * 作品来源分类
         */
        var sourceType: Int,
        /**
         * 扩展数据
         */
        var extendData: RichTextExtendData? = null
) : Serializable {

    /**
     * The only secondary constructor that carries extendData. It sets the three preview fields to
     * null and fills every other field with the chain's default values.
     */
    constructor(id: Long, title: String?, bodyHtml: String?, extendData: RichTextExtendData?) : this(
            id,
            title,
            bodyHtml,
            null,
            null,
            null,
            RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC,
            RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC,
            0,
            "",
            -1,
            -1,
            extendData
    )

    /**
     * Passes on to the eight-argument constructor, so a call with just (id, title, html) ends with
     * no previews, PUBLIC statuses, publishStatus -1, sourceType -1 and extendData null.
     */
    constructor(id: Long, title: String?, bodyHtml: String?) : this(id, title, bodyHtml, null, null, null, RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC)

    /**
     * Keeps the caller's preview text but forces both statuses to PUBLIC, then uses the same chain
     * as the three-argument form.
     */
    constructor(id: Long, title: String?, bodyHtml: String?, simpleContent: String?, partContentHtml: String?, partSimpleContent: String?) : this(id, title, bodyHtml, simpleContent, partContentHtml, partSimpleContent, RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC)

    /**
     * Supplies real source and publish values but still forces PUBLIC statuses. extendData ends
     * null.
     */
    constructor(id: Long, title: String?, bodyHtml: String?, simpleContent: String?, partContentHtml: String?, partSimpleContent: String?, sourceId: Long, sourceInfo: String, publishStatus: Int, sourceType: Int) : this(id, title, bodyHtml, simpleContent, partContentHtml, partSimpleContent, RichTextEditorIntentOption.RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.PUBLIC, sourceId, sourceInfo, publishStatus, sourceType)

    /**
     * Fills sourceId 0, sourceInfo "" and -1 for publishStatus and sourceType, then calls the
     * twelve-argument constructor.
     */
    constructor(id: Long, title: String?, bodyHtml: String?, simpleContent: String?, partContentHtml: String?, partSimpleContent: String?, viewStatus: RichTextEditorIntentOption.RichTextEditorArticleViewStatus, replyViewStatus: RichTextEditorIntentOption.RichTextEditorArticleReplyStatus)
            : this(id, title, bodyHtml, simpleContent, partContentHtml, partSimpleContent, viewStatus, replyViewStatus, 0, "", -1, -1)

    /**
     * The defaults on sourceId and sourceInfo apply only with named arguments, because the
     * required publishStatus and sourceType come after them. This constructor sets extendData to
     * null.
     */
    constructor(id: Long, title: String?, bodyHtml: String?, simpleContent: String?, partContentHtml: String?, partSimpleContent: String?, viewStatus: RichTextEditorIntentOption.RichTextEditorArticleViewStatus, replyViewStatus: RichTextEditorIntentOption.RichTextEditorArticleReplyStatus, sourceId: Long = 0, sourceInfo: String = "", publishStatus: Int, sourceType: Int)
            : this(id, title, bodyHtml, simpleContent, partContentHtml, partSimpleContent, viewStatus, replyViewStatus, sourceId, sourceInfo, publishStatus, sourceType, null)

}
