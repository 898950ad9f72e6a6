/*
 * Declares one query that answers whether a lecture is currently in progress.
 */
package com.quavivik.ralnotor.live.tool

interface LiveToolInterceptor {
    /**是否讲课中 */
    fun isLecture(): Boolean
}
