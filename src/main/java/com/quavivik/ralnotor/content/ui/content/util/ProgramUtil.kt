/*
 * Entry points for joining a program's group. Each checks context and videoId first, reports the
 * click, then navigates through a router looked up from BridgeServiceManager. joinGroup may first
 * require a registered user and picks the page by membership, while joinChargeGroup goes straight
 * to the group material page.
 */
package com.quavivik.ralnotor.content.ui.content.util

import android.content.Context
import android.text.TextUtils

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.content.util.ContentBIUtil

fun joinGroup(context: Context?, videoId: String?, groupId: Long, needLogin: Boolean, isGroupMember: Boolean) {
    if (null == context) {
        return
    }
    // TextUtils.isEmpty treats null and "" alike, so either ends the call silently.
    if (TextUtils.isEmpty(videoId)) {
        return
    }
    // When login is needed and the user is not registered, login is started and the report and
    // navigation below are skipped.
    if (needLogin) {
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
            return
        }
    }
    // groupId is narrowed with toInt, so an id above Int.MAX_VALUE is reported as a wrapped value.
    ContentBIUtil.biReportProgramGotoGroup(
            context, videoId,
            groupId.toInt(), CCAccountSDK.getInstance().userId
    )

    // Members go to the live router's prepare page and others to the group material web page, and
    // a missing router service skips navigation without error.
    if (isGroupMember) {
        val liveService = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
        liveService?.gotoGroupOpenPrepareActivity(context, groupId)

    } else {
        val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
        if (service != null) {
            service.gotoGroupMaterialWebActivity(context, groupId)
        }
    }
}

fun joinChargeGroup(context: Context?, videoId: String?, groupId: Long) {
    if (null == context) {
        return
    }
    if (TextUtils.isEmpty(videoId)) {
        return
    }
    ContentBIUtil.biReportOnClickGoToJoin(
            context, "paygroup", CCAccountSDK.getInstance().userId, videoId,
            groupId.toInt()
    )
    val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
    if (service != null) {
        service.gotoGroupMaterialWebActivity(context, groupId);
    }
}
