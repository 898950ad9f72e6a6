/*
 * Forwards every reminder call, unchanged, to one IReminder implementation registered through
 * inject, so callers use this single object without knowing which implementation runs. The
 * delegate is lateinit, so inject must run before any member is read or called; an earlier access
 * throws UninitializedPropertyAccessException.
 */
package com.quavivik.hsibusiness.reminder

import android.content.Context

object ReminderHammer : IReminder {

    private lateinit var mReminder: IReminder

    /**
     * Each call replaces the delegate, and all later calls go to the newest one.
     */
    fun inject(reminder: IReminder) {
        mReminder = reminder
    }

    override val isEverOpenRemind: Boolean
        get() = mReminder.isEverOpenRemind

    override val isRemindTimeOpened: Boolean
        get() = mReminder.isRemindTimeOpened

    override fun getRemindTime(): Pair<Int, Int> {
        return mReminder.getRemindTime()
    }

    override fun tryOpenRemindRepeat(context: Context) {
        return mReminder.tryOpenRemindRepeat(context)
    }

    /**
     * The override inherits the false default for isTryReset from IReminder, so callers of this
     * object can also leave it out.
     */
    override fun openRemindRepeat(context: Context, hour: Int, minute: Int, isTryReset: Boolean) {
        return mReminder.openRemindRepeat(context, hour, minute, isTryReset)
    }

    override fun closeRemindRepeat(context: Context) {
        return mReminder.closeRemindRepeat(context)
    }

    // Shows the dialog with no-op confirm and cancel callbacks
    fun showSetRemindTimeDialog(context: Context, isFromTask: Boolean) {
        showSetRemindTimeDialog(context, isFromTask, { _, _ -> }, {})
    }

    override fun showSetRemindTimeDialog(context: Context, isFromTask: Boolean, confirm: (hour: Int, minute: Int) -> Unit, cancel: () -> Unit) {
        return mReminder.showSetRemindTimeDialog(context, isFromTask, confirm, cancel)
    }

    override val isEverShowRemindDialog: Boolean
        get() = mReminder.isEverShowRemindDialog
}
