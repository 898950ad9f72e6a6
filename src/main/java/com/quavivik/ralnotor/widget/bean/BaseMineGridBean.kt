/*
 * Base bean for list entries: it carries a mutable integer type tag, taken from the companion
 * constants by each subclass, and three optional listener slots that callers may set on any entry.
 */
package com.quavivik.ralnotor.widget.bean

import android.view.View

open class BaseMineGridBean(
        var type: Int
) {

    companion object{

        /**
         * 简短的数据类型
         */
        const val TYPE_GRID = 0x01  // 普通
        const val TYPE_GRID_BADGE = 0x02
        const val TYPE_LINE_TITLE = 0x03
        const val TYPE_LINE_WX_REMINDER = 0x04
        const val TYPE_BANNER = 0x05
    }

    var clickListener: View.OnClickListener? = null

    var commonListener: SimpleListener? = null

    var validListener: ValidListener? = null

    fun interceptorFastClick() : Boolean {
        return false
    }

    interface SimpleListener {
        fun action()
    }

    interface ValidListener {
        fun action()

        /**
         * Defaults to true, so an implementer that does not override it always passes this check.
         */
        fun preCheck():Boolean {
            return true
        }
    }

}
