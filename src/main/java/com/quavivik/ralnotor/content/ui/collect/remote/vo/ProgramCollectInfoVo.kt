/*
 * Holds one collection folder as Gson deserializes it from the collection endpoints; it is
 * Serializable so it can be passed as a whole. The helper methods compare raw integer fields
 * against the companion constants, so callers never need to handle the numbers themselves.
 */
package com.quavivik.ralnotor.content.ui.collect.remote.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProgramCollectInfoVo : Serializable {

    @SerializedName("collectCount")
    var collectCount = 0

    @SerializedName("collectionId")
    var collectionId = 0

    @SerializedName("collectionName")
    var collectionName: String? = null

    @SerializedName("coverUrl")
    var coverUrl: String? = null

    @SerializedName("contentCount")
    var contentCount = 0

    @SerializedName("publicStatus")
    var publicStatus = 0

    @SerializedName("collectionIntro")
    var collectionIntro: String? = null

    //是否已收藏当前内容
    @SerializedName("collectStatus")
    var collectStatus = 0

    @SerializedName("collectionType")
    var collectionType = 0

    /**
     * This field is separate from collectStatus, and isCollected never reads it.
     */
    @SerializedName("collected")
    var collected: Boolean = false

    /**
     * Public status is 0, which is also the field's default, so a folder whose JSON omits
     * publicStatus reads as public.
     */
    fun isPublic(): Boolean {
        return publicStatus == COLLECT_PUBLIC_STATUS
    }

    fun isCollected(): Boolean {
        return collectStatus == TYPE_COLLECTED
    }

    /**
     * The check is inclusive: a contentCount of 499 gives false, while 500 or more gives true.
     */
    fun isMaxCollect(): Boolean {
        return contentCount >= MAX_COLLECT_NUM
    }

    companion object {

        const val TYPE_VIDEO = 1 //视频
        const val TYPE_ARTICLE = 2 //图文

        const val TYPE_SHORT_VIDEO = 3 //短视频

        const val COLLECT_PRIVATE_STATUS = 1 //私有
        const val COLLECT_PUBLIC_STATUS = 0 //公开

        const val TYPE_UN_COLLECTED = 0 //未收藏
        const val TYPE_COLLECTED = 1 //已收藏

        const val MAX_COLLECT_NUM = 500
    }

}
