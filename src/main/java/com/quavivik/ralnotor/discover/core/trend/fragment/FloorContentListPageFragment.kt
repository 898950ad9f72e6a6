/*
 * Shows a paged list of floor contents in a Tangram container and keeps reservation cells in step
 * with reservation change events. onCreate reads the fragment arguments and subscribes to the view
 * model's LiveData. loadData asks the view model for a page of 20, and each emitted item is routed
 * by its first value to the success or failure handler, which sets or appends cards and ends the
 * refresh or load-more indicator. mPageStartNumber is shared between loadData and the success
 * handler to compute offsets. The change listener is registered in onCreateView and removed in
 * onDestroyView, and while registered it edits matching cells' extras in place.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.fragment.BaseContainerFragment
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.trend.data.parser.CommentListParser
import com.quavivik.ralnotor.discover.core.trend.service.IReserveWXDialog
import com.quavivik.ralnotor.discover.core.trend.service.TrendContainerClickSupport
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.discover.core.trend.viewmodel.FloorContentListPageViewModel
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CommentView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.FloorFissionItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.FloorLiveItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.FloorReserveStatusItemView
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

import org.json.JSONObject

/**
 * @description: 楼层内容列表页
 */
class FloorContentListPageFragment : BaseContainerFragment(), CCDataChangeListener {

    /**
     * Offset of the last page that loaded successfully. It is reset to 0 on init or refresh and
     * grows by 20 only after a load-more succeeds, so a failed load-more retries the same offset.
     */
    private var mPageStartNumber = 0

    private var mFloorId: String = ""
    private var mFloorType: String = ""
    private var mRuleType: String = ""
    /**
     * Defaults to "1", the same as the rankType default in newInstance.
     */
    private var mRankType: String = "1"
    private var mPageType: String = ""
    private var mInterestPageId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFloorId = arguments?.getString("floorId") ?: ""
        mFloorType = arguments?.getString("floorType") ?: ""
        mRuleType = arguments?.getString("ruleType") ?: ""
        mRankType = arguments?.getString("rankType") ?: "1"
        mPageType = arguments?.getString("pageType") ?: ""
        // Falls back to "1" when the argument is missing, not to the field's initial "".
        mInterestPageId = arguments?.getString("interestPageId") ?: "1"
        // The view model is obtained by activity and rank type. Observing with this fragment as
        // lifecycle owner ties the subscription to the fragment's lifecycle.
        activity?.let { activity ->
            FloorContentListPageViewModel.getFloorContentListPageViewModel(
                activity,
                mRankType
            )
                .getDataForContentListJSONMutableLiveData().observe(this, Observer { data ->
                    data?.let {
                        // Compared with true because first may be null, so a null flag is handled
                        // as a failure.
                        if (data.first == true) {
                            // A success item with no JSON is dropped, and neither handler is
                            // called for it.
                            data.third?.let { mData ->
                                onHandleSuccessData(data.second, mData)
                            }
                        } else {
                            onHandleFailData(data.second)
                        }
                    }
                })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same "contentReserveChange" key that onDestroyView unregisters, so each view
        // creation is paired with one removal.
        BridgeServiceManager.getInstance().getService((CCDataChangeObserveService::class.java))
            .registerListener("contentReserveChange", this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setupTangramEngine() {
        super.setupTangramEngine()
        (activity as? IReserveWXDialog)?.let {
            // The activity is registered as an engine service only when it implements
            // IReserveWXDialog, so cells can look it up through the engine.
            engine.register(IReserveWXDialog::class.java, it)
        }
    }

    override fun getTangramClickSupport(): SimpleClickSupport {
        // Click handling is told the page type and interest id and is marked as a second-level
        // page.
        return TrendContainerClickSupport().also {
            it.setPageType(mPageType)
            it.setInterestId(mInterestPageId)
            it.setSecondPage(true)
        }
    }

    override fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder) {
        // The type strings in the card JSON must equal these constants for cells to be bound to
        // these views.
        builder.setDataParser(CommentListParser())
        builder.registerCell(ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW, CommentView::class.java)
        builder.registerCell(ContentTypeConstants.TYPE_CARD_RANK_LIVE_CELL_VIEW, FloorLiveItemView::class.java)
        builder.registerCell(ContentTypeConstants.TYPE_CARD_RANK_RESERVE_CELL_VIEW, FloorReserveStatusItemView::class.java)
        builder.registerCell(ContentTypeConstants.TYPE_CARD_RANK_FISSION_CELL_VIEW, FloorFissionItemView::class.java)
    }

    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        // The first request is made once the view exists, because the handlers touch engine and
        // loadingStatusLayout.
        loadData(RefreshStatus.INIT)
    }

    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        // Marked as loading before the request. The result arrives asynchronously through the
        // LiveData observed in onCreate.
        mLoadStatus = LoadStatus.LOADING
        val pageStart = when (refreshStatus) {
            RefreshStatus.INIT, RefreshStatus.PULL_REFRESH -> {
                0
            }
            RefreshStatus.LOAD_MORE -> {
                // Requests the page after the last loaded one. For example, with mPageStartNumber
                // at 20 the request starts at 40.
                mPageStartNumber + 20
            }
        }
        activity?.let { activity ->
            val viewModel = FloorContentListPageViewModel.getFloorContentListPageViewModel(
                activity,
                mRankType
            )
            // Nothing is returned here. The outcome comes back with this same refreshStatus so the
            // observer can choose between set and append.
            viewModel.loadMoreContentList(
                activity.hashCode(),
                refreshStatus,
                mFloorType,
                mFloorId,
                pageStart,
                mRankType,
                mRuleType,
                mInterestPageId
            )
        }
    }

    private fun onHandleSuccessData(refreshStatus: RefreshStatus, data: JSONObject) {
        // optBoolean yields false when "nextPage" is absent, which ends paging.
        val isNextPage = data.optBoolean("nextPage")
        when (refreshStatus) {
            RefreshStatus.PULL_REFRESH, RefreshStatus.INIT -> {
                mPageStartNumber = 0
                finishRefresh(true)
                // Replaces all existing cards instead of appending to them.
                engine.setData(data.optJSONArray("cards"))
                //这个地方需要判断出是否需要显示空页面 一楼一定有值 但是这个值是空的数组 所以需要判断数组的长度
                if (data.optJSONArray("cards").getJSONObject(0)
                        .getJSONArray("items").length() == 0
                ) {
                    // Only rule type "2" gets the live-specific empty text and a visible action
                    // that returns to the discover index. Other rule types show the default empty
                    // view.
                    if (mRuleType == "2") {
                        loadingStatusLayout.setEmptyText(
                            R.id.cc_uikit_text_empty,
                            context?.getString(R.string.discover_empty_live_title)
                        )
                        loadingStatusLayout.findViewById<View>(R.id.empty_action).visibility =
                            View.VISIBLE
                        loadingStatusLayout.findViewById<View>(R.id.empty_action)
                            ?.setOnClickListener {
                                ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                                    ?.backToDiscoverIndex(requireContext())
                            }
                    }
                    loadingStatusLayout.showEmpty()
                } else {
                    loadingStatusLayout.showContent()
                }
                // Also applies on the first page, so a single short page disables load-more right
                // away.
                if (!isNextPage) {
                    finishLoadmoreWithNoMoreData()
                }
            }
            RefreshStatus.LOAD_MORE -> {
                // The offset advances only here on success. For example, 0 becomes 20, and the
                // next load-more then asks for 40.
                mPageStartNumber += 20
                if (!isNextPage) {
                    finishLoadmoreWithNoMoreData()
                } else {
                    finishLoadmore(true)
                }
                // New cards are appended after the existing ones.
                engine.appendData(data.optJSONArray("cards"))
            }
        }
    }

    /**
     * Only an initial failure replaces the screen with the error view. A failed refresh or
     * load-more just ends its indicator and keeps the current content and offset.
     */
    private fun onHandleFailData(status: RefreshStatus) {
        when (status) {
            RefreshStatus.INIT -> {
                loadingStatusLayout.showError()
            }
            RefreshStatus.PULL_REFRESH -> {
                finishRefresh(false)
            }
            RefreshStatus.LOAD_MORE -> {
                finishLoadmore(false)
            }
        }
    }

    /**
     * Scans every adapter component and updates only reservation cells whose contentId equals the
     * change id.
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        engine.groupBasicAdapter.components.forEach { component ->
            val baseCell = component as? BaseCell<*> ?: return@forEach
            if (baseCell.type == ContentTypeConstants.TYPE_CARD_RANK_RESERVE_CELL_VIEW) {
                if (baseCell.optStringParam("contentId") == changeModel.changeId) {
                    Log.d(
                        "FloorContentListPage",
                        "refresh by: ${changeModel.changeId} , and we have found baseCell: $baseCell, andLastStudyNum: ${baseCell.optLongParam("studyNum")}"
                    )
                    // A change object that is not an Int is treated as 1, which counts as
                    // reserved.
                    val reserveState = changeModel.observeChangeObject as? Int ?: 1
                    // A positive state marks the cell reserved and adds 1 to studyNum. Zero or
                    // below unmarks it and subtracts 1, floored at 0. For example, studyNum 0 with
                    // state 0 stays 0.
                    if (reserveState > 0) {
                        baseCell.extras?.optJSONObject("forecastInfo")?.put("isReserve", true)
                        baseCell.extras?.put("studyNum", baseCell.optLongParam("studyNum") + 1)
                    } else {
                        baseCell.extras?.optJSONObject("forecastInfo")?.put("isReserve", false)
                        baseCell.extras?.put(
                            "studyNum",
                            kotlin.math.max(baseCell.optLongParam("studyNum") - 1, 0)
                        )
                    }
                    // Posted to the RecyclerView so the refresh runs on its UI thread after the
                    // current work.
                    recyclerView.post {
                        engine.groupBasicAdapter.notifyUpdate(true)
                    }
                    // This only moves on to the next component. Later cells with the same
                    // contentId are also updated, and each one posts its own refresh.
                    return@forEach
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener registered in onCreateView, so no change events reach this fragment
        // after its view is gone.
        BridgeServiceManager.getInstance().getService((CCDataChangeObserveService::class.java))
            .unregisterListener("contentReserveChange", this)
    }

    companion object {
        /**
         * Copies the given bundle and then sets rankType, which overrides any rankType already in
         * data.
         */
        fun newInstance(data: Bundle?, rankType: String = "1"): FloorContentListPageFragment {
            Log.d("TAG", "newInstance: $data, rankType: $rankType")
            val fragment = FloorContentListPageFragment()
            val args = Bundle().also {
                if (data != null) it.putAll(data)
                it.putString("rankType", rankType)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
