/*
 * Saves editor content as a .log file in a fixed folder under the external cache, one file per
 * caller-given name, so it can later be checked for, read back and deleted. All four operations
 * build the same path from the context and the name, so a draft is found only by passing the same
 * name it was saved under. Saving deletes any old file first, then writes. Every operation except
 * the existence check catches exceptions and prints them instead of throwing.
 */
package com.quavivik.ralnotor.richtext.business.base.ui

import android.content.Context
import com.quavivik.ralnotor.common.utils.FileUtils
import com.quavivik.common.storage.HJStorageHelper
import java.io.File

class EditorCrashDraft {

    companion object {

        val EDITOR_CRASH_FOLDER = "RichTextEditor_Crash"

        private fun buildEditorCrashLogPath(context: Context, fileName: String): String {
            // The path is the external cache root, then the crash folder, then the name plus .log.
            // For example, name 42 gives cache/RichTextEditor_Crash/42.log.
            return HJStorageHelper.getExternalCachePath(context) + File.separator +
                    EDITOR_CRASH_FOLDER + File.separator + fileName + ".log"
        }

        fun saveCrashDraft(context: Context, fileName: String ,content: String) {
            try {
                deleteDraft(context,fileName)
                FileUtils.writeSDFile(buildEditorCrashLogPath(context, fileName),
                        content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun hasDraft(context: Context, fileName: String): Boolean {
            return File(buildEditorCrashLogPath(context,fileName)).exists()
        }

        fun readDraft(context: Context, fileName: String): String? {
            return try {
                com.quavivik.common.util.FileUtils.readFile(buildEditorCrashLogPath(context, fileName), "utf-8").toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun deleteDraft(context: Context, fileName: String) {
            try {
                FileUtils.delFile(context, buildEditorCrashLogPath(context, fileName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
