package com.quavivik.ralnotor.content.ui.content.remote.model

/**
 * 推荐列表的数据来源，上报时用 desc：0 运营配置，1 算法推荐
 */
enum class ProgramRecommendSourceType(val dataSource: Int, val desc: String) {
    OPERATION(0, "operation"),
    ALGORITHM(1, "algorithm");

    companion object {
        @JvmStatic
        fun getDataSource(dataSource: Int): String {
            return values().firstOrNull { it.dataSource == dataSource }?.desc ?: ""
        }
    }
}
