package com.jalnovan.chatoyant.view.spedit

import android.text.Editable
import android.view.KeyEvent

/** Sees the key events of an [SpXEditText] first; true when it handled one, so the text view does not. */
interface KeyEventProxy {
    fun onKeyEvent(keyEvent: KeyEvent, text: Editable): Boolean
}
