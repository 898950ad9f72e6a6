/*
 * Runs the server check that decides whether the current user may open another user's personal
 * page. It reports the outcome through two LiveData values: userLinkResult for the answer and
 * errorToast for failure messages. Each request's subscription goes into a CompositeDisposable,
 * which onCleared disposes, so pending checks stop when the owner goes away.
 */
package com.quavivik.ralnotor.group.space.ui.homework

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.remote.ArticleRxApi
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import io.reactivex.disposables.CompositeDisposable

class HomeWorkPostViewModel : ViewModel() {

    private val TAG = "HomeWorkPostViewModel"

    /**
     * The base URL is read from app config once, when the view model is created, not for each
     * request.
     */
    private val articleRxApi: ArticleRxApi = CCRetrofit.createService(
        ArticleRxApi::class.java,
        AppConfigContext.getInstance().getConfigValue("rating_base_url"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )
    private val composeDis = CompositeDisposable()

    private val _linkLive = MutableLiveData<Pair<Boolean, Int>>()
    val userLinkResult: MutableLiveData<Pair<Boolean, Int>>
        get() = _linkLive

    private val _errorToastLive = MutableLiveData<String>()
    val errorToast: MutableLiveData<String>
        get() = _errorToastLive


    /*
     * 检查是否可进入用户信息页面
     * @param groupId String 群组Id
     * @param toUserId Long 用户id
     * @param businessType Int 业务类型
     */

    fun isLinkToUserInfo(groupId: String, toUserId: Long, businessType: Int) {
        // Narrows the id to Int and delegates, so both overloads send the same request.
        isLinkToUserInfo(groupId, toUserId.toInt(), businessType)
    }

    /*
     * 检查是否可进入用户信息页面
     * @param groupId String 群组Id
     * @param toUserId Int 用户id
     * @param businessType Int 业务类型
     */
    fun isLinkToUserInfo(groupId: String, toUserId: Int, businessType: Int) {
        articleRxApi
            .isLinkUserInfo(groupId, toUserId.toString(), businessType)
            .transform()
            .subscribe({
                LogUtils.d(TAG, "检查是否可进入用户信息页面：groupId:" + groupId + " userId: " + toUserId)
                // A null response and a response without success both count as denied; for
                // example, isSuccess false for user 42 emits Pair(false, 42).
                _linkLive.value = Pair<Boolean, Int>(it?.isSuccess == true, toUserId)
            }, object : RemoteConsumer() {
                override fun onFail(code: Int, message: String?) {
                    // A failure without a message emits nothing, so no toast is shown.
                    if (message != null) {
                        _errorToastLive.postValue(message)
                    }
                }
            }
            ).apply {
                composeDis.add(this)
            }

    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending requests from writing into LiveData after the owner is
        // gone.
        composeDis.dispose()
    }
}
