/*
 * Turns a group share request into a share popup. Requests pass through a throttled subject, and
 * the promote API is then asked for the group's share info. The reply is checked, mapped into a
 * share model and shown as a popup on the caller's activity. A successful share triggers a delayed
 * score request, and its result is shown as a toast. The object is a singleton, so the subject and
 * its one subscription are shared by all callers for the life of the process. The activity is
 * checked again before the popup and before scoring, since replies can arrive after it has started
 * finishing.
 */
package com.quavivik.ralnotor.group.share

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.PosterShareWebVo
import com.quavivik.ralnotor.share.OnShareListener
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.ShareReportListener
import com.quavivik.ralnotor.share.model.CCMiniProgramShareMedia
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.widget.SimpleScoreToast
import com.quavivik.framework.app.RunTimeManager
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * @description: 群分享
 */
object GroupShareImpl {
    /**
     * Both services come from the same factory with a token interceptor. promoteApi supplies the
     * share info, and groupApi records the score reward after a share.
     */
    private val promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)
    private val groupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi::class.java)

    /**
     * Entry point for share requests; only the subscription in init consumes it.
     */
    private lateinit var subject: PublishSubject<GroupShareVo>

    init {
         // throttleFirst passes the first item of each 100 ms window. Requests at 0 ms and 60 ms
         // give one share, and a further one at 150 ms gives another. Its timer runs on RxJava's
         // computation scheduler, so the private shareGroup is called on that thread, not the
         // caller's.
         subject = PublishSubject.create<GroupShareVo>()
        // Drop repeated share requests arriving within 100 ms
        subject.throttleFirst(100, TimeUnit.MILLISECONDS).subscribe { vo ->
            shareGroup(vo.activity,vo.groupId,vo.groupName,vo.isPromoteShare,vo.reward,vo.distributionType,vo.shareType,vo.extraParams,vo.forbidMiniProgram)
        }
    }

    /**
     * Only pushes the request into the subject, so it returns at once. The share then happens
     * asynchronously, or not at all if it is throttled.
     */
    fun shareGroup(groupShareVo: GroupShareVo){
        subject.onNext(groupShareVo)
    }

    /**
     * Fetches share info for the group and hands a complete reply to startShare when an activity
     * was given. Other outcomes end in a toast, except a null activity, which ends with no
     * message.
     */
    private fun shareGroup(
        activity: Activity?,
        groupId: Int,
        groupName: String?,
        isPromoteShare : Boolean,
        reward: Double,
        distributionType: Int,
        shareType : Int,
        extraParams: String,
        forbidMiniProgram: Boolean
    ) {
        var map = HashMap<String, Any>()
        map["contentType"] = PromoteContentType.GROUP.value
        map["contentId"] = groupId
        map["appType"] = "appand"
        // extraParams is appended verbatim. With "&from=a" the value becomes
        // "&ui=groupdialogue&terminal=android&from=a", and the default empty string leaves it
        // unchanged.
        map["urlParam"] = "&ui=groupdialogue&terminal=android" + extraParams
        map["isAllinPay"] = true
        val disposable = promoteApi.getPromoteShareInfo(map)
            .compose(RxJavaHelper.HJ_MAIN<BaseResponseSingleData<PromoteShareInfoVo>>())
            .subscribe({ data->
                if (data.data != null) {
                    // Title, imgUrl, shareUrl and detail must all be non-empty. A single empty
                    // field, such as a blank detail, shows the missing-parameter toast instead of
                    // the popup.
                    if (!(TextUtils.isEmpty((data.data as PromoteShareInfoVo).title)
                        || TextUtils.isEmpty((data.data as PromoteShareInfoVo).imgUrl)
                        || TextUtils.isEmpty((data.data as PromoteShareInfoVo).shareUrl)
                        || TextUtils.isEmpty((data.data as PromoteShareInfoVo).detail))
                    ) {
                        // A null activity drops the share silently, because startShare requires an
                        // activity for the popup.
                        if (activity != null){
                            startShare(activity,data.data as PromoteShareInfoVo, groupId,groupName ?: ""
                                ,isPromoteShare,reward,distributionType,shareType,forbidMiniProgram)
                        }
                    } else {
                        ToastUtils.makeText(
                            RunTimeManager.instance().applicationContext,
                            RunTimeManager.instance().applicationContext!!.getString(R.string.scheme_parameter_lost),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // A reply with no data gets the same share-info failure text as a request
                    // error.
                    ToastUtils.makeText(
                        RunTimeManager.instance().applicationContext,
                        RunTimeManager.instance().applicationContext!!.getString(R.string.cc_core_share_info_failure),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, {
                ToastUtils.makeText(
                    RunTimeManager.instance().applicationContext,
                    RunTimeManager.instance().applicationContext!!.getString(R.string.cc_core_share_info_failure),
                    Toast.LENGTH_SHORT
                ).show()
            })
        // Ties the subscription to the activity through the bind helper from the support tool
        // library.
        disposable.bind(activity)
    }

    /**
     * Rechecks the activity, builds the share model, decides whether the poster button applies,
     * and passes everything on to showSharePop.
     */
    private fun startShare(
        activity: Activity,
        vo: PromoteShareInfoVo,
        groupId: Int,
        groupName: String,
        isPromoteShare: Boolean,
        reward: Double,
        distributionType: Int,
        shareType: Int,
        forbidMiniProgram: Boolean
    ) {
        // The reply may arrive after the activity began finishing. isDestroyed is only queried on
        // API 17 and above, where it exists.
        if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)){
            LogUtils.e("showSharePop but activity maybe will be finished")
            return
        }
        val shareModel = getShareModel(groupId, vo, distributionType, shareType, forbidMiniProgram)
        // For a non-promote share with no server poster, a PosterShareWebVo tag (business type 1
        // plus the group id) replaces the groupId tag set by getShareModel. hasPoster is then
        // forced true, which enables the poster button. A promote share without a poster keeps the
        // button disabled.
        if (!isPromoteShare && !vo.hasPoster) {
            val tagModel = PosterShareWebVo()
            tagModel.businessType = 1
            tagModel.businessId = groupId.toString()
            shareModel.mTag = tagModel
            vo.hasPoster = true
        }
        // A missing allinPayInfo counts as not showing the pay info.
        val showPromote = vo.allinPayInfo?.showAllinInfo() ?: false
        showSharePop(activity,groupId,groupName,shareModel, vo.detail ?: "", vo.hasPoster,isPromoteShare
            ,reward,showPromote)
    }

    /**
     * Configures and shows the popup. Its default success toast is off because a successful share
     * goes to addScore, which shows its own toast.
     */
    private fun showSharePop(
        activity: Activity,
        groupId: Int,
        groupName: String,
        shareModel: CCShareModel,
        detail: String,
        hasPoster: Boolean,
        isPromoteShare: Boolean,
        reward: Double,
        showAllinPayInfo: Boolean
    ) {
        // The report listener adds the group name, group number and UI marker as extra BI params
        // on share reports.
        val shareReportListener = ShareReportListener(RunTimeManager.instance().applicationContext)
        var map = HashMap<String, Any>()
        map["groupname"] = groupName
        map["groupnumber"] = groupId
        map["UI"] = "groupdialogue"
        shareReportListener.setExtraBiParams(map)
        SharePopWindow.Builder()
            .setActivity(activity)
            .setShareTitle(RunTimeManager.instance().applicationContext!!.getString(R.string.cc_core_share_group_title))
            .setShareModel(shareModel)
            .setExtra(detail)
            .setBtnPosterEnabled(hasPoster)
            .setPromoteEnabled(isPromoteShare)
            .setPromoteReward(reward.toString())
            .setShowAllinPayInfo(showAllinPayInfo)
            .setDefaultSuccessToastEnabled(false)
            .setReportListener(shareReportListener)
            .setShareListener(object : OnShareListener {
                override fun onShareStart(shareModel: CCShareModel?, platform: String?) {

                }

                // Only success is acted on; the start, cancel and failure callbacks are empty.
                override fun onShareSuccess(shareModel: CCShareModel?, platform: String?) {
                    addScore(activity, groupId.toLong())
                }

                override fun onShareCancel(shareModel: CCShareModel?, platform: String?) {

                }

                override fun onShareFail(shareModel: CCShareModel?, platform: String?) {

                }

            })
            .build().apply {
                create()
                show()
            }

    }

    /**
     * Reports the share for scoring and shows what was earned; failures are only logged.
     */
    private fun addScore(activity: Activity, groupId: Long) {
        // Checked again because the popup may outlive the activity.
        if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)){
            LogUtils.e("addScore but activity maybe finished")
            return
        }
        // delay holds the reply for 500 ms before it reaches the handler, and the subscription is
        // bound to the activity.
        groupApi.addScore(groupId,true)
            .delay(500,TimeUnit.MILLISECONDS)
            .transform()
            .subscribe({ addScoreVo ->
                if (addScoreVo != null && addScoreVo.isSuccess == true) {
                    // Reached only when isSuccess is true; a null isSuccess counts as failure.
                    // Null amounts count as 0. So addScore 5 with addBalance null shows the score
                    // toast with 5 and 0, while both zero shows only the plain success text.
                    val addScore = addScoreVo.addScore ?: 0
                    val addBalance = addScoreVo.addBalance ?: 0
                    if(addScore == 0 && addBalance == 0){
                        com.quavivik.common.util.ToastUtils.show(activity, activity.resources.getString(R.string.cc_group_share_success))

                    }else{
                        val shareSucList = activity.resources.getString(R.string.cc_group_share_success)
                        SimpleScoreToast.showToast(activity, shareSucList, addScore, addBalance)

                    }

                } else {
                    // Reached for a null body or an isSuccess that is false or null.
                    LogUtils.d("addScore failed, addScoreVo = null || addScoreVo.isSuccess = false")
                }
            }, { error ->
                LogUtils.e("addScore failed, reason ${error.message}")
            })
            .bind(activity)
    }

    /**
     * Maps share info onto a CCShareModel, tagged with the group id, and attaches mini program
     * media when allowed.
     */
    private fun getShareModel(
        groupId: Int,
        vo: PromoteShareInfoVo,
        distributionType: Int,
        shareType: Int,
        forbidMiniProgram: Boolean
    ): CCShareModel{
        var shareModel = CCShareModel()
        shareModel.mTag = groupId
        shareModel.shareTitle = vo.title
        shareModel.description = vo.content
        // Null or empty content becomes a single space, so the description is never null or empty.
        if (TextUtils.isEmpty(vo.content)) {
            shareModel.description = " "
        }
        shareModel.imageUrl = vo.imgUrl
        shareModel.link = vo.shareUrl
        shareModel.ralnotorLink = vo.ralnotorShareUrl;
        shareModel.type = shareType
        shareModel.promotePosterUrl = vo.promotePosterUrl
        shareModel.distributionType = distributionType
        shareModel.contentId = groupId.toString()
        // Mini program media is used only when the caller has not forbidden it and the server info
        // exists and reports support. Its webpageUrl reuses shareUrl.
        if (!forbidMiniProgram && vo.wxMiniProgramInfo != null && vo.wxMiniProgramInfo?.supportWXMiniProgramShare() == true){
            var miniProgramShareMedia = CCMiniProgramShareMedia()
            miniProgramShareMedia.userName = vo.wxMiniProgramInfo?.miniProgramInfoName
            miniProgramShareMedia.path = vo.wxMiniProgramInfo?.miniProgramInfoPage
            miniProgramShareMedia.webpageUrl = vo.shareUrl
            shareModel.shareMedia = miniProgramShareMedia
        }
        return shareModel
    }
}
