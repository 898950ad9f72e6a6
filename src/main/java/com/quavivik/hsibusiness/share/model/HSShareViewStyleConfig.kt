/*
 * Holds the look of a share view: item and category title visibility, colors, category title text
 * and the items to show. Values come either straight through the defaulted constructor or through
 * the nested Builder, whose chained setters feed build().
 */
package com.quavivik.hsibusiness.share.model

import android.graphics.Color

/**
 * @describe class to config share view style.
 */
class HSShareViewStyleConfig(val itemTitleEnable: Boolean = true,
                             val itemTitleColor:Int = Color.WHITE,
                             val backgroundColor: Int = Color.WHITE,
                             val categoryTitleEnable:Boolean = true,
                             val categoryTitle:String? = null,
                             val items: List<HSShareViewItem>? = null) {

    /**
     * Arguments follow the primary constructor's order, so reordering either list swaps same-typed
     * values such as the two colors or the two flags.
     */
    private constructor(builder: Builder) : this(builder.itemTitleEnable, builder.itemTitleColor, builder.backgroundColor, builder.categoryTitleEnable, builder.categoryTitle, builder.items)


    /**
     * Defaults match the primary constructor's, so an unset option builds the same value as direct
     * construction.
     */
    class Builder {
        var itemTitleEnable: Boolean = true
            private set
        var categoryTitleEnable: Boolean = true
            private set
        var categoryTitle: String? = null
            private set
        var itemTitleColor = Color.WHITE
            private set
        var backgroundColor = Color.WHITE
            private set
        var items: List<HSShareViewItem>? = null
            private set

        fun itemTitleEnable(itemTitleEnable: Boolean): Builder {
            this.itemTitleEnable = itemTitleEnable
            return this
        }

        fun itemTitleColor(itemTitleColor: Int): Builder {
            this.itemTitleColor = itemTitleColor
            return this
        }

        fun categoryTitleEnable(categoryTitleEnable: Boolean): Builder {
            this.categoryTitleEnable = categoryTitleEnable
            return this
        }

        fun categoryTitle(categoryTitle: String?): Builder {
            this.categoryTitle = categoryTitle
            return this
        }

        fun backgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun items(items: List<HSShareViewItem>?): Builder {
            this.items = items
            return this
        }


        // Each call makes a new config from the builder's current values.
        fun build(): HSShareViewStyleConfig {
            return HSShareViewStyleConfig(this)
        }
    }
}
