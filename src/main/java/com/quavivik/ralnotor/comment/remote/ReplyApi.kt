/*
 * Builds the zone-host requests for replies under a comment: add, edit, delete, paged listing and
 * a permission check. Each method formats an id into a path constant with String.format and
 * appends it to zoneUrlAddr. It sets the access token and businessType headers, fills a params
 * map, and passes everything to RemoteUtils.httpRequest with a result type and the caller's
 * callback. The path carries commentId for add, list and permission, and replyId for edit and
 * delete. objectId goes in params in all five calls, and only addReply derives a value; the rest
 * forward their arguments unchanged.
 */
package com.quavivik.ralnotor.comment.remote

import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.comment.remote.model.LongResult
import com.quavivik.ralnotor.comment.remote.model.ReplyEditResult
import com.quavivik.ralnotor.comment.remote.model.ReplyInfoListResult
import com.quavivik.ralnotor.comment.remote.model.vo.StructureContentVO
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import kotlin.jvm.JvmStatic

class ReplyApi {
    companion object{
        /**
         * Every path holds one %s slot, and the Long id is formatted in decimal, e.g. replyId 42
         * makes "/zone/v1/reply/42/delete".
         */
        private const val API_URL_ZONE_REPLY_ADD = "/zone/v1/comment/%s/reply/add"
        private const val API_URL_ZONE_REPLY_EDIT = "/zone/v1/reply/%s/edit"
        private const val API_URL_ZONE_REPLY_DELETE = "/zone/v1/reply/%s/delete"
        private const val API_URL_ZONE_REPLY_LIST = "/zone/v1/comment/%s/reply-list"
        private const val API_URL_ZONE_REPLY_PERMISSION = "/zone/v1/comment/%s/reply-permission"

        /**
         * 删除reply
         */
        @JvmStatic
        fun deleteReply(businessType: String, replyId: Long, objectId: Long, callback: ServiceCallBack<BooleanResult>) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_ZONE_REPLY_DELETE, replyId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            // Delete is a POST in which the reply is named only in the path and objectId is the
            // single param.
            params["objectId"] = objectId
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
         * 新增回复(回复点评/回复回复)
         * @param commentId 评论id
         * @param objectId 要回复对象id
         * @param content 内容文字
         * @param parentId 上级id
         * @param type 回复类型
         * @param structureContent 结构化内容，为空时由content生成
         */
        @JvmStatic
        fun addReply(businessType: String,
                     commentId: Long,
                     objectId: Long,
                     content: String,
                     parentId: Long,
                     type: Int,
                     structureContent: String?,
                     callback: ServiceCallBack<LongResult>
        ) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            // commentId picks the comment in the path, while parentId in params names the item
            // replied to, which is either the comment or another reply.
            val urlPath = String.format(API_URL_ZONE_REPLY_ADD, commentId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            params["content"] = content
            params["objectId"] = objectId
            // parentId and type are sent as given; nothing here checks that parentId belongs to
            // commentId.
            params["parentId"] = parentId
            params["type"] = type
            // The elvis operator replaces only null. With structureContent null and content "hi",
            // the param becomes the JSON string of StructureContentVO("hi"). Any non-null string,
            // even an empty one, is sent untouched and need not match content.
            params["structureContent"] = (structureContent ?: JSONUtils.toJsonString(StructureContentVO(content)))
            RemoteUtils.httpRequest(
                    HttpRequestType.Post,
                    url,
                    "",
                    headers,
                    params,
                    LongResult::class.java,
                    callback
            )
        }

        /**
         * 编辑reply
         */
        @JvmStatic
        fun editReply(
                businessType: String,
                replyId: Long,
                objectId: Long,
                content: String,
                callback: ServiceCallBack<ReplyEditResult>
        ) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_ZONE_REPLY_EDIT, replyId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            // Edit sends only objectId and the new plain content; unlike addReply, no
            // structureContent is built here.
            params["objectId"] = objectId
            params["content"] = content
            RemoteUtils.httpRequest(
                    HttpRequestType.Post,
                    url,
                    "",
                    headers,
                    params,
                    ReplyEditResult::class.java,
                    callback
            )
        }

        /**
         * 回复列表-分页
         * @param commentId 评论id
         * @param desc true=降序 false=升序
         * @param timeline 时间戳
         */
        @JvmStatic
        fun getReplyList(
                businessType: String,
                commentId: Long,
                desc: Boolean,
                limit: Long,
                objectId: Long,
                timeline: Long,
                callback: ServiceCallBack<ReplyInfoListResult>
        ) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_ZONE_REPLY_LIST, commentId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            // Paging here uses timeline and limit instead of a start offset, and limit is a Long
            // where GroupApi uses Int.
            params["desc"] = desc
            params["limit"] = limit
            params["objectId"] = objectId
            params["timeline"] = timeline
            // struct is always true; it is the one param a caller cannot set here.
            params["struct"] = true
            RemoteUtils.httpRequest(
                    HttpRequestType.Get,
                    url,
                    "",
                    headers,
                    params,
                    ReplyInfoListResult::class.java,
                    callback
            )
        }

        /**
         * 检查是否有权限操作回复
         * @param commentId 评论id
         * @param objectId 要检查点评的对象id
         * @param parentId 回复id
         */
        @JvmStatic
        fun checkReply(
                businessType: String,
                commentId: Long,
                objectId: Long,
                parentId: Long,
                callback: ServiceCallBack<BooleanResult>
        ) {
            val hostUrl = RemoteContext.getInstance().zoneUrlAddr
            val urlPath = String.format(API_URL_ZONE_REPLY_PERMISSION, commentId)
            val url = hostUrl + urlPath
            val headers = HashMap<String, String>()
            headers["access_token"] = RemoteHelper.getAccessToken()
            headers["businessType"] = businessType
            val params = HashMap<String, Any>()
            // commentId goes both into the path and into params, so the two always carry the same
            // value.
            params["commentId"] = commentId
            params["objectId"] = objectId
            params["parentId"] = parentId
            // Although it only checks permission, this call is a POST like the write operations.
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

    }
}
