/*
 * Grid entry holding a name, icon, description and red-dot count; the dot shows only when the
 * count is positive.
 */
package com.quavivik.ralnotor.widget.bean

open class MineGridBean(
        var nameResId: Int = 0,
        var iconId: Int = -1,
        var name: String = "",
        var desc: String = "",
        var redDot: Int = 0
) : BaseMineGridBean(TYPE_GRID) {

    val isShowRedDot : Boolean
        get() {
            return redDot > 0
        }

}
