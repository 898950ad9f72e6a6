/*
 * Builds GET requests for the current user's own zone content. listArticle targets the post list
 * and parses into TopicListResult, while listComment targets the reply list and parses into
 * ReplyListResult. Both join the zone base address from RemoteContext with a fixed path and put
 * the access token and businessType into a header map. They put desc, limit and timeline into a
 * parameter map and pass everything, with the callback, to RemoteUtils.httpRequest.
 */
package com.quavivik.ralnotor.group.space.remote

import com.quavivik.ralnotor.comment.remote.RemoteHelper
import com.quavivik.ralnotor.comment.remote.model.ReplyListResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.group.space.remote.model.TopicListResult
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType

class UserApi {

    companion object {

        /**
         * 个人帖子列表接口
         */
        private const val API_URL_PERSONAL_ARTICLE_LIST = "/zone/v1/me/post-list"

        @JvmStatic
        fun listArticle(
            businessType: String,
            desc: Boolean,
            limit: Int,
            timeline: Long,
            callback: ServiceCallBack<TopicListResult>
        ) {
            val url = "${RemoteContext.getInstance().zoneUrlAddr}${API_URL_PERSONAL_ARTICLE_LIST}"
            val headers = HashMap<String, String>().apply {
                // The token is read on each call, so each request carries whatever token
                // RemoteHelper holds at that moment.
                this["access_token"] = RemoteHelper.getAccessToken()
                this["businessType"] = businessType
            }
            val jsonMap = HashMap<String, Any>().apply {
                // desc, limit and timeline are passed through unchanged, with no range checks
                // here, so a limit of 0 is sent as is.
                this["desc"] = desc
                this["limit"] = limit
                this["timeline"] = timeline
            }

            RemoteUtils.httpRequest(
                HttpRequestType.Get, url, "", headers, jsonMap,
                TopicListResult::class.java, callback
            )
        }


        /**
         * 个人回复列表接口
         */
        private const val API_URL_PERSONAL_COMMENT_LIST = "/zone/v1/me/reply-list"

        @JvmStatic
        fun listComment(
            businessType: String,
            desc: Boolean,
            limit: Int,
            timeline: Long,
            callback: ServiceCallBack<ReplyListResult>
        ) {
            // Same request shape as listArticle, differing only in the path and in the result
            // class.
            val url = "${RemoteContext.getInstance().zoneUrlAddr}${API_URL_PERSONAL_COMMENT_LIST}"
            val headers = HashMap<String, String>().apply {
                this["access_token"] = RemoteHelper.getAccessToken()
                this["businessType"] = businessType
            }
            val jsonMap = HashMap<String, Any>().apply {
                this["desc"] = desc
                this["limit"] = limit
                this["timeline"] = timeline
            }

            RemoteUtils.httpRequest(
                HttpRequestType.Get, url, "", headers, jsonMap,
                ReplyListResult::class.java, callback
            )
        }
    }

}
