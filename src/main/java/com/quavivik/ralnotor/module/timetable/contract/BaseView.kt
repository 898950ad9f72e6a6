/*
 * Generic view contract: each view receives its driving presenter through setPresenter.
 */
package com.quavivik.ralnotor.module.timetable.contract

/**
 * View基础接口
 */
interface BaseView<T> {
    fun setPresenter(presenter: T)
}
