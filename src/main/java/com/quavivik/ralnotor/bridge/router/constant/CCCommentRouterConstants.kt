/*
 * Holds a request code, two result extra keys for view and reply status, and four business info
 * type values, numbered 0 to 3.
 */
package com.quavivik.ralnotor.bridge.router.constant

/**
 * These are plain val in a companion object, so Java reads them through Companion getters, and
 * they cannot be compile-time constants in annotations.
 */
class CCCommentRouterConstants {

    /**
     * Request code 2001 differs from the rich text editor codes 1000 to 1004.
     */
    companion object {

        /**
         * 跳转请求码
         */
        val KEY_INTENT_REQUEST_CODE = 2001

        /**
         * 可见权限返回 【KEY】
         */
        val KEY_INTENT_RESULT_VIEWSTATUS = "key_intent_result_viewstatus"

        /**
         * 回复权限返回 【KEY】
         */
        val KEY_INTENT_RESULT_REPLYSTATUS = "key_intent_result_replystatus"

        /**
         * 公开
         */
        val BUSINESS_INFO_TYPE_GROUP_PUBLIC = 0

        /**
         * 付费
         */
        val BUSINESS_INFO_TYPE_GROUP_CHARGE = 1

        /**
         * 私密
         */
        val BUSINESS_INFO_TYPE_GROUP_PRIVATE = 2

        /**
         * 已删除
         */
        val BUSINESS_INFO_TYPE_GROUP_REMOED = 3
    }
}
