/*
 * Forwards version checks to the injected IHSUpdate; because the field is lateinit, calling
 * checkVersion before inject throws.
 */
package com.quavivik.hsibusiness.update

import android.content.Context

object HSUpdateHammer : IHSUpdate {
    private lateinit var mIHSUpdate: IHSUpdate

    fun inject(iHSUpdate: IHSUpdate) {
        mIHSUpdate = iHSUpdate
    }


    override fun checkVersion(context: Context) {
        mIHSUpdate.checkVersion(context)
    }
}
