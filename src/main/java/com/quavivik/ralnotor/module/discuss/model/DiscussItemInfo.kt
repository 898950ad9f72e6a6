/*
 * Holds one discussion's name, lock flag, password, id and type code, whose type defaults to the
 * none constant.
 */
package com.quavivik.ralnotor.module.discuss.model

class DiscussItemInfo(
        var name: String = "" ,
        var lock: Boolean = false ,
        var password: String = ""
) {

    var id : Long = 0

    /**
     * Holds one of the companion constants; showVoice counts video as voice, while none and
     * writing give false.
     */
    var discussType : Int = DISCUSS_TYPE_NONE

    /**
     * 是否显示语音
     */
    fun showVoice() : Boolean = discussType == DISCUSS_TYPE_VOICE || discussType == DISCUSS_TYPE_VIDEO

    companion object {
        const val DISCUSS_TYPE_NONE : Int = -1
        const val DISCUSS_TYPE_WRITING : Int = 0
        const val DISCUSS_TYPE_VOICE : Int = 1
        const val DISCUSS_TYPE_VIDEO : Int = 2
    }

}
