/*
 * Hosts a scrolling recommend feed built with a Tangram engine: it registers the card and cell
 * types, hands loading to a RecommendDataController, and receives the results through the
 * controller's callback interface. Load calls set the refresh and load status, then call
 * fetchData. The controller calls back with updateBannerList to replace all data, with
 * updateFloorList, addFloorList or addContentList to append data, and with the two error methods
 * on failure. Each of these callbacks clears the controller's mIsLoadmoreing flag except
 * updateBannerList. The parser's exposure listener sends BI events as cells appear. Broadcasts of
 * reserve changes update group-rank banner JSON in place, and window size changes rebuild the data
 * and rebind the list.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.common.IRefreshChannelByTabChange
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.fragment.BaseContainerFragment
import com.quavivik.ralnotor.discover.core.common.model.FloorPromotionList
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.trend.card.CustomBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.GroupRankBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.IconLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.card.WithHeaderLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.card.view.BlockTouchIconLinearScrollView
import com.quavivik.ralnotor.discover.core.trend.card.view.CustomBannerView
import com.quavivik.ralnotor.discover.core.trend.card.view.GroupRankBannerView
import com.quavivik.ralnotor.discover.core.trend.data.parser.RecommendDataParser
import com.quavivik.ralnotor.discover.core.trend.observe.TopViewDataSupport
import com.quavivik.ralnotor.discover.core.trend.service.TrendContainerClickSupport
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerDspProjectItemLeft
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerDspProjectItemRight
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerIconFooterView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerIconItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerIconVerticalTwoItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerImageIconFourItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerProjectItemLeft
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerProjectItemRight
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerPromotionItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BlockTouchLinearScrollView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CommentFooterView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CommentHeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CommentView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.ContentListHeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CourseReviewView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.DSPView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.DividerView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.FourIconFooterView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupFissionItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupRankItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupReserveItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GuessLikeAdSubItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GuessLikeSubItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GuessLikeTitleView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.HeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.LiveFloorHeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.LiveHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.ProgramListItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.ProjectHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendBannerItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendDspBannerItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.TeacherHorizontalCellItem
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.DiscoverPromotionUtils
import com.quavivik.ralnotor.discover.widget.RecommendPullToRefreshHeader
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.card.BannerCard
import com.tmall.wireless.tangram.structure.card.FiveColumnCard
import com.tmall.wireless.tangram.structure.card.FourColumnCard
import com.tmall.wireless.tangram.structure.card.TripleColumnCard
import com.tmall.wireless.tangram.structure.cell.BannerCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts in three roles at once: it is the controller's data-update callback, it refreshes on tab
 * change, and it listens for CCDataChangeObserveService broadcasts under the keys registered in
 * onCreateView.
 */
class RecommendFragment : BaseContainerFragment(), IRefreshChannelByTabChange,
    RecommendDataController.IRecommendDataUpdate, CCDataChangeListener {
    private val TAG: String = RecommendFragment::class.java.simpleName

    /**
     * Holds the subscriptions from onWindowSizeChanged. onDestroyView clears it, which disposes
     * any rebuild still in flight so it does not rebind a destroyed view.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Replaced with a new instance on every getDataParser call; only the most recent parser is
     * kept here.
     */
    private var parser: RecommendDataParser? = null

    /**
     * Stays 0 until onViewCreated reads the scaled slop from the context. Together with
     * isPullUpStart it limits the BI pull-up event to one per drag gesture.
     */
    private var touchSlop = 0
    private var isPullUpStart = false

    /**
     * Set first thing in onCreateView. refreshListTagIds and every load path write to it or call
     * it, so using any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRecommendDataController: RecommendDataController
    private var isThisInit = false

    /**
     * Comma-joined interest tag ids, or an empty string when the service returns null or an empty
     * list; the same value is mirrored into the controller.
     */
    private var mLikeTagIds = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The controller and its callback must exist before refreshListTagIds runs, because that
        // method writes mLikeTagIds into the controller.
        mRecommendDataController = RecommendDataController()
        mRecommendDataController.mIRecommendDataUpdate = this
        mRefreshStatus = RefreshStatus.INIT
        mLoadStatus = LoadStatus.INIT
        refreshListTagIds()
        isThisInit = true
        // Registered once per view creation and removed in onDestroyView. onDataChange routes on
        // these exact two keys.
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .registerListener("contentReserveChange", this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .registerListener("discover_floor", this)

        // Medium and expanded width breakpoints give 3 per row and every other breakpoint gives 2.
        // For example, a width that maps to WINDOW_MEDIUM gives setLikeRowNum(3).
        val windowSizeVo = LargeWindowUtils.getWindowRealSize(requireContext())
        val windowBreakPointType =  WindowBreakPointType.getWindowBreakPointType(windowSizeVo.screenWidthDp)
        mRecommendDataController.mWindowBreakPointType = windowBreakPointType
        if (windowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM || windowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED) {
            mRecommendDataController.setLikeRowNum(3)
        } else {
            mRecommendDataController.setLikeRowNum(2)
        }
        // The base view is built only after the controller has its breakpoint, row count and tag
        // ids.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setupRefreshLayout() {
        super.setupRefreshLayout()
        mPullRefreshLayout.headerView = RecommendPullToRefreshHeader(requireContext())
    }

    /**
     * The BI display event needs both flags, because the hint can arrive before the fragment is
     * resumed and then no event is sent.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            BICenter.onRecommendDisplay(context)
        }
    }

    /**
     * Reads the interest tags, joins them, and pushes the result into the controller. For example,
     * [3, 17] becomes "3,17". With refreshContent true it reloads the whole feed as an initial
     * load. Any exception is printed and swallowed, so a throwing service leaves the previous tag
     * string in place.
     */
    fun refreshListTagIds(refreshContent: Boolean = false) {
        try {
            val likeTagList: List<Int>? = (ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
                ?.getInterestTagIds())
            if (likeTagList != null && likeTagList.isNotEmpty()) {
                mLikeTagIds = TextUtils.join(",", likeTagList)
                Log.d(TAG, "mLikeTagIds: $mLikeTagIds")
            } else {
                mLikeTagIds = ""
            }
            mRecommendDataController.mLikeTagIds = mLikeTagIds
            if (refreshContent) {
                Log.d(TAG, "refreshContent by likeTagList change, mLikeTagIds: $mLikeTagIds")
                loadDataAfterViewCreate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            touchSlop = ViewConfiguration.get(it).scaledTouchSlop
        }
        // A drag start arms isPullUpStart. The first later scroll step with dy above touchSlop
        // sends one pull-up event and disarms it. For example, with slop 24, steps of dy 10 then
        // 30 fire once, on the 30.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isPullUpStart && dy > touchSlop) {
                    isPullUpStart = false
                    BICenter.onPullUp(context)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isPullUpStart = true
                }
            }
        })
        // Adds the shared top-view scroll listeners whose get() still returns a value.
        // clearOnScrollListeners in onDestroyView removes them again along with the pull-up
        // listener.
        for (listener in TopViewDataSupport.mListeners) {
            listener.get()?.let {
                recyclerView.addOnScrollListener(it)
            }
        }
    }

    override fun getRootViewLayoutResId(): Int {
        return R.layout.discover_fragment_recommend
    }

    /**
     * Running exposure number for program cells of types "1" and "2". It is pre-incremented, so
     * the first exposure gets 1, and updateBannerList resets it to 0 when the feed is replaced.
     */
    private var programPosition = 0

    /**
     * Builds a parser for page "discoverPage" with an exposure listener. It stores the parser in
     * the field and returns it non-null for setDataParser.
     */
    private fun getDataParser(): RecommendDataParser {
        parser = RecommendDataParser(requireContext(),
            "discoverPage")
        parser?.listener = (object: RecommendDataParser.OnExposureListener{
            override fun onExposure(cardType: String, cellData: JSONObject) {
                // Routes on the card type string. Types "1" to "5" are the same strings registered
                // as cell types in registerSupportCardAndCell. Any other type sends nothing.
                when (cardType) {
                    "container-oneColumn" -> {
                        // Inside a one-column card, only cells of type type_cell_content_price_low
                        // send the guess-like show event, and the event carries the page from
                        // bi_page (0 when absent).
                        if(cellData.opt("type") == "type_cell_content_price_low"){
                            BICenter.onGuessLikeContentShow(context,
                                cellData.optString("contentId"),
                                cellData.optString("bi_usertag"),
                                cellData.optString("tagList"),
                                cellData.optInt("bi_page"))
                        }
                    }

                    "1" -> {
                        // Writes position and page into the cell's own JSON, so they stay attached
                        // to that data after the event. The page is whatever the controller holds
                        // at the moment of exposure.
                        cellData.put("programPosition", ++programPosition)
                        cellData.put("programPage", mRecommendDataController.mLoadContentListPageNumber)
                        BICenter.onProgramExposure(context,
                            "program",
                            cellData.optString("contentId"),
                            mRecommendDataController.mLoadContentListPageNumber,
                            cellData.optString("algoTrack"))
                    }
                    "2" -> {
                        cellData.put("programPosition", ++programPosition)
                        cellData.put("programPage", mRecommendDataController.mLoadContentListPageNumber)
                        BICenter.onProgramExposure(context,
                            "programlist",
                            cellData.optString("contentId"),
                            mRecommendDataController.mLoadContentListPageNumber,
                            cellData.optString("algoTrack"))
                    }
                    "3" -> {
                        BICenter.onPersonalizationExposure(context,
                            "group",
                            cellData.optString("contentId"),
                            cellData.optString("algoTrack"))
                    }
                    "4" -> {
                        BICenter.onPersonalizationExposure(context,
                            "teacher",
                            cellData.optString("contentId"),
                            cellData.optString("algoTrack"))
                    }
                    "5" -> {
                        // Subject cells are reported by title, not by contentId as the group and
                        // teacher cells are.
                        BICenter.onPersonalizationExposure(context,
                            "subject",
                            cellData.optString("title"),
                            cellData.optString("algoTrack"))
                    }
                    else -> {}
                }
            }
        })
        return parser!!
    }

    override fun registerSupportCardAndCell(innerBuilder: TangramBuilder.InnerBuilder) {
        // The parser is set before any type is registered. Each string or int below ties a type in
        // the feed JSON to a card or cell class, so a renamed type in the data must change here
        // too.
        innerBuilder.setDataParser(getDataParser())
        // 注册banner相关卡片
        innerBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD, BannerCard::class.java)
        innerBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD_CUSTOM, CustomBannerCard::class.java)
        innerBuilder.registerCell("cc_card_CustomBannerView", CustomBannerView::class.java)
        // 注册运营banner相关cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_ITEM, RecommendBannerItem::class.java)
        // 注册DSPbanner相关cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_ITEM, RecommendDspBannerItem::class.java)

        // 注册小图标相关的cell
        innerBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_BANNER_ICON, BannerIconItem::class.java)
        innerBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_BANNER_ICON_TWO, BannerIconVerticalTwoItem::class.java)

        // 通用卡片
        innerBuilder.registerCard(ContentTypeConstants.TYPE_CARD_FIVE_COLUMN_CARD, FiveColumnCard::class.java)

        // The divider cells "footer_divider" and "header_divider" are registered under literal
        // strings, not constants.
        innerBuilder.registerCell("footer_divider", BannerIconFooterView::class.java)

        // 注册小图标相关的horizonal-scroller卡片
        innerBuilder.registerCard(ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD_ICON, IconLinearScrollCard::class.java)
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_LINEAR_SCROLL_CARD_ICON, BlockTouchIconLinearScrollView::class.java)

        // 注册经典项目图标 相关的cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_LEFT, BannerProjectItemLeft::class.java)
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_RIGHT, BannerProjectItemRight::class.java)

        innerBuilder.registerCell("header_divider", DividerView::class.java)

        // 注册DSP经典项目图标 相关的cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_PROJECT_ITEM_LEFT, BannerDspProjectItemLeft::class.java)
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_PROJECT_ITEM_RIGHT, BannerDspProjectItemRight::class.java)

        // 注册3列卡片
        innerBuilder.registerCard("container-threeColumn", TripleColumnCard::class.java)

        // 注册4列卡片
        innerBuilder.registerCard("container-fourColumn", FourColumnCard::class.java)

        // 注册一个小图标相关的cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_ICON_FOUR, BannerImageIconFourItem::class.java)

        // 注册一个小图标相关的cell
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CARD_FOUR_FOOTER, FourIconFooterView::class.java)

        // 推广挂件视图
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_PROMOTION, BannerPromotionItem::class.java)

        // Types "0" to "5" and "8" are literal numeric strings. The parser's exposure listener
        // also switches on "1" to "5".
        innerBuilder.registerCell("0", LiveHorizontalCellItem::class.java)
        innerBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER, HeaderView::class.java)
        innerBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER_LIVE, LiveFloorHeaderView::class.java)
        innerBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER_CONTENT_LIST, ContentListHeaderView::class.java)
        innerBuilder.registerCell("1", CourseReviewView::class.java)
        innerBuilder.registerCell("2", ProgramListItem::class.java)
        innerBuilder.registerCell("4", TeacherHorizontalCellItem::class.java)
        innerBuilder.registerCell("5", ProjectHorizontalCellItem::class.java)
        innerBuilder.registerCell("3", GroupHorizontalCellItem::class.java)

        // 小组排行榜相关
        innerBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD_GROUP_RANK, GroupRankBannerCard::class.java)
        innerBuilder.registerCell("cc_card_GroupRankBannerView", GroupRankBannerView::class.java)
        // 排行榜cell视图
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_GROUP_RANK_BANNER_ITEM, GroupRankItemView::class.java)
        // 小组预约卡片
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CELL_GROUP_RESERVE_BANNER_ITEM, GroupReserveItemView::class.java)

        innerBuilder.registerCell("8", GroupFissionItemView::class.java)

        innerBuilder.registerCell("type_cell_content_price_low", GuessLikeSubItemView::class.java)
        innerBuilder.registerCell("type_cell_content_price_low_ad", GuessLikeAdSubItemView::class.java)
        innerBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_GUESS_LIKE_HEADER, GuessLikeTitleView::class.java)

        // 注册banner下的横滑分类卡片
        innerBuilder.registerCard(
            ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD,
            WithHeaderLinearScrollCard::class.java,
        )
        // Registered under the int type -3 rather than a string.
        innerBuilder.registerCell(-3, BlockTouchLinearScrollView::class.java)

        // 评论视图
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW, CommentView::class.java)
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CARD_COMMENT_CELL_HEADER_VIEW, CommentHeaderView::class.java)
        innerBuilder.registerCell(ContentTypeConstants.TYPE_CARD_BOTTOM_RIGHT_CELL_FOOTER_VIEW, CommentFooterView::class.java)

        innerBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_DSP, DSPView::class.java)

    }

    /**
     * Uses the same page type string, discoverPage, as the parser.
     */
    override fun getTangramClickSupport(): SimpleClickSupport {
        return TrendContainerClickSupport().apply {
            setPageType("discoverPage")
        }
    }

    /**
     * Full reload as an initial load. refreshListTagIds(true) and updateFloorBanner also use it,
     * so those paths replace the whole feed through updateBannerList.
     */
    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        mRefreshStatus = RefreshStatus.INIT
        mLoadStatus = LoadStatus.LOADING
        mRecommendDataController.fetchData(mRefreshStatus)
    }

    /**
     * Passes the base class's refresh status, for example pull-refresh or load-more, straight to
     * the controller.
     */
    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        mRefreshStatus = refreshStatus
        mLoadStatus = LoadStatus.LOADING
        mRecommendDataController.fetchData(mRefreshStatus)
    }

    /**
     * Always forces a pull refresh. fromCache is not used, mLoadStatus is left unchanged, and any
     * exception is dropped.
     */
    override fun onRefreshChannelByTabChange(fromCache: Boolean) {
        try {
            mRefreshStatus = RefreshStatus.PULL_REFRESH
            mRecommendDataController.fetchData(mRefreshStatus)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces the whole feed and restarts program numbering. The top image subject receives an
     * empty value before the new data is set. If data or items is missing, the error layout is
     * shown, but the refresh still finishes and the no-more-data state is reset.
     */
    override fun updateBannerList(jsonObject: JSONObject) {
        programPosition = 0
        mLoadStatus = LoadStatus.COMPLETE
        jsonObject.optJSONObject("data")?.optJSONArray("items")?.let {
            TopViewDataSupport.topImageUrlChangeBehaviorSubject.onNext("")
            engine.setData(it)
            // a footer card goes right after the first four-column card
            var pos = 0
            // For example, items typed [banner, fiveColumn, fourColumn, oneColumn] match at pos 2,
            // so the footer goes in at 3 and the scan stops. Without a four-column card nothing is
            // inserted.
            while (pos < it.length()) {
                val cardJSONObject = it.getJSONObject(pos)
                if (cardJSONObject.optString("type") == "container-fourColumn") {
                    engine.insertData(pos + 1, buildFourIconFooter())
                    break
                }
                pos++
            }
            loadingStatusLayout.showContent()
        } ?: loadingStatusLayout.showError()
        finishRefresh()
        resetNoMoreData()
    }

    /**
     * Returns a one-element array holding a container-oneColumn card with a single four-footer
     * cell, the shape that insertData takes.
     */
    private fun buildFourIconFooter(): JSONArray {
        val cardJSONObject = JSONObject()
        cardJSONObject.put("type", "container-oneColumn")
        val cellJSONArray = JSONArray()
        val footerViewJSONObject = JSONObject()
        footerViewJSONObject.put("type", ContentTypeConstants.TYPE_CARD_FOUR_FOOTER)
        cellJSONArray.put(footerViewJSONObject)
        cardJSONObject.put("items", cellJSONArray)
        val result = JSONArray()
        result.put(cardJSONObject)
        return result
    }

    /**
     * Expects a data object, because getJSONObject throws JSONException when it is absent. After
     * appending, it re-enables both load-more and auto-loading, so later scrolling can trigger
     * further loads.
     */
    override fun updateFloorList(jsonObject: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        jsonObject.getJSONObject("data")?.optJSONArray("items")?.let {
            engine.appendData(it)
        }
        mPullRefreshLayout.setLoadMoreEnable(true)
        mPullRefreshLayout.setAutoLoadingEnable(true)
        mRecommendDataController.mIsLoadmoreing = false
    }

    /**
     * An empty items array is only logged. In either branch the load-more indicator finishes and
     * the controller flag is cleared, so another load can start.
     */
    override fun addFloorList(jsonObject: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        val items = jsonObject.getJSONObject("data")?.optJSONArray("items")
        if (items?.length() == 0) {
            Log.e(TAG, "addFloorList get empty list. maybe floor is new Type ???")
        } else {
            engine.appendData(items)
        }
        finishLoadmore()
        mRecommendDataController.mIsLoadmoreing = false
    }

    /**
     * Here items sit at the top level of the response, not under data. An empty array overrides
     * hasMore to false. For example, hasMore true with [] still ends in
     * finishLoadmoreWithNoMoreData.
     */
    override fun addContentList(jsonObject: JSONObject, hasMore: Boolean) {
        mLoadStatus = LoadStatus.COMPLETE
        var hasMoreNew = hasMore
        if (jsonObject.optJSONArray("items")?.length() == 0) {
            hasMoreNew = false
        } else {
            engine.appendData(jsonObject.optJSONArray("items"))
        }
        if (hasMoreNew) {
            finishLoadmore()
        } else {
            finishLoadmoreWithNoMoreData()
        }
        mRecommendDataController.mIsLoadmoreing = false
    }

    /**
     * The payload must carry an int cachePolicy; getInt throws otherwise. A CACHE_ONLY failure
     * keeps the loading view. Any other failure keeps the existing content when the adapter has
     * components and shows the error layout only when it is empty. The controller flag is cleared
     * on every path.
     */
    override fun onDataError(errorDescJSONObject: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        finishRefresh(false)
        Log.d(TAG, "onDataError: $errorDescJSONObject")
        val cachePolicy = errorDescJSONObject.getInt("cachePolicy")
        if (cachePolicy == CachePolicy.CACHE_ONLY.ordinal) {
            loadingStatusLayout.showLoading()
        } else {
            val components = engine.groupBasicAdapter.components
            if (components.isNotEmpty()) {
                mRecommendDataController.mIsLoadmoreing = false
                return
            }
            loadingStatusLayout.showError()
        }
        mRecommendDataController.mIsLoadmoreing = false
    }

    /**
     * A failed content-list page leaves the shown data alone and only stops the load-more
     * indicator as unsuccessful.
     */
    override fun onLoadMoreContentListError(errorDescJSONObject: JSONObject) {
        Log.d(TAG, "onLoadMoreContentListError: $errorDescJSONObject")
        finishLoadmore(false)
        mRecommendDataController.mIsLoadmoreing = false
    }

    override fun onAccountChanged() {

    }

    /**
     * Only the two keys registered in onCreateView are handled; any other uuid is ignored.
     */
    override fun onDataChange(changeModel: DataChangeModel) {
        if (changeModel.uuid == "contentReserveChange") {
            updateGroupReserve(changeModel)
        } else if (changeModel.uuid == "discover_floor") {
            updateFloorBanner()
        }
    }

    /**
     * Reloads the whole feed once when any promotion floor id is not yet loaded, however many are
     * missing. A null info or list does nothing.
     */
    private fun updateFloorBanner() {
        val promotionFloorInfo: FloorPromotionList? = DiscoverPromotionUtils.getPromotionFloorInfo()
        promotionFloorInfo?.floorPromotionList?.let { floorPromotionVOS ->
            var needUpdate = false
            for (floorPromotionVO: FloorPromotionList.FloorPromotionVo in floorPromotionVOS) {
                if (!DiscoverPromotionUtils.hasLoadedFloor(floorPromotionVO.floorId)) {
                    needUpdate = true
                }
            }
            if (needUpdate) {
                loadDataAfterViewCreate()
            }
        }
    }

    /**
     * Patches group-rank banner JSON in place instead of reloading. For each BannerCell whose
     * parent card is a group-rank banner, it searches the parent's items, then each group's items,
     * for contentId equal to changeId. Every matching banner is updated and posts its own refresh.
     */
    private fun updateGroupReserve(changeModel: DataChangeModel) {
        val components = engine.groupBasicAdapter.components
        for (cell in components) {
            (cell as? BaseCell<*>)?.let { baseCell ->
                (baseCell as? BannerCell)?.takeIf {
                    baseCell.parent?.stringType == ContentTypeConstants.TYPE_CARD_BANNER_CARD_GROUP_RANK
                }?.let { bannerCell ->
                    try {
                        // A banner without these arrays throws NullPointerException inside the
                        // try. That exception is printed, and the scan moves on to the next
                        // component.
                        val itemsGroupData = bannerCell.parent.extras.optJSONArray("items")
                        // only the first matching item of a banner is updated
                        groupLoop@ for (i in 0 until itemsGroupData.length()) {
                            val itemGroupItem = itemsGroupData.optJSONObject(i)
                            val itemsInnerData = itemGroupItem.optJSONArray("items")
                            for (j in 0 until itemsInnerData.length()) {
                                val itemsInnerItem = itemsInnerData.getJSONObject(j)
                                if (itemsInnerItem.optString("contentId") == changeModel.changeId) {
                                    val studyNum = itemsInnerItem.optLong("studyNum")
                                    Log.d(TAG, "refresh by: ${changeModel.changeId} , and we have found baseCell: $cell, andLastStudyNum: $studyNum")
                                    // A null or non-Int change object counts as reserved, because
                                    // null falls back to 1. For example, studyNum 10 becomes 11
                                    // with value 1, or 9 with value 0, and 0 stays at 0 after a
                                    // cancel.
                                    val isReserve: Int? = changeModel.observeChangeObject as? Int
                                    if (isReserve ?: 1 > 0) {
                                        // +1
                                        itemsInnerItem.optJSONObject("forecastInfo")?.put("isReserve", true)
                                        itemsInnerItem.put("studyNum", studyNum + 1)
                                    } else {
                                        itemsInnerItem.optJSONObject("forecastInfo")?.put("isReserve", false)
                                        itemsInnerItem.put("studyNum", kotlin.math.max(studyNum - 1, 0L))
                                    }
                                    bannerCell.parent.extras.put("items", itemsGroupData)
                                    // should refresh
                                    recyclerView.post {
                                        engine.groupBasicAdapter.notifyUpdate(true)
                                        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
                                            .notifyDataChange(
                                                changeModel.copy("contentReserveChange_GroupReserveItemView")
                                            )
                                    }
                                    break@groupLoop
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Undoes onCreateView and onViewCreated: it disposes pending window rebuilds, drops all scroll
     * listeners including the shared top-view ones, and unregisters both change keys.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
        recyclerView.clearOnScrollListeners()
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .unregisterListener("contentReserveChange", this)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
            .unregisterListener("discover_floor", this)
    }

    /**
     * The controller turns the current groups into new JSON for the new window size inside
     * Observable.create, and the stream is composed with RxJavaHelper.HJ_MAIN() before the
     * subscription is added for disposal. Errors are only printed.
     */
    override fun onWindowSizeChanged(windowBreakPointType: WindowBreakPointType?, isInMagicWindow: Boolean, windowSizeVo: WindowSizeVo?) {
        super.onWindowSizeChanged(windowBreakPointType, isInMagicWindow, windowSizeVo)
        val disposable = Observable.create<JSONArray> {
            val groups = engine.groupBasicAdapter.groups
            val jsonArray = mRecommendDataController.transformDataForWindowSizeChange(windowBreakPointType = windowBreakPointType, isInMagicWindow = isInMagicWindow,
                                                                   windowSizeVo = windowSizeVo, groups)
            it.onNext(jsonArray)
            it.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN())
            .subscribe({
                // rebind the content view so the new layout takes effect, keeping the scroll position
                val lm = engine.contentView.layoutManager as VirtualLayoutManager
                // Keeps the first visible adapter position, not its pixel offset. For example,
                // position 12 is scrolled back to 12 even if the new layout places a different
                // number of cells per row.
                val position = lm.findFirstVisibleItemPosition()
                // The adapter and layout manager are detached before bindView, so the engine
                // attaches fresh ones on the same RecyclerView before the new data is set.
                engine.contentView.adapter = null
                engine.contentView.layoutManager = null
                engine.bindView(engine.contentView)
                engine.setData(it)
                engine.contentView.scrollToPosition(position)
            }, {
                it.printStackTrace()
            })
        mCompositeDisposable.add(disposable)
    }

    companion object {
        /**
         * Stores channelId in the arguments bundle under the key ex_channel_id.
         */
        fun newInstance(channelId: String): RecommendFragment {
            Log.e("TAG", "newInstance: $channelId")
            val args = Bundle()
            args.putString("ex_channel_id", channelId)
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
