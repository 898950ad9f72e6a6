package com.quavivik.ralnotor.core.uitls

import android.content.Context
import android.os.Environment

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.common.util.FileUtils

import java.io.File

import kotlin.jvm.JvmStatic

object FileStorageUtils {
    private const val TAG = "FileStorageUtils"
    private const val RALNOTOR_DEFAULT_PACKAGE = "com.quavivik.ralnotor"
    private const val RALNOTOR_CONTENT_MESSAGE_PATH = "RalnoTor/ContentMsg/"
    private const val RALNOTOR_GROUP_FILE_TEMP_PATH = "RalnoTor/GroupFileCache/"
    private const val RALNOTOR_CONTENT_DOWNLOAD_PATH = "RalnoTor/ContentDownload/"

    /**
     * With a null context this gives ".../Android/data/com.quavivik.ralnotor/RalnoTor/ContentMsg/",
     * always ending in a separator.
     */
    fun getContentChatMessagePath(context: Context?): String {
        return getExternalStorageRootPath(context) + File.separator + RALNOTOR_CONTENT_MESSAGE_PATH
    }
    fun getContentDownloadPath(context: Context?): String {
        return getExternalStorageRootPath(context) + File.separator + RALNOTOR_CONTENT_DOWNLOAD_PATH
    }

    fun getGroupFileCachePath(context: Context?): String {
        return getExternalStorageRootPath(context) + File.separator + RALNOTOR_GROUP_FILE_TEMP_PATH
    }

    /**
     * 获取外部存储的根路径
     *
     */
    @JvmStatic
    private fun getExternalStorageRootPath(context: Context?): String {
        // SD卡路径
        val androidDataDir = File(File(Environment.getExternalStorageDirectory(), "Android"), "data")
        // 一定要有packageName
        val appDataDir =
            File(androidDataDir, context?.packageName ?: RALNOTOR_DEFAULT_PACKAGE)
        // Only the package folder is created here, and only if missing; the RalnoTor subfolders are
        // not. The .nomedia file keeps the media scanner from indexing this folder.
        if (!appDataDir.exists()) {
            FileUtils.createFolder(appDataDir)
            FileUtils.createFile("${appDataDir.absolutePath}/.nomedia")
        }
        LogUtils.i("$TAG", "appDataDir= ${appDataDir.absolutePath}")
        return appDataDir.absolutePath
    }
}
