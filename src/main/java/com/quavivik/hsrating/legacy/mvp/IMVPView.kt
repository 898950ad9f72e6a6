package com.quavivik.hsrating.legacy.mvp

import android.app.Activity

/**
 * MVPView
 *
 * 包含View开发过程中共用的一些函数:如
 *      1.initPresenter 初始化Presenter
 *      2.close         关闭
 */

interface IMVPView<out P : IMVPPresenter> : DataUpdateListener {

    /**
     * With out P, an IMVPView of a sub-presenter can be used as an IMVPView of IMVPPresenter.
     */
    fun getActivity(): Activity?
    /**
     * presenter
     */
    open val presenter: P

    /**
     * 初始化Presenter
     */
    fun initPresenter(): P

    /**
     * 关闭Activity，默认不做处理
     */
    fun close() {}
}
