/*
 * Backs a live-sale screen: it wraps sale-proxy callbacks and a Retrofit API in RxJava streams,
 * delivers their results to an ISaleView on the main thread, opens course or web pages for
 * products, and sends BI click events. Every Rx subscription it starts goes into one
 * CompositeDisposable, so onDestroy must be called when the view goes away. Otherwise, polling and
 * pending requests keep reaching the view. initTimer drives the view's sale queue on a fixed
 * 3-second tick, while the request methods push fresh data into the view as it arrives.
 */
package com.quavivik.ralnotor.sale.presenter

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCourseRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.SalesInfo
import com.quavivik.ralnotor.business.sales.`object`.SalesDetailVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.sale.remote.ReviewSaleApi
import com.quavivik.ralnotor.sale.ui.ISaleView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class LiveSalePresenter(view: ISaleView, context: Context) {
    /**
     * Held as nullable vars, and every use goes through a safe call, so once one is set to null,
     * results and navigation for it are silently skipped.
     */
    var saleView: ISaleView? = view
    var context: Context? = context
    private val AUTO_PAY: String = "autopay"
    private val LIVE_SALE_ID = "track_liveSaleId"
    private val FAST_CLICK_TIME = 300L
    /**
     * Fallback error code for a null success result, or for a failure that carries no code.
     */
    internal val HTTP_ERROR_CODE = 1000;
    private val SALE_INFO_LOOP_TIME = 3L
    /**
     * clear() disposes everything added so far but leaves the container usable, so the presenter
     * can start new requests after onDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable();
    private val mReviewSaleApi = CCRetrofit.createServiceWithTokenInterceptor(ReviewSaleApi::class.java)

    fun onDestroy() {
        mCompositeDisposable.clear()
    }

    /**
     * The proxy gets a null callback and the emitter never emits or completes. This subscription
     * only performs the call and then stays open until onDestroy clears it.
     */
    fun clickNotice(liveSaleId: Long, productId: Long, scene: Int, shelvesType: Int) {
        val disposable = Observable.create<Boolean> {
            // Unregistered users send an empty token; only registered users send their access
            // token.
            val accessTocken = if (CCAccountSDK.getInstance().isRegisterUser()) CCAccountDataManager.getInstance().getAccessToken() else ""
            ProxyFactory.getInstance().tGroupSaleProxy.saleClickNotice(accessTocken, liveSaleId, productId, scene, shelvesType, null)
        }.throttleFirst(FAST_CLICK_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {}, { })
        mCompositeDisposable.add(disposable)
    }

    fun initTimer() {
        // Observable.interval ticks on RxJava's computation scheduler, starting at once because
        // the initial delay is 0 and then every 3 seconds. observeOn moves each tick to the main
        // thread. Each call adds another independent timer.
        val disposable = Observable.interval(0, SALE_INFO_LOOP_TIME, TimeUnit.SECONDS)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saleView?.handleSaleQueue()
                }, {
                    it.printStackTrace()
                }, {})
        mCompositeDisposable.add(disposable)
    }

    fun requestSaleInfo(groupId: Int) {
        // Bridges the callback-style proxy into a single-item Observable: one SalesInfo followed
        // by completion, or one error.
        val disposable = Observable.create<SalesInfo> { emitter ->
            ProxyFactory.getInstance().tGroupSaleProxy.requestLiveSaleInfo(groupId, object :
                    ProxyCallBack<SalesInfo> {
                override fun onSuccess(result: SalesInfo?) {
                    // After onDestroy has cleared the subscription, a late callback is only
                    // logged, so nothing is emitted into a disposed stream.
                    if (emitter.isDisposed) {
                        Log.e("LiveSalePresenter", "requestSaleInfo onSuccess ->isDisposed ")
                        return
                    }
                    result?.let {
                        emitter.onNext(it)
                        emitter.onComplete()
                    } ?: run {
                        // A null success result is treated as an error with code 1000 and an empty
                        // message.
                        emitter.onError(RxException(HTTP_ERROR_CODE, ""))
                    }
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (emitter.isDisposed) {
                        Log.e("LiveSalePresenter", "requestSaleInfo onFailure ->isDisposed ")
                        return
                    }
                    // A missing failure code becomes 1000 and a missing message becomes "", so the
                    // RxException never receives nulls.
                    result?.let {
                        emitter.onError(RxException(it, resultMsg?: ""))
                    } ?: run {
                        emitter.onError(RxException(HTTP_ERROR_CODE, resultMsg?: ""))
                    }
                }
            })
        }
                .throttleFirst(FAST_CLICK_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saleView?.responseSaleInfo(it)
                }, {
                    // Errors are only printed; the view is not told that the request failed.
                    it.printStackTrace()
                }, {})
        mCompositeDisposable.add(disposable)
    }

    fun gotoProductDetail(autoPay: Int, businessId: Long, businessType: Int, liveSaleId: Long, urlParams: String?) {
        // Rapid repeated taps are dropped before any navigation happens.
        if (FastClickLimitUtil.isFastClick()) {
            return
        }

        when (businessType) {
            // course product
            2 -> {
                // Course products open natively only with a positive id, and only when a course
                // router is registered; otherwise nothing happens.
                if (businessId > 0) {
                    val courseRouter = BridgeServiceManager.getInstance().getService(CCCourseRouter::class.java)
                    courseRouter?.let { router ->
                        router.gotoCourseDetailActivity(context, businessId)
                    }
                }
            }
            // group product, opened as a web page
            1 -> {
                val h5BaseUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6", "")
                val url = String.format("m/group/%s", businessId)
                // With businessId 42 and autoPay 1 this yields the configured base +
                // "m/group/42?autopay=1", and goWebActivity then adds "&track_liveSaleId=…".
                // Business types other than 1 and 2 do nothing.
                val realUrl = h5BaseUrl + url + "?" + AUTO_PAY + "=" + autoPay.toString()

                goWebActivity(realUrl, liveSaleId, urlParams)
            }
            else -> {
            }
        }
    }

    fun goWebActivity(url: String?, liveSaleId: Long, urlParams: String?) {
        val builder = StringBuilder(url)
        // The live-sale id is joined with "&" when the url already has a query, and starts a query
        // with "?" otherwise. For example, "page" with id 7 becomes "page?track_liveSaleId=7".
        if (url == null || url.contains("?")) {
            builder.append("&")
            builder.append(LIVE_SALE_ID)
            builder.append("=")
            builder.append(liveSaleId.toString())
        } else {
            builder.append("?")
            builder.append(LIVE_SALE_ID)
            builder.append("=")
            builder.append(liveSaleId.toString())
        }

        if (!urlParams.isNullOrEmpty()) {
            // For any non-null url the builder contains "?" by this point, so each "?" in
            // urlParams becomes "&". For example, "?from=a" is appended as "&from=a".
            if (builder.toString().contains("?")) {
                builder.append(urlParams?.replace("?", "&"))
            } else {
                builder.append(urlParams)
            }

        }

        CCBrowserSDK.getInstance().startWebActivity(context, "", builder.toString(), true)
    }

    fun getSalesDetail(liveSaleId: Long) {
        // Follows the same callback-to-Observable bridge as requestSaleInfo, but sends the user's
        // token and passes a null failure message through unchanged.
        val disposable = Observable.create<SalesDetailVo> { emitter ->
            val accessTocken = if (CCAccountSDK.getInstance().isRegisterUser()) CCAccountDataManager.getInstance().getAccessToken() else ""
            ProxyFactory.getInstance().tGroupSaleProxy.querySalesDetail(accessTocken, liveSaleId, object : ProxyCallBack<SalesDetailVo> {
                override fun onSuccess(result: SalesDetailVo?) {
                    if (emitter.isDisposed) {
                        Log.e("LiveSalePresenter", "getSalesDetail onSuccess ->isDisposed ")
                        return
                    }
                    result?.let {
                        emitter.onNext(it)
                        emitter.onComplete()
                    } ?: run {
                        emitter.onError(RxException(HTTP_ERROR_CODE, ""))
                    }
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (emitter.isDisposed) {
                        Log.e("LiveSalePresenter", "getSalesDetail onFailure ->isDisposed ")
                        return
                    }
                    result?.let {
                        emitter.onError(RxException(it, resultMsg))
                    } ?: run {
                        emitter.onError(RxException(HTTP_ERROR_CODE, resultMsg))
                    }
                }
            })
        }
                .throttleFirst(FAST_CLICK_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saleView?.updateSaleView(it)
                }, {
                    (it as? RxException)?.let { e ->
                        ToastUtils.makeText(context?.getApplicationContext(), context?.getApplicationContext()?.getString(R.string.live_network_error_tip), Toast.LENGTH_SHORT).show()
                    }
                }, {})
        mCompositeDisposable.add(disposable)
    }

    fun requestReviewSaleInfo(groupId: Int) {
        // Success passes the API result to the view.
        val disposable = mReviewSaleApi.queryReviewSaleDetail(groupId).transform().subscribe({
            saleView?.responseReviewSaleInfo(it)
        }, { e -> // Exception handling
            e?.let {
                // Only non-empty error messages are logged.
                if (!it.message.isNullOrEmpty()) {
                    LogUtils.e("LiveSalePresenter", it.message)
                }
            }
            // On any error the view receives null, so responseReviewSaleInfo must treat null as a
            // failed load.
            saleView?.responseReviewSaleInfo(null)
        })
        mCompositeDisposable.add(disposable)
    }

    fun biForClickStoreEntrance(liveSaleId: Long) {
        // Reports a store-entrance tap tagged with the live-sale id.
        BIReportHammer.create().buildEvent(context, "store_entrance").addExtData("livesaleID", liveSaleId).commit()
    }

    /**
     * Shares its name with the store-entrance overload but reports a different event,
     * "program_goods_click", tagged with program and group ids.
     */
    fun biForClickStoreEntrance(programId: Long, groupId: Int) {
        BIReportHammer.create().buildEvent(context, "program_goods_click").addExtData("programid", programId).addExtData("groupid", groupId).commit()
    }

    fun biForClickProductList(programId: Long, groupId: Int, productId: Long) {
        // Reports opening a product from the list, tagged with program, group and product ids.
        BIReportHammer.create().buildEvent(context, "program_goods_detail").addExtData("programid", programId).addExtData("groupid", groupId).addExtData("product_id", productId).commit()
    }
}
