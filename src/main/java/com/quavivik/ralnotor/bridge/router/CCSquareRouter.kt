/*
 * Declares navigation and sharing entry points whose Context, View or Activity arguments are all
 * nullable, so callers may pass null and each implementation decides what that means.
 */
package com.quavivik.ralnotor.bridge.router

import android.app.Activity
import android.content.Context
import android.view.View

interface CCSquareRouter {
    fun gotoCommentBottomActivity(context: Context?, dynamicId: String?, commentCount: Long, userId: String?, autoOpenComment: Boolean)

    fun gotoTrendDetailWebActivity(context: Context?, submitId: Long)
    fun gotoTrendDetailWebActivity(context: Context?, submitId: Long, itemId: Long)
    fun gotoGroupGroupDetailActivity(context: Context?, group_id: String?)
    /**
     * Unlike gotoGroupGroupDetailActivity, which takes the group id as a String, this takes it as
     * a Long, and the URL comes before the Context.
     */
    fun gotoWeb(url: String?, context: Context?, group_id: Long)

    fun goToShare(view: View?, isMine: Boolean, listData: Any?, complainShowIfIsMine: Boolean)

    fun goToGoodDetail(activity: Activity?, contentId: Long, publisherUid: Long, productId: Long)
}
