/*
 * Gives a grid item a listener whose action runs no code of its own.
 */
package com.quavivik.ralnotor.module.person.ui

import com.quavivik.ralnotor.widget.bean.BaseMineGridBean

internal class MineFragmentGridItemOnlineServiceListener : BaseMineGridBean.SimpleListener {

    // Intentionally does nothing.
    override fun action() {}
}
