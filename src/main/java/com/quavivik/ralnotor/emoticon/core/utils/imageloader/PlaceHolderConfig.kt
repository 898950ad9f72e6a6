package com.quavivik.ralnotor.emoticon.core.utils.imageloader

/**
 * 图片加载占位图
 */
data class PlaceHolderConfig(var loading: Int?, var error: Int?)
