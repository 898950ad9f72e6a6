/*
 * Courseware download order flags: 1 means forward order and 0 means reverse order.
 */
package com.quavivik.ralnotor.bridge.router.constant

class OCSDownloadRouterChannel {

    companion object{
        /**
         * 课件下载顺序
         */
        // 正序下载
        const val PROGRAM_DOWNLOAD_ORDER_POSIVITE = 0x1
        // 反序下载
        const val PROGRAM_DOWNLOAD_ORDER_INVERTED = 0x0
    }
}
