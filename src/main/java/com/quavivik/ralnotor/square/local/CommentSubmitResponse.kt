/*
 * Result of submitting a comment; dynamicId is nullable and can be set afterwards.
 */
package com.quavivik.ralnotor.square.local

data class CommentSubmitResponse(
    /**评论的id*/
    val id: String,
    /**评论的类型*/
    val type: Int,
    var dynamicId: String?
)
