/*
 * Turns a count into display text: values of 10000 or more are divided by 10000 and put into a
 * resource format string, and smaller ones are printed as they are.
 */
package com.quavivik.ralnotor.sale.util

import android.content.Context
import com.quavivik.ralnotor.sale.R
import java.text.DecimalFormat

object NumberUtil {

    @JvmStatic
    fun processCountNumber(context: Context, count: Int): String {
        // Integer division makes this true only for counts of 10000 and above, so negative counts
        // take the plain branch.
        return if (count / 10000 >= 1) {
            val result = DecimalFormat("0.00").format(count / 10000.0)
            // Trailing zeros are trimmed, so 20000 gives "2.00" and then "2", and 15000 gives
            // "1.50" and then "1.5".
            val resultStr = when {
                result.endsWith("00") -> result.substring(0, result.length - 3)
                result.endsWith("0") -> result.substring(0, result.length - 1)
                else -> result
            }
            String.format(context.getString(R.string.cc_core_format_wan), resultStr)
        } else {
            count.toString()
        }
    }
}
