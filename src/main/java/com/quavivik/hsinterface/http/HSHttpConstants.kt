/*
 * Holds the query parameter names for page size, offset and sort order as static strings, exposed
 * to Java through @JvmStatic.
 */
package com.quavivik.hsinterface.http

/**
 * Description: 接口参数
 */

class HSHttpConstants {
    companion object{
        /**
         * 一页内容数量
         */
        @JvmStatic
        val PARAM_PAGE_SIZE = "limit"
        /**
         * 偏移量
         */
        @JvmStatic
        val PARAM_OFFSET = "start"
        /**
         * 排序规则
         */
        @JvmStatic
        val PARAM_ORDER = "order"
    }
}
