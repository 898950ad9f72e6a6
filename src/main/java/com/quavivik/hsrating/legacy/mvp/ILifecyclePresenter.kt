/*
 * Presenter contract that adds an onDestroy teardown callback to IMVPPresenter.
 */
package com.quavivik.hsrating.legacy.mvp

interface ILifecyclePresenter : IMVPPresenter {
    fun onDestroy()
}
