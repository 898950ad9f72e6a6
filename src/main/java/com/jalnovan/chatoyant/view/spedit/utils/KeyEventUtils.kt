package com.jalnovan.chatoyant.view.spedit.utils

import android.view.KeyEvent

/**
 * What a soft keyboard commits as text, as the key a hardware keyboard would send, so that one key
 * proxy serves both: '#' always, enter always, and the marks that end a tag (space, comma, full
 * stop, in their ASCII and full-width forms) while a tag is being typed. Other text gives null.
 */
object KeyEventUtils {
    @JvmStatic
    fun transferKeyEvent(text: CharSequence, tagInputStatus: Boolean): KeyEvent? {
        val keyCode = when (text.toString()) {
            "#", "＃" -> KeyEvent.KEYCODE_POUND
            "\n" -> KeyEvent.KEYCODE_ENTER
            " ", "\u3000" -> if (tagInputStatus) KeyEvent.KEYCODE_SPACE else return null
            ",", "，" -> if (tagInputStatus) KeyEvent.KEYCODE_COMMA else return null
            ".", "。" -> if (tagInputStatus) KeyEvent.KEYCODE_PERIOD else return null
            else -> return null
        }
        return KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
    }
}
