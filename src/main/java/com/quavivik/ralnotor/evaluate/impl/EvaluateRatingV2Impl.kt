/*
 * Implements the rating component's IRating callbacks by routing UI events to app routers and
 * account services and by turning rating API calls into HSAPICallback results. Each request method
 * converts contentID to a Long, calls the shared mRatingApi, maps the server reply or failure into
 * a RatingUpdateResult, RatingContentResult or RatingsResult, and reports it through the callback,
 * often followed by a toast. The evaluate-dialog-displayed flag in EvaluateStatusManager is shared
 * state: checkCondition sets it when the rating condition matches, and onCloseDialog, gotoFeedback
 * and a successful createOrUpdateRating clear it. Reply show/hide, exit notices and content
 * navigation act only when businessType is 0.
 */
package com.quavivik.ralnotor.evaluate.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.evaluate.R
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI
import com.quavivik.ralnotor.evaluate.model.body.CCRatingComplainBodyVo
import com.quavivik.ralnotor.evaluate.model.body.CCRatingCreateBodyVo
import com.quavivik.ralnotor.evaluate.model.body.CCRatingReplyBodyVo
import com.quavivik.ralnotor.evaluate.model.body.CCRatingStickBodyVo
import com.quavivik.ralnotor.evaluate.utils.DataTransformUtils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.api.IRating
import com.quavivik.hsrating.create.RatingViewDialog
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.RatingAbilityResult
import com.quavivik.hsrating.model.RatingContentResult
import com.quavivik.hsrating.model.RatingTag
import com.quavivik.hsrating.model.RatingUpdateResult
import com.quavivik.hsrating.model.RatingsResult
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * mApplication is the context for every toast and for the error-description lookup in
 * handleErrorCode.
 */
class EvaluateRatingV2Impl(private val mApplication: Application) : IRating {
    /**
     * Created once per instance: the base URL comes from the "rating_base_url" config value, and
     * requests go through the token interceptor from the shared Retrofit config.
     */
    private val mRatingApi: CCRatingAPI = CCRetrofit.createService(
            CCRatingAPI::class.java,
            AppConfigContext.getInstance().getConfigValue("rating_base_url"),
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor()
    );

    /**
     * Only businessType 0 forwards the reply-visible change (true) for contentID to the UI notify
     * proxy; other types are ignored.
     */
    override fun showReply(businessType: Int, contentID: String) {
        if (businessType == 0) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyEvaluateReplyStatusChange(contentID, true)
        }
    }

    /**
     * Mirror of showReply that sends false; non-zero business types do nothing.
     */
    override fun hideReply(businessType: Int, contentID: String) {
        if (businessType == 0) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyEvaluateReplyStatusChange(contentID, false)
        }
    }

    /**
     * A null contentID returns false without asking the evaluate service. When the service reports
     * a match, the displayed flag is set before returning, and it stays set until onCloseDialog,
     * gotoFeedback or a successful createOrUpdateRating clears it.
     */
    override fun checkCondition(context: Context, businessType: Int, contentID: String?): Boolean {
        if (contentID == null) {
            return false
        }
        val evaluateService: CCEvaluateService = BridgeServiceManager.getInstance().getService(CCEvaluateService::class.java)
        val conditionMatch = evaluateService.dispatchOnCheckRatingCondition(context, businessType, contentID)
        if (conditionMatch) {
            EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(true)
        }
        return conditionMatch
    }

    /**
     * Only the registration state decides the result: an unregistered user gets a foreground login
     * prompt and false is returned, whatever showDialog and includeGuest are.
     */
    override fun checkLogin(context: Context, showDialog: Boolean, includeGuest: Boolean): Boolean {
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
            return false
        }
        return true
    }

    override fun gotoShare(context: Context, businessType: Int, star: Float, contentID: String) {
    }


    /**
     * The dialog is dismissed and the displayed flag cleared for every business type; the exit
     * notices below run only for type 0.
     */
    override fun onCloseDialog(businessType: Int, dialog: RatingViewDialog): Boolean {
        dialog.dismiss()
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false)
        if (businessType == 0) {
            // The three manual flags are checked independently, so if several are set, several
            // exit notices ("live", "hang", "recorded") are sent in that order.
            if (EvaluateStatusManager.getInstance().isManualFinish()) {
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("live", "")
            }
            if (EvaluateStatusManager.getInstance().isManualHide()) {
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("hang", "")
            }
            if (EvaluateStatusManager.getInstance().isManualRecordedFinish()) {
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("recorded", "")
            }
        }
        // Always reports the close as handled.
        return true
    }

    override fun onRatingDialogCreated(dialog: RatingViewDialog) {
        // Makes the dialog non-cancelable, so the back key does not dismiss it.
        dialog.setCancelable(false)
    }

    override fun displayCreatorAvatar(headerView: ImageView, avatar: String?) {
        headerView.displayAvatarImage(avatar)
    }

    override fun onUserNameClick(view: View, userName: String, userID: String) {
        // userID must parse as an Int; a non-numeric id is caught and only its stack trace
        // printed, so the click does nothing.
        try {
            val userId: Int = Integer.valueOf(userID)
            val personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
            if (personalRouter != null) {
                // Assumes the view's context is an Activity, since the cast is unchecked; without
                // a registered personal router the click is a no-op.
                personalRouter.gotoPersonCardActivity(view.context as Activity, userId, 0, false, 17)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun gotoContentDetail(context: Context, businessType: Int, contentID: String) {
        // Navigates only for businessType 0 and only when a content router is registered.
        if (businessType == 0) {
            val contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
            if (contentRouter != null) {
                contentRouter.gotoContentActivity(context, contentID)
            }
        }
    }

    override fun getSupportNestScrollEnable(): Boolean {
        // True from API 21 (Lollipop) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    override fun getCurrentUserID(): String {
        // The account's user id is returned as text, e.g. 123 becomes "123".
        return CCAccountSDK.getInstance().userId.toString()
    }

    override fun gotoFeedback(context: Context) {
        // Clears the displayed flag before leaving for feedback, then records the click event and
        // routes only if a router is registered.
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false)
        BIReportHammer.create().buildEvent(context, "setting_responseclick").commit()
        val ralnotorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
        if (ralnotorRouter != null) {
            ralnotorRouter.gotoFeedback(context)
        }
    }


    override fun getRateAbility(businessType: Int, contentID: String, callback: HSAPICallback<RatingAbilityResult>) {
    }

    override fun getMyContentRating(businessType: Int, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        // contentID must be numeric: toLong runs after onRequestStart and throws synchronously
        // otherwise.
        callback.onRequestStart()

        mRatingApi.getMyRatingInfo(contentID.toLong(), businessType).transform().subscribe({ result ->
            val ratingUpdateResult = RatingUpdateResult().apply {
                // Success always reports code 0 together with the current user's converted rating.
                code = 0
                this.data = DataTransformUtils.transformUserRatingInfoIntoRating(result)
            }
            callback.onRequestSuccess(ratingUpdateResult, HTTP_STATUS, false)
            callback.onRequestFinish()
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                // Here the deleted toast is shown before the failure callback, and the server code
                // is passed both inside the result and as the status argument.
                if (result == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {//已被删除
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                }
                val ratingUpdateResult = RatingUpdateResult().apply {
                    code = result
                    message = msg
                }
                callback.onRequestFail(ratingUpdateResult, result)
                callback.onRequestFinish()
            }
        })
    }

    override fun getRatingContent(businessType: Int, groupId: Long?, contentID: String, creatorId: String?, callback: HSAPICallback<RatingContentResult<out IRatingContent>>) {
        callback.onRequestStart()
        // an empty creator id falls back to 0
        val lessonOwnerId = if (!TextUtils.isEmpty(creatorId)) creatorId!!.toInt() else 0
        // TextUtils.isEmpty also treats null as empty, so a null creatorId also gives owner id 0,
        // while a non-numeric one throws from toInt. The request runs on the shared executor
        // scheduler and results arrive on the main thread, where callbacks and toasts run.
        mRatingApi.getRatingInfo(businessType, lessonOwnerId, contentID.toLong(), groupId, null, null)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val ratingContentResult = RatingContentResult<IRatingContent>().apply {
                        // The server code and converted data are copied even on failure, so a
                        // failing caller still receives the code.
                        code = result.code
                        data = DataTransformUtils.transformRatingInfoIntoRatingContentImpl(businessType, result.data)
                    }
                    // isSuccess picks the path; a business failure still passes HTTP_STATUS (200)
                    // as the status, and the deleted toast follows onRequestFinish.
                    if (result.isSuccess) {
                        callback.onRequestSuccess(ratingContentResult, HTTP_STATUS, false)
                        callback.onRequestFinish()
                    } else {
                        callback.onRequestFail(ratingContentResult, HTTP_STATUS)
                        callback.onRequestFinish()
                        if (ratingContentResult.code == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {
                    // The Throwable branch yields an empty result with status -1, which separates
                    // transport errors from server-reported failures that carry 200.
                    callback.onRequestFail(RatingContentResult<IRatingContent>(), -1)
                    callback.onRequestFinish()
                })

    }

    override fun getRatings(businessType: Int, contentID: String, offset: Int, pageSize: Int, stick: Int, callback: HSAPICallback<RatingsResult>) {
        callback.onRequestStart()
        // Results are observed on the main thread so the callback and toasts run there.
        mRatingApi.getRatingListV2(businessType, offset, pageSize, 0, 1, contentID.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val ratingsResult = RatingsResult().apply {
                        this.code = result.code
                        // Paging fields are filled only when both data and items are present;
                        // otherwise the result keeps its defaults. A null nextPage becomes false
                        // and a null start becomes 0, e.g. nextPage null, start null with items
                        // present gives nextPage false, start 0 and the converted items.
                        if (result.data != null && result.data.items != null) {
                            this.nextPage = result.data.nextPage ?: false
                            this.start = result.data.start ?: 0
                            this.datas.addAll(DataTransformUtils.transformCCRatingItemInfoIntoRating(result.data.items))
                        }
                    }
                    if (result.isSuccess) {
                        callback.onRequestSuccess(ratingsResult, HTTP_STATUS, false)
                        callback.onRequestFinish()

                    } else {
                        callback.onRequestFail(ratingsResult, HTTP_STATUS)
                        callback.onRequestFinish()
                        if (ratingsResult.code == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {
                    // As in getRatingContent, a Throwable gives an empty RatingsResult and status
                    // -1.
                    callback.onRequestFail(RatingsResult(), -1)
                    callback.onRequestFinish()
                })
    }

    override fun complainRating(businessType: Int, complainContent: String, complainType: Int, ratingUserId: String,
                                contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        // The complaint body carries businessType, text, complaint type and the rated user's id;
        // the content id is passed separately as a Long.
        val result =
                mRatingApi.ratingComplain(contentID.toLong(), CCRatingComplainBodyVo(businessType, complainContent, complainType, ratingUserId))
        // This flow calls neither onRequestStart nor onRequestFinish; success reports an empty
        // RatingUpdateResult with status 200.
        result.transform().subscribe({ ccRatingResult ->
            callback.onRequestSuccess(RatingUpdateResult(), HTTP_STATUS)
            LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> complainRating success --> result :: ${ccRatingResult?.isSuccess}")
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                // handleErrorCode shows the toast before the failure callback, which gets the
                // server code as both result code and status.
                handleErrorCode(result, msg)
                callback.onRequestFail(RatingUpdateResult().apply {
                    code = result
                    message = msg
                }, result)
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> complainRating success --> result :: $result")
            }
        })
    }

    /**
     * Stick and unstick share the same body type and callback shape; only the endpoint and success
     * toast differ.
     */
    override fun stickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        val result =
                mRatingApi.ratingStick(contentID.toLong(), CCRatingStickBodyVo(businessType, ratingUserId))
        result.transform().subscribe({ ccRatingResult ->
            if (ccRatingResult?.isSuccess == true) {
                ToastUtils.makeText(mApplication, R.string.cc_evaluate_stick_success,
                        Toast.LENGTH_SHORT).show()
            }
            callback.onRequestSuccess(RatingUpdateResult(), HTTP_STATUS)
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                // Failure toast text comes from handleErrorCode's lookup order.
                handleErrorCode(result, msg)
                callback.onRequestFail(RatingUpdateResult().apply {
                    code = result
                    message = msg
                }, result)
            }
        })

    }

    override fun unStickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        val result =
                mRatingApi.ratingUnStick(contentID.toLong(), CCRatingStickBodyVo(businessType, ratingUserId))
        // Same flow as stickRating with the unstick endpoint and toast.
        result.transform().subscribe({ ccRatingResult ->

            if (ccRatingResult?.isSuccess == true) {
                ToastUtils.makeText(mApplication, R.string.cc_evaluate_unstick_success,
                        Toast.LENGTH_SHORT).show()
            }
            callback.onRequestSuccess(RatingUpdateResult(), HTTP_STATUS)
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                handleErrorCode(result, msg)
                callback.onRequestFail(RatingUpdateResult().apply {
                    code = result
                    message = msg
                }, result)
            }
        })
    }

    override fun createOrUpdateRating(context: Context, businessType: Int, contentID: String, comment: String, star: Float, tags: List<RatingTag>, callback: HSAPICallback<RatingUpdateResult>) {
        // An unregistered user gets a login prompt and the method returns without calling any
        // callback.
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
            return
        }

        // Any star value below 1 is rejected locally, e.g. 0.5 or 0 shows the star-level toast and
        // sends nothing, while 1.0 passes.
        if (star < 1) {// at least one star is required
            ToastUtils.makeText(mApplication, R.string.cc_evaluate_star_level, Toast.LENGTH_SHORT)
                    .show()
            return
        }

        // Only tag ids are sent, mapped in the order of tags.
        val result =
                mRatingApi.addRating(
                        contentID.toLong(), CCRatingCreateBodyVo(businessType, comment, star, tags.map { tag -> tag.id }))

        // A successful save clears the displayed flag set by checkCondition.
        result.transform().subscribe({ ccBaseResult ->
            EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false)
            callback.onRequestSuccess(RatingUpdateResult(), HTTP_STATUS, false)
            callback.onRequestFinish()
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                callback.onRequestFail(RatingUpdateResult().apply {
                    code = result
                    message = msg
                }, result)
                callback.onRequestFinish()
                // Callbacks finish before the toast; the sensitive-word code gets its own message
                // and every other code the generic failure toast.
                if (result == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {// 匹配到敏感词汇
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_sensitive_word,
                            Toast.LENGTH_SHORT).show()
                } else {
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_failure,
                            Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun createOrUpdateRatingReply(context: Context, businessType: Int, contentID: String, reply: String, to: String, callback: HSAPICallback<RatingUpdateResult>) {
        // to must parse as an Int for the reply body and contentID as a Long, or the call throws
        // before any request is made.
        val result =
                mRatingApi.replyRating(contentID.toLong(), CCRatingReplyBodyVo(businessType, reply, to.toInt()))

        result.transform().subscribe({ ccRatingResult ->
            callback.onRequestSuccess(RatingUpdateResult().apply {
                // Success explicitly reports SUCCESS_CODE (0).
                code = SUCCESS_CODE
            }, HTTP_STATUS, false)

            callback.onRequestFinish()
        }, object : RemoteConsumer() {
            override fun onFail(result: Int, msg: String?) {
                callback.onRequestFail(RatingUpdateResult().apply {
                    code = result
                    message = msg
                }, result)
                callback.onRequestFinish()
                if (result == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {// 匹配到敏感词汇
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_sensitive_word,
                            Toast.LENGTH_SHORT).show()
                } else if (result == EVALUATE_ERROR_CODE_NO_EXIST) {//已被删除
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                } else if (result == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {//已被删除
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                } else {
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_failure, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun getRatingItemDetail(businessType: Int, contentID: String, creator: String, callback: HSAPICallback<RatingUpdateResult>) {
        callback.onRequestStart()
        // No schedulers are set here, so the callbacks run on whatever thread the returned
        // observable emits on.
        mRatingApi.getUserRatingInfo(creator, contentID.toLong(), businessType)
                .subscribe({ result ->
                    val ratingUpdateResult = RatingUpdateResult().apply {
                        // Code and converted data are copied before the isSuccess check, following
                        // the same success, failure and Throwable split as getRatingContent.
                        code = result.code
                        this.data = DataTransformUtils.transformUserRatingInfoIntoRating(result.data)
                    }
                    if (result.isSuccess) {
                        callback.onRequestSuccess(ratingUpdateResult, HTTP_STATUS, false)

                        callback.onRequestFinish()

                    } else {
                        callback.onRequestFail(ratingUpdateResult, HTTP_STATUS)
                        callback.onRequestFinish()
                        if (ratingUpdateResult.code == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {
                    callback.onRequestFail(RatingUpdateResult(), -1)
                    callback.onRequestFinish()
                })
    }


    /**
     * Picks the toast text in priority order: the module's mapped description for the code, then
     * the server message, then the generic network error. E.g. an unmapped code with msg "busy"
     * shows "busy"; an unmapped code with a null msg shows the network error.
     */
    private fun handleErrorCode(result: Int, errorMsg: String?) {
        val errStr = ErrorCodeUtil.getErrorDesc(mApplication, MODULE_NAME, result)
        if (!TextUtils.isEmpty(errStr)) {
            ToastUtils.showShortToast(mApplication, errStr)
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showShortToast(mApplication, errorMsg)
        } else {
            ToastUtils.showShortToast(mApplication, R.string.cc_evaluate_network_error_toast)
        }
    }

    companion object {
        /**
         * SUCCESS_CODE and HTTP_STATUS are the fixed code and status values handed to callbacks on
         * success.
         */
        private val SUCCESS_CODE = 0
        val HAS_REPLY = 1
        val DESCENDING_ORDER_BY_DATA = "-data"
        private val HTTP_STATUS = 200
        private val ABOVE_FOUR_STAR = 4.0f
        /**
         * Key under which ErrorCodeUtil looks up error descriptions in handleErrorCode.
         */
        private val MODULE_NAME = "cc_evaluate"
        /**
         * Server codes compared in the failure branches to choose a specific toast.
         */
        public val EVALUATE_ERROR_CODE_SENSITIVE_WORD = -40200
        public val EVALUATE_ERROR_CODE_NO_EXIST = -3150006
        public val EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST = -49156
    }
}
