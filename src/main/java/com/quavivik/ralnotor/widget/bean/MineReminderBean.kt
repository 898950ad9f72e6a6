/*
 * Reminder row tagged TYPE_LINE_WX_REMINDER, holding a prompt text and an action text, each as a
 * resource id and as a string. Equality and hashing use only these four fields, not the type or
 * listeners.
 */
package com.quavivik.ralnotor.widget.bean

/**
 * description: 文本提示与操作点击按钮的bean
 */
class MineReminderBean(
        var reminderTextResId: Int = 0,
        var reminderActionTextResId: Int = 0,
        var reminderText: String = "",
        var reminderActionText: String = ""
) : BaseMineGridBean(TYPE_LINE_WX_REMINDER) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MineReminderBean

        if (reminderTextResId != other.reminderTextResId) return false
        if (reminderActionTextResId != other.reminderActionTextResId) return false
        if (reminderText != other.reminderText) return false
        if (reminderActionText != other.reminderActionText) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the first resource id and folds in each later field with the 31 multiplier,
        // in equals order.
        var result = reminderTextResId
        result = 31 * result + reminderActionTextResId
        result = 31 * result + reminderText.hashCode()
        result = 31 * result + reminderActionText.hashCode()
        return result
    }


}
