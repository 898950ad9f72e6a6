/*
 * A tab is a title, a filter code and a sort position, with two preset tabs using filters "0" and
 * "1".
 */
package com.quavivik.ralnotor.discover.core.ancient.adapter

data class ChannelContentOfficeTab(
    var title: String, // title
    val filter: String, // 筛选条件
    val position: Int// 元素排列顺序
)

val TAB_HOT = ChannelContentOfficeTab(
    "最热",
    "0",
    0
)

val TAB_NEW = ChannelContentOfficeTab(
    "最新",
    "1",
    1
)
