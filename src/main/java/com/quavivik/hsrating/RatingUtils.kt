/*
 * Rounds and formats star ratings: roundStar snaps a value to a whole or half star, formatStar
 * formats that result through formatNumber, and formatStarV2 rounds the decimal text to one place.
 */
package com.quavivik.hsrating

import com.quavivik.hsrating.legacy.utils.formatNumber

/**
 * 描述：ratingpannel相关工具类
 */
object RatingUtils {

    /**
     * 返回带有一位小数的星级，如果有小数保留0.5,若是整数则保留整数
     */
    fun roundStar(star: Float): Float{
        val roundFloat = roundFloat(star)
        val starFloat = Math.round(roundFloat).toFloat()
        // Snaps down to a half: 3.7 rounds to 4, which exceeds 3.7, giving 3.5, while 3.2 rounds
        // to 3 and is kept.
        return if (starFloat > roundFloat) starFloat - 0.5F else starFloat
    }

    @JvmOverloads
    fun roundFloat(num: Float, decimals: Int = 1): Float {
        // A decimals value of zero or less still rounds to one place.
        val times = if (decimals <= 0) 1 else decimals
        val multi = Math.pow(10.0, times.toDouble()).toFloat()
        return Math.round(num * multi) / multi
    }

    @Throws(Throwable::class)
    fun formatStar(star: Float): String{
        return "${formatNumber(roundStar(star), 1)}"
    }

    fun formatStarV2(star: Float):String{
        val mutableList = star.toString().split(".")
        if (mutableList.size != 2) {
            return star.toString()
        }
        val substring = mutableList[1]
        if (substring.length <= 1) {
            return star.toString()
        }
        val first = substring[0]
        val parseInt = first.toString().toInt()
        val second = substring[1].toString().toInt()
        // Rounds on the second decimal digit: 4.94 gives 4.9, and 4.96 carries to 5.0.
        if (second <= 4) {
            return "${mutableList[0]}.$parseInt"
        } else {
            return if (parseInt == 9) {
                "${(mutableList[0].toInt() + 1)}.0"
            } else {
                "${mutableList[0]}.${parseInt + 1}"
            }
        }
    }
}
