/*
 * An immutable, serializable pair of a tag id and its category id, compared by value.
 */
package com.quavivik.ralnotor.module.intereset.remote.vo

import java.io.Serializable

data class UserSelectedTagVo(val tagId:Int,val categoryId:Int) : Serializable {
}
