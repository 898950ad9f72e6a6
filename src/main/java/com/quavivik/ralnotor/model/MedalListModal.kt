/*
 * Wraps a medal list response: a status code, message, time and the medal payload.
 */
package com.quavivik.ralnotor.model

import java.io.Serializable

/**
 * Description   : 勋章列表
 */
class MedalListModal : Serializable {
    var status : Int = 0
    var message : String = ""
    var time : String = ""
    var data : MedalModel? = null

    /**
     * Only status 0 counts as success; data may still be null.
     */
    fun isSuccess(): Boolean{
        return status == 0
    }
}
