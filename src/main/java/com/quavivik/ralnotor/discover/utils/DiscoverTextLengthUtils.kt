/*
 * Estimates text width by counting every character once and each CJK ideograph in U+4E00 to U+9FA5
 * once more.
 */
package com.quavivik.ralnotor.discover.utils

import java.util.regex.Pattern

/**
 * desc   : 计算文本长度
 */
class DiscoverTextLengthUtils {

    companion object{
        private const val CHINESE_REGEX = "[\\u4e00-\\u9fa5]"
        private const val DEFAULT_LENGTH = 4

        /**
         * 中文的长度为 2 个英文长度计算中文长度
         */
        fun getTextLengthDoubleChinese(text: String?): Int {
            // Null or empty text returns 4, not 0.
            if (text.isNullOrEmpty()) {
                return DEFAULT_LENGTH
            }
            var length: Int = text.length
            val p: Pattern = Pattern.compile(CHINESE_REGEX)
            val m = p.matcher(text)
            // Each match adds one, e.g. "ab中文" gives 4 + 2 = 6.
            while (m.find()) {
                length++
            }
            return length
        }
    }

}
