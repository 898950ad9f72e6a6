/*
 * Runs the add and delete requests for common replies and reports each outcome through LiveData.
 * Adding starts with checkSensitiveWords: only text that passes the legality check is handed to
 * the private addCommonReply, and a failed check posts a string resource id to
 * sensitiveWordObserver. Each callback-based call is wrapped in an Rx Observable that either emits
 * once or fails with an RxException carrying the error number. The error handlers map that number
 * to a message id inside CommonReplyData. All subscriptions share one CompositeDisposable, which
 * onCleared clears.
 */
package com.quavivik.ralnotor.module.commonreply.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.user.AddCommonReplyCallback
import com.ralnotor.module.user.DelCommonReplyCallback
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.CommonReplyVo
import com.quavivik.pb.legality.PacketLegality

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CommonReplyViewModel : ViewModel() {

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Receives TYPE_OK with the new reply's id and text, or TYPE_FAIL with a placeholder reply and
     * a message id.
     */
    var addReplyObserver: MutableLiveData<CommonReplyData> = MutableLiveData()

    var deleteReplyObserver: MutableLiveData<CommonReplyData> = MutableLiveData()

    /**
     * Holds the message id for text that failed the sensitive word check.
     */
    var sensitiveWordObserver: MutableLiveData<Int> = MutableLiveData()

    private fun addCommonReply(reply: String) {
        val disposable = Observable.create<CommonReplyVo> { emitter ->
            ModuleSupport.userCoreModule?.addCommonReply(reply, object : AddCommonReplyCallback() {
              override fun invoke(err_no: Int, reply_id: Int) {
                if (err_no == 0) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(CommonReplyVo(reply_id, reply))
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        // The message is left empty because the handlers below read only result.
                        emitter.onError(RxException(err_no, ""))
                    }
                }
              }
            })
        }
                .subscribe({
                    addReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_OK, it, 0)
                }, {
                    // Only error numbers 5, 6 and 0x0000FFFC post a failure, each with its own
                    // message id. Any other number, or an error that is not an RxException, leaves
                    // addReplyObserver untouched.
                    if (it is RxException) {
                        if (it.result == 5) {
                            addReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_FAIL, CommonReplyVo(0, ""), R.string.live_panel_common_reply_reach_limit)
                        } else if (it.result == 6) {
                            addReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_FAIL, CommonReplyVo(0, ""), R.string.live_panel_common_reply_already_add)
                        } else if (it.result == 0x0000FFFC) {
                            addReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_FAIL, CommonReplyVo(0, ""), R.string.cc_core_network_warning)
                        }
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    fun checkSensitiveWords(reply: String) {
        // Wraps the legality proxy's callback; a null failure code becomes 0.
        val disposable = Observable.create<String> { emitter ->
            ProxyFactory.getInstance().textLegalityProxy.checkSensitiveWords(CCAccountSDK.getInstance().getUserId(),
                    reply, PacketLegality.BussinessType.BUSSINESS_TYPE_GROUP_CHAT,
                    object : ProxyCallBack<Int?> {
                        override fun onSuccess(result: Int?) {
                            if (emitter.isDisposed) {
                                return
                            }
                            emitter.onNext(reply)
                            emitter.onComplete()
                        }

                        override fun onFailure(result: Int?, resultMsg: String?) {
                            if (emitter.isDisposed) {
                                return
                            }
                            emitter.onError(RxException(result ?: 0, resultMsg))
                        }

                    })
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Because of observeOn, this handler and the error handler run on the main
                    // thread, so addCommonReply is started from there.
                    addCommonReply(it)
                }, {
                    if (it is RxException) {
                        // Maps the check's error code to a message. For example, result 1 gives
                        // the sensitive word message, and any unlisted code gets the unknown-scope
                        // message; that includes 0, which a null code turns into.
                        sensitiveWordObserver.value = when (it.result) {
                            -10002 -> R.string.errorCode_10002
                            -200 -> R.string.cc_core_network_warning
                            1 -> R.string.live_sensitive_word       // 非法内容
                            else -> R.string.cc_core_unknown_scope
                        }
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Emits the deleted id on success so observers know which reply was removed.
     */
    fun deleteCommonReply(reply_id: Int) {
        val disposable = Observable.create<Int> { emitter ->
            ModuleSupport.userCoreModule?.delCommonReply(reply_id, object : DelCommonReplyCallback() {
              override fun invoke(err_no: Int) {
                if (err_no == 0) {
                    if (!emitter.isDisposed) {
                        emitter.onNext(reply_id)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(RxException(err_no, ""))
                    }
                }
              }
            })
        }
                .subscribe({
                    // The reply carries only the id; its content is left empty.
                    deleteReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_OK, CommonReplyVo(it, ""), 0)
                }, {
                    if (it is RxException) {
                        // Only 7 and 0x0000FFFC produce a failure message; any other error posts
                        // nothing.
                        if (it.result == 7) {
                            deleteReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_FAIL, CommonReplyVo(0, ""), R.string.live_panel_common_reply_deleted)
                        } else if (it.result == 0x0000FFFC) {
                            deleteReplyObserver.value = CommonReplyData(CommonReplyData.TYPE_FAIL, CommonReplyVo(0, ""), R.string.cc_core_network_warning)
                        }
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the emitters makes their isDisposed checks true, so callbacks that arrive
        // later no longer emit into the chains that post to the LiveData fields.
        mCompositeDisposable.clear()
    }

    /**
     * Result sent through addReplyObserver and deleteReplyObserver. On success fail_res_id is 0;
     * on failure it is a string resource id and data is the placeholder CommonReplyVo(0, "").
     */
    data class CommonReplyData(val state: Int, val data: CommonReplyVo, val fail_res_id: Int) {
        companion object {
            const val TYPE_OK = 1

            const val TYPE_FAIL = 2
        }

        fun isOK() = state == TYPE_OK
    }
}
