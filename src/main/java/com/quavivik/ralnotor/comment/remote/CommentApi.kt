/*
 * Builds authenticated HTTP requests against the zone service for comments, homework submissions,
 * comment permissions, sharing and pinning. Every method follows the same path: it prepends
 * RemoteContext's zoneUrlAddr to a fixed path constant, filling any %s slot with an id. It then
 * sets an access_token header from RemoteHelper and a businessType header, collects the call's
 * arguments into a parameter map, and hands everything to RemoteUtils.httpRequest. The request
 * goes out with the expected result class and the caller's ServiceCallBack. The methods keep no
 * state of their own, so they can be called in any order.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult
import com.quavivik.ralnotor.comment.remote.model.AssignmentListResult
import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult
import com.quavivik.ralnotor.comment.remote.model.CommentReplyResult
import com.quavivik.ralnotor.comment.remote.model.LongResult
import com.quavivik.ralnotor.comment.remote.model.MainCommentResult
import com.quavivik.ralnotor.comment.remote.model.StatisticsResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType

class CommentApi {

    companion object {
        private const val API_URL_ZONE_COMMENT_ADD = "/zone/v1/comment/add"
        /**
         * The %s slot is filled by Kotlin's String.format with a Long id. For example, commentId
         * 42 turns this path into "/zone/v1/comment/42/edit".
         */
        private const val API_URL_ZONE_COMMENT_EDIT = "/zone/v1/comment/%s/edit"
        private const val API_URL_ZONE_COMMENT_DELETE = "/zone/v1/comment/%s/delete"
        private const val API_URL_ZONE_COMMENT_INFO = "/zone/v1/comment/%s/info"
        private const val API_URL_ZONE_COMMENT_LIST = "/zone/v1/comment/start-list"
        /**
         * Keyed by a generic object id, while the next constant is keyed by an article thread id.
         * Both return a BooleanResult through different endpoints.
         */
        private const val API_URL_COMMENT_PERMISSION = "/zone/v1/object/%s/comment-permission"
        private const val API_URL_ZONE_COMMENT_PERMISSION = "/zone/v1/thread/article/%s/comment-permission"
        private const val API_URL_ZONE_COMMENT_SHARE = "/zone/v1.1/comment/%s/share"

        private const val API_URL_ZONE_ASSIGNMENT_LIST = "/zone/v1/comment/finish-homework-start-list"
        private const val API_URL_ZONE_ASSIGNMENT_STATISTICS = "/zone/v1/thread/task/%s/statistics"

        private const val API_URL_ZONE_OBJECT_LOAD = "/zone/v1/object/load"
        private const val API_URL_ZONE_OBJECT_TOP = "/zone/v1/comment/%s/add-top"
        private const val API_URL_ZONE_OBJECT_REMOVE_TOP = "/zone/v1/comment/%s/remove-top"

        /**
         * Creates a comment with a POST. The returned LongResult is whatever the server sends
         * back. content, simpleContent, type and viewStatus are passed through unchanged, without
         * checks.
         */
        @JvmStatic
        fun addComment(businessType: String, content: String, objectId: Long, simpleContent: String, type: Int, viewStatus: Int, callback: ServiceCallBack<LongResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_ADD
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val param = hashMapOf<String, Any?>("content" to content)
            param["objectId"] = objectId
            param["simpleContent"] = simpleContent
            param["type"] = type
            param["viewStatus"] = viewStatus
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, param, LongResult::class.java, callback)
        }

        /**
         * Sends the same body fields as addComment. The comment id goes only into the URL path,
         * not into the body.
         */
        @JvmStatic
        fun editComment(commentId: Long, businessType: String, content: String, objectId: Long, simpleContent: String, type: Int, viewStatus: Int, callback: ServiceCallBack<CommentEditResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_EDIT.format(commentId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("content" to content,
                    "objectId" to objectId,
                    "type" to type,
                    "simpleContent" to simpleContent,
                    "viewStatus" to viewStatus)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, CommentEditResult::class.java, callback)
        }

        /**
         * The comment id is carried in the path, and objectId is the only body field.
         */
        @JvmStatic
        fun deleteComment(businessType: String, commentId: Long, objectId: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_DELETE.format(commentId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, BooleanResult::class.java, callback)
        }

        /**
         * Reads one comment with a GET and reuses CommentEditResult as its response type.
         */
        @JvmStatic
        fun getCommentDetail(businessType: String, commentId: Long, objectId: Long, callback: ServiceCallBack<CommentEditResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_INFO.format(commentId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params, CommentEditResult::class.java, callback)
        }

        /**
         * Fetches a page of comments with a GET. start and limit are the paging values, and
         * replyLimit is sent as its own parameter.
         */
        @JvmStatic
        fun getCommentList(businessType: String, replyLimit: Long, desc: Boolean, limit: Long, objectId: Long, start: Long, orderBy: Int?, topOrder: Boolean, callback: ServiceCallBack<CommentReplyResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_LIST
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("desc" to desc)
            params["limit"] = limit
            params["objectId"] = objectId
            params["replyLimit"] = replyLimit
            params["start"] = start
            // orderBy is put into the map even when it is null. getAssignmentList instead drops
            // null entries before sending.
            params["orderBy"] = orderBy
            // The Boolean is sent as a number. true becomes 1 and false becomes 0.
            params["topOrder"] = if (topOrder) 1 else 0
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params, CommentReplyResult::class.java, callback)
        }

        /**
         * threadId is used twice, once to fill the thread/article path and once as the objectId
         * body field.
         */
        @JvmStatic
        fun checkComment(businessType: String, threadId: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_PERMISSION.format(threadId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to threadId)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, BooleanResult::class.java, callback)
        }

        /**
         * Same header and body shape as checkComment, but the id fills the object-scoped
         * comment-permission path.
         */
        @JvmStatic
        fun checkCommentPermission(businessType: String, objectId: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_COMMENT_PERMISSION.format(objectId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, BooleanResult::class.java, callback)
        }

        /**
         * Uses the v1.1 share path. The headers are inserted in the reverse order of the other
         * methods, which makes no difference because a HashMap keeps no order.
         */
        @JvmStatic
        fun getCommentShareContent(businessType: String, commentId: Long, objectId: Long, callback: ServiceCallBack<ArticleShareResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_COMMENT_SHARE.format(commentId)
            val headers = hashMapOf<String, String>("businessType" to businessType)
            headers["access_token"] = RemoteHelper.getAccessToken()
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params, ArticleShareResult::class.java, callback)
        }

        /**
         * desc, orderBy and evaluateFilter are nullable, so the caller can leave any of them
         * unset. topOrder is still turned into 1 or 0.
         */
        @JvmStatic
        fun getAssignmentList(businessType: String, limit: Long, objectId: Long, start: Long, desc: Boolean?, orderBy: Int?, evaluateFilter: Int?, topOrder: Boolean, callback: ServiceCallBack<AssignmentListResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_ASSIGNMENT_LIST
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("limit" to limit)
            params["objectId"] = objectId
            params["start"] = start
            params["desc"] = desc

            params["orderBy"] = orderBy
            params["evaluateFilter"] = evaluateFilter
            params["topOrder"] = if (topOrder) 1 else 0
            // Null values are stripped and the rest copied into a HashMap<String, Any>, so unset
            // filters are left out of the request entirely. For example, desc=null, orderBy=2 and
            // evaluateFilter=null send only limit, objectId, start, orderBy and topOrder.
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, HashMap<String, Any>(params.filterValues { it != null }.mapValues { it.value!! }), AssignmentListResult::class.java, callback)
        }

        /**
         * Sends the object's id, creator id, source URL and title with a GET, and expects a
         * MainCommentResult back.
         */
        @JvmStatic
        fun loadObject(businessType: String, createdUserId: Long, objectId: Long, sourceUrl: String, title: String, callback: ServiceCallBack<MainCommentResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_OBJECT_LOAD
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            params["createdUserId"] = createdUserId
            params["sourceUrl"] = sourceUrl
            params["title"] = title
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params, MainCommentResult::class.java, callback)
        }

        /**
         * taskId appears only in the path. The parameter map is empty, so the request carries just
         * the two headers.
         */
        @JvmStatic
        fun getAssignmentStatistics(businessType: String, taskId: Long, callback: ServiceCallBack<StatisticsResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_ASSIGNMENT_STATISTICS.format(taskId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>()
            RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params, StatisticsResult::class.java, callback)
        }

        /**
         * Pins a comment. commentId fills the add-top path and objectId goes in the body.
         */
        @JvmStatic
        fun commentTop(businessType: String, objectId: Long, commentId: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_OBJECT_TOP.format(commentId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, BooleanResult::class.java, callback)

        }

        /**
         * Mirror of commentTop that posts to the remove-top path with the same id placement.
         */
        @JvmStatic
        fun cancelCommentTop(businessType: String, objectId: Long, commentId: Long, callback: ServiceCallBack<BooleanResult>) {
            val url = RemoteContext.getInstance().zoneUrlAddr + API_URL_ZONE_OBJECT_REMOVE_TOP.format(commentId)
            val headers = hashMapOf<String, String>("access_token" to RemoteHelper.getAccessToken())
            headers["businessType"] = businessType
            val params = hashMapOf<String, Any?>("objectId" to objectId)
            RemoteUtils.httpRequest(HttpRequestType.Post, url, "", headers, params, BooleanResult::class.java, callback)
        }
    }
}
