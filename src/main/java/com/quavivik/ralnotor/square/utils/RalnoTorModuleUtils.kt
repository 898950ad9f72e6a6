/*
 * Routes to screens in other modules for a moment item or a user, through services looked up from
 * BridgeServiceManager.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem

object RalnoTorModuleUtils {
    fun goToContent(context: Context, item: DynamicCommonItem) {
        val videoId = item.videoInfo?.videoId
        // A missing or empty video id opens nothing and shows the content error toast instead.
        if (videoId != null && videoId.isNotEmpty()) {
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java).gotoContentActivity(context, videoId)
        } else {
            UnifiedToastUtils.show(context, context.resources.getString(R.string.ralnotor_content_error))
        }
    }

    fun goToUser(context: Context, userId: String, orgCode: String?) {
        // userId must be a decimal number; otherwise toLong throws NumberFormatException.
        BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java).gotoHomepage(context, userId.toLong(), 13);
    }
}
