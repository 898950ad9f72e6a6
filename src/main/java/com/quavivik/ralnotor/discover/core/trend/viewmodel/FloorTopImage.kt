package com.quavivik.ralnotor.discover.core.trend.viewmodel

/**
 * 每个楼层的顶部图
 */
data class FloorTopImage(
        val ref: Int,
        val floorId: String,
        val listLinkImg: String,
        val listLinkUrl: String
)
