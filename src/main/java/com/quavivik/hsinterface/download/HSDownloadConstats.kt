/*
 * Holds companion string constants whose values equal their names: a download-source key and one
 * source value.
 */
package com.quavivik.hsinterface.download

/**
 * 下载器使用到的一些key
 */
class HSDownloadConstats {
    companion object {
        /**
         * 任务下载的来源
         */
        val DOWNLOAD_SOURCE = "DOWNLOAD_SOURCE"

        /**
         * 任务下载来源为我的列表
         */
        val DOWNLOAD_SOURCE_FROM_TASK_TAB = "DOWNLOAD_SOURCE_FROM_TASK_TAB"
    }
}
