/*
 * Builds and sends a content report for a piece of content in a group as a POST request. The
 * access token goes in a string map, and the report fields go in a separate map whose values keep
 * their types. Both maps are passed to RemoteUtils.httpRequest, with BooleanResult as the response
 * type and the caller's callback.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import java.util.HashMap

class ReportApi {

    companion object {
        /**
         * Appended to the base URL by plain concatenation, so a separator appears only if that
         * base URL ends with one.
         */
        private const val API_URL_ZONE_REPORT = "basic/v1.1/report/content-report"
        /**
         * Lets Java callers write ReportApi.report(...) without going through Companion.
         */
        @JvmStatic
        fun report(
                content: String,
                contentType: Int,
                groupId: Long,
                objectId: Long,
                reason: String,
                relatedId: Long,
                reportType: Int,
                reportedUserId: Int,
                title: String,
                callback: ServiceCallBack<BooleanResult>
        ) {
            val apiUrl = RemoteContext.getInstance().getCTWebUrl_V6() + API_URL_ZONE_REPORT
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            // Typed as Any so numeric fields stay Int or Long rather than becoming strings.
            val rootParams = HashMap<String, Any>()
            rootParams["content"] = content
            rootParams["contentType"] = contentType
            rootParams["groupId"] = groupId
            rootParams["objectId"] = objectId
            rootParams["reason"] = reason
            rootParams["relatedId"] = relatedId
            rootParams["reportType"] = reportType
            rootParams["reportedUserId"] = reportedUserId
            rootParams["title"] = title
            RemoteUtils.httpRequest(HttpRequestType.Post, apiUrl, "", params, rootParams, BooleanResult::class.java, callback)
        }
    }
}
