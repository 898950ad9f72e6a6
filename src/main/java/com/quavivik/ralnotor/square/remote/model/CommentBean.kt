/*
 * Holds comments that Gson reads from the JSON key "commentList", with a mutable isFirst flag.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommentBean(@SerializedName("commentList") val list : MutableList<CommentListBean>, var isFirst : Boolean = false) : Serializable
