/*
 * Converts percentage text to a ratio and ratios to whole percents, and rounds doubles to a given
 * scale; the companion functions share no state.
 */
package com.quavivik.ralnotor.distribution.kotlin.util

import java.math.BigDecimal
import java.text.NumberFormat
import java.text.ParseException

class Util {

    companion object {
        fun convertPercentageToRatio(percentage: String): Double {
            var format: NumberFormat? = null
            var number: Double? = null
            try {
                format = NumberFormat.getInstance()
                // Parsing uses the default locale's number format, and unparseable text returns
                // 0.0 rather than throwing.
                number = format.parse(percentage).toDouble()
            } catch (e: ParseException) {
                return 0.0
            }

            return number!! / 100
        }

        fun formatValue(value: Double, scale: Int, roundingMode: Int): BigDecimal {
            return BigDecimal.valueOf(value).setScale(scale, roundingMode)
        }

        fun convertRatioToPercentage(ratio: Double): Int {
            // toInt drops the fraction, so a ratio of 0.129 gives 12, not 13.
            return BigDecimal.valueOf(ratio).multiply(BigDecimal.valueOf(100)).toInt()
        }
    }
}
