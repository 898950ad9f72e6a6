/*
 * Identifies the device's ROM family. The MIUI, OPPO, vivo and Meizu checks run the getprop shell
 * command and treat a non-empty value for a vendor-specific property as a match. The Huawei check
 * reads Build.MANUFACTURER instead. Each property check starts a separate process, so repeated
 * calls each pay that cost.
 */
package com.quavivik.ralnotor.content.download.utils

import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * <p>
 *     Rom适配工具类
 * </p>
 *
 */
class RomUtils {
    companion object {
        private const val TAG = "Rom"

        /**
         * 读取属性系统值
         *
         * @param propName 属性名
         * @return 属性值
         */
        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            var line: String
            var input: BufferedReader? = null
            var p: Process? = null
            try {
                // Only the first line of the command's output is read, which is where getprop
                // prints a single property's value.
                p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
                input.close()
            } catch (ex: IOException) {
                Log.e(TAG, "Unable to read sysprop $propName", ex)
                // On an IOException the result is null, which TextUtils.isEmpty treats as empty,
                // so the is*Rom checks return false.
                return null
            } finally {
                // The finally block runs on both success and failure, releasing the reader, the
                // error stream and the process even when reading failed.
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                        Log.e(TAG, "Exception while closing InputStream", e)
                    }
                }
                try {
                    p?.errorStream?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Exception while closing ErrorStream", e)
                }
                // Destroying the process releases it once its output has been read.
                p?.destroy()
            }
            return line
        }

        @JvmStatic
        fun isMiuiRom(): Boolean {
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
        }

        @JvmStatic
        fun isOppoRom(): Boolean {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))
        }

        @JvmStatic
        fun isVivoRom(): Boolean {
            return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))
        }

        @JvmStatic
        fun isHuaweiRom(): Boolean {
            // contains is case-sensitive here, so the manufacturer string must include the
            // uppercase "HUAWEI".
            return Build.MANUFACTURER.contains("HUAWEI")
        }

        @JvmStatic
        fun isMeizuRom(): Boolean {
            val property = getSystemProperty("ro.build.display.id")
            // A null or empty property returns false before the !! dereference is reached.
            return if (TextUtils.isEmpty(property)) {
                false
            } else property!!.contains("flyme")
                    || property.lowercase(Locale.getDefault()).contains("flyme")
        }
    }
}
