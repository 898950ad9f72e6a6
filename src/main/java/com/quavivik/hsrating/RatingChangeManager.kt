/*
 * Turns an action code and an untyped parameter list into a call on the matching
 * RatingChangeListener method, as the notifyAction hook of AbsListenerManager.
 */
package com.quavivik.hsrating

import com.quavivik.hsrating.legacy.utils.AbsListenerManager
import com.quavivik.hsrating.model.Rating

/**
 *
 * 描述：ratingchange观察者管理类
 */
object RatingChangeManager: AbsListenerManager<RatingChangeListener>() {
    val ACTION_TYPE_CHANGED = 0
    val ACTION_TYPE_CREATED = 1
    val ACTION_TYPE_REFRESH = 2

    override fun notifyAction(listener: RatingChangeListener?, action: Int, vararg params: Any?) {
        if (action == ACTION_TYPE_CHANGED) {
            // Too few parameters skip the call silently, while wrong types throw
            // ClassCastException, for example an Int where params[1] needs a Float.
            if (params.size < 3) {
                return
            }
            listener?.onRatingChanged(params[0] as String, params[1] as Float, params[2] as Boolean)
        } else if (action == ACTION_TYPE_CREATED) {
            if (params.size < 2) {
                return
            }
            // as? turns a non-Rating second value into null instead of throwing.
            listener?.onCreateRating(params[0] as String, params[1] as? Rating)
        } else if (action == ACTION_TYPE_REFRESH){
            if (params.isEmpty()) {
                return
            }
            listener?.onRefresh(params[0] as String)
        }
    }

}
