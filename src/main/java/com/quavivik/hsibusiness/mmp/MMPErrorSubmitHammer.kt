/*
 * Routes error reports to an injected reporter and falls back to the default module name when none
 * is given. Reports made before inject are silently dropped.
 */
package com.quavivik.hsibusiness.mmp

import android.text.TextUtils

object MMPErrorSubmitHammer : IMMPErrorSubmit {


    private var mIMMPErrorSubmitImpl: IMMPErrorSubmit? = null

    fun inject(iMMPErrorSubmit: IMMPErrorSubmit){
        mIMMPErrorSubmitImpl = iMMPErrorSubmit
    }

    fun submitError(errorCode: String, errorInfo: String) {
        submitError("com.quavivik.normandy", errorCode, errorInfo)
    }


    override fun submitError(module: String?, errorCode: String, errorInfo: String) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one becomes the default
        // module.
        val moduleName = if (TextUtils.isEmpty(module)) "com.quavivik.normandy" else module
        mIMMPErrorSubmitImpl?.submitError(moduleName, errorCode, errorInfo)
    }
}
