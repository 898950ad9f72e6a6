/*
 * Supplies the personal page with its data: each fetch method starts one remote, SDK,
 * download-manager or database query and delivers the outcome through a private MutableLiveData.
 * Values the screen also reads directly, such as follow and fan counts, header banner URLs, font
 * colours and the followed flag, are kept in public vars that the callbacks overwrite. Only the Rx
 * requests are added to the one CompositeDisposable that onCleared clears. No call order is
 * enforced; the header fields keep their colour-resource defaults until a successful getUserInfo
 * replaces them.
 */
package com.quavivik.ralnotor.module.person

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.person.`object`.PersonFollowCountVo
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.model.business.UserHeadInfoVo
import com.quavivik.ralnotor.module.main.utils.MainSpHelper
import com.quavivik.ralnotor.module.vo.ComposeUserInfo
import com.quavivik.ralnotor.remote.PersonServiceApi
import com.quavivik.ralnotor.remote.PromotionApi
import com.quavivik.download.AbsDownloadManager
import com.quavivik.js.JSONUtil
import com.quavivik.ocs.download.OCSDownloadInfo
import com.quavivik.ocs.download.OCSDownloadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MineViewModel(application: Application) : AndroidViewModel(application) {

    private val _userInfoLive = MutableLiveData<ComposeUserInfo>()
    private val _bannerLightLive = MutableLiveData<Boolean>()
    private val _reportReadTime = MutableLiveData<Boolean>()
    private val _feedbackDotLive = MutableLiveData<Int>()
    private val _focusCountLive = MutableLiveData<Int>()
    private val _fansCountLive = MutableLiveData<Int>()
    private val _userAvatarLive = MutableLiveData<String>()
    private val _lookBackLive = MutableLiveData<Int>()

    val feedbackDotLive: LiveData<Int> = _feedbackDotLive
    val focusCountLive: LiveData<Int> = _focusCountLive
    val fansCountLive: LiveData<Int> = _fansCountLive
    val lookBackLive: LiveData<Int> = _lookBackLive

    val userAvatarLive: LiveData<String> = _userAvatarLive
    val userInfoLive: LiveData<ComposeUserInfo> = _userInfoLive
    val bannerLightLive: LiveData<Boolean> = _bannerLightLive
    /**
     * Typed as MutableLiveData, unlike the other public streams, so code outside the class can
     * also set it.
     */
    val reportReadTime: MutableLiveData<Boolean> = _reportReadTime

    var cacheUserInfo: ComposeUserInfo.UserInfo? = null
    var isNotTeacher = false
    private val mPersonApi: PersonServiceApi = CCRetrofit.createServiceWithTokenInterceptor(PersonServiceApi::class.java)

    private val mPromotionApi: PromotionApi = CCRetrofit.createServiceWithTokenInterceptor(PromotionApi::class.java)

    private val compositeDisposable = CompositeDisposable()

    /**
     * getFansCount sets both counts from the server, getFocusCount sets the focus count from the
     * local follow table, and resetFocusFansCount zeroes both; whichever of these runs last
     * decides the value.
     */
    var currentFocusCount = 0
    var currentFansCount = 0


    /**
     * Phone header values, taken from atmosphere entries whose isPhone is true; the Long fields
     * below take entries whose isPhone is false.
     */
    var currentBgUrl: String = ""
    var currentFontColor: Int = ContextCompat.getColor(getApplication(), R.color.head_text_strong)
    var currentFontColorAlpha: Int = 0

    var currentBgLongUrl: String = ""
    var currentFontColorLong: Int = 0
    var currentFontColorLongAlpha: Int = 0
    var currentIsFollowed: Boolean = false

    /**
     * The Long colours copy the phone defaults, so a missing non-phone entry leaves both headers
     * with the same resource colours.
     */
    init {
        currentFontColorAlpha = ContextCompat.getColor(getApplication(), R.color.head_text_alpha_half)
        currentFontColorLong = currentFontColor
        currentFontColorLongAlpha = currentFontColorAlpha
    }

    fun getUserInfo() {
        // The request runs on HJExecutorManager's scheduler, RemoteResultFilter maps the response,
        // and observeOn moves the callbacks to the main thread; an error is only logged, so
        // userInfoLive and the cached header values stay unchanged.
        val d = mPersonApi.getMineCompose(CCAccountDataManager.getInstance().registerId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(RemoteResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> LogUtils.i(" result " + result)
                    // currentIsFollowed changes only when the bind info is present; otherwise it
                    // keeps its previous value.
                    if (result != null && result.checkUserBindWeChatInfo != null){
                        currentIsFollowed = result.checkUserBindWeChatInfo.isFollowed
                    }
                    // An empty or null list clears both URLs but leaves the font colours at their
                    // last parsed values.
                    if (result.teacherAtmosphereInfo.isNullOrEmpty()){
                        currentBgLongUrl = ""
                        currentBgUrl = ""
                    }else {
                        cacheHeadBg(result.teacherAtmosphereInfo)
                    }
                    _userInfoLive.postValue(result)
                }, { e -> LogUtils.e("Throwable" + e.message) })
        compositeDisposable.add(d)
    }

    /**
     * Entries are walked in order, so when two share the same isPhone value the later one wins. An
     * entry with an empty fontColor still replaces the URL but keeps the previous colours.
     * Color.parseColor throws on a string it cannot parse; RxJava's lambda subscriber then routes
     * that to the error handler, and userInfoLive is not posted.
     */
    private fun cacheHeadBg(bgInfos: ArrayList<ComposeUserInfo.TeacherAtmosphereInfo>) {
        for (bInfo in bgInfos){
            if (bInfo.isPhone){
                currentBgUrl = bInfo.bannerImg
                if (!bInfo.fontColor.isNullOrEmpty()){
                    currentFontColor = Color.parseColor(bInfo.fontColor)
                    currentFontColorAlpha = Color.parseColor(alphaColor(bInfo.fontColor))
                }
            }else{
                currentBgLongUrl = bInfo.bannerImg
                if (!bInfo.fontColor.isNullOrEmpty()){
                    currentFontColorLong = Color.parseColor(bInfo.fontColor)
                    currentFontColorLongAlpha = Color.parseColor(alphaColor(bInfo.fontColor))
                }
            }
        }
    }

    // Prefixes the colour with a 50% alpha channel
    private fun alphaColor(fountColor: String): String {
        // For example "#FF0000" and "FF0000" both become "#80FF0000", which parseColor reads as
        // ARGB with alpha 0x80.
        return if (fountColor.contains("#")){
            fountColor.replace("#","#80")
        }else{
            "#80" + fountColor
        }
    }

    /**
     * Each stored value is bannerImg and linkUrl joined by a comma, e.g. "a.png" and "b" give
     * "a.png,b". An item counts for only one kind, tested in the order light, pad, phone. Within a
     * kind the last matching item wins, and a kind with no match is saved as an empty string.
     */
    fun fetchBannerLight() {
        val d = mPromotionApi.getPromotionBanner()
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(RemoteResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result == null) return@subscribe
                    // A null or empty list returns before saving or posting, so observers receive
                    // neither true nor false.
                    if (result.items.isNullOrEmpty()) return@subscribe

                    var lightUrl = ""
                    var padUrl = ""
                    var phoneUrl = ""

                    for (vo in result!!.items) {
                        if (vo.isMineLight()) {
                            lightUrl = vo.bannerImg + "," + vo.linkUrl
                        } else if (vo.isMineBannerPad()) {
                            padUrl = vo.bannerImg + "," + vo.linkUrl
                        } else if (vo.isMineBannerPhone()) {
                            phoneUrl = vo.bannerImg + "," + vo.linkUrl
                        }
                    }

                    // Saved under the current user id converted to Long; the live value carries no
                    // URLs, only true after saving and false on error.
                    MainSpHelper.saveMineBannerLight(getApplication(), CCAccountSDK.getInstance().userId.toLong(), phoneUrl, padUrl, lightUrl)

                    _bannerLightLive.postValue(true)
                }, { throwable ->
                    _bannerLightLive.postValue(false)
                    LogUtils.e("MineFragment get Promotion has wrong " + throwable.message)
                })

        compositeDisposable.add(d)
    }


    /**
     * A non-null result is both posted and saved as the account avatar; failure or a null result
     * changes neither.
     */
    fun fetchUserAvatar() {
        ProxyFactory.getInstance().userHeadCacheProxy.getUserHeadInfo(CCAccountSDK.getInstance().userId, 0, true,
                object : ProxyCallBack<UserHeadInfoVo> {
                    override fun onSuccess(result: UserHeadInfoVo?) {
                        if (result != null) {
                            _userAvatarLive.postValue(result.avatarUrl)
                            CCAccountDataManager.getInstance().saveAvatar(result.avatarUrl)
                        }
                    }

                    override fun onFailure(result: Int?, resultMsg: String?) {
                    }
                })
    }


    /**
     * Counts completed downloads. Success posts the array size, with null or empty posting 0; a
     * non-zero errorCode is only logged. The callback returns true on every path.
     */
    fun getLookBackCount() {
        val callback = object : AbsDownloadManager.QueryCallback<OCSDownloadInfo> {
            override fun onQueryFinished(errorCode: Int, items: Array<OCSDownloadInfo>?): Boolean {
                if (errorCode == 0) {
                    if (items == null || items.size == 0) {
                        _lookBackLive.postValue(0)
                        return true
                    }
                    _lookBackLive.postValue(items.size)
                } else {
                    LogUtils.d("获取回顾视频个数失败")
                }
                return true
            }
        }
        OCSDownloadManager.instance().queryCompleteItems(callback)
    }

    /**
     * Both counts are stored, but only the fan count is posted; focusCountLive is fed only by
     * getFocusCount. Failures leave the counts unchanged.
     */
    fun getFansCount() {
        val userId = CCAccountSDK.getInstance().userId
        ProxyFactory.getInstance().personProxy.getFollowAndFansCount(userId, object : ProxyCallBack<PersonFollowCountVo> {
            override fun onSuccess(result: PersonFollowCountVo?) {
                if (result != null) {
                    currentFocusCount = result.meFollowedCount
                    currentFansCount = result.followedMeCount
                    _fansCountLive.postValue(currentFansCount)
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {

            }
        })
    }

    /**
     * The follow table is read inside the executor block; postValue can be called from any thread,
     * and a null or empty list gives 0.
     */
    fun getFocusCount() {
        HJExecutorManager.getInstance().execute {
            val idList = DaoFactoryUtils.getFollowDao().queryFollowList()
            currentFocusCount = if (idList.isNullOrEmpty()) 0 else idList.size
            _focusCountLive.postValue(currentFocusCount)
        }
    }

    /**
     * The raw unread count is posted, zero included, so the view decides whether to show the dot.
     */
    fun changeShowHelpFeedbackDot() {
        requestFeedbackUnreadCount(object : ProxyCallBack<Int> {
            override fun onSuccess(result: Int?) {
                if (result != null) {
                    _feedbackDotLive.postValue(result.toInt())
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                LogUtils.d("CCFeedback", "me tab set badge failed: code $result, message = $resultMsg")
            }
        })
    }

    /**
     * afterXfer receives the JSONUtil output holding one "badge" flag, true when the count is
     * non-zero; a count of 3 gives true, 0 gives false. On failure afterXfer is never called.
     */
    fun feedbackClickCallJs(afterXfer: (data: String) -> Unit) {
        requestFeedbackUnreadCount(object : ProxyCallBack<Int> {
            override fun onSuccess(count: Int?) {
                if (count != null) {
                    var badge = count != null && count != 0
                    afterXfer.invoke(JSONUtil.getInstance().addExtraData("badge", badge).build())
                    LogUtils.d("CCFeedback", "set badge success = $badge， count = $count")
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                LogUtils.d("CCFeedback", "set badge failed: code $result, message = $resultMsg")
            }
        })
    }

    /**
     * Only the plain fields are zeroed; every LiveData keeps its last posted value.
     */
    fun resetFocusFansCount() {
        currentFansCount = 0
        currentFocusCount = 0
    }

    /**
     * businessType 3 is the only parameter sent. A missing data or result is posted as false, the
     * same as an error.
     */
    fun reportReadTime() {
        val params = HashMap<String,Int>()
        params["businessType"] = 3
        val d = mPersonApi.reportReadTime(CCAccountSDK.getInstance().userId.toLong(),params)
                .subscribe({
                    result ->  _reportReadTime.postValue(result.data?.result ?: false)
                }, { throwable -> _reportReadTime.postValue(false)
                    throwable.printStackTrace() })

        compositeDisposable.add(d)
    }


    // The callback is held until the SDK answers, so the result is always delivered.
    private fun requestFeedbackUnreadCount(callBack: ProxyCallBack<Int>) {
        try {
            FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
                override fun onSuccess(count: Int) {
                    callBack.onSuccess(count)
                }

                override fun onError(i: Int, s: String) {
                    callBack.onFailure(i, s)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.onFailure(-1, e.message)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the Rx subscriptions added to compositeDisposable are disposed; proxy,
        // download-manager, executor and feedback callbacks started by other methods are not
        // cancelled and can still post afterwards.
        compositeDisposable.clear()
    }


}
