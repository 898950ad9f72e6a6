/*
 * Adds two relation codes to a boolean result and exposes copies of each with 2 and 3 swapped.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class FollowOpResponse (
    val relationState: Int,//关注状态
    val relationStatus: Int,
    isSuccess: Boolean,
) : BooleanResult (isSuccess), Serializable {
    // 状态值 2 与 3 互换，其余原样返回
    val relationStateConver: Int
        get() {
            return if (relationState == 2) 3 else if (relationState == 3) 2 else relationState
        }
    /**
     * Same swap as relationStateConver, applied to relationStatus: for example, 3 gives 2 and 1
     * gives 1.
     */
    val relationStatusConver: Int
        get() {
            return if (relationStatus == 2) 3 else if (relationStatus == 3) 2 else relationStatus
        }
}
