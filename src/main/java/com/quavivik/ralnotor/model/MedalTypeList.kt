/*
 * Groups medals under one type code and tests which of the three known codes it holds.
 */
package com.quavivik.ralnotor.model

import java.io.Serializable

class MedalTypeList : Serializable {

    var medalType : Int = 0
    var list : ArrayList<Medal>? = null

    /**
     * Type codes compared against medalType; any other value makes all three checks false.
     */
    companion object {

        const val MEDAL_TYPE_AVATAR = 1
        const val MEDAL_TYPE_CHAT = 2
        const val MEDAL_TYPE_ACHIEVEMENT = 3
    }

    fun isAvatar(): Boolean{
        return medalType == MEDAL_TYPE_AVATAR
    }

    fun isChat(): Boolean{
        return medalType == MEDAL_TYPE_CHAT
    }

    fun isAchievement(): Boolean{
        return medalType == MEDAL_TYPE_ACHIEVEMENT
    }
}
