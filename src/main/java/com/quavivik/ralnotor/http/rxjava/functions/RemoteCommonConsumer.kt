/*
 * Error consumer for Rx streams that lets a subclass handle a failure first and shows a toast only
 * when onFail returns false. For RemoteResultException, the toast text comes from a string
 * resource keyed by module and error code. It falls back to the server's message and then to a
 * generic error string. Unknown-host and other errors always use the generic string, with -1 as
 * their code.
 */
package com.quavivik.ralnotor.http.rxjava.functions

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.quavivik.ralnotor.common.R
import io.reactivex.functions.Consumer
import java.net.UnknownHostException

abstract class RemoteCommonConsumer(var appContext: Context, var module: String) : Consumer<Throwable>{

    companion object {
        // 未知错误码
        const val ERROR_CODE_UNKNOWN = -1
        /**
         * The resource name uses the code in hex, e.g. module "group" and code 255 give
         * "group_errorCode_ff". errorCode must be non-null.
         */
        private fun getErrorMessage(context: Context?, module: String?, errorCode: Int?, errorMsg: String?): String? {
            if (context == null) {
                return errorMsg
            }
            val resId = context.resources.getIdentifier(module + "_errorCode_" + Integer.toHexString(errorCode!!), "string", context.packageName)
            if (resId > 0) {
                return context.resources.getString(resId)
            }
            return if (TextUtils.isEmpty(errorMsg)) {
                context.resources.getString(R.string.common_error_server)
            } else errorMsg
        }

        // 展示服务器上的错误消息
        @JvmStatic
        private fun showMessage(context: Context?, msg: String?) {
            if (context != null) {
                Toast.makeText(context, msg ?: "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Of the three branches, only the last prints a stack trace.
     */
    override fun accept(throwable: Throwable) {
        if (throwable is RemoteResultException) {
            val ex = throwable
            if(!onFail(ex.errorCode, throwable.message)) {
                showMessage(appContext, getErrorMessage(appContext, module, ex.errorCode, ex.localizedMessage))
            }
        } else if(throwable is UnknownHostException) {
            if(!onFail(ERROR_CODE_UNKNOWN, throwable.message)) {
                showMessage(appContext, appContext.resources.getString(R.string.common_error_server))
            }
        } else{
            throwable.printStackTrace()
            if(!onFail(ERROR_CODE_UNKNOWN, throwable.message)) {
                showMessage(appContext, appContext.resources.getString(R.string.common_error_server))
            }
        }
    }

    abstract fun onFail(errorCode: Int, message: String?): Boolean
}
