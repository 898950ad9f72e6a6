/*
 * Sends like, unlike and like-check requests for one object to the zone host. All three methods
 * build the same request shape: access token and businessType headers, plus objectId, relatedId
 * and type params. They differ only in path and verb: like and likeCancel use POST, and likeCheck
 * uses GET. The BooleanResult type and the caller's callback go to RemoteUtils.httpRequest, and
 * nothing is stored between calls.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import kotlin.jvm.JvmStatic

class LikeApi {
    companion object{
        private const val API_URL_ZONE_LIKE = "/zone/v1/like/add"
        private const val API_URL_ZONE_LIKE_CANCEL = "/zone/v1/like/cancel"
        private const val API_URL_ZONE_LIKE_CHECK = "/zone/v1/like/check"

        /**
         * 点赞
         */
        @JvmStatic
        fun like(businessType: String, objectId: Long, relatedId: Long, type: Long, callback: ServiceCallBack<BooleanResult>) {
            // The paths begin with a slash and are appended directly to zoneUrlAddr with no format
            // slot, so the object is named only through params.
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_LIKE
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            params["objectId"] = objectId   // 要点赞的对象id
            params["relatedId"] = relatedId // 要点赞的对象关联id
            params["type"] = type           // 点赞类型
            RemoteUtils.httpRequest(
                    HttpRequestType.Post,
                    url,
                    "",
                    headers,
                    params,
                    BooleanResult::class.java,
                    callback
            )
        }

        /**
         * 取消点赞
         */
        @JvmStatic
        fun likeCancel(businessType: String, objectId: Long, relatedId: Long, type: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_LIKE_CANCEL
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            // Same three params as like, so a caller can pass the values it used there to cancel
            // that like.
            params["objectId"] = objectId
            params["relatedId"] = relatedId
            params["type"] = type          // 点赞类型
            RemoteUtils.httpRequest(
                    HttpRequestType.Post,
                    url,
                    "",
                    headers,
                    params,
                    BooleanResult::class.java,
                    callback
            )
        }

        /**
         * 点赞检查
         */
        @JvmStatic
        fun likeCheck(businessType: String, objectId: Long, relatedId: Long,type: Long, callback: ServiceCallBack<BooleanResult>) {
            // The ids and type are sent as given, with no check on zero or negative values.
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_LIKE_CHECK
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            params["objectId"] = objectId
            params["relatedId"] = relatedId
            params["type"] = type           // 点赞类型
            // Uses GET rather than POST; the params map is the same one that like and likeCancel
            // build.
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    BooleanResult::class.java,
                    callback
            )
        }

    }



}
