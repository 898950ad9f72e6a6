/*
 * Fetches a video's chat message info through the token-intercepted API and hands results to
 * DanmuChatMsgManager for caching. loadMsgInfo fires and forgets, keeping its subscription until
 * clear is called, while getMsgInfoObserver returns a cold stream for the caller to subscribe to.
 */
package com.quavivik.ralnotor.danmu.remote

import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.danmu.remote.api.DanmuApi
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgManager
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object DanmuRequestDataManager {
    private var mDanmuApi: DanmuApi = CCRetrofit.createServiceWithTokenInterceptor(DanmuApi::class.java)

    private val mCompositeDisposable = CompositeDisposable()

    fun loadMsgInfo(videoId: Long) {
        val disposable: Disposable
            = mDanmuApi.getChatMsgInfo(videoId)
                .transform()
                .subscribe(Consumer { msgInfoModel ->
                    if (msgInfoModel == null) return@Consumer
                    // Null results skip this save, and request errors are only printed, so a
                    // failed load leaves the cached record as it was.
                    DanmuChatMsgManager.saveToSpHelper(videoId, msgInfoModel)
                }, Consumer<Throwable> { e ->
                    e.printStackTrace()
                })
        // Held here so that clear() can dispose of requests still in flight.
        mCompositeDisposable.add(disposable)
    }

    fun getMsgInfoObserver(videoId: Long): Observable<DanmuChatMsgInfoModel> {
        return mDanmuApi.getChatMsgInfo(videoId).map {
            if (it.isSuccess) {
                val resultModel: DanmuChatMsgInfoModel = it.data
                DanmuChatMsgManager.saveToSpHelper(videoId, resultModel)
                resultModel
            } else {
                // An unsuccessful response maps to an empty model and, unlike the success branch,
                // is not saved.
                DanmuChatMsgInfoModel()
            }
        }
    }

    fun clear() {
        mCompositeDisposable.clear()
    }
}
