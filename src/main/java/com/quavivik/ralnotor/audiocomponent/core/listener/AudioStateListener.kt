/*
 * Base callbacks for state changes and errors, with error codes shared by both listeners.
 */
package com.quavivik.ralnotor.audiocomponent.core.listener

interface AudioStateListener {
    fun onState(state:Int)
    fun onError(errorCode: Int, message: String?)
    companion object{
        val ERROR_EMPTY_PATH = 0x1001
        val ERROR_JNI_CALL = 0x1002
    }
}
