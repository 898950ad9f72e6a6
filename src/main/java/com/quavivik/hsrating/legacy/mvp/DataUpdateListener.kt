package com.quavivik.hsrating.legacy.mvp

/**
 * 数据更新监听的标记接口
 */

interface DataUpdateListener
