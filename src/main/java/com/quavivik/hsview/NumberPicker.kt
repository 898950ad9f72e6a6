/*
 * Adapts Picker to integers: values are turned into strings for display, and the chosen string is
 * parsed back to an Int.
 */
package com.quavivik.hsview

import android.content.Context

class NumberPicker(context: Context) :Picker(context) {

    fun setData(numbers: List<Int>) {
        setDataSource(numbers.map { it.toString() })
    }

    fun setDataRange(start:Int,end: Int){
        setData((start..end).toList())
    }

    /**
     * Each value in the range is multiplied by d; for example, (1, 3, 5) gives 5, 10, 15. If start
     * is greater than end, the list is empty.
     */
    fun setDataRange(start:Int,end: Int,d: Int){
        setData((start..end).toList().map {
            it * d
        })
    }

    fun setSelectItem(number:Int) {
        // Selection matches by string form, so for the example above the number must be a stored
        // value such as 10, not 2.
        setSelectItem(number.toString())
    }

    fun showNumberPick(resultCallback:(Int)-> Unit) {
        showPick {
            resultCallback.invoke(it.toInt())
        }
    }
}
