/*
 * Implements the group presenter: each request builds an RxJava Observable, subscribes it and adds
 * the Disposable to a shared CompositeDisposable that onDestroy clears. Create, edit, category and
 * picture upload wrap callback-style proxy calls in Observable.create, turning a proxy failure or
 * a null success payload into an RxException. Group info, sale point and sale tag queries go
 * through the Retrofit GroupApi instead. Results go straight to the view's success or fail
 * methods, and the view is linked to this presenter during construction.
 */
package com.quavivik.ralnotor.group.contract.presenter

import android.content.Context
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.`object`.CreateGroupResultVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.contract.GroupContract
import com.quavivik.ralnotor.group.remote.GroupApi
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.transformToList
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo
import com.quavivik.framework.app.MIMEType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class GroupPresenter(view: GroupContract.View) : GroupContract.Presenter {
    /**
     * Public and mutable; every subscription reads this property when it emits, so replacing the
     * view also redirects requests already in flight.
     */
    var view: GroupContract.View = view
    /**
     * Collects every request's Disposable; once onDestroy has disposed it, RxJava disposes any
     * Disposable added later straight away.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private val mGroupApi: GroupApi = CCRetrofit.createServiceWithTokenInterceptor<GroupApi>(GroupApi::class.java)

    /**
     * Runs after the properties above are set, so the view may already call presenter methods from
     * inside setPresenter.
     */
    init {
        this.view.setPresenter(this)
    }

    override fun createGroup(
        groupName: String,
        category: Int,
        isCharge: Int,
        openType: Int,
        verifyType: Int,
        avatar: String,
        intro: String,
        price: String,
        isPublic: Boolean,
        newIntro: String,
        bannerImage: String,
        sellPoint: List<Int>,
        tagList: List<GroupSaleTagVo>
    ) {
        // Bridges the callback-based proxy into an Observable; the proxy is called only when
        // subscribe runs below, and subscribeOn starts that call on the main thread.
        val createGroupDisposable = Observable.create<CreateGroupResultVo> { emitter ->
            ProxyFactory.getInstance().tGroupProxy.createGroup(
                groupName, category, isCharge, openType,
                verifyType, avatar, intro, price, isPublic, newIntro, bannerImage, sellPoint, tagList,
                object : ProxyCallBack<CreateGroupResultVo> {
                    override fun onFailure(result: Int?, resultMsg: String?) {
                        // A disposed emitter means the subscription was disposed, for example by
                        // onDestroy, so the late result is dropped instead of reaching the view.
                        if (!emitter.isDisposed) {
                            // A null code becomes -1, so a failure of (null, msg) reaches the view
                            // as createGroupFail(-1, msg).
                            emitter.onError(RxException(result ?: -1, resultMsg))
                        }
                    }

                    override fun onSuccess(result: CreateGroupResultVo?) {
                        if (!emitter.isDisposed) {
                            // A success without a payload is treated as a failure with code -1 and
                            // an empty message.
                            if (result == null) {
                                emitter.onError(RxException(-1, ""))
                            } else {
                                emitter.onNext(result)
                                emitter.onComplete()
                            }
                        }
                    }
                })
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // No observeOn follows, so the view callbacks run on whichever thread the proxy
                // callback emits from.
                view.createGroupSuccess(it)
            }, {
                // The fail callback needs result and resultMsg, which only RxException carries.
                if (it is RxException) {
                    view.createGroupFail(it.result, it.resultMsg)
                }
            })

        mCompositeDisposable.add(createGroupDisposable)
    }

    override fun editGroup(
        groupId: Int
        , groupName: String
        , category: Int
        , avatar: String
        , intro: String
        , newIntro: String
        , bannerImage: String
        , sellPoint: List<Int>
        , tagList: List<GroupSaleTagVo>
    ) {
        // Same bridge as createGroup, but a successful edit also updates local state before the
        // view hears about it.
        val createGroupDisposable = Observable.create<GroupVo> { emitter ->
            ProxyFactory.getInstance().tGroupProxy.editGroup(
                groupId, groupName, category, avatar
                , intro, newIntro, bannerImage, sellPoint, tagList,
                object : ProxyCallBack<GroupVo> {
                    override fun onFailure(result: Int?, resultMsg: String?) {
                        if (!emitter.isDisposed) {
                            emitter.onError(RxException(result ?: -1, resultMsg))
                        }
                    }

                    override fun onSuccess(result: GroupVo?) {
                        if (!emitter.isDisposed) {
                            if (result == null) {
                                emitter.onError(RxException(-1, ""))
                            } else {
                                // Saves the edited group locally first, then notifies group-data
                                // observers, so anything reacting to the notification reads the
                                // updated record; the view gets the result only after both steps.
                                ProxyFactory.getInstance().groupProxy.insertOrUpdateGroup(result)
                                ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupDataInfoChangeObservable
                                    .notifyObservers()
                                emitter.onNext(result)
                                emitter.onComplete()
                            }
                        }
                    }
                })
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.editGroupSuccess(it)
            }, {
                if (it is RxException) {
                    view.editGroupFail(it.result, it.resultMsg)
                }
            })

        mCompositeDisposable.add(createGroupDisposable)
    }

    /**
     * GroupApi calls need no proxy bridge: the Retrofit Observable is passed through the transform
     * extension, and any error becomes getGroupInfoFail with no code or message.
     */
    override fun queryGroupInfo(groupId: Long) {
        val queryGroupInfoDisposable = mGroupApi.getGroupInfo(groupId)
            .transform()
            .subscribe({
                view.getGroupInfoSuccess(it)
            }, {
                view.getGroupInfoFail()
            })

        mCompositeDisposable.add(queryGroupInfoDisposable)
    }

    override fun querySaleTagInfo() {
        // Sale points are requested for the signed-in user's id from CCAccountSDK, not for a
        // particular group.
        val querySaleTagDisposable = mGroupApi.getSellPointList(CCAccountSDK.getInstance().getUserId())
            .transform()
            .subscribe({
                view.querySaleTagSuccess(it)
            }, {
                view.querySaleTagFail()
            })

        mCompositeDisposable.add(querySaleTagDisposable)
    }

    override fun getSaleTagList(categoryId: Int) {
        val saleTagListDisposable = mGroupApi.getSaleTagList(categoryId, GroupSaleTagVo.TAG_OPERATE)
            .transformToList()
            .subscribe({
                // A null or empty list counts as failure, so getSaleTagListSuccess is only called
                // with at least one tag.
                if (it == null || it.isEmpty()) {
                    view.getSaleTagListFail()
                } else {
                    view.getSaleTagListSuccess(it)
                }
            }, {
                view.getSaleTagListFail()
            })

        mCompositeDisposable.add(saleTagListDisposable)
    }

    override fun uploadPic(context: Context, filePath: String, uploadType: Int) {
        // uploadType is captured here and handed back to both view callbacks, letting one view
        // track several uploads at once.
        val disposable = Observable.create<String> { emitter ->
            uploadPicture(filePath, uploadType, context, object : ProxyCallBack<String> {
                override fun onSuccess(uploadUrl: String?) {
                    if (!emitter.isDisposed) {
                        // A null URL is reported as a failure with code -1 and an empty message.
                        if (uploadUrl == null) {
                            emitter.onError(RxException(-1, ""))
                        } else {
                            emitter.onNext(uploadUrl)
                            emitter.onComplete()
                        }
                    }
                }

                override fun onFailure(resultCode: Int?, resultMessage: String?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(RxException(resultCode ?: -1, resultMessage))
                    }
                }

            })
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.uploadPicSuccess(it, uploadType)
            }, {
                if (it is RxException) {
                    view.uploadPicFail(it.result, it.resultMsg, uploadType)
                }
            })

        mCompositeDisposable.add(disposable)
    }

    override fun getGroupCategory() {
        // The category list is loaded through the proxy rather than GroupApi; a null list becomes
        // an error like a proxy failure.
        val disposable = Observable.create<List<GroupCategoryDetailVo>> { emitter ->
            ProxyFactory.getInstance().tGroupProxy.getGroupCategory(object :
                ProxyCallBack<List<GroupCategoryDetailVo>> {
                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (!emitter.isDisposed) {
                        emitter.onError(RxException(result ?: -1, resultMsg))
                    }
                }

                /**
                 * 获取成功
                 */
                override fun onSuccess(groupCategory: List<GroupCategoryDetailVo>?) {
                    if (!emitter.isDisposed) {
                        if (groupCategory == null) {
                            emitter.onError(RxException(-1, ""))
                        } else {
                            emitter.onNext(groupCategory)
                            emitter.onComplete()
                        }
                    }
                }

            })
        }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ groupCategoryList ->
                view.setGroupCategory(groupCategoryList)
            }, {
                // Every error, RxException or not, is reported as a null list, so setGroupCategory
                // doubles as the failure callback.
                view.setGroupCategory(null)
            })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Disposes all tracked subscriptions; pending proxy callbacks then see isDisposed and drop
     * their results, and requests started afterwards are disposed as soon as they are added.
     */
    override fun onDestroy() {
        mCompositeDisposable.dispose()
    }

    /**
     * Builds the upload URL from the ct_program_url config value and hands the file to the proxy,
     * whose callback feeds the emitter in uploadPic.
     */
    private fun uploadPicture(
        filePath: String, uploadType: Int,
        context: Context, callBack: ProxyCallBack<String>
    ) {
        var baseUrl: String? = AppConfigContext.getInstance().getConfigValue("ct_program_url")
        // uploadType 1 appends the group-avatar upload path and 2 the content path; any other
        // value leaves the configured base URL unchanged.
        when (uploadType) {
            1 -> {
                baseUrl += "/file/v1/upload_image?type=group.avatar"
            }
            2 -> {
                baseUrl += "/file/v1/upload_image?type=content"
            }
        }
        // The MIME type is fixed at image/jpeg for both upload types.
        val mimeType = MIMEType.build("image", "jpeg")
        // The same proxy method serves avatar and content uploads; only the URL differs, and the
        // callback receives the uploaded file's URL or the failure code and message.
        ProxyFactory.getInstance().tGroupProxy.updateGroupAvatar(
            context
            , baseUrl
            , "upload_file"
            , filePath
            , mimeType
            , callBack
        )
    }
}
