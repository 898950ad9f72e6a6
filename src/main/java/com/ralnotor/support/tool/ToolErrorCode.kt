/*
 * Looks up a localized error message from a string resource named from the module and the hex
 * error code, and falls back to a default text.
 */
package com.ralnotor.support.tool

import android.content.Context
import android.util.Log

class ToolErrorCode {
    companion object {
        @JvmOverloads
        fun getErrorMessage(context: Context, module: String, errorCode: Int, defaultDesc: String? = null): String? {
            // For example, module "login" with errorCode 4097 gives "login_errorCode_1001".
            val name = "${module}_errorCode_${Integer.toHexString(errorCode).lowercase()}"
            Log.d("DDD", "errorCode = $errorCode, name = $name")
            // getIdentifier returns 0 when no resource has that name, which becomes null here and
            // then defaultDesc.
            return context.resources.getIdentifier(name, "string", context.packageName).let {
                if (it > 0) context.resources.getString(it) else null
            }.let {
                if (it.isNullOrEmpty()) defaultDesc else it
            }
        }
    }
}
