package com.quavivik.ralnotor.module.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The reminders of the official account: remindStruct is the JSON list of reminder groups
 * ([RemindVO], each with its sub reminders), remindValues the JSON list of the user's switches
 * ([RemindItemVO] id and value, [VALUE_OPEN] or [VALUE_CLOSE]).
 */
class WechatRemindInfoVO : Serializable {

    @SerializedName("remindStruct")
    var remindStruct: String? = null

    @SerializedName("remindValues")
    var remindValues: String? = null

    /** A reminder group: its switch id and its sub reminders. */
    class RemindVO : Serializable {
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("title")
        var title: String? = null

        @SerializedName("sub")
        var sub: MutableList<RemindItemVO>? = null
    }

    /** One reminder switch: its id, its name and its value. */
    class RemindItemVO : Serializable {
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("title")
        var title: String? = null

        @SerializedName("value")
        var value: Int = VALUE_OPEN
    }

    companion object {
        val VALUE_OPEN = 1
        val VALUE_CLOSE = 0
    }
}
