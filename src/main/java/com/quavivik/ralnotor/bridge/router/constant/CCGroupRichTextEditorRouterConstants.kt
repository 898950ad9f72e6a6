/*
 * Holds the rich text editor's five consecutive request codes, 1000 to 1004, and its intent extra
 * keys; none of the codes equals the comment router's 2001, so a single result handler can tell
 * them apart by value alone.
 */
package com.quavivik.ralnotor.bridge.router.constant

/**
 * Members are plain val rather than const val, so Java reads them through Companion getters, and
 * they cannot be used where a compile-time constant is required.
 */
class CCGroupRichTextEditorRouterConstants {

    companion object {
        val KEY_INTENT_OPTION = "intent_option"

        /**
         * 跳转请求码
         */
        val KEY_INTENT_REQUEST_CODE = 1000

        /**
         * 拍照请求码
         */
        val KEY_INTENT_REQUEST_CODE_MEDIA_TAKE_PHOTOT = 1001

        /**
         * 选图请求码
         */
        val KEY_INTENT_REQUEST_CODE_MEDIA_PICK_PHOTOT = 1002

        /**
         * 公告编辑页，更新主题页面权限的Request code
         */
        val KEY_INTENT_NOTIFY_REQUEST_CODE = 1003

        /**
         * 公告编辑页，更新主题页面权限的Request code
         */
        val KEY_INTENT_NOTIFY_SETTING_REQUEST_CODE = 1004

        /**
         * 权限返回 【KEY】
         */
        val KEY_INTENT_RESULT_DATA = "intent_result_data"

        /**
         * 权限返回 【KEY】
         */
        val KEY_INTENT_RESULT_DATA_UNIQUE_ID = "intent_result_data_unique_id"

        /**
         * 权限返回 【KEY】
         */
        val KEY_INTENT_RESULT_DATA_CONTENT_CHANGE = "intent_result_data_content_change"
    }
}
