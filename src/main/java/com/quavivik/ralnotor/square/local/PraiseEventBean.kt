/*
 * Like or unlike event for a dynamic or comment, with an integer type.
 */
package com.quavivik.ralnotor.square.local

data class PraiseEventBean(
    /**是否点赞*/
    val isPraise: Boolean,
    /**动态的id*/
    val dynamicId: String,
    /**评论的id*/
    val referencesId: String,
    val type: Int
)
