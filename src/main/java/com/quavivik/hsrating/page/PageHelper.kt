package com.quavivik.hsrating.page

/**
 * 分页功能帮助工具
 * @param list [MutableList] 索要操作的列表
 * @param pageSize [Int] 一页的内容数量
 * @param start [Int] 分页开始的位置
 * @param nextPage [Boolean] 是否需要获取下一页内容
 */
data class PageHelper<T>(
    var list: MutableList<T> = mutableListOf(),
    var pageSize: Int = 20,
    var start: Int = 0,
    var nextPage: Boolean = false
) {
    /**
     * 没有下一页时分页结束
     */
    fun isPageOver(): Boolean = !nextPage
}
