package com.quavivik.hsview

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout

/**
 * The body of a Picker dialog: one wheel over the data source; selectItem is the item on show.
 */
class PickerContainer(context: Context) : FrameLayout(context) {
    private val wheel = WheelView(context)

    val selectItem: String?
        get() = wheel.selectedItem

    init {
        addView(wheel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setDataSource(data: List<String>) {
        wheel.items = data.toMutableList()
    }

    fun setSelectItem(item: String) {
        wheel.selectedItem = item
    }
}
