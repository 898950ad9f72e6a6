/*
 * Handles a click on a Tangram course cell by opening a native course scheme built from the cell's
 * courseId, then reporting the click to BICenter with the course name, id, creator userId and an
 * update status. Without a clicked view it returns early and does neither.
 */
package com.quavivik.ralnotor.discover.core.weike.service

import android.content.Context
import android.view.View

import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

class WeikeClickSupport :SimpleClickSupport() {

    override fun onClick(targetView: View?, cell: BaseCell<*>?, eventType: Int) {
        val context = targetView?.context ?: return
        val schemeFormat = SchemeHelper.SCHEME_NATIVE_WEIKE
        // A cell whose extras lack courseId gets 0 here from optLong.
        val schemeString = String.format(schemeFormat,cell?.extras?.optLong("courseId"))
        SchemeHelper.openWebLinkOrScheme(context,schemeString)
        // Any progress other than 1, or a missing cell, reports "update".
        val status = if (cell?.extras?.optInt("courseProgress") == 1) "End" else "update"
        val courseName: String = cell?.extras?.optString("courseName") ?: ""
        val courseId = cell?.extras?.optString("courseId") ?: ""
        val teacherId = cell?.extras?.optJSONObject("createUserInfo")?.optString("userId") ?: ""
        BICenter.onClickWeikeCourseItem(targetView?.context,courseName,courseId,teacherId,status,"hot")
    }
}
