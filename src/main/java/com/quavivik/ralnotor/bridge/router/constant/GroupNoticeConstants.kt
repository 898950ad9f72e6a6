/*
 * Integer codes for group notice types, where 0 is a default that matches none of the real types.
 */
package com.quavivik.ralnotor.bridge.router.constant

class GroupNoticeConstants {

    companion object{
        /**
         *  type                     类型 -1本地通知  1最新通知 2历史通知
         * */

        /**
         * 默认常量值
         * */
        const val TYPE_DEFAULT = 0

        /**
         * 本地通知
         * */
        const val TYPE_LOCAL = -1

        /**
         * Newest notices. The value 2 below marks history notices.
         */
        const val TYPE_NEWER_NOTICE = 1

        const val TYPE_NOTICE = 2
    }

}
