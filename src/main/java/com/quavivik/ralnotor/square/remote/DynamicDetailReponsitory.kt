package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.BooleanResult
import com.quavivik.ralnotor.square.remote.model.CommentBean
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowOpResponse
import com.quavivik.ralnotor.square.remote.model.FollowStatus
import com.quavivik.ralnotor.square.remote.model.IdResult
import com.quavivik.ralnotor.square.remote.model.PageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DynamicDetailReponsitory {

    /**
     * The API is obtained once, when the repository is built, and shared by every call on this
     * instance.
     */
    val dynamicApi: DynamicApi = getDynamicApi()

    suspend fun dynamicDetailRequest(id: String): BaseResponseSingleData<DynamicCommonItem> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                dynamicApi.dynamicDetailRequest(id)
            }
        }

    suspend fun praiseCancel(type: Int, dynamicId: String, referencesId: String): BaseResponseSingleData<BooleanResult> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                // The API takes referencesId first, then type and dynamicId, so this order differs
                // from this method's own parameters.
                dynamicApi.praiseCancel(referencesId, type, dynamicId)
            }
        }

    suspend fun praiseSubmit(type: Int, dynamicId: String, referencesId: String): BaseResponseSingleData<BooleanResult> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                // The arguments are in the same reordered form as praiseCancel: referencesId,
                // type, dynamicId.
                dynamicApi.praiseSubmit(referencesId, type, dynamicId)
            }
        }

    suspend fun collectCancel(dynamicId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.collectCancel(dynamicId)
        }
    }

    suspend fun collectSubmit(dynamicId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.collectSubmit(dynamicId)
        }
    }

    suspend fun cancelFollow(userId: String): BaseResponseSingleData<FollowOpResponse> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.cancelFollow(userId)
        }
    }

    suspend fun follow(userId: String): BaseResponseSingleData<FollowOpResponse> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.follow(userId)
        }
    }

    suspend fun dynamicDelete(dynamicId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.dynamicDelete(dynamicId)
        }
    }

    suspend fun queryComment(
        pageSize: Int,
        dynamicId: String,
        lastId: String,
        isFirst: Boolean = false
    ): BaseResponseSingleData<CommentBean> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                dynamicApi.queryComment(dynamicId, lastId, pageSize)
            }
        }

    suspend fun queryHotComment(
        pageSize: Int,
        dynamicId: String,
        lastId: String,
        sortFlag: Int
    ): BaseResponseSingleData<CommentBean> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                // sortFlag goes last, after the same dynamicId, lastId and pageSize order that
                // queryComment uses.
                dynamicApi.queryHotComment(dynamicId, lastId, pageSize, sortFlag)
            }
        }

    suspend fun commentDelete(commentId: String): BaseResponseSingleData<BooleanResult> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.commentDelete(commentId)
        }
    }

    suspend fun commentSubmit(
        dynamicId: String,
        referencesId: String,
        content: String,
        type: Int,
        commentId: String
    ): BaseResponseSingleData<IdResult> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            // The body is a string-keyed map whose values mix String and Int, so the type of
            // targetType stays an Int; referencesId is sent under "fromCommentId" and dynamicId
            // under "target".
            dynamicApi.commentSubmit(
                hashMapOf(
                    Pair("target", dynamicId),
                    Pair("targetType", type),
                    Pair("content", content),
                    Pair("fromCommentId", referencesId)
                )
            )
        }
    }

    suspend fun queryReply(
        pageSize: Int,
        dynamicId: String,
        commentId: String,
        lastId: String? = null,
    ): BaseResponseSingleData<CommentBean> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            // commentId goes before dynamicId here, the reverse of this method's parameter order;
            // a null lastId is passed through unchanged.
            dynamicApi.queryReply(commentId, dynamicId, lastId, pageSize)
        }
    }

    suspend fun querySingleCommentDetail(commentId: String, dynamicId: String): BaseResponseSingleData<CommentListBean> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                dynamicApi.querySingleCommentDetail(commentId, dynamicId)
            }
        }

    suspend fun getFollowStatus(toUserId: String): BaseResponseSingleData<FollowStatus> = withContext(Dispatchers.IO) {
        commonHandleSingleData {
            dynamicApi.getFollowStatus(toUserId)
        }
    }

    suspend fun complainDynamic(targetId: String, type: String): BaseResponseSingleData<BooleanResult> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                dynamicApi.complainDynamic(targetId, type)
            }
        }

    suspend fun getImageTextRecommend(
        pageNum: Int?,
        pageSize: Int?,
        refresh: Boolean?,
        deviceId: String
    ): BaseResponseSingleData<PageData<DynamicCommonItem>> =
        withContext(Dispatchers.IO) {
            commonHandleSingleData {
                // Nullable paging values are forwarded as given, with no defaults filled in here.
                dynamicApi.getImageTextRecommend(pageNum, pageSize, refresh, deviceId)
            }
        }
}
