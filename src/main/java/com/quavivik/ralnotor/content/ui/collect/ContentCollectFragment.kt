/*
 * A fragment that lists the user's collect folders for one program and submits the ticked set.
 * onCreate reads the ids from the arguments, and onViewCreated builds the list and fetches the
 * folders. loadData keeps a baseline of the folder ids that were already collected. checkComplete
 * compares the current ticks against that baseline and either just closes or posts the full new
 * list. Folders created elsewhere arrive through the ContentUINotify observer. That observer is
 * registered in onViewCreated and unregistered in onDestroy, which also clears every request held
 * in mCompositeDisposable.
 */
package com.quavivik.ralnotor.content.ui.collect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.notify.ContentUINotify
import com.quavivik.ralnotor.content.ui.collect.remote.api.ContentCollectApi
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.content.ui.content.adapter.ContentCollectAdapter
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.kotlinthree.andex.component.getResColor

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ContentCollectFragment : AbstractFragment(), View.OnClickListener {

    companion object {
        const val TAG = "ContentCollectFragment"
        /**
         * Once the list holds this many folders, creating another is refused with a toast and the
         * create text is recoloured.
         */
        const val MAX_FOLDER_NUM = 20
        /**
         * The keys written here are read back in onCreate, and any missing value falls back to 0
         * there.
         */
        fun newInstance(videoId: Long, contentId: Long, contentType: Int, groupId: Long): ContentCollectFragment {
            val bundle = Bundle()
            bundle.putLong("content_id", contentId)
            bundle.putInt("content_type", contentType)
            bundle.putLong("video_id", videoId)
            bundle.putLong("extra_group_id", groupId)

            val fragment = ContentCollectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnCloseCollectListener {
        fun onCloseCollect()
        /**
         * isCancel is true when the submitted folder list was empty, meaning the program was
         * removed from every folder.
         */
        fun onCompleteCollect(isCancel: Boolean)
    }

    private var mOnCloseCollectListener: OnCloseCollectListener? = null

    fun setOnCloseCollectListener(onCloseCollectListener: OnCloseCollectListener) {
        mOnCloseCollectListener = onCloseCollectListener
    }

    private var mGroupId = 0L

    // 当前所设置的内容视频ID
    private var mContentId = 0L
    private var mContentType = 0
    private var mVideoId = 0L

    private lateinit var mRecyclerView: RecyclerView
    private var mCollectAdapter: ContentCollectAdapter? = null
    /**
     * The adapter is given this same list instance, so every change must be followed by
     * notifyDataSetChanged; checkComplete reads each item's collected flag from here.
     */
    private val collectLists = ArrayList<ProgramCollectInfoVo>()
    private lateinit var mCompleteBtn: View
    private lateinit var mCreateFolderText: TextView
    private var mCompositeDisposable = CompositeDisposable()

    /**
     * Holds the collectionIds that were collected when the list last loaded; checkComplete uses it
     * as the baseline for detecting changes.
     */
    private val mTempCollectedList = ArrayList<Int>()

    private val mCollectApi: ContentCollectApi =
        CCRetrofit.createServiceWithTokenInterceptor(ContentCollectApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mContentId = getLong("content_id", 0)
            mContentType = getInt("content_type", 0)
            mVideoId = getLong("video_id", 0)
            mGroupId = getLong("extra_group_id", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cc_content_fragment_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.content_collect_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mCollectAdapter = ContentCollectAdapter(requireContext(), collectLists)
        mRecyclerView.adapter = mCollectAdapter

        mCompleteBtn = view.findViewById(R.id.cc_content_collect_complete)
        mCreateFolderText = view.findViewById(R.id.content_create_collect_folder_text)
        mCompleteBtn.setOnClickListener(this)
        mCreateFolderText.setOnClickListener(this)

        // The observer is removed only in onDestroy, so it stays registered across view
        // recreation.
        ContentUINotify.getInstance().registerCreateCollectChangeListener(observer)

        loadData()
    }

    fun loadData() {
        // The request uses mVideoId, not mContentId, as the program identifier.
        val disposable = collectList(mVideoId, mContentType)
                .subscribe({ data ->
                    if (data != null) {
                        // Both lists are cleared before refilling, so a reload replaces the old
                        // data instead of appending to it.
                        collectLists.clear()
                        mTempCollectedList.clear()
                        collectLists.addAll(data)

                        mCollectAdapter?.notifyDataSetChanged()
                        // This runs after the list is replaced, so the folder count reflects the
                        // new data.
                        checkCanCreateFolder()

                        for (item in data) {
                            if (item.collected) {
                                mTempCollectedList.add(item.collectionId)
                            }
                        }
                    }
                }, { throwable ->
                    LogUtils.d(TAG, "load collect folder list failure")
                    throwable.printStackTrace()
                    // Only RemoteResultException shows a toast; any other error is just logged.
                    if (throwable is RemoteResultException) {
                        ToastUtils.showShortToast(requireContext(), throwable.message)
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cc_content_collect_complete -> {
                checkComplete()
            }

            R.id.content_create_collect_folder_text -> {
                // For example, with 20 folders loaded the tap only toasts and the create screen is
                // not opened.
                if (isMaxFolders()) {
                    ToastUtils.showShortToast(requireContext(), getString(R.string.cc_content_program_collect_max_folder_msg))
                    return
                }
                startActivity(Intent(requireContext(), CreateCollectFolderActivity::class.java))
            }

            else -> {

            }
        }
    }

    private fun checkComplete() {
        // This rebuilds the currently ticked ids in list order, to be compared against the
        // baseline.
        val collected = ArrayList<Int>()
        for (item in collectLists) {
            if (item.collected) {
                collected.add(item.collectionId)
            }
        }

        // If nothing changed, the fragment just closes and sends no request; for example, baseline
        // [3,5] and current [5,3] count as unchanged.
        if (compareList(mTempCollectedList, collected)) {
            mOnCloseCollectListener?.onCloseCollect()
            return
        }

        val paramsMap = HashMap<String, Any>()
        // The whole ticked set is sent, so folders missing from collectionIdList are the ones
        // being removed.
        paramsMap["contentId"] = mVideoId
        paramsMap["contentType"] = mContentType
        paramsMap["collectionIdList"] = collected

        val disposable = collectProgram(paramsMap)
                .subscribe({ result ->
                    if (collected.size == 0) {
                        mOnCloseCollectListener?.onCompleteCollect(true)
                        ToastUtils.showShortToast(requireContext(), getString(R.string.cc_content_program_collect_cancel_msg))
                    } else {
                        mOnCloseCollectListener?.onCompleteCollect(false)
                        if (mTempCollectedList.size == 0) {
                            ToastUtils.showShortToast(requireContext(), getString(R.string.cc_content_program_collect_success_msg))
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    if (throwable is RemoteResultException) {
                        ToastUtils.showShortToast(requireContext(), throwable.message)
                    }
                })
        mCompositeDisposable.add(disposable)

        // The event is sent as soon as the request is started, without waiting for its result, and
        // only when the selection changed.
        BIReportHammer.create().buildEvent(context, "program_collect_accomplish_click")
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("groupid", mGroupId)
                .addExtData("programid", mVideoId)
                .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        ContentUINotify.getInstance().unregisterCreateCollectChangeListener(observer)
        mCompositeDisposable.clear()
    }

    /**
     * 比较两个List
     */
    private fun compareList(list1: List<Int>?, list2: List<Int>?): Boolean {
        // Either list being null counts as not equal.
        if (list1 == null || list2 == null) return false

        if (list1.size != list2.size) {
            return false
        }

        // Lists are treated as equal when they have the same size and list2 removes every key of
        // list1; for example, [1,1,2] and [1,2,2] compare as equal.
        val map = HashMap<Int, Boolean>()
        for (i in list1) {
            map[i] = true
        }
        for (j in list2) {
            map.remove(j)
        }

        if (map.size == 0) {
            return true
        }
        return false
    }

    private fun collectProgram(paramsMap: HashMap<String, Any>): Observable<BooleanResponseData> {
        // The response is switched by HJ_MAIN and then passed through RemoteResultFilter, and
        // errors from either reach the subscriber's error callback.
        return mCollectApi.collectProgram(paramsMap)
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteResultFilter())
    }

    private fun collectList(videoId: Long, contentType: Int): Observable<List<ProgramCollectInfoVo>> {
        return mCollectApi.collectList(videoId, contentType)
                .compose(RxJavaHelper.HJ_MAIN())
                .map(RemoteItemListResultFilter())
    }

    /**
     * 检查并修改创建收藏中文字显著
     */
    private fun checkCanCreateFolder() {
        // The create text is greyed at the cap and uses the normal title colour below it.
        val isMax = isMaxFolders()
        if (isMax) {
            mCreateFolderText.setTextColor(getResColor(R.color.cc_content_program_action_enable_false))
        } else {
            mCreateFolderText.setTextColor(getResColor(R.color.cc_content_programme_item_title_color))
        }
    }

    // 判断是否达到最大数量
    private fun isMaxFolders(): Boolean {
        return collectLists.size >= MAX_FOLDER_NUM
    }

    /**
     * 收藏夹列表更改监听
     */
    private val observer: ConcurrentPublisher.Observer<ProgramCollectInfoVo> = ConcurrentPublisher.Observer { data ->
        data?.let {
            // The insertion index is 0 for an empty list and 1 otherwise, so a new folder lands
            // right after the first item; with 5 folders it goes in at index 1.
            collectLists.add(collectLists.size.coerceAtMost(1), data)
            mCollectAdapter?.notifyDataSetChanged()
            // Adding a folder can reach the cap, so the text colour is checked again.
            checkCanCreateFolder()
        }
    }
}
