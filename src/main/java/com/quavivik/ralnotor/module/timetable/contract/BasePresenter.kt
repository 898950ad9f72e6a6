package com.quavivik.ralnotor.module.timetable.contract

/**
 * Presenter基础接口
 */
interface BasePresenter
