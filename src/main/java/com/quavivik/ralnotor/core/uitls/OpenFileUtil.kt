/*
 * Opens a local file in another app with an ACTION_VIEW intent, choosing the URI form and launch
 * style by API level. It also formats file sizes for display. The MIME type comes from the suffix
 * of fileName, not filePath. A missing file makes openFile return silently. If no app can handle
 * the intent, a long toast is shown.
 */
package com.quavivik.ralnotor.core.uitls

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.content.FileProvider

import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.R

import java.io.File

class OpenFileUtil {
    companion object {
        private const val FILE_PROVIDER_NAME_SUFFIX: String = ".provider"
        /**
         * This authority must match a FileProvider declared for the app, or getUriForFile fails.
         */
        private fun getFileProviderName(context: Context): String {
            return context.packageName + FILE_PROVIDER_NAME_SUFFIX
        }

        fun newFormatFileSize(size: Long): String {
            // Any size below 1024 bytes, including 0 or negative values, shows as "0K". For
            // example, 1023 gives "0K", while 1024 is passed on to FileSizeFormatUtils.
            if (size * 1.0 < 1024) {
                return "0K"
            }
            return FileSizeFormatUtils.newFormatFileSize(size)
        }

        /**
         * 打开文件
         */
        fun openFile(
            context: Context,
            filePath: String,
            fileName: String
        ) {
            //构建打开文件的intent
            val file = File(filePath)
            if (!file.exists()) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val intent = Intent(Intent.ACTION_VIEW)
                // Needed because context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Throws IllegalArgumentException when the file is outside the paths the provider
                // shares; that exception is not caught here.
                val fileUri = FileProvider.getUriForFile(
                    context,
                    getFileProviderName(context),
                    file
                )
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    fileUri,
                    FileTypeParse.getDataAndType(FileTypeParse.getFileTypeBySuffix(fileName))
                )
                // Only ActivityNotFoundException is caught here; other exceptions from
                // startActivity propagate to the caller.
                try {
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            context.getString(R.string.cc_core_choose_preview_tool)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.makeText(context, context.getString(R.string.cc_core_open_file_fail), Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(
                    Uri.fromFile(file),
                    FileTypeParse.getDataAndType(FileTypeParse.getFileTypeBySuffix(fileName)),
                )
                try {
                    context.startActivity(
                        Intent.createChooser(
                            intent,
                            context.getString(R.string.cc_core_choose_preview_tool)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.makeText(context, context.getString(R.string.cc_core_open_file_fail), Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            } else {
                // Below API 22, ACTION_VIEW is started directly, without a chooser.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(
                    Uri.fromFile(file),
                    FileTypeParse.getDataAndType(FileTypeParse.getFileTypeBySuffix(fileName))
                )
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.makeText(context, context.getString(R.string.cc_core_open_file_fail), Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }
            }
        }
    }
}
