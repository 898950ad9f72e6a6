/*
 * Fills missing course and group details into locally stored download records by asking the server
 * in batches, repeating on later checks until one run succeeds. checkDataComplement reads a stored
 * flag and, when it is unset, calls downloadDataComplement. That method subscribes to
 * getAllDataObservable, which collects the ids still needing data, splits them into pages of
 * PAGE_SIZE and merges one getPageObservable per page so the requests run side by side. The shared
 * mInDataComplement flag blocks overlapping runs, and UI listeners are notified whenever a run
 * ends.
 */
package com.quavivik.ralnotor.content.download.migrate

import android.content.Context

import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext
import com.quavivik.ralnotor.content.download.api.DownloadAPI
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.`object`.course.ContentCourseVo
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseItems
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.common.util.ArrayUtils
import com.quavivik.ocs.download.OCSDownloadManager

import io.reactivex.Observable

object OCSDownloadDataComplementHelper {

    private const val TAG = "OCSDownloadDataComplementHelper"

    /**
     * True from the start of downloadDataComplement until its chain completes or errors;
     * isInDataComplement reads it, and repeat calls are ignored while it is set.
     */
    private var mInDataComplement = false

    private var mDownloadApi =
        CCRetrofit.createService(DownloadAPI::class.java)

    private const val PAGE_SIZE = 50

    /**
     * 检查数据补齐
     */
    fun checkDataComplement(context: Context?) {
        if (context == null) {
            LogUtils.d(TAG, "checkDataComplement context is null")
            return
        }
        // The stored flag is set to true only after a fully successful run, so a failed or
        // interrupted run is retried on the next check.
        if (!OCSDownloadSpHelper.getOCSDownloadDataComplement(context)) {
            //需要进行数据补齐
            LogUtils.d(TAG, "start with ocs download DataComplement --> ")
            downloadDataComplement(context)
        } else {
            //不需要进行数据补齐
            LogUtils.d(TAG, "start without ocs download DataComplement --> ")
        }
    }

    fun isDownloadDataComplement(context: Context?): Boolean {
        return OCSDownloadSpHelper.getOCSDownloadDataComplement(context)
    }

    fun isInDataComplement(): Boolean {
        return mInDataComplement
    }

    /**
     * 下载课程的详细信息，做数据补齐
     */
    fun downloadDataComplement(context: Context?) {
        if (mInDataComplement) {
            return
        }
        // Set before subscribing so that a second call made while this chain is running returns at
        // once.
        mInDataComplement = true

        // Stays true only if every page reports success; a single false page leaves the stored
        // flag unset so the job is retried later, even though the other pages are already written.
        var isDataComplementSuccess = true

        getAllDataObservable().subscribeOn(HJExecutorManager.executeScheduler())
            .subscribe({
                if (it) {
                    LogUtils.d(TAG, "ocs download DataComplement success")
                } else {
                    LogUtils.d(TAG, "ocs download DataComplement failed")
                    isDataComplementSuccess = false
                }
            }, {
                LogUtils.d(TAG, "ocs download DataComplement error")
                ToastUtils.showShortToast(
                    CCOCSDownloadContext.getInstance().context,
                    R.string.cc_content_ocs_download_data_complement_failed
                )
                // After an error onComplete is not called, so the running flag must be cleared and
                // listeners notified here as well.
                mInDataComplement = false
                isDataComplementSuccess = false
                ProxyFactory.getInstance().uiNotifyProxy.notifyOCSDownloadDataComplementChange()
            }, {
                if (isDataComplementSuccess) {
                    LogUtils.d(TAG, "ocs download DataComplement complement")
                    OCSDownloadSpHelper.setOCSDownloadDataComplement(context, true)
                }
                mInDataComplement = false
                ProxyFactory.getInstance().uiNotifyProxy.notifyOCSDownloadDataComplementChange()
            })
    }

    /**
     * 获取全部的数据
     */
    private fun getAllDataObservable(): Observable<Boolean> {
        // Reads every stored record and emits the ids of those with contentType 0 whose
        // isDataComplement is still false; an empty table emits an empty list.
        return Observable.create<List<Long>> {
            val allItems = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryAllItems()
            val idList = ArrayList<Long>()
            allItems?.apply {
                for (vo in this) {
                    if (vo.contentType == 0 && !vo.isDataComplement) {
                        idList.add(vo.contentId.toLong())
                    }
                }
            }
            LogUtils.d(TAG, "queryAllItems --> ${idList}")
            it.onNext(idList)
            it.onComplete()

        }.flatMap {
            val allItems = it
            //计算出需要请求的页码数量
            val subPages = ArrayList<ArrayList<Long>>()
            // Starts with one page, so an empty id list still produces a single empty page, which
            // getPageObservable turns into a success without a network call.
            subPages.add(ArrayList<Long>())
            var step = 0
            var pageNum = 1
            for (item in allItems) {
                val itemData = item as Long
                // Fills pages in order with PAGE_SIZE ids each: with 120 ids, steps 0 to 49 go to
                // page 1, step 50 fails 50 < 50 and opens page 2, and step 100 opens page 3,
                // giving pages of 50, 50 and 20.
                if (step < PAGE_SIZE * pageNum) {
                    subPages[pageNum - 1].add(itemData)
                } else {
                    pageNum++
                    subPages.add(ArrayList<Long>())
                    subPages[pageNum - 1].add(itemData)
                }
                step++
            }

            if (ArrayUtils.isEmpty(subPages)) {
                return@flatMap Observable.just(true)
            }

            //由于要使用 Observable.merge, 必须将list 转成单独的Observable, 再合并成一个Observable
            //单独Observable的处理流程就是一个分页请求数据的流程，这样就可以并行请求所有业务数据
            val observables = mutableListOf<Observable<Boolean>>()
            for (pageItem in subPages) {
                observables.add(getPageObservable(pageItem))
            }
            // mergeArray subscribes to all page observables together and emits each page's Boolean
            // as it arrives; an error in any page ends the whole stream with onError.
            return@flatMap Observable.mergeArray(*observables.toTypedArray())

        }
    }

    /**
     * 分页的获取数据的流程
     */
    private fun getPageObservable(pageIdList: List<Long>): Observable<Boolean> {
        return Observable.just(pageIdList)
            .flatMap {
                val idList = it
                val map = HashMap<String, Any>()
                map.put("videoIdList", idList)
                // 基于空的列表进行优化，直接修改为正确状态
                if (idList.isEmpty()) {
                    LogUtils.d(TAG, "没有需要补齐的数据，默认补齐成功")
                    val result: BaseResponseItemListData<ContentCourseVo> =
                        BaseResponseItemListData()
                    result.data = BaseItems()
                    result.code = 0
                    return@flatMap Observable.just(result)
                } else {
                    LogUtils.d(TAG, "有需要补齐的数据，发起数据请求")
                    return@flatMap mDownloadApi.queryVideoSeriesList(map)
                }
            }
            .flatMap {
                // A failed response writes nothing and emits false, which marks the whole run
                // unsuccessful.
                if (it.isSuccess) {
                    val items = it.data.items
                    // The table is read again and each returned videoId is compared with every
                    // record's contentId, including records outside this page or of other content
                    // types.
                    val allItems = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryAllItems()
                    if (ArrayUtils.isEmpty(allItems) || ArrayUtils.isEmpty(items)) {
                        //如果请求成功，但是没有任何数据, 直接退出
                    } else {
                        for (item in items) {
                            for (downloadItem in allItems!!) {
                                if (item.videoId == downloadItem.contentId.toLong()) {
                                    LogUtils.d(TAG, "ocs download data complement ${item.videoId}")
                                    downloadItem.apply {
                                        groupId = item.groupId
                                        groupName = item.groupName
                                        courseId = item.seriesId
                                        courseName = item.seriesName
                                        courseUrl = item.seriesCoverUrl
                                        contentUrl = item.videoCoverUrl
                                        isOldVersion = true
                                        isDataComplement = true
                                        //数据库更新
                                        CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateItemWithoutCourseId(this)
                                        //更新其它的业务参数给 extra，不直接更新 extra 某些参数
                                        OCSDownloadManager.instance()
                                            .updateExtra(groupId, ocsId, JSONUtils.toJsonString(this))
                                    }
                                }
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "queryVideoSeriesList --> ${it.isSuccess}")
                // Each page emits exactly one Boolean, the response's success state, whether or
                // not any record matched.
                return@flatMap Observable.just(it.isSuccess)
            }
    }
}
