/*
 * Adds, replaces and removes a user's content on a group's board through BoardApi. Each request
 * shows a loading dialog and reports its outcome three ways: a Boolean callback, a toast, and a
 * BoardChangeResult sent to BoardChangeNotifyCenter's observers. addOrReplaceToBoardList sends an
 * add; if the reply lists board items, a BoardReplaceDialog shows them and the picked item goes to
 * replaceBoard, which resends the add with that item's id and type as the replacement. The add's
 * callback is kept in mFinishCallback so that the dialog's cancel and replaceBoard can still
 * report to it, while deleteBoard uses its own callback directly. The api and both dialogs live on
 * the instance and are reused across its calls.
 */
package com.quavivik.ralnotor.group.ui.board

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeAction
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardChangeResult
import com.quavivik.ralnotor.bridge.service.group.group.data.BoardContent
import com.quavivik.ralnotor.business.tgroup.board.BoardChangeNotifyCenter
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.board.remote.BoardApi
import com.quavivik.ralnotor.group.ui.board.remote.data.BoardResultDataVo
import com.quavivik.ralnotor.group.ui.board.remote.data.BoardVo
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.common.util.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.HashMap

class BoardController {

    /**
     * Created on first use by whichever request method runs first, then reused for every later
     * request on this controller.
     */
    private var api: BoardApi? = null
    /**
     * One loading dialog per controller, shared by all three requests and hidden by their success
     * and failure handlers.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Kept so that a successful replaceBoard can close the dialog that led to it.
     */
    private var replaceDialog: BoardReplaceDialog? = null

    /**
     * Set by addOrReplaceToBoardList and read later by the replace dialog's cancel handler and by
     * replaceBoard's success handler.
     */
    var mFinishCallback: ((Boolean) -> Unit)? = null

    /**
     * 收藏或更换收藏
     * @activity 所在的Activity
     * @contentType 内容类型
     * @groupId 学群Id
     * @contentId 内容Id
     * @contentName 内容标题
     * @finishCallback 添加是否成功
     */
    fun addOrReplaceToBoardList(
        activity: Activity, contentType: Int, groupId: Long,
        contentId: String, contentName: String, finishCallback: ((Boolean) -> Unit)?
    ) {

        // Stored before the network check, so even the early return below reports through the same
        // callback.
        mFinishCallback = finishCallback

        // With no network, no request is sent and the callback gets false at once.
        if (!NetworkUtils.isNetWorkAvailable(activity)) {
            showMessage(activity.application, R.string.ec_service_error)
            mFinishCallback?.invoke(false)
            return
        }
        showLoading(activity)
        if (api == null) {
            api = CCRetrofit.createServiceWithTokenInterceptor(BoardApi::class.java)
        }
        val params = HashMap<String, Any>()
        params["groupId"] = groupId
        params["contentType"] = contentType
        params["contentId"] = contentId
        params["userId"] = CCAccountSDK.getInstance().userId
        // The request runs on HJExecutorManager's scheduler and its result is handled on the main
        // thread, where the dialogs and toasts are touched.
        api?.addOrReplaceBoard(params)
            ?.subscribeOn(HJExecutorManager.executeScheduler())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { responseSingleData ->
                // -3410002: the board is full and an existing item has to be replaced
                if (!responseSingleData.isSuccess && responseSingleData.code != -3410002) {
                    // The thrown exception skips the success consumer and goes to the
                    // RemoteCommonConsumer error handler below.
                    throw RemoteResultException(responseSingleData.code, responseSingleData.message)
                }
                // The answer itself goes on: a direct add may carry no data, which RxJava 2's map
                // may not return.
                responseSingleData
            }
            ?.subscribe(object : Consumer<BaseResponseSingleData<BoardResultDataVo>> {
                override fun accept(response: BaseResponseSingleData<BoardResultDataVo>) {
                    val boardResultDataVo = response.data
                    dismissLoading(activity)
                    // An answer that passed the map without a non-empty boardList counts as a
                    // direct add; this includes a -3410002 answer with no list. A non-empty list
                    // means a replacement has to be picked from it.
                    if (boardResultDataVo?.boardList == null || boardResultDataVo.boardList!!.isEmpty()) {
                        showMessage(activity.application, R.string.cc_group_board_add_success)
                        mFinishCallback?.invoke(true)
                        // 通知观察者
                        BoardChangeNotifyCenter.changeObservable?.notifyObservers(
                            BoardChangeResult(
                                BoardChangeAction.ADD,
                                BoardContent(contentType, contentId, contentName, groupId),
                                null
                            )
                        )
                    } else {
                        // A new dialog is made on each full-board answer and overwrites the stored
                        // one.
                        replaceDialog = BoardReplaceDialog(activity)
                        // Closing the dialog in any way also hides the loading dialog, including
                        // the one that replaceBoard shows while its request runs.
                        replaceDialog?.setOnDismissListener {
                            dismissLoading(activity)
                        }
                        // Backing out of the choice reports false to the caller of the add.
                        replaceDialog?.cancelCallback = {
                            mFinishCallback?.invoke(false)
                        }
                        // The picked BoardVo goes to replaceBoard together with the same content
                        // that was first being added.
                        replaceDialog?.showDialog(boardResultDataVo.boardList) {
                            replaceBoard(
                                activity,
                                groupId,
                                contentId,
                                contentType,
                                contentName,
                                it
                            )
                        }
                    }
                }
            }, object : RemoteCommonConsumer(activity.application, "cc_group") {
                // Covers transport errors and results rejected by the map: the loading dialog is
                // hidden and the caller gets false.
                override fun onFail(errorCode: Int, message: String?): Boolean {
                    dismissLoading(activity)
                    mFinishCallback?.invoke(false)
                    return false
                }
            })?.bind(activity)

    }

    /**
     * If the dialog is already showing, it is dismissed and shown again, so back-to-back requests
     * still leave a single visible dialog.
     */
    private fun showLoading(activity: Activity) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity as Context)
        }

        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog?.show()
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so calling it twice is
     * harmless.
     */
    fun dismissLoading(activity: Activity) {
        loadingDialog?.let {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * 替换收藏内容
     */
    fun replaceBoard(
        activity: Activity, groupId: Long, contentId: String, contentType: Int,
        contentName: String, replaceVo: BoardVo
    ) {
        // Unlike the other two requests, a missing network here only shows the toast and returns;
        // mFinishCallback is not invoked.
        if (!NetworkUtils.isNetWorkAvailable(activity)) {
            showMessage(activity.application, R.string.ec_service_error)
            return
        }
        if (api == null) {
            api = CCRetrofit.createServiceWithTokenInterceptor(BoardApi::class.java)
        }
        showLoading(activity)
        // These are the same fields as the plain add, plus the id and type of the item being
        // pushed off the board.
        val params = HashMap<String, Any>()
        params["groupId"] = groupId
        params["contentType"] = contentType
        params["contentId"] = contentId
        params["replaceContentId"] = replaceVo.contentId
        params["replaceContentType"] = replaceVo.contentType
        params["userId"] = CCAccountSDK.getInstance().userId
        api?.addOrReplaceBoard(params)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { responseSingleData ->
                if (!responseSingleData.isSuccess) {
                    throw RemoteResultException(responseSingleData.code, responseSingleData.message)
                }
                // The answer itself goes on: a successful one may carry no data, which RxJava 2's
                // map may not return.
                responseSingleData
            }
            ?.subscribe(object : Consumer<BaseResponseSingleData<BoardResultDataVo>> {
                override fun accept(response: BaseResponseSingleData<BoardResultDataVo>) {
                    showMessage(activity.application, R.string.cc_group_board_add_success)
                    dismissLoading(activity)
                    // Dismissing the replace dialog fires its dismiss listener, which calls
                    // dismissLoading again; this is a no-op because that method checks isShowing.
                    replaceDialog?.dismiss()
                    // The callback stored by addOrReplaceToBoardList gets true. Observers then get
                    // an ADD result whose third part describes the replaced item, built from the
                    // BoardVo.
                    mFinishCallback?.invoke(true)
                    // 通知观察者
                    BoardChangeNotifyCenter.changeObservable?.notifyObservers(
                        BoardChangeResult(
                            BoardChangeAction.ADD,
                            BoardContent(contentType, contentId, contentName, groupId),
                            BoardContent(
                                replaceVo.contentType,
                                replaceVo.contentId,
                                replaceVo.contentName,
                                replaceVo.groupId
                            )
                        )
                    )
                }
            }, object : RemoteCommonConsumer(activity.application, "cc_group") {
                // On failure, only the loading dialog is hidden; mFinishCallback is not called and
                // the replace dialog stays as it was.
                override fun onFail(errorCode: Int, message: String?): Boolean {
                    dismissLoading(activity)
                    return false
                }
            })?.bind(activity)
    }

    /**
     * 删除收藏内容
     */
    fun deleteBoard(
        activity: Activity, contentType: Int, groupId: Long,
        contentId: String, contentName: String, finishCallback: ((Boolean) -> Unit)?
    ) {
        // The callback here is used directly and never stored, so it does not touch
        // mFinishCallback left by an earlier add.
        if (!NetworkUtils.isNetWorkAvailable(activity)) {
            showMessage(activity.application, R.string.ec_service_error)
            finishCallback?.invoke(false)
            return
        }
        if (api == null) {
            api = CCRetrofit.createServiceWithTokenInterceptor(BoardApi::class.java)
        }
        showLoading(activity)
        val params = HashMap<String, Any>()
        params["contentType"] = contentType
        params["contentId"] = contentId
        params["groupId"] = groupId
        params["userId"] = CCAccountSDK.getInstance().userId
        // transform turns the response into the Boolean? that the consumer below receives.
        api?.deleteBoard(params)
            ?.transform()
            ?.subscribe(object : Consumer<Boolean?> {
                override fun accept(success: Boolean?) {
                    showMessage(activity.application, R.string.cc_group_board_delete_success)
                    dismissLoading(activity)
                    // The received value is passed on as-is, and the REMOVE notification below is
                    // sent whatever that value is.
                    finishCallback?.invoke(success!!)
                    // 通知观察者
                    BoardChangeNotifyCenter.changeObservable?.notifyObservers(
                        BoardChangeResult(
                            BoardChangeAction.REMOVE,
                            BoardContent(contentType, contentId, contentName, groupId),
                            null
                        )
                    )
                }
            }, object : RemoteCommonConsumer(activity.application, "cc_group") {
                // The caller gets false before the loading dialog is hidden.
                override fun onFail(errorCode: Int, message: String?): Boolean {
                    finishCallback?.invoke(false)
                    dismissLoading(activity)
                    return false
                }
            })?.bind(activity)
    }

    /**
     * A null context shows nothing; every caller in this class passes the activity's application.
     */
    private fun showMessage(context: Context?, messageResId: Int) {
        context?.let {
            ToastUtils.makeText(it, messageResId, Toast.LENGTH_SHORT).show()
        }
    }
}
