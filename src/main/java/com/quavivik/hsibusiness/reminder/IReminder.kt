/*
 * Declares the contract for a repeating reminder: whether it was ever enabled or is on now, its
 * hour and minute, turning it on or off, and a time picker dialog.
 */
package com.quavivik.hsibusiness.reminder

import android.content.Context

interface IReminder {

    val isEverOpenRemind: Boolean

    val isRemindTimeOpened: Boolean

    fun getRemindTime(): Pair<Int, Int>

    fun tryOpenRemindRepeat(context: Context)

    /**
     * isTryReset defaults to false, so callers may leave it out.
     */
    fun openRemindRepeat(context: Context, hour: Int, minute: Int, isTryReset: Boolean = false)

    fun closeRemindRepeat(context: Context)

    fun showSetRemindTimeDialog(context: Context, isFromTask: Boolean, confirm: (hour: Int, minute: Int) -> Unit, cancel: () -> Unit)

    val isEverShowRemindDialog: Boolean
}
