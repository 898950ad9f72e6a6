/*
 * Connects the shared SquareComponent interface to this app's post backend. Sharing converts the
 * ListData into a DynamicCommonItem and passes it to ShareDynamicUtils. Collect, like and follow
 * each start a coroutine on a Main-dispatcher scope, call the backend, write the new state back
 * into the same ListData object and report to the optional callback. Follow also maps the returned
 * relation status and posts a FollowUpdate on the event bus, so other screens can pick up the
 * change.
 */
package com.quavivik.ralnotor.square.component

import android.view.View
import android.widget.ImageView

import com.bytedance.volc.vod.scenekit.component.SquareComponent
import com.bytedance.volc.vod.scenekit.data.model.ListData
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.square.remote.DynamicDetailReponsitory
import com.quavivik.ralnotor.square.remote.model.CreateUserInfo
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowUpdate
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.remote.model.SmallGroupInfo
import com.quavivik.ralnotor.square.remote.model.Spu
import com.quavivik.ralnotor.square.remote.model.VideoRsp
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils
import com.quavivik.ralnotor.square.utils.launchFilterByLogin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 动态组件实现类
 *
 * 将统一接口 SquareComponent 接口调用者和组件的具体实现类进行解耦
 */
class SquareComponentImpl : SquareComponent {

    /**
     * A single ShareDynamicUtils instance is created with the component and reused for every
     * goToShare call.
     */
    private val shareDynamicUtils = ShareDynamicUtils()
    /**
     * 内部使用的ViewModel，用于处理网络请求
     */
    val viewModel = DynamicDetailViewModel()
    
    // 协程作用域，用于管理异步操作
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * The observers are attached with observeForever, which needs no lifecycle owner. This block
     * never removes them, so they stay attached for as long as the LiveData objects exist.
     */
    init {
        viewModel.praiseLiveData.observeForever {
        }

        viewModel.collectLiveData.observeForever {
        }

        viewModel.followLiveData.observeForever {

        }
    }
    
    /**
     * The isMine and complainShowIfIsMine flags go through unchanged; only the ListData is
     * rebuilt, into the type the share utility accepts.
     */
    override fun goToShare(view: View, isMine: Boolean, listData: ListData, complainShowIfIsMine: Boolean) {
        val dynamicItem = convertListDataToDynamicCommonItem(listData)
        shareDynamicUtils.goToShare(view, isMine, dynamicItem, complainShowIfIsMine)
    }

    override fun toggleCollect(listData: ListData, isCollect: Boolean, callback: SquareComponent.CollectCallback?) {
        scope.launchFilterByLogin {
            // The numeric id is turned into a string, and the same id is used for both the submit
            // and the cancel request.
            val dynamicId = listData.id.toString()
            
            // isCollect is the requested target state, not the current one: true sends
            // collectSubmit and false sends collectCancel.
            if (isCollect) {
                // 调用收藏接口
                val result = viewModel.model.collectSubmit(dynamicId)
                // The request counts as a success only when the outer result succeeds and the
                // inner data reports isSuccess true. A null data payload falls through to the
                // failure branch.
                if (result.isSuccess && result.data?.isSuccess == true) {
                    // 更新本地状态
                    listData.isCollect = true
                    callback?.onSuccess(true)
                } else {
                    // On failure, listData.isCollect is left as it was, and a missing message is
                    // passed to the callback as an empty string.
                    callback?.onFailure(result.message ?: "")
                }
            } else {
                // 调用取消收藏接口
                val result = viewModel.model.collectCancel(dynamicId)
                if (result.isSuccess && result.data?.isSuccess == true) {
                    // 更新本地状态
                    listData.isCollect = false
                    callback?.onSuccess(false)
                } else {
                    callback?.onFailure(result.message ?: "")
                }
            }
        }
    }

    /**
     * Works like toggleCollect, but it calls the praise endpoints and flips listData.isPraise.
     */
    override fun toggleLike(listData: ListData, isLike: Boolean, callback: SquareComponent.LikeCallback?) {
        scope.launchFilterByLogin {
            val dynamicId = listData.id.toString()
            
            if (isLike) {
                // 调用点赞接口
                val result = viewModel.model.praiseSubmit(1, dynamicId, dynamicId)
                if (result.isSuccess && result.data?.isSuccess == true) {
                    // 更新本地状态
                    listData.isPraise = true
                    callback?.onSuccess(true)
                } else {
                    callback?.onFailure(result.message ?: "")
                }
            } else {
                // 调用取消点赞接口
                val result = viewModel.model.praiseCancel(1, dynamicId, dynamicId)
                if (result.isSuccess && result.data?.isSuccess == true) {
                    // 更新本地状态
                    listData.isPraise = false
                    callback?.onSuccess(false)
                } else {
                    callback?.onFailure(result.message ?: "")
                }
            }
        }
    }

    override fun toggleFollow(listData: ListData, isFollow: Boolean, callback: SquareComponent.FollowCallback?) {
        // Unlike the collect and like toggles, this coroutine is started with a plain launch, not
        // through launchFilterByLogin.
        scope.launch {
            // 实现关注功能
            val userId = listData.createUserInfo?.userId.toString()
            // This local is a fresh DynamicDetailReponsitory built on each call, and it shadows
            // the viewModel field, so the follow requests go through the repository directly.
            val viewModel = DynamicDetailReponsitory()
            // 转换关注状态：2 与 3 互换，其余不变
            val map = mapOf(-1 to -1, 0 to 0, 1 to 1, 2 to 3, 3 to 2)


            // The map swaps statuses 2 and 3 and keeps -1, 0 and 1 as they are. A server status of
            // 2 becomes 3, which leaves isFollowed false; a status of 3 becomes 2, which sets
            // isFollowed true. A null status, or any value outside -1..3, turns into 0.
            if (isFollow) {
                // 调用关注接口
                val result = viewModel.follow(userId)
                if (result.isSuccess && result.data != null) {
                    // 更新本地状态
                    val updatedFollow = map[result.data?.relationStatus] ?: 0
                    listData.follow = updatedFollow.toLong()
                    // isFollowed is true only when the mapped status is 1 or 2.
                    listData.isFollowed = updatedFollow == 1 || updatedFollow == 2
                    // The mapped status, not the raw server value, is broadcast under the key
                    // event_follow_update, together with the user id string.
                    ClassXDataBus.with<FollowUpdate>("event_follow_update").postStickyData(FollowUpdate(userId,updatedFollow))
                    callback?.onSuccess(true)
                } else {
                    // The boolean passed to the callback is the resulting follow state, not a
                    // success flag. A failed follow therefore reports false (still not following),
                    // and a failed unfollow reports true (still following).
                    callback?.onSuccess(false)
                }
            } else {
                // 调用取消关注接口
                val result = viewModel.cancelFollow(userId)
                if (result.isSuccess && result.data != null) {
                    // 更新本地状态
                    val updatedFollow = map[result.data?.relationState] ?: 0
                    listData.follow = updatedFollow.toLong()
                    listData.isFollowed = updatedFollow == 1 || updatedFollow == 2
                    ClassXDataBus.with<FollowUpdate>("event_follow_update").postStickyData(FollowUpdate(userId,updatedFollow))
                    callback?.onSuccess(false)
                } else {
                    callback?.onSuccess(true)
                }
            }
        }
    }

    /**
     * Only ImageView targets get an avatar; any other View is ignored without error.
     */
    override fun loadAvatar(url: String?, view: View) {
        // 仅对ImageView加载头像
        when (view) {
            is ImageView -> {
                view.displayAvatarImage(url)
            }
        }
    }

    /**
     * 将公共组件的ListData转换为DynamicCommonItem
     */
    private fun convertListDataToDynamicCommonItem(listData: ListData): DynamicCommonItem {
        // 按构造参数顺序传入，无对应数据的字段填入空值或零值
        return DynamicCommonItem(
            "",
            "",
            "",
            "",
            listData.commentCount.toInt(),
            listData.content,
            listData.cover ?: "",
            "",
            listData.createUserInfo?.userId?.toString() ?: "",
            "",
            0,
            0,
            listData.follow.toInt(),
            0,
            0,
            listData.id.toString(),
            listData.imageList?.map { Image(
                height = it.height.toInt(),
                image = it.image,
                width = it.width.toInt()
            )} ?: listOf(),
            listData.isPraise,
            null,
            0,
            "",
            null,
            listData.praiseCount.toInt(),
            0L,
            null,
            null,
            listData.shareCount.toInt(),
            null,
            listData.spuList?.map { Spu(
                it.productId.toLong(),
                it.productName,
                "",
                0.0,
                0,
                it.categoryName,
                it.memberCount
            )},
            listData.title,
            listData.type.toInt(),
            0,
            null,
            listData.createUserInfo?.userId?.toString() ?: "",
            listData.videoRspList?.map { 
                // For each video, only its duration (as an Int) and its URL are carried over;
                // every other constructor argument is filled with a zero or an empty string.
                VideoRsp(
                    0.0,
                    "",
                    it.duration.toInt(),
                    0,
                    "",
                    "",
                    0.0,
                    0,
                    0,
                    "",
                    it.videoUrl,
                    0
                )
            },
            0,
            0,
            null,
            null,
            0,
            0,
            listData.videoRspList?.firstOrNull()?.videoUrl,
            null,
            null,
            null,
            null,
            false,
            listData.collectCount.toInt(),
            null,
            null,
            0,
            null,
            listData.isCollect,
            listData.collectCount.toInt(),
            null,
            null,
            null,
            null,
            listData.createUserInfo?.let { CreateUserInfo(
                avatar = it.avatar,
                nickName = it.nickName,
                userId = it.userId.toString(),
                userName = it.userName,
                fansCount = it.fansCount,
            )},
            listData.smallGroupInfo?.let { SmallGroupInfo(
                avatar = it.avatar,
                memberCount = it.memberCount,
                smallGroupId = it.smallGroupId,
                title = it.title,
                isJoin = it.isJoin
            )}
        )
    }
}
