/*
 * Formats counts and money amounts as short display strings, either returned or written into a
 * TextView. The two DecimalFormat instances are shared, so each method sets the rounding mode
 * right before it formats.
 */
package com.quavivik.ralnotor.square.utils

import android.widget.TextView
import java.math.RoundingMode
import java.text.DecimalFormat

object CountParseUtil {

    private val praiseFormat = DecimalFormat("0.#")
    private val moneyFormat = DecimalFormat("#0.00")

    fun getCount(number: Int?): String {
        var str: String
        if (number != null) {
            if (number >= 1000) {
                praiseFormat.roundingMode = RoundingMode.FLOOR
                // Counts of 1000 or more become thousands with one decimal, rounded down: 1550
                // gives 1.55, which formats as 1.5K.
                str = ((praiseFormat.format(number / 1000.00))) + "K"
            } else {
                str = number.toString()
            }
            return str
        } else {
            str = "0"
        }
        return str
    }

    fun setCount(tv: TextView, number: Int?, defaultStr: String) {
        // Zero is treated like null here and shows defaultStr, while getCount would show 0.
        if (number != null && number != 0) {
            if (number >= 1000) {
                praiseFormat.roundingMode = RoundingMode.FLOOR
                tv.text = ((praiseFormat.format(number / 1000.00))) + "K"
            } else {
                tv.text = number.toString()
            }
        } else {
            tv.text = defaultStr
        }
    }

    fun setMoney(tv: TextView, number: String?, isSample: Boolean = true) {
        // Null or blank input returns early and leaves the TextView's current text as it was; a
        // non-numeric string does the same through the catch below.
        if (number.isNullOrBlank()) return
        try {
            var amount = number.toDouble()
            moneyFormat.roundingMode = RoundingMode.DOWN
            if (amount >= 10000 && isSample) {
                // With isSample, 12345.678 becomes 1.2345678, formats as 1.23 under DOWN rounding,
                // then 1.23万. The regex strips only an all-zero fraction, so 100.00 becomes 100
                // but 1.50 stays.
                tv.text = moneyFormat.format(amount / 10000).replace("\\.0+\$".toRegex(), "") + "万"
            } else {
                tv.text = moneyFormat.format(amount).replace("\\.0+\$".toRegex(), "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
