/*
 * Base presenter contract: a UserActionListener that also declares onNeedData.
 */
package com.quavivik.hsrating.legacy.mvp

/**
 * 业务模块基本Presenter
 */

interface IMVPPresenter : UserActionListener {

    fun onNeedData()
}
