/*
 * Picks a base URL for an API type from a string-array resource named "<type>_url", found by
 * reflection on the app's R.array class. getApiUrl gets the resource ID through
 * getArrayIdFromContext and getResId, loads the array, and then picks an entry by the runtime
 * environment. Alpha uses index 0 in dev mode and 1 otherwise, beta uses 2, and release or any
 * other environment uses 3.
 */
package com.quavivik.http.commonimpl

import android.content.Context
import android.util.Log

import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.interfaces.http.hj.IHJApiUrl

class ApiUrlImpl : IHJApiUrl {


    override fun getApiUrl(type: String): String? {
        val stringArrayFromContext: Array<String>? = try {
            RunTimeManager.instance().applicationContext?.getStringArrayFromContext("${type}_url")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // A null array, or one with fewer than four entries, gives a null URL, since the branches
        // below read indexes up to 3.
        if (stringArrayFromContext == null || stringArrayFromContext.size < 4) return null
        when (RunTimeManager.instance().environment) {
            HJEnvironment.ENV_ALPHA -> {
                //dev 用0 ，非dev 用1
                return if (HJEnvironment.Mode.MODE_DEV == RunTimeManager.instance().envMode) stringArrayFromContext[0] else stringArrayFromContext[1]
            }
            HJEnvironment.ENV_BETA -> return stringArrayFromContext[2]

            HJEnvironment.ENV_RELEASE -> return stringArrayFromContext[3]
        }
        return stringArrayFromContext[3]
    }


    private fun Context.getStringArrayFromContext(name: String):  Array<String>? {
        val stringArray = resources.getStringArray(getArrayIdFromContext(name))
        return stringArray
    }

    private fun Context.getArrayIdFromContext(name: String): Int {
        return getResId(this, "array", name)
    }

    private fun getResId(context: Context, type: String, field: String): Int {
        return try {
            val targetClass = Class.forName(context.packageName + ".R\$" + type)
            val resField = targetClass.getField(field)
            // Reads the static int field, and Field.get ignores its argument for static fields. On
            // any failure the error is logged and 0 is returned, so getStringArray(0) then throws
            // and getApiUrl returns null.
            Integer.parseInt(resField.get(resField.name).toString())
        } catch (e: Exception) {
            Log.e("getIdByReflection error", e.message)
            0
        }
    }
}
