/*
 * Wraps the zone service's article endpoints as static calls that build a request and hand it to
 * RemoteUtils.httpRequest, with the outcome delivered through the caller's ServiceCallBack. Every
 * method follows the same path: the zone base address from RemoteContext is joined to a relative
 * path, with any %s filled by the article or thread id. The access token and businessType go into
 * params, and the remaining fields go into a sendData body map, which is null for the plain
 * lookups. No state is kept between calls, and the token and base address are read afresh on each
 * call.
 */
package com.quavivik.ralnotor.group.space.remote

import com.quavivik.ralnotor.comment.remote.RemoteHelper
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult
import com.quavivik.ralnotor.comment.remote.model.BooleanResult
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.group.space.remote.model.AddAssignmentResult
import com.quavivik.ralnotor.group.space.remote.model.ArticleBaseResult
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult
import com.quavivik.ralnotor.group.space.remote.model.ArticleGroupResult
import com.quavivik.ralnotor.group.space.remote.model.TopicCountResult
import com.quavivik.ralnotor.group.space.remote.model.ZoneTopicResult
import com.quavivik.ralnotor.remote.RemoteContext
import com.quavivik.ralnotor.remote.RemoteUtils
import com.quavivik.ralnotor.remote.http.HttpRequestType
import java.util.HashMap

class ArticleApi {

    /**
     * The path constants are relative and private, and they only become full URLs when appended to
     * getZoneUrlAddr(); templates with %s expect one id to be formatted in.
     */
    companion object {
        private const val API_URL_ZONE_ARTICLE_ADD = "/zone/v1/thread/article/add" // 新增文章
        /**
         * Filled by String.format with the Long articleId in decimal, so articleId 42 gives
         * /zone/v1.1/thread/article/42/edit.
         */
        private const val API_URL_ZONE_ARTICLE_EDIT = "/zone/v1.1/thread/article/%s/edit" // 编辑文章
        private const val API_URL_ZONE_ARTICLE_LIST = "/zone/v1/thread/article/list"   // 获取文章列表(获取小组天目列表/获取讲座文章列表/课程任务列表)
        /**
         * listArticle switches to this path instead of the article list whenever its type argument
         * is 2; listAssignment always uses it.
         */
        private const val API_URL_ZONE_ASSIGNMENT_LIST = "/zone/v1/thread/task/list"  //获取课程任务列表
        private const val API_URL_ZONE_ARTICLE_COUNT = "/zone/v1/thread/article/count"  // 获取小组或讲座文章数量

        private const val API_URL_ZONE_ARTICLE_DELETE = "/zone/v1/thread/article/%s/delete" // 删除小组或讲座的文章
        private const val API_URL_ZONE_ARTICLE_TOP = "/zone/v1/thread/article/%s/add-top" // 置顶小组或讲座的文章
        private const val API_URL_ZONE_ARTICLE_TOP_CANCEL = "/zone/v1/thread/article/%s/remove-top" // 取消置顶小组或讲座的文章

        private const val API_URL_ZONE_ARTICLE_REMOVE = "/zone/v1/thread/article/%s/remove-from-business" // 从小组移除文章

        /**
         * The base-info and full-info paths both use the v1.2 prefix, while most other paths here
         * use v1 and edit and share use v1.1.
         */
        private const val API_URL_ZONE_ARTICLE_BASE_INFO = "/zone/v1.2/thread/article/%s/base-info" // 获取文章基本信息
        private const val API_URL_ZONE_ARTICLE_DETAIL_INFO = "/zone/v1.2/thread/article/%s/info"  // 获取文章详细信息

        private const val API_URL_ZONE_ARTICLE_ADD_VIEW_COUNT = "/zone/v1/thread/article/%s/add-view-count" // 增加文章阅读量

        private const val API_URL_ZONE_ARTICLE_BUSINESS_LIST = "/zone/v1/thread/article/%s/business-list" // 获取文章发布的小组或讲座列表

        private const val API_URL_ZONE_ARTICLE_SHARE = "/zone/v1.1/thread/article/%s/share" // 获取文章分享参数

        /**
         * 新增文章，publishStatus 与 sourceType 取 1，sourceId 取 businessId
         */
        @JvmStatic
        fun addArticle(businessId: Long, businessType: String, title: String,
                       content: String, partContent: String?, replyStatus: Int, simpleContent: String, type: Int, viewNeedReply: String,
                       viewStatus: Int, needPush: Boolean, callback: ServiceCallBack<AddAssignmentResult>) {
            // Fills in the three publishing fields for the common case: publishStatus is 1,
            // sourceType is 1, and sourceId repeats businessId. For example, businessId 7 yields
            // sourceId 7.
            addArticle(businessId,  businessType,  title,  content,  partContent,  1, replyStatus,  simpleContent,businessId,1, type, viewNeedReply, viewStatus,  needPush, callback)
        }

        /**
         * 新增文章
         */
        @JvmStatic
        fun addArticle( businessId: Long,businessType: String,title: String,
                        content: String, partContent: String?,publishStatus:Int,replyStatus: Int,simpleContent: String,
                        sourceId:Long, sourceType:Int, type: Int, viewNeedReply: String,
                       viewStatus: Int, needPush: Boolean, callback: ServiceCallBack<AddAssignmentResult>) {

            // The base address is read on every call, so a change in RemoteContext takes effect on
            // the next request.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + API_URL_ZONE_ARTICLE_ADD
            val params = HashMap<String, String>()
            // The token is fetched at call time and sent in params beside businessType, not in the
            // body.
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            sendData["title"] = title
            sendData["content"] = content
            // A null partContent is sent as an empty string here, so the key is always present on
            // add, unlike edit, where null fields are dropped.
            sendData["partContent"] = partContent ?: ""
            sendData["replyStatus"] = replyStatus
            sendData["simpleContent"] = simpleContent
            sendData["type"] = type
            sendData["viewNeedReply"] = viewNeedReply
            sendData["viewStatus"] = viewStatus

            // The Boolean is sent to the server as the integer 1 for true and 0 for false.
            sendData["needPush"] = if (needPush) 1 else 0
            sendData["publishStatus"] = publishStatus
            sendData["sourceId"] = sourceId
            sendData["sourceType"] = sourceType

            // Sent as a POST, and the response is parsed into AddAssignmentResult before it
            // reaches the callback.
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"", params, sendData, AddAssignmentResult::class.java, callback)
        }

        /**
         * 编辑文章
         */
        @JvmStatic
        fun editArticle(articleId: Long, businessType: String, title: String?, content: String?, partContent: String?, replyStatus: Int, viewStatus: Int, simpleContent: String?, type: Int, viewNeedReply: String?, callback: ServiceCallBack<ArticleEditResult>){
            // Passes null for publishStatus, sourceId and sourceType, so the filter in the full
            // overload leaves those keys out of the request entirely.
            editArticle(articleId, businessType, title, content, partContent, replyStatus, viewStatus, simpleContent, type, viewNeedReply, null, null, null, callback)
        }

        /**
         * 编辑文章，值为 null 的字段不提交
         */
        @JvmStatic
        fun editArticle(articleId: Long, businessType: String,title: String?, content: String?, partContent: String?, replyStatus: Int, viewStatus: Int, simpleContent: String?, type: Int, viewNeedReply: String?, publishStatus: Int?, sourceId: Long?, sourceType: Int?,callback: ServiceCallBack<ArticleEditResult>){

            // The article id goes into the path, so the body carries only the fields being
            // changed.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_EDIT, articleId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            // The String fields may be null and are removed before sending, whereas replyStatus,
            // viewStatus and type are non-null Ints and are always included.
            sendData["title"] = title
            sendData["content"] = content
            sendData["partContent"] = partContent
            sendData["replyStatus"] = replyStatus
            sendData["viewStatus"] = viewStatus
            sendData["simpleContent"] = simpleContent
            sendData["type"] = type

            sendData["publishStatus"] = publishStatus
            sendData["sourceId"] = sourceId
            sendData["sourceType"] = sourceType

            sendData["viewNeedReply"] = viewNeedReply

            // Entries whose value is null are filtered out, so a call with title null and content
            // "x" sends a content key but no title key.
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"", params, sendData.filter { it.value != null }.toMap() as HashMap<String, Any?>, ArticleEditResult::class.java, callback)
        }

        /**
         * 获取小组或讲座文章列表(获取小组天目列表/获取讲座文章列表/课程任务列表)
         */
        @JvmStatic
        fun listArticle(businessType: String, businessId: Long, desc: Boolean, limit: Int, orderBy: Int, type:Int, timeline: Long, callback: ServiceCallBack<ZoneTopicResult>): Unit {

            // Only type == 2 selects the task list path; any other value uses the article list
            // path. In both cases, type is still sent in the body.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + if(type == 2) API_URL_ZONE_ASSIGNMENT_LIST else API_URL_ZONE_ARTICLE_LIST
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType

            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            // Unlike needPush on add, desc is put in as a Boolean and not converted to 1 or 0.
            sendData["desc"] = desc
            sendData["limit"] = limit
            sendData["orderBy"] = orderBy
            sendData["timeline"] = timeline

            sendData["type"] = type
            // Set to 0 on every call from this method. listAssignment sends neither this field nor
            // type.
            sendData["topThreadSet"] = 0

            // A GET that still passes a body map; how the map is encoded is left to
            // RemoteUtils.httpRequest.
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"",
                    params, sendData, ZoneTopicResult::class.java, callback)
        }

        /**
         * 获取课程任务列表
         */
        @JvmStatic
        fun listAssignment(businessType: String, businessId: Long, desc: Boolean, limit: Int, orderBy: Int, timeline: Long, callback: ServiceCallBack<ZoneTopicResult>):Unit{
            // Builds the same request as listArticle with type 2, except that the type and
            // topThreadSet fields are omitted.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + API_URL_ZONE_ASSIGNMENT_LIST
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            sendData["desc"] = desc
            sendData["limit"] = limit
            sendData["orderBy"] = orderBy
            sendData["timeline"] = timeline

            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"",
                    params, sendData, ZoneTopicResult::class.java, callback)
        }

        /**
         * 获取讲座文章数
         */
        @JvmStatic
        fun articleCount(businessType: String, businessId: Long, type: Int, callback: ServiceCallBack<TopicCountResult>){
            // Asks for a count scoped by businessId and type, with businessType in params, and
            // parses it into TopicCountResult.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + API_URL_ZONE_ARTICLE_COUNT
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            sendData["type"] = type
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"",
                    params, sendData, TopicCountResult::class.java, callback)
        }

        /**
         * 删除小组或讲座的文章
         */
        @JvmStatic
        fun deleteArticle(businessType: String, threadId: Long, callback: ServiceCallBack<BooleanResult>){
            // Only the thread id identifies the article; unlike top, cancel-top and remove, no
            // businessId is sent.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_DELETE, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData[""] = ""
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL, "", params, sendData, BooleanResult::class.java, callback)
        }

        /**
         * 置顶小组或讲座的文章
         */
        @JvmStatic
        fun topArticle(businessType: String, businessId: Long, threadId: Long, callback: ServiceCallBack<BooleanResult>){
            // The thread id in the path picks the article, and businessId in the body picks the
            // group or lecture it is pinned in.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_TOP, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"",
                    params, sendData, BooleanResult::class.java, callback)
        }

        /**
         * 取消置顶小组或讲座的文章
         */
        @JvmStatic
        fun cancelTopArticle(businessType: String, businessId: Long, threadId: Long, callback: ServiceCallBack<BooleanResult>){
            // Mirrors topArticle field for field but targets the remove-top path.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_TOP_CANCEL, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"",
                    params, sendData, BooleanResult::class.java, callback)
        }

        /**
         * 从小组移除文章
         */
        @JvmStatic
        fun removeArticle(businessType: String, businessId: Long, threadId: Long, callback: ServiceCallBack<BooleanResult>) {
            // Same request shape as top and cancel-top; the businessId says which group or lecture
            // the article is taken out of.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_REMOVE, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            sendData["businessId"] = businessId
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"",
                    params, sendData, BooleanResult::class.java, callback)
        }

        /**
         * 获取文章基本信息
         */
        @JvmStatic
        fun getArticleBaseInfo(businessType: String, threadId: Long, callback: ServiceCallBack<ArticleBaseResult>) {
            // A GET with a null body, so the id in the path and the two params are all the server
            // receives.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_BASE_INFO, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"",
                    params, null, ArticleBaseResult::class.java, callback)
        }

        /**
         * 获取文章详细信息
         */
        @JvmStatic
        fun getArticleDetail(businessType: String, threadId: Long, callback: ServiceCallBack<ArticleEditResult>) {
            // The detail response is parsed into ArticleEditResult, the same type that editArticle
            // returns.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_DETAIL_INFO, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"",
                    params, null, ArticleEditResult::class.java, callback)
        }

        /**
         * 增加文章阅读量
         */
        @JvmStatic
        fun addArticleViewCount(businessType: String, threadId: Long, callback: ServiceCallBack<BooleanResult>) {
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_ADD_VIEW_COUNT, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            val sendData = HashMap<String, Any?>()
            // The increment is fixed at 1 for each call; callers cannot choose a different amount.
            sendData["viewCount"] = 1
            RemoteUtils.httpRequest(HttpRequestType.Post, apiURL,"", params, sendData, BooleanResult::class.java, callback)
        }

        /**
         * 获取文章发布的小组或讲座列表
         */
        @JvmStatic
        fun getArticleGroupList(businessType: String, threadId: Long, callback: ServiceCallBack<ArticleGroupResult>) {
            // A GET that lists the groups or lectures this thread is published in, with no body.
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_BUSINESS_LIST, threadId)
            val params = HashMap<String, String>()
            params["access_token"] = RemoteHelper.getAccessToken()
            params["businessType"] = businessType
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"", params, null, ArticleGroupResult::class.java, callback)
        }

        /**
         * 获取文章分享参数
         */
        @JvmStatic
        fun getArticleShareContent(businessType: String, threadId: Long, callback: ServiceCallBack<ArticleShareResult>) {
            val apiURL =  RemoteContext.getInstance().getZoneUrlAddr() + String.format(API_URL_ZONE_ARTICLE_SHARE, threadId)
            val params = HashMap<String, String>()
            // Params are put in the opposite order from the other methods; since the map is a
            // HashMap, insertion order has no effect on what is sent.
            params["businessType"] = businessType
            params["access_token"] = RemoteHelper.getAccessToken()
            RemoteUtils.httpRequest(HttpRequestType.Get, apiURL,"", params, null, ArticleShareResult::class.java, callback)
        }
    }

}
