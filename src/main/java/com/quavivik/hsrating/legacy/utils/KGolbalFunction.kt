/*
 * Top-level helpers with no shared state: number formatting, random sampling from a list, oval
 * color drawables, adding alpha to hex color strings, and an if-else that returns a value.
 */
package com.quavivik.hsrating.legacy.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random

/**
 * 拆分函数
 */

fun formatNumber(value: Float, keepNumber: Int): String {
    try {
        //幂数小于等于0，去除小数位
        if (keepNumber <= 0)
            // Rounds to the nearest whole number, so 2.6 becomes "3".
            return Math.round(value).toString()
        // With keepNumber 2 the pattern is "#0.00", so 3.14159 formats as "3.14" and 0.5 as
        // "0.50".
        val pattern = StringBuilder().append("#0.").append(
            Array(keepNumber) { "0" }.reduce { acc, s ->
                //合并结果
                acc + s
            }
        )
        return DecimalFormat(pattern.toString()).format(value)
    } catch (e: Exception) {
        return value.toString()
    }

}

/**
 * 从List中随机取一部分数据
 * 如果number <= 0 || number > list.size，则返回整个数组的乱序List
 */
fun getRandomArrayFromList(list: List<kotlin.Any>?, number: Int): List<Any?>? {
    if (list == null || list.isEmpty())
        return null
    val randomList = ArrayList<kotlin.Any>()
    randomList.addAll(list)

    val outList = ArrayList<kotlin.Any?>()

    if (number <= 0 || number > list.size) {
        outList.addAll(randomList)
        outList.shuffle()
        return outList
    } else {
        val random = Random()
        val arr = MutableList<kotlin.Any?>(number, { i -> null })
        // Picks without replacement, because each chosen element is removed from the copy. With
        // [a, b, c] and number 2, the result holds two different positions. Here number never
        // exceeds the list size, so every slot gets filled.
        for (index in 0..number - 1) {
            if (randomList.size > 0) {
                //随机获取一个数
                val rat = random.nextInt(randomList.size)
                arr[index] = randomList[rat]
                randomList.removeAt(rat)
            }
        }
        return arr
    }
}

/**
 * 画形状
 */

fun getDrawable(color: String): GradientDrawable {
    val colorDrawable = GradientDrawable()
    colorDrawable.shape = GradientDrawable.OVAL
    colorDrawable.setColor(Color.parseColor(color))
    return colorDrawable
}

/**
 * 为颜色添加透明度
 */
fun addAlpha(originalColor: String, alpha: Int): String {
    val hexAlpha = java.lang.Long.toHexString(alpha.toLong())//添加的alpha的16进制
    // Alpha 10 becomes "a" and is padded to "0a", so "#FF0000" turns into "#0aFF0000". A string
    // without '#' comes back unchanged.
    val newHexAlpha = if (hexAlpha.length == 1) "0$hexAlpha" else hexAlpha//alpha必须是两位

    return originalColor.replace("#", "#$newHexAlpha")
}

fun getAlphaColor(originalColor: String, alpha: Int): Int {
    // Color.parseColor throws IllegalArgumentException if the combined string is not a color it
    // can parse.
    return Color.parseColor(addAlpha(originalColor, alpha))
}

/**
 * if-else 语句
 */

fun <T> select(isTrue: Boolean, param1: T, param2: T): T {
    return if (isTrue) {
        param1
    } else {
        param2
    }
}

/**
 * if-else 语句, called on the condition: `cond.select(a, b)`
 */
@JvmName("selectOn")
fun <T> Boolean.select(param1: T, param2: T): T = select(this, param1, param2)
