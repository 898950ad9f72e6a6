/*
 * Single-method contract for checking the app version with an Android Context.
 */
package com.quavivik.hsibusiness.update

import android.content.Context

interface IHSUpdate {
    fun checkVersion(context: Context)
}
