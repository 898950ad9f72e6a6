/*
 * Sends BI analytics events for the live room's intro pop-up and intro button, with one method per
 * show or click event. Each method builds an event with the group id, a program id, a merchant id
 * and a state of fullscreen or Normal, then commits it. The program id and merchant id are
 * resolved from the group's activity info, and each lookup fetches that info separately.
 */
package com.quavivik.ralnotor.module.tgroup.util

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl

object LiveBiCenter {
    /**
     * isLand selects the state value: true gives fullscreen and false gives Normal. When the
     * activity info is missing, the event is still sent, with programid and Merchantid as 0.
     */
    fun biReportLiveBannerShow(context : Context ,groupid: Long , isLand : Boolean) {
        BIReportHammer.create()
            .buildEvent(context, "LiveRoom_IntroPop_Show")
            .addExtData("groupid", groupid)
            .addExtData("programid", getProgramId(groupid))
            .addExtData("Merchantid", getMerchantId(groupid))
            .addExtData("state", if(isLand) "fullscreen" else "Normal")
            .commit()
    }

    fun biReportLiveBannerClick(context : Context ,groupid: Long , isLand : Boolean) {
        BIReportHammer.create()
            .buildEvent(context, "LiveRoom_IntroPop_Click")
            .addExtData("groupid", groupid)
            .addExtData("programid", getProgramId(groupid))
            .addExtData("Merchantid", getMerchantId(groupid))
            .addExtData("state", if(isLand) "fullscreen" else "Normal")
            .commit()
    }

    /**
     * Uses the same extras as the banner events; only the event name differs.
     */
    fun biReportIntroButtonShow(context : Context ,groupid: Long , isLand : Boolean) {
        BIReportHammer.create()
                .buildEvent(context, "LiveRoom_IntroButton_Show")
                .addExtData("groupid", groupid)
                .addExtData("programid", getProgramId(groupid))
                .addExtData("Merchantid", getMerchantId(groupid))
                .addExtData("state", if (isLand) "fullscreen" else "Normal")
                .commit()
    }

    fun biReportIntroButtonClick(context : Context ,groupid: Long , isLand : Boolean) {
        BIReportHammer.create()
                .buildEvent(context, "LiveRoom_IntroButton_Click")
                .addExtData("groupid", groupid)
                .addExtData("programid", getProgramId(groupid))
                .addExtData("Merchantid", getMerchantId(groupid))
                .addExtData("state", if (isLand) "fullscreen" else "Normal")
                .commit()
    }

    /**
     * Callers pass the group id here. A missing contentId gives 0, and "12345" gives 12345. A
     * non-empty, non-numeric id also gives 0.
     */
    private fun getProgramId(notificationId: Long): Long {
        val activityId =
            (GroupServiceImpl.getActivityInfo(notificationId)?.liveInfo?.contentId) ?: ""
        return if(TextUtils.isEmpty(activityId)) 0 else activityId.toLongOrNull() ?: 0
    }

    private fun getMerchantId(notificationId: Long): Int {
        // Returns the lecturer's userId, or 0 when any link in the lookup chain is null.
        return GroupServiceImpl.getActivityInfo(notificationId)?.lecturer?.userId ?: 0
    }
}
