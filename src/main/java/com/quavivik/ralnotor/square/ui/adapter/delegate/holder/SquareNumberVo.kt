package com.quavivik.ralnotor.square.ui.adapter.delegate.holder

/**
 * Ordering uses number only, so two values with the same number compare equal whatever
 * stringSourceId holds.
 */
class SquareNumberVo(var number: Int = 0, var stringSourceId: Int = 0) : Comparable<SquareNumberVo> {
    // Descending by number, so the largest comes first after sorting
    override fun compareTo(other: SquareNumberVo): Int {
        return other.number.compareTo(number)
    }

    override fun toString(): String {
        return "SquareNumberVo(number=$number, stringSourceId=$stringSourceId)"
    }

}
