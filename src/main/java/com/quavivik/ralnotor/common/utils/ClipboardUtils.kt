/*
 * Reads and clears the system clipboard through ClipboardManager, returning null whenever the
 * service, the primary clip or its text is unavailable.
 */
package com.quavivik.ralnotor.common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 粘贴板工具类
 */
class ClipboardUtils {

    companion object {
        /**
         * 获得剪切板的内容
         *
         * @param context 上下文
         * @return 剪切板的内容
         */
        fun getClipboardContent(context: Context): String? {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipData = clipboardManager?.primaryClip
            if (clipData != null) {
                //从数据集中获取（粘贴）第一条文本数据
                val text = clipData.getItemAt(0)
                // Only the first clip item is read, and empty text counts as absent, so this
                // method returns either non-empty text or null, never an empty string.
                if (text != null && text.text?.isNotEmpty() == true) {
                    return text.text.toString()
                }
            }
            return null
        }

        /**
         * 清空剪切板内容
         */
        fun clearClipboardContent(context: Context) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Clearing replaces the primary clip with an empty plain-text clip rather than
            // removing it, so getClipboardContent afterwards returns null.
            cm?.setPrimaryClip(ClipData.newPlainText("", ""))
        }

    }

}
