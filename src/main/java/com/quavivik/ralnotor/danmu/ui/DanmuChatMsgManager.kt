/*
 * Keeps one JSON-serialized DanmuChatMsgInfoModel per video in DanmuSpHelper storage and decides,
 * when new info arrives, whether the local message file must be fetched again. saveToSpHelper
 * compares the incoming record with the stored one by validity, version and whether the old file
 * still exists. It then writes either the new record, flagged for redownload, or the old record,
 * flagged as current.
 */
package com.quavivik.ralnotor.danmu.ui

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.core.uitls.FileStorageUtils
import com.quavivik.ralnotor.danmu.util.DanmuSpHelper
import com.quavivik.common.util.FileUtils
import com.quavivik.framework.app.RunTimeManager

import java.io.File

object DanmuChatMsgManager {
    fun saveToSpHelper(videoId: Long, msgInfoNew: DanmuChatMsgInfoModel) {
        val gson = Gson()
        val msgInfoOld = getChatMsgInfo(videoId)
        // An invalid new record replaces a stored one only if that stored record has a file path,
        // and it deletes the old file first; otherwise nothing is written.
        if (!msgInfoNew.isValid()) {
            if (msgInfoOld != null && !TextUtils.isEmpty(msgInfoOld.filePath)) {
                deleteOldMsgFile(msgInfoOld.filePath)
                saveNewSp(msgInfoNew, videoId, gson)
            }
            return
        }
        if (msgInfoOld == null) {
            saveNewSp(msgInfoNew, videoId, gson)
        } else if (msgInfoNew.version > msgInfoOld.version) {
            saveNewSp(msgInfoNew, videoId, gson)
        } else {
            if (!isOldMsgFileExist(msgInfoOld.filePath)) {
                saveNewSp(msgInfoNew, videoId, gson)
            } else {
                updateOldSp(msgInfoOld, videoId, gson)
            }
        }
    }

    private fun deleteOldMsgFile(filePath: String?) {
        FileUtils.delete(filePath)
    }

    private fun isOldMsgFileExist(filePath: String?): Boolean {
        // Both null and empty paths count as missing, which sends saveToSpHelper to saveNewSp.
        return !filePath.isNullOrEmpty() && File(filePath).exists()
    }

    fun getChatMsgInfo(videoId: Long): DanmuChatMsgInfoModel? {
        try {
            val context = RunTimeManager.instance().getApplicationContext()
            val msgInfoStr = DanmuSpHelper.getChatMsgInfo(context, videoId.toString())
            // A JSON syntax error yields null, so callers treat a corrupt record the same as an
            // absent one.
            return Gson().fromJson(msgInfoStr, object : TypeToken<DanmuChatMsgInfoModel>() {}.type)
        } catch (e: JsonSyntaxException) {
            return null
        }
    }

    private fun saveNewSp(msgInfoNew: DanmuChatMsgInfoModel, videoId: Long, gson: Gson) {
        msgInfoNew.needReDownload = true
        // If the storage directory lookup throws, filePath becomes empty, which isOldMsgFileExist
        // later treats as missing.
        msgInfoNew.filePath = calculateFilePath(msgInfoNew.msgUrl)
        val context = RunTimeManager.instance().getApplicationContext()
        DanmuSpHelper.saveChatMsgInfo(context, videoId.toString(), gson.toJson(msgInfoNew))
    }

    /**
     * 在历史SP的基础上更新状态
     * [msgInfoOld] 历史SP里的状态
     */
    fun updateOldSp(msgInfoOld: DanmuChatMsgInfoModel, videoId: Long, gson: Gson) {
        msgInfoOld.needReDownload = false
        val context = RunTimeManager.instance().getApplicationContext()
        DanmuSpHelper.saveChatMsgInfo(context, videoId.toString(), gson.toJson(msgInfoOld))
    }

    /**
     * 计算目标文件的路径
     * [msgUrl] url地址
     */
    private fun calculateFilePath(msgUrl: String): String {
        return try {
            val context = RunTimeManager.instance().getApplicationContext()
            FileStorageUtils.getContentChatMessagePath(context) + calculateFileName(msgUrl)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 计算目标文件名称
     * [msgUrl] url地址
     */
    private fun calculateFileName(msgUrl: String): String {
        return try {
            // Example: "a/b/chat.zip?t=1" loses its query, and the text after the last slash gives
            // "chat.zip"; a URL without any slash is returned whole.
            val urlMinusArgs = msgUrl.split("?")[0]
            urlMinusArgs.substring(urlMinusArgs.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            ""
        }
    }


}
