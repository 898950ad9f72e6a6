/*
 * Resolves the app's channel name by trying the value from ChannelReaderUtil first, then the
 * UMENG_CHANNEL meta-data, and finally the given default.
 */
package com.quavivik.ralnotor.uitls

import android.content.Context
import com.quavivik.ralnotor.common.utils.AppUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.leon.channel.helper.ChannelReaderUtil
import kotlin.jvm.JvmStatic

class ChannelUtils {
    companion object {
        const val DEFAULT_CHANNEL = "quavivik"

        @JvmStatic
        fun getChannelName(context: Context, defaultChannel: String = DEFAULT_CHANNEL): String {
            var result: String? = ChannelReaderUtil.getChannel(context)
            // An empty channel read counts as missing, so the meta-data lookup runs.
            if (result.isNullOrEmpty()) {
                result = AppUtils.getMetaData(context, "UMENG_CHANNEL")
                LogUtils.d("ChannelUtils","meta-data  $result")
            } else {
                LogUtils.d("ChannelUtils","VasDolly   $result")
            }

            // The default (DEFAULT_CHANNEL unless a caller passes one) is used only when the
            // meta-data lookup also gave null.
            return result ?: defaultChannel
        }
    }
}
