/*
 * Runs the remote calls behind a post's detail screen: loading the post, likes, saves, follows,
 * comments and replies, deletion, reports and recommended posts. Each public method moves its work
 * onto Dispatchers.IO, calls the shared dynamicApi, passes the response through
 * filter(ResponseFilter()) and returns it. Any Exception raised inside the try block is turned
 * into a new BaseResponseSingleData with code -1 and data null, so callers get a response object
 * instead of an exception. The internal *Single helpers make the request without switching
 * dispatcher, so they rely on their public wrappers to move them onto IO.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.CollectRequest
import com.quavivik.ralnotor.square.remote.model.CommentBean
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.CommentRequest
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowOpResponse
import com.quavivik.ralnotor.square.remote.model.FollowRequest
import com.quavivik.ralnotor.square.remote.model.FollowStatus
import com.quavivik.ralnotor.square.remote.model.IdResult
import com.quavivik.ralnotor.square.remote.model.PageData
import com.quavivik.ralnotor.square.remote.model.PraiseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DynamicDetailReponsitory {

    /**
     * Created once when the repository is built and shared by every request method, so all calls
     * on one instance go through the same API object.
     */
    val dynamicApi: DynamicApi = getDynamicApi()

    /**
     * 拉取动态详情数据 .
     */
    suspend fun dynamicDetailRequest(id: String): BaseResponseSingleData<DynamicCommonItem> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // The same id fills both of the first two request arguments.
                val response = dynamicApi.dynamicDetailRequest(id, id)
                // The filter result is not used; the response itself is returned. A throw from the
                // filter lands in the catch below and becomes code -1.
                response.filter(ResponseFilter())
                return@withContext response
            } catch (e: Exception) {
                // The same fallback is used by every method in this class: code -1 with null data,
                // so callers must check the code before reading data.
                BaseResponseSingleData<DynamicCommonItem>().apply {
                    this.code = -1
                    this.data = null
                }
            }
        }
    }

    suspend fun praiseCancel(type: Int, dynamicId: String, referencesId: String): BaseResponseSingleData<BooleanResult> =
        withContext(Dispatchers.IO) {
            // The request takes referencesId first, then type and dynamicId, so this order differs
            // from this method's own parameters.
            praiseCancelSingle(referencesId, type, dynamicId)
        }

    suspend fun praiseSubmit(type: Int, dynamicId: String, referencesId: String): BaseResponseSingleData<BooleanResult> =
        withContext(Dispatchers.IO) {
            // As with praiseCancel, referencesId goes first, then type and dynamicId, to match the
            // helper's parameter order.
            praiseSubmitSingle(referencesId, type, dynamicId)
        }

    /**
     * Does not switch dispatcher itself; praiseCancel runs it on IO.
     */
    internal suspend fun praiseCancelSingle(
        referencesId: String,
        type: Int,
        dynamicId: String,
    ): BaseResponseSingleData<BooleanResult> {
        return try {
            val result = dynamicApi.cancelPraise(
                PraiseRequest(
                    referencesId,
                    type,
                    dynamicId,
                )
            )
            result.filter(ResponseFilter())
            result
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().also {
                it.code = -1
                it.data = null
            }
        }
    }

    /**
     * Same flow as praiseCancelSingle but calls submitPraise; praiseSubmit runs it on IO.
     */
    internal suspend fun praiseSubmitSingle(
        referencesId: String,
        type: Int,
        dynamicId: String,
    ): BaseResponseSingleData<BooleanResult> {
        return try {
            val result = dynamicApi.submitPraise(
                PraiseRequest(
                    referencesId,
                    type,
                    dynamicId,
                )
            )
            result.filter(ResponseFilter())
            result
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().also {
                it.code = -1
                it.data = null
            }
        }
    }

    suspend fun collectCancel(dynamicId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        try {
            // The second field is always 0, and collectSubmit sends the same value. Only the
            // endpoint tells a cancel from a submit.
            val request = CollectRequest(dynamicId, 0)

            // also returns the API response unchanged after filtering, which becomes the result of
            // withContext.
            dynamicApi.cancelCollect(request).also {
                it.filter(ResponseFilter())
            }
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().apply {
                code = -1
                data = null
            }
        }
    }

    suspend fun collectSubmit(dynamicId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        try {
            val request = CollectRequest(dynamicId, 0)

            dynamicApi.submitCollect(request).also {
                it.filter(ResponseFilter())
            }
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().apply {
                code = -1
                data = null
            }
        }
    }

    suspend fun cancelFollow(userId: String): BaseResponseSingleData<FollowOpResponse> = withContext(Dispatchers.IO) {
        try {
            // As with CollectRequest, the second field is fixed at 0 for both cancelFollow and
            // follow.
            val request = FollowRequest(userId, 0)

            dynamicApi.cancelFollow(request).also {
                it.filter(ResponseFilter())
            }
        } catch (e: Exception) {
            BaseResponseSingleData<FollowOpResponse>().apply {
                code =  -1
                data = null
            }
        }
    }

    suspend fun follow(userId: String): BaseResponseSingleData<FollowOpResponse> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val re = dynamicApi.submitFollow(FollowRequest(userId, 0))
                re.filter(ResponseFilter())
                return@withContext re
            } catch (e: Exception) {
                BaseResponseSingleData<FollowOpResponse>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }

    /**
     * 删除某一个指定的动态
     */
    suspend fun dynamicDelete(dynamicId: String): BaseResponseSingleData<BooleanResult> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // The post id is sent as a single map entry under the key "dynamicId".
                val par = mapOf("dynamicId" to dynamicId)
                val response = dynamicApi.deleteDynamic(par)
                response.filter(ResponseFilter())
                return@withContext response
            } catch (e: Exception) {
                BaseResponseSingleData<BooleanResult>().apply {
                    this.code = -1
                    this.data = null
                }
            }
        }
    }

    suspend fun queryComment(
        pageSize: Int,
        dynamicId: String,
        lastId: String?,
        isFirst: Boolean = false
    ): BaseResponseSingleData<CommentBean> =
        withContext(Dispatchers.IO) {
            // isFirst is accepted but not passed on, and the arguments are reordered to fit
            // queryCommentSingle.
            queryCommentSingle(dynamicId, lastId, pageSize)
        }

    internal suspend fun queryCommentSingle(
        dynamicId: String,
        lastId: String?,
        pageSize: Int,
    ): BaseResponseSingleData<CommentBean> {
        return try {
            // dynamicId fills the first two arguments. A null lastId is sent as an empty string,
            // so the first page request carries "" rather than omitting the value.
            dynamicApi.queryComment(
                dynamicId,
                dynamicId,
                lastId ?: "",
                pageSize
            ).also { it.filter(ResponseFilter()) }
        } catch (e: Exception) {
            BaseResponseSingleData<CommentBean>().also {
                it.code = -1
                it.data = null
            }
        }
    }

    suspend fun queryHotComment(
        pageSize: Int,
        dynamicId: String,
        lastId: String?,
        sortFlag: Int
    ): BaseResponseSingleData<CommentBean> =
        withContext(Dispatchers.IO) {
            // Arguments are reordered to the helper's order: dynamicId, lastId, pageSize,
            // sortFlag.
            queryHotCommentSingle(dynamicId, lastId, pageSize, sortFlag)
        }

    internal suspend fun queryHotCommentSingle(
        dynamicId: String,
        lastId: String?,
        pageSize: Int,
        sortFlag: Int,
    ): BaseResponseSingleData<CommentBean> {
        return try {
            // Same argument pattern as queryCommentSingle, with sortFlag added at the end.
            dynamicApi.queryHotComment(
                dynamicId,
                dynamicId,
                lastId ?: "",
                pageSize,
                sortFlag,
            ).also { it.filter(ResponseFilter()) }
        } catch (e: Exception) {
            BaseResponseSingleData<CommentBean>().also {
                it.code = -1
                it.data = null
            }
        }
    }

    suspend fun commentDelete(commentId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        try {
            // The comment id travels wrapped in an IdResult body.
            val result = IdResult(commentId)

            dynamicApi.deleteComment(result).also {
                it.filter(ResponseFilter())
            }
        } catch (e: Exception) {
            BaseResponseSingleData<BooleanResult>().apply {
                code = -1
                data = null
            }
        }
    }

    /**
     * commentId is accepted but not forwarded. The call resolves to the internal overload with its
     * different parameter order.
     */
    suspend fun commentSubmit(
        dynamicId: String,
        referencesId: String,
        content: String,
        type: Int,
        commentId: String?
    ): BaseResponseSingleData<IdResult> = commentSubmit(type, dynamicId, content, referencesId)

    // type 1 comments on the dynamic itself; 2 and 3 target the referenced comment or reply
    internal suspend fun commentSubmit(type: Int, dynamicId: String, content: String, referencesId: String) : BaseResponseSingleData<IdResult> {
        // For example, type 2 gives CommentRequest(referencesId, content, 2), while type 7 falls
        // into else and gives CommentRequest(dynamicId, content, 1), the same as type 1.
        val request = when(type) {
            1 -> CommentRequest(dynamicId, content, 1)
            2 -> CommentRequest(referencesId, content, type)
            3 -> CommentRequest(referencesId, content, type)
            else -> CommentRequest(dynamicId, content, 1)
        }
        // The request is built before this block, outside the try, and only the network call and
        // filter are guarded.
        return withContext(Dispatchers.IO) {
            try {
                dynamicApi.submitComment(request).also {
                    it.filter(ResponseFilter())
                }
            } catch (e: Exception) {
                return@withContext BaseResponseSingleData<IdResult>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }

    suspend fun queryReply(
        pageSize: Int,
        dynamicId: String,
        commentId: String,
        lastId: String? = null,
    ): BaseResponseSingleData<CommentBean> = withContext(Dispatchers.IO) {
        // commentId goes before dynamicId here, the reverse of this method's parameter order.
        queryReplySingle(commentId, dynamicId, lastId, pageSize)
    }

    internal suspend fun queryReplySingle(
        commentId: String,
        dynamicId: String,
        lastId: String?,
        pageSize: Int,
    ): BaseResponseSingleData<CommentBean> {
        return try {
            // commentId fills the first two arguments, followed by dynamicId, then lastId with
            // null turned into "", then pageSize.
            dynamicApi.queryReply(
                commentId,
                commentId,
                dynamicId,
                lastId ?: "",
                pageSize
            ).also { it.filter(ResponseFilter()) }
        } catch (e: Exception) {
            BaseResponseSingleData<CommentBean>().also {
                it.code = -1
                it.data = null
            }
        }
    }

    suspend fun querySingleCommentDetail(commentId: String, dynamicId: String): BaseResponseSingleData<CommentListBean> =
        withContext(Dispatchers.IO) {
            // The handler receives this repository and both ids, and its handle() runs on IO; what
            // it calls is decided in SingleCommentDetailHandler.
            SingleCommentDetailHandler(this@DynamicDetailReponsitory, commentId, dynamicId).handle()
        }

    /**
     * 获取关注信息  .
     */
    suspend fun getFollowStatus(toUserId: String): BaseResponseSingleData<FollowStatus> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // toUserId is passed straight through. Any failure yields code -1, so a caller
                // cannot tell a network error from a server error by data alone.
                val response = dynamicApi.getFollowStatus(toUserId)
                response.filter(ResponseFilter())
                return@withContext response
            } catch (e: Exception) {
                BaseResponseSingleData<FollowStatus>().apply {
                    this.code = -1
                    this.data = null
                }
            }
        }
    }

    /**
     * 对某一个动态或者评论进行投诉 .
     */
    suspend fun complainDynamic(targetId: String, type: String): BaseResponseSingleData<BooleanResult> {
        // The map is built before switching to IO. Only type "5" gets the post wording; any other
        // type string gets the comment wording. For example, targetId "42" with type "5" gives
        // content "动态ID：42 内容有问题". contentType echoes type, reportType is always "4", and objectId
        // is the target id.
        val par = mapOf(
            "contentType" to type,
            "title" to if (type == "5") "举报动态" else "举报动态回复",
            "content" to if (type == "5") "动态ID：" + targetId + " 内容有问题" else "动态评论ID：" + targetId + " 内容有问题",
            "reportType" to "4",
            "objectId" to targetId,
        )
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val response = dynamicApi.complainDynamic(par)
                response.filter(ResponseFilter())
                return@withContext response
            } catch (e: Exception) {
                BaseResponseSingleData<BooleanResult>().apply {
                    this.code = -1
                    this.data = null
                }
            }
        }
    }

    suspend fun getImageTextRecommend(
        pageNum: Int?,
        pageSize: Int?,
        refresh: Boolean?,
        deviceId: String?
    ): BaseResponseSingleData<PageData<DynamicCommonItem>> =
        withContext(Dispatchers.IO) {
            // Arguments pass through in the same order. Nulls are handed to the API unchanged
            // rather than defaulted here.
            getImageTextRecommendSingle(pageNum, pageSize, refresh, deviceId)
        }

    internal suspend fun getImageTextRecommendSingle(
        pageNum: Int?,
        pageSize: Int?,
        refresh: Boolean?,
        deviceId: String?,
    ): BaseResponseSingleData<PageData<DynamicCommonItem>> {
        return try {
            // The nullable paging values and deviceId go straight to the API, which decides how a
            // null is sent.
            val result = dynamicApi.getImageTextRecommend(
                pageNum,
                pageSize,
                refresh,
                deviceId,
            )
            result.filter(ResponseFilter())
            result
        } catch (e: Exception) {
            // On failure data is null, not an empty page, so list callers need a null check before
            // reading items.
            BaseResponseSingleData<PageData<DynamicCommonItem>>().also {
                it.code = -1
                it.data = null
            }
        }
    }
}
