/*
 * Represents a rejected discussion message as an RxException whose result code is one of the four
 * error_type constants, and errorType returns the base class's getResult().
 */
package com.quavivik.ralnotor.module.discuss.util

import com.quavivik.ralnotor.common.rxjava.exception.RxException

class DiscussMsgCheckError(type: Int) : RxException(type, "check msg error $type") {
    companion object {
        const val error_type_time_short: Int = 1
        const val error_type_power_text: Int = 2
        const val error_type_power_emoticon: Int = 3
        const val error_type_power_picture: Int = 4
    }

    val errorType: Int
        get() = getResult()
}
