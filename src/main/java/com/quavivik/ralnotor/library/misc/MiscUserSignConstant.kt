/*
 * Groups the integer codes for content type and request mode, and the wait limit in seconds for a
 * blocking user-sign request.
 */
package com.quavivik.ralnotor.library.misc

class MiscUserSignConstant {
    companion object{
        const val TYPE_NORMAL_COURSE = 1       // 普通课程和班课，课程详情页
        const val TYPE_EXCELLENT_COURSE = 2    // 精品课和训练营

        const val TYPE_REQUEST_ONLINE = 1      //联网请求
        const val TYPE_REQUEST_CACHE_OFFLINE = 2   //联网请求或缓存数据
        // 同步请求的等待超时时间（秒），超时后返回当前结果
        const val SYNC_REQUEST_TIME_OUT = 15L
    }
}
