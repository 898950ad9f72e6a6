/*
 * Wraps the trend-detail network calls (liking, following, loading a submission and its share
 * info) as LiveData for the screen. Each public method subscribes to a SquareRepository stream,
 * adds that subscription to one shared CompositeDisposable, and writes the success value into one
 * observer field. Errors are only printed, so an observer simply gets no new value when a call
 * fails. The disposable is cleared in onCleared, which stops results arriving after the ViewModel
 * is gone.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.square.remote.SquareRepository
import com.quavivik.ralnotor.square.remote.model.SquareAddCancelFollowVo
import com.quavivik.ralnotor.square.remote.model.SquareSubmitDetailVo

import io.reactivex.disposables.CompositeDisposable

class SquareTrendDetailViewModel : ViewModel() {

    private val mSquareRepository: SquareRepository = SquareRepository()
    /**
     * Every subscription started below is added here, so one clear() in onCleared cancels them
     * all.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    var contentLikeObserver = MutableLiveData<LikeResponseData>()
    var followObserver = MutableLiveData<SquareAddCancelFollowVo>()
    var submitDetailObserver = MutableLiveData<SquareSubmitDetailVo?>()
    var submitShareInfoObserver = MutableLiveData<PromoteShareInfoVo>()

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.clear()
    }

    /**
     * requestLike echoes the isLike argument, so the observer knows which state was requested; for
     * example, a failed call with isLike=1 gives LikeResponseData(false, 1).
     */
    data class LikeResponseData(var isSuccess: Boolean, var requestLike: Int)

    /**
     * 点赞
     */
    fun contentLike(contentId: Long, contentType: Int, isLike: Int) {
        /**
         * A null response, or an isSuccess that is not true, is reported as isSuccess=false; a
         * thrown error is only printed and posts nothing.
         */
        mCompositeDisposable.add(
                mSquareRepository.contentLike(contentId, contentType, isLike)
                        .subscribe({ it: BooleanResponseData? ->
                            contentLikeObserver.value = LikeResponseData(it?.isSuccess == true, isLike)
                        }, { t -> t.printStackTrace() }))
    }

    fun getSubmitDetail(submitId: Long) {
        mCompositeDisposable.add(
                mSquareRepository.submitInfo(submitId)
                        .subscribe({
                            // The observer's type is nullable, so a null result is passed on as it
                            // is.
                            submitDetailObserver.value = it
                        }, { t -> t.printStackTrace() }))
    }

    fun addFollow(toUserId: Long) {
        mCompositeDisposable.add(
                mSquareRepository.addFollow(toUserId)
                        .subscribe({
                            // addFollow and cancelFollow both write followObserver, so a consumer
                            // can tell them apart only from the payload or from which call it
                            // made.
                            followObserver.value = it
                        }, { t -> t.printStackTrace() })
        )
    }

    fun cancelFollow(toUserId: Long) {
        mCompositeDisposable.add(
                mSquareRepository.cancelFollow(toUserId)
                        .subscribe({
                            followObserver.value = it
                        }, { t -> t.printStackTrace() })
        )
    }

    fun getPromoteShareInfo(submitId: Long){
        mCompositeDisposable.add(
                mSquareRepository.getPromoteShareInfo(submitId)
                        .subscribe({
                            submitShareInfoObserver.value = it
                        }, {
                            // On failure submitShareInfoObserver keeps whatever value it held
                            // before.
                            it.printStackTrace()
                        })
        )
    }
}
