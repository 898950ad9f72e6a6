/*
 * Builds the cc, hh and zz emoticon sets from two-letter suffix tables and caches them in
 * companion lists on first use. The combined list is filled from the three group lists, and
 * isLastCharactersAncientEmoticon searches it to tell whether a string ends with one of these
 * codes.
 */
package com.quavivik.ralnotor.emoticon.core.resource

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

class EmoticonAncientResource {

    companion object {

        private val C_TAG = "cc"
        private val H_TAG = "hh"
        private val Z_TAG = "zz"
        /**
         * Two characters long, so each built code is exactly six characters: this prefix, a
         * two-letter group tag and a two-letter suffix.
         */
        private val ASC_TAG = "\u0001/"
        val M_TAG = "live_emoji_"

        /**
         * Empty until first requested, then reused on every later call. The instance returned to
         * callers is this list itself.
         */
        private val ancient_cc_emoticons = arrayListOf<Emoticon>()
        private val ancient_hh_emoticons = arrayListOf<Emoticon>()
        private val ancient_zz_emoticons = arrayListOf<Emoticon>()
        private val all_ancient_emoticons = arrayListOf<Emoticon>()

        private val CC_EMO_CHARS = arrayOf("wx", "nn", "by", "zc", "hb", "da", "bi", "jd", "bb", "lh", "ym", "kn", "mm", "lb", "rz", "bz", "fk", "zm", "qz", "hq", "xh", "ch", "fd", "nl", "bd", "sh", "kf", "yw", "zj", "nh", "qi", "fh", "jl", "bs", "jj", "yt", "qq", "ee", "kx", "gg", "ot", "ty", "fl", "xx", "el", "dc", "sx", "ws", "ll", "qy", "me", "sj", "jx", "sk", "yh", "am", "ld", "br", "gm", "sl", "fn", "ja", "kb", "kk", "so", "yq", "zq", "ba")
        private val HH_EMO_CHARS = arrayOf("zh", "cz", "gd", "jy", "ys", "bl", "kb", "gz", "yl", "tj", "yw", "hx", "xy", "wy", "tx", "tq", "dj", "zd", "ss", "sd", "jx", "sq", "kl", "lk", "js", "fw", "sx", "jb", "ay", "bs", "xs", "cf", "zk", "oo", "sb", "bo", "hm", "cs", "cj", "cg", "yy", "dy", "gm", "fq", "fl", "by", "jh", "sh", "tz", "jt", "hl", "fp", "gg", "xi", "nt", "ji", "hu", "ja", "jj", "kq", "lb", "cx", "qq", "su", "to", "ws", "yt", "zj", "zz", "zu", "gl", "zo")
        private val ZZ_EMO_CHARS = arrayOf("sh", "ds", "pd", "dd", "dx", "mm", "zh", "aj", "bt", "lb", "cd", "hq", "dt", "ce", "hx", "jx", "kz", "wl", "lh", "rd", "nn", "my", "wa", "qs", "dj", "zq", "xs", "bd", "bz", "sx", "qj", "wg", "rs", "lt", "xz", "wf", "ml", "ey", "lg", "dl", "tx", "xj", "zj", "bx", "cq", "ph", "fh", "gw", "gg", "ha", "bs", "du", "ot", "pp", "xd", "ry", "sq", "lj", "do", "bl", "ee", "jn", "ft")

        private fun getAncientCCEmoticonList(): ArrayList<Emoticon> {
            // An empty list is what triggers filling. For example, suffix "wx" gives ASC_TAG +
            // "ccwx" and "live_emoji_ccwx".
            if (ancient_cc_emoticons.size == 0) {
                CC_EMO_CHARS.forEach {
                    ancient_cc_emoticons.add(
                            Emoticon(ASC_TAG + C_TAG + it, M_TAG + C_TAG + it)
                    )
                }
            }
            return ancient_cc_emoticons
        }

        private fun getAncientHHEmoticonList(): ArrayList<Emoticon> {
            if (ancient_hh_emoticons.size == 0) {
                HH_EMO_CHARS.forEach {
                    ancient_hh_emoticons.add(
                            Emoticon(ASC_TAG + H_TAG + it, M_TAG + H_TAG + it)
                    )
                }
            }
            return ancient_hh_emoticons
        }

        private fun getAncientZZEmoticonList(): ArrayList<Emoticon> {
            if (ancient_zz_emoticons.size == 0) {
                ZZ_EMO_CHARS.forEach {
                    ancient_zz_emoticons.add(
                            Emoticon(ASC_TAG + Z_TAG + it, M_TAG + Z_TAG + it)
                    )
                }
            }
            return ancient_zz_emoticons
        }

        fun getAllAncientEmoticons(): ArrayList<Emoticon> {
            // Filled in cc, hh, zz order, which also builds any group list that is still empty. A
            // suffix found in two tables, such as "kb", still gives distinct entries because the
            // group tags differ.
            if (all_ancient_emoticons.size == 0) {
                all_ancient_emoticons.addAll(getAncientCCEmoticonList())
                all_ancient_emoticons.addAll(getAncientHHEmoticonList())
                all_ancient_emoticons.addAll(getAncientZZEmoticonList())
            }
            return all_ancient_emoticons
        }

        fun isLastCharactersAncientEmoticon(inputStr: String): Boolean {
            // Shorter input cannot hold a six-character code, and this check also keeps the
            // substring below from getting a negative start index.
            if (inputStr.length < 6) {
                return false
            }
            val suffixStr = inputStr.substring(inputStr.length - 6)
            // Matches only when the last six characters equal a whole code, such as "hi" + ASC_TAG
            // + "hhzh".
            return getAllAncientEmoticons().any { it.code == suffixStr }
        }
    }
}
