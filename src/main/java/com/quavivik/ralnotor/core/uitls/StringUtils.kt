/*
 * Truncates text by a weighted length. Characters from CJK ideograph, punctuation and full-width
 * blocks count 2, and all others count 1. "..." is appended when characters are dropped.
 */
package com.quavivik.ralnotor.core.uitls

class StringUtils {
    companion object {
        /**
         * 截取字符串
         *
         * @param maxlength 截取的最大长度  （一个中文字符占2）
         * @param source 源字符串
         */
        fun subSequence(source: CharSequence?, maxlength: Int): String {
            if (source == null || source.isEmpty()) return ""

            var i = 0
            var charLength = 0 // 字符的个数
            while (i < source.length) {
                if (isChinese(source[i])) {
                    charLength += 2
                } else {
                    charLength++
                }
                if (charLength >= maxlength) {
                    break
                }
                i++
            }

            // The loop stops at the character that first reaches maxlength and keeps it. For
            // "ab中文" with maxlength 4, the counts go a=1, b=2, 中=4, so it stops at i=2 and returns
            // "ab中...". If that character is the last one, the whole string comes back without
            // "...".
            return if (i == source.length) {
                source.toString()
            } else if ((i + 1) == source.length) {
                source.toString()
            } else if ((i + 1) < source.length) {
                source.subSequence(0, i + 1).toString() + "..."
            } else {
                source.subSequence(0, i).toString()
            }
        }

        /**
         * 根据Unicode编码判断中文汉字和符号
         */
        private fun isChinese(c: Char): Boolean {
            val ub = Character.UnicodeBlock.of(c)
            return (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
        }
    }
}
