/*
 * Delivers a result: nullable data on success, or a status code and optional message on failure.
 */
package com.quavivik.hsibusiness.task

interface TaskCallback<S> {
    fun onSucceed(data: S?)
    fun onFailed(status: Int, message: String?)
}
