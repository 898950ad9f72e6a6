/*
 * Loads a group's discussions by zipping two remote requests, one for the discussion items and one
 * for their interactive types, merges both into one shared list, and publishes it through LiveData
 * along with loading state, error codes and start-live notices. mGroupId must be set before
 * registerListeners or requestDiscussList, since both pass it on. Notification callbacks edit the
 * same list in place and post it again, so every post hands observers the same mutable instance.
 * onCleared disposes pending requests and unregisters the callbacks.
 */
package com.quavivik.ralnotor.module.discuss.viewmodel

import android.app.Application
import android.util.Pair

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralnotor.module.group.DiscussListCallback
import com.ralnotor.module.group.GroupDiscussListItem
import com.ralnotor.module.group.GroupInteractiveDiscussInfo
import com.ralnotor.module.group.InteractiveDiscussListCallback
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussListModifyNtfVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.module.discuss.model.DiscussItemInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.util.ArrayList

class DiscussListViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val error_time_out = -1
        /**
         * Result code used when the discussion request succeeds but returns a null or empty list;
         * it reaches observers through serverError.
         */
        val error_list_empty = -102
    }

    /**
     * Group id used for both requests and for keying the notification registrations; keep it
     * unchanged between registerListeners and unregisterListeners, because three of the four
     * unregister calls look up by this id.
     */
    var mGroupId: Long = 0

    private val TAG = "DiscussListViewModel"
    private val _allDiscussLive = MutableLiveData<List<DiscussItemInfo>>()
    val allDiscussLive: LiveData<List<DiscussItemInfo>>
        get() = _allDiscussLive

    private val _startLiveLive = MutableLiveData<Long>()
    val startLive: LiveData<Long>
        get() = _startLiveLive

    private val _loadingLive = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean>
        get() = _loadingLive

    private val _serverError = MutableLiveData<Int>()
    val serverError: LiveData<Int>
        get() = _serverError


    /**
     * Shared by the request merge and all notification handlers, and posted directly, so changes
     * made later also show up in lists observers already hold.
     */
    private val mAllDiscussList = mutableListOf<DiscussItemInfo>()

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Null notifications are dropped; others are forwarded with postValue, so they can arrive from
     * any thread.
     */
    private val mStartLiveListener = NotifyCallBack<Long> {
        if (it != null) {
            _startLiveLive.postValue(it)
        }
    }

    private val mDiscussActiveChangeListener = NotifyCallBack<DiscussActiveNtfVo> {
        if (it != null) {
            processDiscussActiveChange(it)
        }
    }

    private val mDiscussListModifyListener = NotifyCallBack<DiscussListModifyNtfVo> {
        if (it != null) {
            processDiscussListModify(it)
        }
    }

    private val mDiscussUserCountListener = NotifyCallBack<Pair<Long, Int>> {
        if (it != null) {
            processDiscussUserCountChange(it)
        }
    }

    fun registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mGroupId, mStartLiveListener)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussActiveChange(
            mGroupId,
            mDiscussActiveChangeListener
        )

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussListModify(
            mGroupId,
            mDiscussListModifyListener
        )

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussItemUserCountChange(
            mGroupId,
            mDiscussUserCountListener
        )
    }

    /**
     * Start-live is removed by listener instance, while the other three are removed by group id
     * only.
     */
    fun unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(mStartLiveListener)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterDiscussActiveChange(mGroupId)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterDiscussListModify(mGroupId)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterDiscussItemUserCountChange(mGroupId)
    }

    fun requestDiscussList() {
        LogUtils.d(TAG, "to fetchAddDiscuss $mGroupId")
        _loadingLive.value = true

        // zip emits only after both requests emit, and fails as a whole if either one fails.
        val disposable = Observable.zip(
            getDiscussListObservable(),
            getInteractiveListObservable(),
            BiFunction<ArrayList<GroupDiscussListItem>,
                    ArrayList<GroupInteractiveDiscussInfo>,
                    MutableList<DiscussItemInfo>> { discussList, interactiveList ->
                onRequestDiscussListSuccess(discussList)
                // Runs after the discussion list is rebuilt, because it only tags items already in
                // mAllDiscussList.
                onRequestInteractiveDiscussListSuccess(interactiveList)
                return@BiFunction mAllDiscussList
            }
        ).subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Direct value assignment works here because observeOn switches this callback to
                // the main thread.
                _loadingLive.value = false
                _allDiscussLive.postValue(mAllDiscussList)
            }, {
                it.printStackTrace()
                _loadingLive.value = false
                // An RxException carries either the request's errorCode or error_list_empty and
                // keeps the previous list; any other error empties the list and posts it.
                if (it is RxException) {
                    _serverError.postValue(it.result)
                } else {
                    mAllDiscussList.clear()
                    _allDiscussLive.postValue(mAllDiscussList)
                }
                LogUtils.d(TAG, it.message)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Emits once and completes only when retCode is 0 and the list is non-empty; an empty list
     * becomes error_list_empty, and a nonzero retCode fails with errorCode, not retCode.
     */
    private fun getDiscussListObservable(): Observable<ArrayList<GroupDiscussListItem>> {
        return Observable.create<ArrayList<GroupDiscussListItem>> { emitter ->
            GroupServiceImpl
                .requestDiscussList(mGroupId, object : DiscussListCallback() {
                    override fun invoke(errorCode: Int, retCode: Long, list: ArrayList<GroupDiscussListItem>?) {
                        LogUtils.d(TAG, "errorCode $errorCode retCode $retCode list size ${list?.size}")
                        // After the zip is disposed, for example by onCleared, a late callback
                        // emits nothing.
                        if (emitter.isDisposed) {
                            return
                        }
                        if (retCode == 0L) {
                            if (list.isNullOrEmpty()) {
                                emitter.onError(RxException(error_list_empty, "discuss lis is null or empty, errorCode $errorCode retCode $retCode"))
                            } else {
                                emitter.onNext(list)
                                emitter.onComplete()
                            }
                        } else {
                            emitter.onError(RxException(errorCode, "request discuss list has wrong errorCode $errorCode retCode $retCode"))
                        }
                    }
                })
        }
    }


    /**
     * Unlike the discussion request, a null or empty list here succeeds with an empty list, so
     * missing interactive data never fails the zip.
     */
    private fun getInteractiveListObservable(): Observable<ArrayList<GroupInteractiveDiscussInfo>> {
        return Observable.create<ArrayList<GroupInteractiveDiscussInfo>> { emitter ->
            GroupServiceImpl
                .requestInteractiveDiscussList(mGroupId, object : InteractiveDiscussListCallback() {
                    override fun invoke(errorCode: Int, retCode: Long, list: ArrayList<GroupInteractiveDiscussInfo>?) {
                        LogUtils.d(TAG, "errorCode $errorCode retCode $retCode list size ${list?.size}")
                        if (emitter.isDisposed) {
                            return
                        }
                        if (retCode == 0L) {
                            if (list.isNullOrEmpty()) {
                                emitter.onNext(arrayListOf())
                            } else {
                                emitter.onNext(list)
                            }
                            emitter.onComplete()
                        } else {
                            emitter.onError(RxException(errorCode, "request interactive list has wrong errorCode $errorCode retCode $retCode"))
                        }
                    }
                })
        }
    }

    /**
     * Indexes by discussId as a string, so a duplicate id keeps the last entry; items with no
     * match keep their discussType. For example, an entry with discussId 7 and activeType 1 sets
     * item 7's discussType to 1.
     */
    private fun onRequestInteractiveDiscussListSuccess(list: ArrayList<GroupInteractiveDiscussInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val map = mutableMapOf<String, GroupInteractiveDiscussInfo>()
        list.forEach {
            map[it.discussId.toString()] = it
        }
        mAllDiscussList.forEach {
            val info = map[it.id.toString()] ?: return@forEach
            it.discussType = info.activeType
        }
    }

    /**
     * Replaces the whole list on each successful load; on null or empty input it returns and keeps
     * the old contents.
     */
    private fun onRequestDiscussListSuccess(list: ArrayList<GroupDiscussListItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        mAllDiscussList.clear()
        list.forEach {
            val discussName = it.name
            val lock = 2 == it.verifyType //2表示私密（需要密码加入）
            val password = it.password
            val info = DiscussItemInfo(discussName, lock, password)
            info.id = it.discussId
            mAllDiscussList.add(info)
        }
    }

    /**
     * Updates only the first item with a matching id, and posts the list even when nothing
     * matched.
     */
    private fun processDiscussActiveChange(vo: DiscussActiveNtfVo) {
        LogUtils.d(TAG, "update discuss type ${vo.activeType}")
        for (it in mAllDiscussList) {
            if (it.id == vo.discussId) {
                it.discussType = vo.activeType
                break
            }
        }
        _allDiscussLive.postValue(mAllDiscussList)
    }

    /**
     * The loop does not stop early, so if ids repeat, the last matching index is the one edited or
     * removed.
     */
    private fun processDiscussListModify(vo: DiscussListModifyNtfVo) {
        var index = -1
        mAllDiscussList.forEachIndexed { i, it ->
            if (it.id == vo.discussId) {
                index = i
            }
        }

        // Deleting an unknown id changes nothing but still posts the list.
        if (vo.delete) {
            if (index != -1) {
                mAllDiscussList.removeAt(index)
            }
        } else {
            // An unknown id is appended at the end; a known one has only name, lock and password
            // rewritten in place, while its discussType stays as it was.
            if (index == -1) {
                val info = DiscussItemInfo(vo.discussName, 2 == vo.discussVerifyType, vo.discussPassword)
                info.id = vo.discussId
                mAllDiscussList.add(info)
            } else {
                val info = mAllDiscussList[index]
                info.name = vo.discussName;
                info.lock = 2 == vo.discussVerifyType
                info.password = vo.discussPassword
            }
        }

        _allDiscussLive.postValue(mAllDiscussList)
    }


    /**
     * first is the discussion id and second is its user count.
     */
    private fun processDiscussUserCountChange(userCount: Pair<Long, Int>) {
        for (it in mAllDiscussList) {
            if (it.id != userCount.first) {
                continue
            }

            // no users left marks the discussion as -1; a returning user restores it to 0
            if (userCount.second == 0) {
                it.discussType = -1
            } else if (it.discussType == -1) {
                it.discussType = 0
            }
            break
        }

        // Posted even when no item matched the id.
        _allDiscussLive.postValue(mAllDiscussList)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here marks pending emitters as disposed, so late request callbacks return
        // without emitting.
        mCompositeDisposable.clear()
        unregisterListeners()
    }
}
