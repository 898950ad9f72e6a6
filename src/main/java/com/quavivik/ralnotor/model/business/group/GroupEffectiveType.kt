/*
 * Maps effective-type codes 1 to 4 to named constants and decides which codes need an effective
 * time shown.
 */
package com.quavivik.ralnotor.model.business.group

enum class GroupEffectiveType(val effectiveType: Int) {
    NO_LIMIT(1), FOREVER_EFFECTIVE(2), FIXED_EFFECTIVE(3), FOLLOW_EFFECTIVE(4);


    companion object {
        fun showEffectiveTime(effectiveType: Int): Boolean {
            return effectiveType == FIXED_EFFECTIVE.effectiveType ||
                    effectiveType == FOLLOW_EFFECTIVE.effectiveType
        }
    }


}
