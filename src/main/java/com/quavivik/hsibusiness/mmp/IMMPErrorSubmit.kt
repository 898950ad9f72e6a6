/*
 * Contract for reporting an error code and info under a module name.
 */
package com.quavivik.hsibusiness.mmp

interface IMMPErrorSubmit {
    fun submitError(module: String? = "com.quavivik.normandy", errorCode: String, errorInfo: String)

}
