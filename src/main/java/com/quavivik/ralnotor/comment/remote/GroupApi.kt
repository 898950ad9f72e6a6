/*
 * Builds the group requests for the current instructor: listing their groups and draft groups, and
 * listing one group's programs, near programs, or drafts and keyword matches. Each method joins a
 * host from RemoteContext with a path constant. It then puts the access token from RemoteHelper
 * into the headers, plus businessType for the group-scoped calls. Finally it hands a GET to
 * RemoteUtils.httpRequest with the result type and the caller's callback. No state is kept between
 * calls, so they can run in any order, and the token is read fresh on each call.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.comment.remote.model.GroupListResult
import com.quavivik.ralnotor.comment.remote.model.GroupProgramListResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import kotlin.jvm.JvmStatic

class GroupApi {
    companion object{
        /**
         * The two group-list paths are appended to getCTWebUrl_V6(). The three program paths below
         * are appended to zoneUrlAddr and carry a %s slot that String.format fills with the group
         * id.
         */
        private const val API_URL_GROUP_LIST = "im/v1.1/group/me/group-list"
        private const val API_URL_DRAFT_GROUP_LIST = "im/v1.1/group/search-my-group"
        private const val API_URL_SELF_GROUP_PROGRAM = "/zone/v1/group/%s/video_task_list"
        private const val API_URL_SELF_NEAR_GROUP_PROGRAM = "/zone/v1/group/%s/near_video_list"
        private const val API_URL_SELF_DRAFT_GROUP_PROGRAM = "/zone/v1/business/group/%s/search_video"

        /**
         * 获取用户所有群
         */
        @JvmStatic
        fun selfGroupList(limit: Int, start: Int, callback: ServiceCallBack<GroupListResult>) {
            val url = RemoteContext.getInstance().getCTWebUrl_V6() + API_URL_GROUP_LIST
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            // start and limit pass through unchanged; nothing here checks their range, so zero or
            // negative values are sent as given.
            val params = HashMap<String, Any>()
            params["start"] = start
            params["limit"] = limit
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    GroupListResult::class.java,
                    callback
            )
        }

        /**
         * 获取instructor 自己某个群的【开课】视频列表
         */
        @JvmStatic
        fun selfGroupProgramList(businessType:String,groupId: String, limit: Int, start: Int, callback: ServiceCallBack<GroupProgramListResult>) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            // String.format puts groupId into the %s slot, e.g. groupId "g7" gives
            // "/zone/v1/group/g7/video_task_list", which is then joined straight onto the host.
            val urlPath = String.format(API_URL_SELF_GROUP_PROGRAM, groupId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            // businessType travels as a header, not a param, on each zone-host call; the two user
            // group lists send no businessType.
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            params["start"] = start
            params["limit"] = limit
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    GroupProgramListResult::class.java,
                    callback
            )
        }

        /**
         * 讲师获取自己某个群的近期开课列表
         */
        @JvmStatic
        fun selfGroupNearProgramList(businessType:String,groupId: String,callback: ServiceCallBack<GroupProgramListResult>){
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_SELF_NEAR_GROUP_PROGRAM, groupId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            // Passes null instead of a params map: this call takes no start, limit or keyword,
            // only the group id in the path.
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    null,
                    GroupProgramListResult::class.java,
                    callback
            )
        }


        /**
         * 讲师获取草稿群列表
         */
        @JvmStatic
        fun selfDraftGroupList(limit: Int, start: Int, callback: ServiceCallBack<GroupListResult>){
            val url = RemoteContext.getInstance().getCTWebUrl_V6() + API_URL_DRAFT_GROUP_LIST
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            val params = HashMap<String, Any>()
            params["start"] = start
            params["limit"] = limit
            // keyword is fixed to an empty string here; selfDraftGroupProgramList is the variant
            // that forwards a caller-supplied keyword.
            params["keyword"] = ""
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    GroupListResult::class.java,
                    callback
            )
        }

        /**
         * 获取instructor自己某个群下所有(查找)草稿 或者根据关键字查询开课视频列表
         */
        @JvmStatic
        fun selfDraftGroupProgramList(businessType:String,groupId: String, limit: Int, start: Int,  keyword: String,callback: ServiceCallBack<GroupProgramListResult>){
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_SELF_DRAFT_GROUP_PROGRAM, groupId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            params["start"] = start
            params["limit"] = limit
            // The caller's keyword goes out next to start and limit, so one endpoint serves both
            // plain listing and search.
            params["keyword"] = keyword
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    GroupProgramListResult::class.java,
                    callback
            )
        }
    }
}
