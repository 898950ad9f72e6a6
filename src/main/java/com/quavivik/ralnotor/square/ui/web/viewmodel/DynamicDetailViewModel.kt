/*
 * Backs a post detail screen: each public method launches one coroutine, calls the matching
 * suspend function on the shared repository, and posts the outcome to a private MutableLiveData.
 * The screen sees those results only through the read-only LiveData getters lower in the class.
 * Most methods post null on failure, so observers must handle null. Some streams are written by
 * more than one method: both comment-list queries post to one stream, and follow and
 * getFollowStatus post to another. The two follow streams also go through followServerToApp before
 * posting. Calls that change data run through launchFilterByLogin, except the two report calls;
 * the read queries and the report calls use plain launch.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.CollectEventBean
import com.quavivik.ralnotor.square.local.CommentSubmitResponse
import com.quavivik.ralnotor.square.local.PraiseEventBean
import com.quavivik.ralnotor.square.remote.DynamicDetailReponsitory
import com.quavivik.ralnotor.square.remote.model.CommentBean
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PageData
import com.quavivik.ralnotor.square.utils.AppGlobals
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.square.utils.launchFilterByLogin
import kotlinx.coroutines.launch

class DynamicDetailViewModel : ViewModel() {
    /**
     * One repository instance serves every request this view model makes, for as long as the view
     * model lives.
     */
    val model = DynamicDetailReponsitory()

    // 服务端关注状态到本地关注状态的映射
    val followServerToApp = mutableMapOf<Int, Int>(
        -1 to -1,
        0 to 0,
        1 to 1,
        2 to 3,
        3 to 2
    )

    private val _dynamicDetailLiveData = MutableLiveData<DynamicCommonItem>()

    private val _praiseLiveData = MutableLiveData<PraiseEventBean>()

    private val _collectLiveData = MutableLiveData<CollectEventBean>()

    private val _cancelFollowLiveData = MutableLiveData<Int>()

    private val _followLiveData = MutableLiveData<Int>()

    private val _dynamicDeleteLiveData = MutableLiveData<Boolean>()

    private val _commentBeanLiveData = MutableLiveData<CommentBean>()

    private val _commentDeleteLiveData = MutableLiveData<String>()

    // 此处CommentSubmitResponse包含提交的评论id、类型及动态id
    private val _commentSubmitLiveData = MutableLiveData<CommentSubmitResponse>()

    private val _commentReplyLiveData = MutableLiveData<CommentBean>()

    private val _singleCommentDetailLiveData = MutableLiveData<CommentListBean>()

    private val _shieldContentLiveData = MutableLiveData<Boolean>()

    /**
     * Fed only by getImageTextRecommend. Each response replaces the last page, so observers merge
     * pages themselves.
     */
    private val _imageTextRecommendLiveData = MutableLiveData<PageData<DynamicCommonItem>>()

    /**
     * 动态举报
     *
     * @param targetId 动态id
     */
    fun complainDynamic(targetId: String) {
        // Both report methods call the same repository function and differ only in the type code
        // passed: "5" here, "4" for comments. Nothing is posted to LiveData; the result is shown
        // as a toast, and only when AppGlobals.get() returns a context.
        viewModelScope.launch {
            val responseJson = model.complainDynamic(targetId, "5")
            if (responseJson.isSuccess) {
                AppGlobals.get()?.let {
                    UnifiedToastUtils.show(it, it.getString(R.string.flippin_app_complaint_success))
                }
            } else {
                AppGlobals.get()?.let { UnifiedToastUtils.show(it, it.getString(R.string.flippin_app_complaint_fail)) }
            }
        }
    }

    /**
     * 评论举报
     *
     * @param targetId 评论id
     */
    fun complainComment(targetId: String) {
        viewModelScope.launch {
            // Same flow as complainDynamic, with the type code "4".
            val responseJson = model.complainDynamic(targetId, "4")
            if (responseJson.isSuccess) {
                AppGlobals.get()?.let {
                    UnifiedToastUtils.show(it, it.getString(R.string.flippin_app_complaint_success))
                }
            } else {
                AppGlobals.get()?.let { UnifiedToastUtils.show(it, it.getString(R.string.flippin_app_complaint_fail)) }
            }
        }
    }

    /**
     * 动态详情请求接口
     *
     * @param id 动态id
     * @param refresh 是否刷新
     */
    fun dynamicDetailRequest(id: String, refresh: Boolean = false) {
        viewModelScope.launch {
            val responseJson = model.dynamicDetailRequest(id)
            // Only a successful response with non-null data reaches the observer. It is tagged
            // with the caller's refresh flag first, so the screen can tell a reload from the first
            // load. Anything else posts null.
            if (responseJson.isSuccess && responseJson.data != null) {
                responseJson.data?.apply {
                    this.refresh = refresh
                    _dynamicDetailLiveData.postValue(this)
                }
            } else {
                _dynamicDetailLiveData.postValue(null)
            }
        }
    }

    /**
     * 取消点赞
     *
     * @param type 点赞类型
     * @param dynamicId 动态id
     * @param referencesId 引用id
     */
    fun praiseCancel(type: Int, dynamicId: String, referencesId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.praiseCancel(type, dynamicId, referencesId)
            // Success requires both the outer response and its inner data to report success. The
            // event carries false, meaning the praise was removed, plus the ids and type so the
            // observer can find the item to update.
            if (responseJson.isSuccess && responseJson.data.isSuccess) {
                _praiseLiveData.postValue(PraiseEventBean(false, dynamicId, referencesId, type))
            } else {
                _praiseLiveData.postValue(null)
            }
        }
    }

    /**
     * 点赞
     *
     * @param type 点赞类型
     * @param dynamicId 动态id
     * @param referencesId 引用id
     */
    fun praiseSubmit(type: Int, dynamicId: String, referencesId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.praiseSubmit(type, dynamicId, referencesId)
            // Unlike praiseCancel, a failure here posts nothing, so observers get no signal that
            // the praise did not go through.
            if (responseJson.isSuccess && responseJson.data.isSuccess) {
                _praiseLiveData.postValue(PraiseEventBean(true, dynamicId, referencesId, type))
            }
        }
    }

    /**
     * 取消收藏
     *
     * @param dynamicId 动态id
     * @param referencesId 引用id
     */
    fun collectCancel(dynamicId: String, referencesId: String) {
        viewModelScope.launchFilterByLogin {
            // Only dynamicId is sent to the server. referencesId is just echoed into the event so
            // the observer can match the item.
            val responseJson = model.collectCancel(dynamicId)
            if (responseJson.isSuccess && responseJson.data.isSuccess) {
                _collectLiveData.postValue(CollectEventBean(false, dynamicId, referencesId))
            } else {
                // On failure the event reports the item as still collected (true). This lets the
                // UI go back to the collected state instead of showing it as removed.
                _collectLiveData.postValue(CollectEventBean(true, dynamicId, referencesId))
            }
        }
    }

    /**
     * 收藏
     *
     * @param dynamicId  动态id
     * @param referencesId 引用id
     */
    fun collectSubmit(dynamicId: String, referencesId: String) {
        viewModelScope.launchFilterByLogin {
            // As in collectCancel, only dynamicId goes to the server. A failure posts nothing.
            val responseJson = model.collectSubmit(dynamicId)
            if (responseJson.isSuccess && responseJson.data.isSuccess) {
                _collectLiveData.postValue(CollectEventBean(true, dynamicId, referencesId))
            }
        }
    }

    /**
     * 取关
     *
     * @param userId 用户id
     */
    fun cancelFollow(userId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.cancelFollow(userId)
            if (responseJson.isSuccess) {
                // This call reads relationState from the response, while follow and
                // getFollowStatus read relationStatus. The value is translated through
                // followServerToApp before posting.
                _cancelFollowLiveData.postValue(followServerToApp[responseJson.data.relationState])
            } else {
                _cancelFollowLiveData.postValue(null)
            }
        }
    }

    /**
     * 关注
     *
     * @param userId 用户id
     */
    fun follow(userId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.follow(userId)
            if (responseJson.isSuccess) {
                // The server's relationStatus is translated with followServerToApp. For example, a
                // server value of 3 is posted as 2.
                _followLiveData.postValue(followServerToApp[responseJson.data.relationStatus])
            } else {
                _followLiveData.postValue(null)
            }
        }
    }

    /**
     * 删除动态
     *
     * @param dynamicId 动态id
     */
    fun dynamicDelete(dynamicId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.dynamicDelete(dynamicId)
            // The posted value is the data's own isSuccess flag, not the outer response's. A
            // failed response or missing data posts false, never null.
            if (responseJson.isSuccess && responseJson.data != null) {
                _dynamicDeleteLiveData.postValue(responseJson.data?.isSuccess)
            } else {
                _dynamicDeleteLiveData.postValue(false)
            }
        }
    }

    /**
     * 获取动态的评论列表
     *
     * @param pageSize 分页大小
     * @param dynamicId 动态id
     * @param lastId 上次请求的评论id
     * @param isFirst 是否为首次请求
     */
    fun queryComment(pageSize: Int, dynamicId: String, lastId: String?, isFirst: Boolean = false) {
        viewModelScope.launch {
            // Only this query passes isFirst to the repository. Both comment queries stamp isFirst
            // onto the result before posting, because they share _commentBeanLiveData and the
            // observer needs it to decide whether to replace the list or append to it.
            val responseJson = model.queryComment(pageSize, dynamicId, lastId, isFirst)
            if (responseJson.isSuccess && responseJson.data != null) {
                responseJson.data?.apply {
                    this.isFirst = isFirst
                }
                _commentBeanLiveData.postValue(responseJson.data)
            } else {
                _commentBeanLiveData.postValue(null)
            }
        }
    }

    /**
     * 获取动态的评论列表
     *
     * @param pageSize 分页大小
     * @param dynamicId 动态id
     * @param lastId 上次请求的评论id
     * @param isFirst 是否为首次请求
     * @param sortFlag 排序标志
     */
    fun queryHotComment(pageSize: Int, dynamicId: String, lastId: String?, isFirst: Boolean = false, sortFlag: Int) {
        viewModelScope.launch {
            // isFirst is not sent to the server here; it is only set on the returned data.
            // sortFlag chooses the ordering on the server side.
            val responseJson = model.queryHotComment(pageSize, dynamicId, lastId, sortFlag)
            if (responseJson.isSuccess && responseJson.data != null) {
                responseJson.data?.apply {
                    this.isFirst = isFirst
                }
                _commentBeanLiveData.postValue(responseJson.data)
            } else {
                _commentBeanLiveData.postValue(null)
            }
        }
    }

    /**
     * 删除评论
     *
     * @param commentId 评论id
     */
    fun commentDelete(commentId: String) {
        viewModelScope.launchFilterByLogin {
            val responseJson = model.commentDelete(commentId)
            // On success the deleted id is echoed back so the observer can remove that comment
            // locally. Failure posts null.
            if (responseJson.isSuccess && responseJson.data != null) {
                _commentDeleteLiveData.postValue(commentId)
            } else {
                _commentDeleteLiveData.postValue(null)
            }
        }
    }

    /**
     * 动态评论|回复提交接口
     *
     * @param dynamicId 动态id
     * @param referencesId 引用id
     * @param content 评论内容
     * @param type 评论类型
     * @param commentId 评论id
     */
    fun commentSubmit(dynamicId: String, referencesId: String, content: String, type: Int, commentId: String?) {
        viewModelScope.launchFilterByLogin {
            // Handles both top-level comments and replies. commentId is nullable, and type is
            // echoed into the result so the observer can tell which one was created.
            // responseJson.data.id is read without a null check.
            val responseJson = model.commentSubmit(dynamicId, referencesId, content, type, commentId)
            if (responseJson.isSuccess) {
                _commentSubmitLiveData.postValue(CommentSubmitResponse(responseJson.data.id, type, dynamicId))
            } else {
                _commentSubmitLiveData.postValue(null)
            }
        }
    }

    /**
     * 获取评论回复列表
     *
     * @param pageSize 分页大小
     * @param dynamicId 动态id
     * @param commentId 父评论id
     * @param lastId 上次请求的评论id
     */
    fun queryReply(pageSize: Int, dynamicId: String, commentId: String, lastId: String? = null) {
        viewModelScope.launch {
            // When lastId is null, which is the default, the request has no cursor to continue
            // from. Results go to a stream of their own, separate from the main comment list.
            val responseJson = model.queryReply(pageSize, dynamicId, commentId, lastId)
            if (responseJson.isSuccess && responseJson.data != null) {
                _commentReplyLiveData.postValue(responseJson.data)
            } else {
                _commentReplyLiveData.postValue(null)
            }
        }
    }

    /**
     * 获取单个评论详情
     */
    fun querySingleCommentDetail(commentId: String, dynamicId: String) {
        viewModelScope.launch {
            // Posts a single CommentListBean, or null when the call fails or returns no data.
            val responseJson = model.querySingleCommentDetail(commentId, dynamicId)
            if (responseJson.isSuccess && responseJson.data != null) {
                _singleCommentDetailLiveData.postValue(responseJson.data)
            } else {
                _singleCommentDetailLiveData.postValue(null)
            }
        }
    }

    /**
     * 关注状态查询
     * @param toUserId
     */
    fun getFollowStatus(toUserId: String) {
        // This reuses _followLiveData, so observers of follow() also get this result. It uses
        // value instead of postValue, which sets the value at once on the coroutine's thread;
        // viewModelScope runs on the main dispatcher, which LiveData.setValue requires.
        viewModelScope.launch {
            val responseJson = model.getFollowStatus(toUserId)
            if (responseJson.isSuccess) {
                _followLiveData.value = followServerToApp[responseJson.data.relationStatus]
            } else {
                // On failure this reports 0 instead of null, unlike follow(), so observers receive
                // a plain state code.
                _followLiveData.value = 0
            }
        }
    }

    /**
     * Every getter below returns its private MutableLiveData typed as LiveData, so the UI can
     * observe the value but cannot post to it.
     */
    val dynamicDetailLiveData: LiveData<DynamicCommonItem>
        get() = _dynamicDetailLiveData

    val praiseLiveData: LiveData<PraiseEventBean>
        get() = _praiseLiveData

    val collectLiveData: LiveData<CollectEventBean>
        get() = _collectLiveData

    val cancelFollowLiveData: LiveData<Int>
        get() = _cancelFollowLiveData

    /**
     * Written by both follow() and getFollowStatus().
     */
    val followLiveData: LiveData<Int>
        get() = _followLiveData

    val dynamicDeleteLiveData: LiveData<Boolean>
        get() = _dynamicDeleteLiveData

    /**
     * Written by both queryComment and queryHotComment; check isFirst on each value.
     */
    val commentBeanLiveData: LiveData<CommentBean>
        get() = _commentBeanLiveData

    val commentDeleteLiveData: LiveData<String>
        get() = _commentDeleteLiveData

    val commentSubmitLiveData: LiveData<CommentSubmitResponse>
        get() = _commentSubmitLiveData

    val commentReplyLiveData: LiveData<CommentBean>
        get() = _commentReplyLiveData

    val singleCommentDetailLiveData: LiveData<CommentListBean>
        get() = _singleCommentDetailLiveData

    val shieldContentLiveData: LiveData<Boolean>
        get() = _shieldContentLiveData

    val imageTextRecommendLiveData: LiveData<PageData<DynamicCommonItem>>
        get() = _imageTextRecommendLiveData

    // 获取图文推荐列表
    fun getImageTextRecommend(pageNum: Int?, pageSize: Int?, refresh: Boolean?, deviceId: String?) {
        // All four arguments are nullable and passed to the repository unchanged. Success with
        // data posts the page; anything else posts null.
        viewModelScope.launch {
            val responseJson = model.getImageTextRecommend(pageNum, pageSize, refresh, deviceId)
            if (responseJson.isSuccess && responseJson.data != null) {
                _imageTextRecommendLiveData.postValue(responseJson.data)
            } else {
                _imageTextRecommendLiveData.postValue(null)
            }
        }
    }
}
