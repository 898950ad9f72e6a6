/*
 * Implements the square router bridge by opening the square's screens through Intents with extras,
 * or by handing web pages to GroupUtils. The share path first converts a video player list item
 * into the square's DynamicCommonItem, then passes it to ShareDynamicUtils. The goods-card path
 * sends a behaviour request on a background scheduler and opens the product's web page on the main
 * thread once the request ends. The class keeps no state between calls, so each method stands
 * alone.
 */
package com.quavivik.ralnotor.square.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.bytedance.volc.vod.scenekit.data.model.ListData
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.bridge.router.CCSquareRouter
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.CreateUserInfo
import com.quavivik.ralnotor.square.remote.model.DynamicBehavior
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.remote.model.Spu
import com.quavivik.ralnotor.square.remote.model.VideoRsp
import com.quavivik.ralnotor.square.ui.CommentBottomActivity
import com.quavivik.ralnotor.square.ui.GraphicDetailActivity
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity
import com.quavivik.ralnotor.square.ui.VideoDetailActivity
import com.quavivik.ralnotor.square.ui.web.SquareTrendDetailWebActivity
import com.quavivik.ralnotor.square.utils.GroupUtils
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils
import com.quavivik.common.util.DeviceUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.UUID

class CCSquareRouterImpl : CCSquareRouter {

    /**
     * The context must be non-null, because the !! throws NullPointerException before any screen
     * opens.
     */
    override fun gotoTrendDetailWebActivity(context: Context?, submitId: Long) {
        SquareTrendDetailWebActivity.start(context!!, submitId)
    }

    /**
     * Same as the overload above, but it also forwards the item id to the web detail screen.
     */
    override fun gotoTrendDetailWebActivity(context: Context?, submitId: Long, itemId: Long) {
        SquareTrendDetailWebActivity.start(context!!, submitId, itemId)
    }

    /**
     * The id is passed through as a String extra under "group_id" even when it is null. Only the
     * startActivity call needs a non-null context.
     */
    override fun gotoGroupGroupDetailActivity(context: Context?, group_id: String?) {
        val intent = Intent(context, GroupGroupDetailActivity::class.java)
        intent.putExtra("group_id", group_id)
        context!!.startActivity(intent)
    }

    override fun gotoWeb(url: String?, context: Context?, group_id: Long) {
        GroupUtils.gotoWeb(url, context, group_id)
    }

    /**
     * The run block ends with this, so startActivity receives the Intent that carries all four
     * extras.
     */
    override fun gotoCommentBottomActivity(context: Context?, dynamicId: String?, commentCount: Long, userId: String?,autoOpenComment:Boolean) {
        context!!.startActivity(
            Intent(context, CommentBottomActivity::class.java).run {
                putExtra("dynamicId", dynamicId)
                putExtra("commentCount", commentCount)
                putExtra("userId", userId)
                putExtra("autoOpenComment",autoOpenComment)
                this
            }
        )
    }

    /** A picture post of the square's grid (DynamicDelegate): its detail page. */
    fun gotoDynamic(context: Context, userId: String, item: DynamicCommonItem?, dynamicId: String, position: Int, tagId: String?, type: Int) {
        // Only the fixed POST_TYPE "IMAGE" and the dynamicId reach the detail screen. No other
        // argument is put on the Intent.
        context.startActivity(Intent(context, GraphicDetailActivity::class.java)
            .putExtra("POST_TYPE", "IMAGE")
            .putExtra("dynamicId", dynamicId))
    }

    /** A video of the square's grid (DynamicDelegate): the video's detail page for its resource id. */
    fun gotoVideoDynamic(context: Context, userId: String, resourceId: String, resourceType: Int, entranceType: String,
                         activityId: String, bannerId: String, routerActivityId: String) {
        // The resource id travels under the "dynamicId" key, with the fixed POST_TYPE "VIDEO".
        context.startActivity(Intent(context, VideoDetailActivity::class.java)
            .putExtra("POST_TYPE", "VIDEO")
            .putExtra("dynamicId", resourceId))
    }

    /**
     * Any other type, null included, does nothing. When listData is a ListData, view must be
     * non-null for the !! to pass.
     */
    override fun goToShare(view: View?, isMine: Boolean, listData: Any?, complainShowIfIsMine: Boolean) {
        if (listData is ListData) {
            val data = convertListDataToDynamicCommonItem(listData)
            ShareDynamicUtils().goToShare(view!!, isMine, data, complainShowIfIsMine)
        }
    }

    // Maps the video player's list item onto the square dynamic model used for sharing
    private fun convertListDataToDynamicCommonItem(it: ListData): DynamicCommonItem {
        // The constructor takes positional arguments, so each value must stay at its parameter's
        // place, because swapping two of the same type still compiles. Missing strings become "":
        // a null cover or creator id gives "". A null image list becomes an empty list, but null
        // spu and video lists stay null. The first video's url is also passed on its own, and
        // collectCount fills two slots.
        return DynamicCommonItem(
            "",
            "",
            "",
            "",
            it.commentCount.toInt(),
            it.content,
            it.cover ?: "",
            "",
            it.createUserInfo?.userId?.toString() ?: "",
            "",
            0,
            0,
            it.follow.toInt(),
            0,
            0,
            it.id.toString(),
            it.imageList?.let { imageList ->
                imageList.map { image ->
                    Image(
                        image.height.toInt(),
                        image.image,
                        image.width.toInt(),
                    )
                }
            } ?: emptyList(),
            it.isPraise,
            null,
            0,
            "",
            null,
            it.praiseCount.toInt(),
            0,
            null,
            null,
            it.shareCount.toInt(),
            null,
            it.spuList?.let { spuList ->
                spuList.map { spu ->
                    Spu(
                        spu.productId.toLong(),
                        spu.productName,
                        "",
                        0.0,
                        0,
                        spu.categoryName,
                        spu.memberCount,
                    )
                }
            },
            it.title,
            it.type.toInt(),
            0,
            null,
            it.createUserInfo?.userId?.toString() ?: "",
            it.videoRspList?.let { videoList ->
                videoList.map { video ->
                    VideoRsp(
                        0.0,
                        "",
                        video.duration.toInt(),
                        0,
                        "",
                        "",
                        0.0,
                        0,
                        0,
                        "",
                        video.videoUrl,
                        0,
                    )
                }
            },
            0,
            0,
            null,
            null,
            0,
            0,
            it.videoRspList?.firstOrNull()?.videoUrl,
            null,
            null,
            null,
            null,
            false,
            it.collectCount.toInt(),
            null,
            null,
            0,
            null,
            it.isCollect,
            it.collectCount.toInt(),
            null,
            null,
            null,
            null,
            it.createUserInfo?.let { user ->
                CreateUserInfo(user.avatar, user.nickName, user.userId.toString(), user.userName, user.fansCount)
            },
            it.smallGroupInfo?.let { smallGroup ->
                com.quavivik.ralnotor.square.remote.model.SmallGroupInfo(
                    smallGroup.smallGroupId,
                    smallGroup.title,
                    smallGroup.avatar,
                    smallGroup.memberCount,
                    smallGroup.isJoin,
                )
            },
        )
    }

    /**
     * A new DynamicApi with the token interceptor is built on every call. The request runs on the
     * executor scheduler, and its result is observed on the main thread, so the page is opened
     * from the main thread.
     */
    override fun goToGoodDetail(activity: Activity?, contentId: Long, publisherUid: Long, productId: Long) {
        val dynamicApi = CCRetrofit.createService(
            DynamicApi::class.java,
            RetrofitConfig.getRetrofitConfig().tokenInterceptor
        )

        // A fresh random id is made for each click and sent with the fixed click, page and card
        // labels.
        val traceId = UUID.randomUUID().toString()
        val deviceId = DeviceUtils.getDeviceID(activity)
        dynamicApi.getDynamicBehavior(
            DynamicBehavior(
                traceId,
                "click",
                "community_detail",
                "detail_goods_card",
                "vertical_video",
                contentId,
                publisherUid,
                deviceId
            )
        )
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dynamicBehavior ->
                if (dynamicBehavior != null && dynamicBehavior.data != null) {
                    // On success, navigation happens only when the response and its data are
                    // non-null. A failed request opens the page without a trace id. The host is
                    // concatenated without a separator: with productId 42 and returned traceId
                    // "t1", the result is host + "group/42?traceId=t1".
                    val ct_h5_host = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                    val url: String = ct_h5_host + "group/" + productId + "?traceId=" + dynamicBehavior.data!!.traceId
                    // The product id is also passed to GroupUtils as the group id.
                    GroupUtils.gotoWeb(url, activity, productId)
                }
            }, {
                // The log tag and the message come from the caught throwable. The page then opens
                // at the same host path, without a query string.
                Log.e("ShortVideoItemViewHolder", it.message, it)
                val ct_h5_host = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")
                GroupUtils.gotoWeb(ct_h5_host + "group/" + productId, activity, productId)
            }).bind(activity)
    }


}
