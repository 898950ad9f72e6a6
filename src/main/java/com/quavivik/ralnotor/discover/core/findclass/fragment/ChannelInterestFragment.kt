/*
 * Shows one interest channel as a Tangram page and keeps it in step with a FindClassDataController
 * that fetches its data. onCreate reads the interest id and name from the arguments, then builds
 * the controller and sets its column count. onResume starts the first load. The controller reports
 * back through the IFindClassDataUpdate callbacks below, which feed the engine and settle the
 * load, refresh and footer state. Filter changes arrive in two ways: as Tangram bus events, or
 * through CCDataChangeObserveService listeners keyed by this interest id. Both set controller
 * fields and then call loadFiltrateContentData(true). All listeners are added in onViewCreated and
 * removed in onDestroyView.
 */
package com.quavivik.ralnotor.discover.core.findclass.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.annotation.DoNotStrip
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.fragment.BaseContainerFragment
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.findclass.card.CustomBgLinearScrollCard
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.ralnotor.discover.core.findclass.util.DiscoverFindClassUtils
import com.quavivik.ralnotor.discover.core.findclass.util.DiscoverFindClassWebUtils
import com.quavivik.ralnotor.discover.core.findclass.view.ExtensionItemRightView
import com.quavivik.ralnotor.discover.core.findclass.view.ExtensionPagerItemLeft
import com.quavivik.ralnotor.discover.core.findclass.view.FilterEmptyView
import com.quavivik.ralnotor.discover.core.findclass.view.FilterHeaderView
import com.quavivik.ralnotor.discover.core.findclass.view.FilterSubItemView
import com.quavivik.ralnotor.discover.core.findclass.view.FilterTagItemView
import com.quavivik.ralnotor.discover.core.findclass.view.FindClassLoadMoreFooter
import com.quavivik.ralnotor.discover.core.findclass.view.TabletBannerView
import com.quavivik.ralnotor.discover.core.trend.card.CustomBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.GroupRankBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.IconLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.card.view.BlockTouchIconLinearScrollView
import com.quavivik.ralnotor.discover.core.trend.card.view.CustomBannerView
import com.quavivik.ralnotor.discover.core.trend.card.view.GroupRankBannerView
import com.quavivik.ralnotor.discover.core.trend.data.parser.AbsDataParser
import com.quavivik.ralnotor.discover.core.trend.data.parser.RecommendDataParser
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
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupFissionItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupRankItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupRankSubItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupReserveItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.HeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.LiveFloorHeaderView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.LiveHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.ProgramListItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.ProjectHorizontalCellItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendBannerItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendDspBannerItem
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.TeacherHorizontalCellItem
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.eventbus.BusSupport
import com.tmall.wireless.tangram.eventbus.Event
import com.tmall.wireless.tangram.eventbus.EventContext
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.card.BannerCard
import com.tmall.wireless.tangram.structure.card.FiveColumnCard
import com.tmall.wireless.tangram.structure.card.FourColumnCard
import com.tmall.wireless.tangram.structure.card.TripleColumnCard
import com.tmall.wireless.tangram.support.SimpleClickSupport

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Passes itself to the controller as its update target, so every fetch result lands in one of the
 * override methods below. engine, loadingStatusLayout, mPullRefreshLayout, mLoadStatus and
 * mRefreshStatus are inherited.
 */
class ChannelInterestFragment : BaseContainerFragment(), FindClassDataController.IFindClassDataUpdate {

    /**
     * 兴趣ID
     */
    private var mInterestTagId = 0
    /**
     * 兴趣名称
     */
    private var mInterestTagName = ""
    /**
     * Read-only view of the name; it stays an empty string until onCreate finds a name in the
     * arguments.
     */
    val interestTagName: String
        get() = mInterestTagName
    /**
     * 当前 频道interest 是否是当前展示频道，决定是否获取数据
     */
    var mCheckCurrentChannelListener: ((channelInterestId: Int) -> Boolean)? = null
    /**
     * Created only in onCreate, so any callback, event or load that runs before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFindClassDataController: FindClassDataController
    /**
     * Keeps a reference to the parser built by getDataParser; it is replaced each time
     * getDataParser runs.
     */
    private var mRecommendDataParser: RecommendDataParser? = null

    /**
     * "最热内容"，无内容时会有一个empty类型的item，为了避免重复添加这个view，引入了标值
     */
    private var mHasFiltrateContentEmpty = false

    /**
     * 筛选框点击事件,唤起兴趣筛选页
     */
    var mFiltrateClickListener: ((channelInterestId: Int) -> InterestFiltrateCondition?)? = null

    /**
     * Holds the subscriptions made in onWindowSizeChanged. onDestroyView clears it, which disposes
     * any transform still pending so it cannot rebind a view that has been torn down.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Tags clicks with the page type "interestPage" and this channel's id. The id is read at the
     * moment of the call, so it is still 0 if this runs before onCreate has read the arguments.
     */
    override fun getTangramClickSupport(): SimpleClickSupport {
        val clickSupport = TrendContainerClickSupport()
        clickSupport.setPageType("interestPage")
        clickSupport.setInterestId(mInterestTagId.toString())
        return clickSupport
    }

    /**
     * Tells the engine which class builds each "type" key found in the JSON. Keys are a mix of
     * constants, string literals and one int (-3). CustomBgLinearScrollCard backs two different
     * card types.
     */
    override fun registerSupportCardAndCell(engineBuilder: TangramBuilder.InnerBuilder) {
        // Sets the parser first, with this page name and interest id, so all data set or appended
        // later goes through it.
        engineBuilder.setDataParser(getDataParser())

        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD, BannerCard::class.java)
        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD_CUSTOM, CustomBannerCard::class.java)
        engineBuilder.registerCell("cc_card_CustomBannerView", CustomBannerView::class.java)

        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_ITEM, RecommendBannerItem::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_ITEM, RecommendDspBannerItem::class.java)

        engineBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_BANNER_ICON, BannerIconItem::class.java)
        engineBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_BANNER_ICON_TWO, BannerIconVerticalTwoItem::class.java)

        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_FIVE_COLUMN_CARD, FiveColumnCard::class.java)

        engineBuilder.registerCell("footer_divider", BannerIconFooterView::class.java)

        //线上icon
        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD_ICON, IconLinearScrollCard::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_LINEAR_SCROLL_CARD_ICON, BlockTouchIconLinearScrollView::class.java)

        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_LEFT, BannerProjectItemLeft::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_RIGHT, BannerProjectItemRight::class.java)
        engineBuilder.registerCell("header_divider", DividerView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_PROJECT_ITEM_LEFT, BannerDspProjectItemLeft::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_DSP_BANNER_PROJECT_ITEM_RIGHT, BannerDspProjectItemRight::class.java)

        //三列卡片类型
        engineBuilder.registerCard("container-threeColumn", TripleColumnCard::class.java)


        // buildFiltrateFloorData emits this literal type when the row count is 4.
        engineBuilder.registerCard("container-fourColumn", FourColumnCard::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_ICON_FOUR, BannerImageIconFourItem::class.java)

        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_PROMOTION, BannerPromotionItem::class.java)

        //直播
        engineBuilder.registerCell("0", LiveHorizontalCellItem::class.java)

        //header
        engineBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER, HeaderView::class.java)
        engineBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER_LIVE, LiveFloorHeaderView::class.java)
        engineBuilder.registerCell(TemplateConstants.TYPE_ITEM_TREND_HEADER_CONTENT_LIST, ContentListHeaderView::class.java)

        engineBuilder.registerCell("1", CourseReviewView::class.java)
        engineBuilder.registerCell("2", ProgramListItem::class.java)
        engineBuilder.registerCell("4", TeacherHorizontalCellItem::class.java)
        engineBuilder.registerCell("5", ProjectHorizontalCellItem::class.java)
        engineBuilder.registerCell("3", GroupHorizontalCellItem::class.java)

        //班级广告卡
        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_BANNER_CARD_GROUP_RANK, GroupRankBannerCard::class.java)
        engineBuilder.registerCell("cc_card_GroupRankBannerView", GroupRankBannerView::class.java)

        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_GROUP_RANK_BANNER_ITEM, GroupRankItemView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CELL_GROUP_RESERVE_BANNER_ITEM, GroupReserveItemView::class.java)
        engineBuilder.registerCell("8", GroupFissionItemView::class.java)
        engineBuilder.registerCell("type_cell_content_price_low", GroupRankSubItemView::class.java)

        //头部带icon模块
        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD, CustomBgLinearScrollCard::class.java)
        engineBuilder.registerCell(-3, BlockTouchLinearScrollView::class.java)

        //CommentView
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW, CommentView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CARD_COMMENT_CELL_HEADER_VIEW, CommentHeaderView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_CARD_BOTTOM_RIGHT_CELL_FOOTER_VIEW, CommentFooterView::class.java)

        engineBuilder.registerCell(ContentTypeConstants.CONTENT_TYPE_DSP, DSPView::class.java)

        //兴趣详情筛选
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_LEFT, ExtensionPagerItemLeft::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_RIGHT, ExtensionItemRightView::class.java)
        // removeHotContentEmptyView and replaceAndClearHotContentCell look up cells by type, and
        // two of the types they look for are registered here: FILTER_SUB_ITEM for result cells and
        // FILTER_EMPTY_VIEW for the empty-result cell.
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_FILTER_HEADER, FilterHeaderView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_FILTER_TAG_ITEM, FilterTagItemView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_FILTER_SUB_ITEM, FilterSubItemView::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_FILTER_EMPTY_VIEW, FilterEmptyView::class.java)
        engineBuilder.registerCard(ContentTypeConstants.TYPE_CARD_FILTER_SCROLL_VIEW, CustomBgLinearScrollCard::class.java)
        engineBuilder.registerCell(ContentTypeConstants.TYPE_FIND_CLASS_TABLET_BANNER_VIEW, TabletBannerView::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Falls back to id 0 and an empty name when a key is missing. When there are no
            // arguments at all, both keep their initial values.
            mInterestTagId = it.getInt(KEY_INTEREST_ID, 0)
            mInterestTagName = it.getString(KEY_INTEREST_NAME, "")
        }
        // The controller is bound to the id once here. The id does not change after this in the
        // code shown, so the listener keys built from it stay the same for both registering and
        // unregistering.
        mFindClassDataController = FindClassDataController(mInterestTagId)
        mFindClassDataController.mIFindClassDataUpdate = this
        // Picks the breakpoint from the real window width in dp. For example, WINDOW_MEDIUM gives
        // setLikeRowNum(3), and buildFiltrateFloorData then emits "container-threeColumn". Any
        // other breakpoint gives 2 rows and "container-twoColumn".
        val windowSize = LargeWindowUtils.getWindowRealSize(requireContext())
        val windowBreakPointType = WindowBreakPointType.getWindowBreakPointType(windowSize.screenWidthDp)
        mFindClassDataController.mWindowBreakPointType =  windowBreakPointType
        //中、大屏每行三列，其余两列
        if (windowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM || windowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED) {
            mFindClassDataController.setLikeRowNum(3)
        } else {
            mFindClassDataController.setLikeRowNum(2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The three bus handlers are registered before super.onViewCreated, so they are already in
        // place when the base class sets up the page.
        engine.getService(BusSupport::class.java).register(filtrateLabelClickEhw)
        engine.getService(BusSupport::class.java).register(filtrateTabClickEhw)
        engine.getService(BusSupport::class.java).register(filtrateConditionClickEhw)

        //回到顶部与筛选条件变更通知
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener(DiscoverFindClassUtils.makeScrollToTopNotifyKey(mInterestTagId), mScrollToTopListener)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).registerListener(DiscoverFindClassUtils.makeFiltrateConditionNotifyKey(mInterestTagId), mFiltrateConditionListener)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        //如果是初次懒加载则在此处理
        if (mCheckCurrentChannelListener?.invoke(mInterestTagId) == true) {
            Handler().postDelayed({
                if (mLoadStatus == LoadStatus.INIT && mCheckCurrentChannelListener?.invoke(mInterestTagId) == true) {
                    loadDataAfterViewCreate()
                }
            }, 100)
        }
    }


    override fun onDestroyView() {
        // Disposes pending work first, then removes exactly the handlers and listeners added in
        // onViewCreated, using the same keys.
        mCompositeDisposable.clear()
        engine.getService(BusSupport::class.java).unregister(filtrateLabelClickEhw)
        engine.getService(BusSupport::class.java).unregister(filtrateTabClickEhw)
        engine.getService(BusSupport::class.java).unregister(filtrateConditionClickEhw)

        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener(DiscoverFindClassUtils.makeScrollToTopNotifyKey(mInterestTagId), mScrollToTopListener)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).unregisterListener(DiscoverFindClassUtils.makeFiltrateConditionNotifyKey(mInterestTagId), mFiltrateConditionListener)
        super.onDestroyView()
    }

    /**
     * First load: INIT refresh status and LOADING status. Setting LOADING makes the delayed check
     * in onResume fail, so the first load cannot run twice.
     */
    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        mRefreshStatus = RefreshStatus.INIT
        mLoadStatus = LoadStatus.LOADING
        mFindClassDataController.fetchData(mRefreshStatus)
    }

    /**
     * Refresh or load-more path. It stores the given status before fetching so the callbacks can
     * tell which kind of load finished.
     */
    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        mRefreshStatus = refreshStatus
        mLoadStatus = LoadStatus.LOADING
        mFindClassDataController.fetchData(mRefreshStatus)
    }

    override fun getRootViewLayoutResId(): Int {
        return R.layout.discover_fragment_channel_interest
    }


    /**
     * Creates a new parser each time it is called and stores it in mRecommendDataParser before
     * returning it.
     */
    private fun getDataParser(): AbsDataParser {
        mRecommendDataParser = RecommendDataParser(requireContext(), "interestPage", mInterestTagId)
        return mRecommendDataParser!!
    }


    private var mProgramPosition = 0

    /**
     * Replaces the whole page with a one-element array wrapping data, so data must be a single
     * card object. It then shows content, stops the refresh animation and reopens load-more with
     * resetNoMoreData.
     */
    override fun updateBannerList(data: JSONObject) {
        mProgramPosition = 0
        mLoadStatus = LoadStatus.COMPLETE
        if (null != data) {
            val bannerArray = JSONArray()
            bannerArray.put(data)
            engine.setData(bannerArray)

            loadingStatusLayout.showContent()
        } else {
            loadingStatusLayout.showError()
        }

        finishRefresh()

        //有下一页
        resetNoMoreData()
    }

    override fun updateFloorList(data: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        // Reads data.data.items. getJSONObject throws JSONException when "data" is missing, while
        // a missing "items" only skips the append.
        val dataList = data.getJSONObject("data").optJSONArray("items")
        if (null != dataList) {
            engine.appendData(dataList)
        }

        // Turns load-more and auto-loading on, then clears the controller's mIsLoadmoreing flag so
        // it may request the next page.
        mPullRefreshLayout.setLoadMoreEnable(true)
        mPullRefreshLayout.setAutoLoadingEnable(true)
        mFindClassDataController.mIsLoadmoreing = false
    }

    override fun addFloorList(data: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        val dataList = data.getJSONObject("data").optJSONArray("items")
        // An empty "items" array is only logged and nothing is appended. Any other value goes to
        // appendData, and then the load-more animation is finished.
        if (null != dataList && dataList.length() == 0) {
            LogUtils.e(TAG, "addFloorList get empty list. maybe floor is new Type ???")
        } else {
            engine.appendData(dataList)
        }

        finishLoadmore()
        mFindClassDataController.mIsLoadmoreing = false
    }

    override fun addContentList(data: JSONObject, hasMore: Boolean, isResetStart: Boolean) {
        var hasMore = hasMore
        mLoadStatus = LoadStatus.COMPLETE
        // Unlike the floor callbacks, this reads "items" straight from data, not from data.data.
        val dataList = data.optJSONArray("items")
        // An empty array forces hasMore to false, which ends with the no-more footer. With a
        // non-empty array and isResetStart false, the whole data object is appended as one new
        // card.
        if (null != dataList && dataList.length() == 0) {
            hasMore = false
        } else {
            if (!isResetStart) {
                //非重置起始位置
                val newDataList = JSONArray()
                newDataList.put(data)
                engine.appendData(newDataList)
            }
        }
        // New results replace any "empty result" cell left from an earlier filter.
        removeHotContentEmptyView()

        //首次拉取完成后，将"最热课程"位置cell替换
        if (isResetStart) {
            replaceAndClearHotContentCell(data)
        }

        if (hasMore) {
            finishLoadmore()
        } else {
            finishLoadmoreWithNoMoreData()
        }
        mFindClassDataController.mIsLoadmoreing = false
    }

    override fun onDataError(errorDescJSONObject: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        finishRefresh(false)
        // Compares against the enum ordinal, and getInt throws when "cachePolicy" is missing. A
        // failed cache-only read keeps the loading view. Otherwise the error view shows only when
        // the page has no components. When content is already shown, the method returns early and
        // mIsLoadmoreing is left as it was.
        if (errorDescJSONObject.getInt("cachePolicy") == CachePolicy.CACHE_ONLY.ordinal) {
            loadingStatusLayout.showLoading()
        } else {
            val pageList = engine.groupBasicAdapter.components
            if (pageList.isEmpty()) {
                loadingStatusLayout.showError()
            } else {
                return
            }
        }
        mFindClassDataController.mIsLoadmoreing = false
    }

    /**
     * Only stops the load-more animation as failed and clears the controller flag; mLoadStatus is
     * not changed.
     */
    override fun onLoadMoreContentListError(errorDescJSONObject: JSONObject) {
        finishLoadmore(false)
        mFindClassDataController.mIsLoadmoreing = false
    }

    override fun onFiltrateContentEmpty(emptyJsonObject: JSONObject) {
        mLoadStatus = LoadStatus.COMPLETE
        //填充空数据item
        if (!mHasFiltrateContentEmpty) {
            val dataList = JSONArray()
            dataList.put(emptyJsonObject)
            engine.appendData(dataList)
        }

        finishLoadmoreWithNoMoreData()
        mFindClassDataController.mIsLoadmoreing = false
        mHasFiltrateContentEmpty = true

        //需要通知筛选项区域，并清除此项筛选
        replaceAndClearHotContentCell(JSONObject())

    }

    override fun onCategoryInvalid() {
        // The invalid and empty cases use the same empty layout and differ only in the text;
        // neither changes mLoadStatus.
        loadingStatusLayout.setEmptyText(R.id.tv_find_class_empty, getString(R.string.discover_find_class_invalid))
        loadingStatusLayout.showEmpty()
    }

    override fun onCategoryEmpty() {
        loadingStatusLayout.setEmptyText(R.id.tv_find_class_empty, getString(R.string.discover_find_class_empty))
        loadingStatusLayout.showEmpty()
    }
    /**
     * 全景--动态滚动筛选结果为空时，需要移除此项
     */
    private fun removeHotContentEmptyView() {
        // Checks every component. Each empty-result cell is removed from its parent card and the
        // flag is cleared. An exception for one cell is printed and the loop goes on.
        // notifyDataSetChanged runs even when nothing was removed.
        val itemList = engine.groupBasicAdapter.components
        for (item in itemList) {
            if (item !is BaseCell<*>) continue
            val itemCell = item as BaseCell<*>
            //筛选结果为空的cell
            if (itemCell.type == ContentTypeConstants.TYPE_FIND_CLASS_FILTER_EMPTY_VIEW) {
                try {
                    mHasFiltrateContentEmpty = false
                    itemCell.parent.removeCell(itemCell)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        engine.groupBasicAdapter.notifyDataSetChanged()
    }

    /**
     * 全景--（兴趣详情）动态滚动页中的筛选结果cell：
     * 第一个筛选结果cell所在的card替换为最新数据，其余筛选结果cell所在的card清空.
     */
    private fun replaceAndClearHotContentCell(data: JSONObject) {
        // Falls back to an empty array when "items" is missing, so the result card is rebuilt
        // empty rather than skipped.
        var itemArray = JSONArray()
        if (data.has("items")) {
            itemArray = data.optJSONArray("items")
        }
        //groupAdapter不用实时刷新
        val itemList = engine.groupBasicAdapter.components
        var hasFirstPosition = false
        for ((i, item) in itemList.withIndex()) {
            if (item !is BaseCell<*>) continue
            val itemCell = item as BaseCell<*>
            //筛选结果cell
            if (itemCell.type == ContentTypeConstants.TYPE_FIND_CLASS_FILTER_SUB_ITEM) {
                try {
                    // The first result cell found has its whole card replaced by a freshly parsed
                    // floor. Every later result cell has its parent card emptied, so only one card
                    // of results is left.
                    if (!hasFirstPosition) {
                        val firstItemData = buildFiltrateFloorData(itemArray)
                        val card = engine.parseSingleData(firstItemData)
                        val position = engine.groupBasicAdapter.findCardIdxFor(i)
                        engine.groupBasicAdapter.replaceGroup(position, mutableListOf(card))
                        hasFirstPosition = true
                    } else {
                        itemCell.parent.removeAllCells()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //不存在筛选结果cell时追加
        if (!hasFirstPosition) {
            val dataList = JSONArray()
            dataList.put(buildFiltrateFloorData(itemArray))
            engine.appendData(dataList)
        } else {
            engine.groupBasicAdapter.refreshWithoutNotify()
        }
    }

    //创建一个最热item数据
    private fun buildFiltrateFloorData(jsonArray: JSONArray): JSONObject {
        val hotItem = JSONObject()
        // The container type follows the controller's row count. A count other than 2, 3 or 4
        // leaves "type" unset. Example: count 2 gives
        // {"type":"container-twoColumn","items":[...],"style":{vGap 10, hGap 10, margin
        // "[10,10,0,10]", background "#F6F7F9"}}.
        when (mFindClassDataController.getLikeRowNum()) {
            2 -> {
                hotItem.putOpt("type", "container-twoColumn")
            }
            3 -> {
                hotItem.putOpt("type", "container-threeColumn")
            }
            4 -> {
                hotItem.putOpt("type", "container-fourColumn")
            }
        }

        hotItem.put("items", jsonArray)

        val style = JSONObject()
        style.putOpt("vGap", 10)
        style.putOpt("hGap", 10)
        style.put("margin", "[10,10,0,10]")
        style.put("background-color", "#F6F7F9")
        hotItem.putOpt("style", style)

        return hotItem
    }

    override fun setupRefreshLayout() {
        // Sets the custom load-more footer after the base setup, so it replaces whatever footer
        // the base class installed.
        super.setupRefreshLayout()
        mPullRefreshLayout.setFooterView(FindClassLoadMoreFooter(requireContext()))
    }

    override fun toString(): String {
        return "ChannelInterestFragment(mInterestTagId=$mInterestTagId, mInterestTagName='$mInterestTagName')"
    }

    override fun onWindowSizeChanged(windowBreakPointType: WindowBreakPointType, isInMagicWindow: Boolean, previousDp: WindowSizeVo) {
        super.onWindowSizeChanged(windowBreakPointType, isInMagicWindow, previousDp)
        /**
         * 按新的窗口尺寸转换数据并重新描画
         */
        val disposable: Disposable = Observable.create { emitter: ObservableEmitter<JSONArray?> ->
            val cards: List<Card> = engine.groupBasicAdapter.groups
            // Builds the new data from the cards now shown, using the new breakpoint, the
            // magic-window flag and the previous size.
            val array = mFindClassDataController.transformDataForWindowSizeChange(windowBreakPointType, isInMagicWindow, previousDp, cards)
            emitter.onNext(array)
            emitter.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN())
                .subscribe(
                        { array: JSONArray? ->
                            val layoutManager = engine.contentView.layoutManager
                            // Saves the first visible position, then detaches the adapter and
                            // layout manager and binds the engine to the same RecyclerView again.
                            // After the new data is set, it scrolls back to the saved position.
                            // The cast throws ClassCastException if a layout manager of another
                            // type is installed.
                            val firstPosition = (layoutManager as VirtualLayoutManager).findFirstVisibleItemPosition()
                            engine.contentView.adapter = null
                            engine.contentView.layoutManager = null
                            engine.bindView(engine.contentView)
                            engine.setData(array!!)
                            engine.contentView.scrollToPosition(firstPosition)

                        },
                        { e: Throwable -> e.printStackTrace() })
        mCompositeDisposable.add(disposable)
    }
    /**
     * Binds the bus event "filtrateLabelClick" to the method with that name on this object. The
     * method is found by this string, so renaming the method breaks the binding unless the string
     * changes too.
     */
    private val filtrateLabelClickEhw: EventHandlerWrapper =
        BusSupport.wrapEventHandler("filtrateLabelClick", null, this, "filtrateLabelClick")

    @DoNotStrip
    fun filtrateLabelClick(event: Event) {
        // Events for another interest id are ignored, but an event with no "ccInterestId" is
        // accepted. The arguments must be numeric strings: a value of another type throws
        // ClassCastException, and a non-numeric string throws NumberFormatException.
        if (event.args == null) return

        if (event.args["ccInterestId"] != null) {
            val eventInterestId = Integer.parseInt(event.args["ccInterestId"] as String)
            if (eventInterestId != mInterestTagId) return
        }
        if (event.args["tabId"] != null) {
            val filterTagId = Integer.parseInt(event.args["tabId"] as String)
            // Stores the chosen tab before reloading, so the reload uses it.
            mFindClassDataController.mHotTabId = filterTagId
            //刷新content区域数据
            mFindClassDataController.loadFiltrateContentData(true)
        }
    }

    /**
     * Bound by name to filtrateTabClick in the same way as the label handler.
     */
    private val filtrateTabClickEhw: EventHandlerWrapper =
        BusSupport.wrapEventHandler("filtrateTabClick", null, this, "filtrateTabClick")

    @DoNotStrip
    fun filtrateTabClick(event: Event) {
        if (event.args == null) return

        if (event.args["ccInterestId"] != null) {
            val eventInterestId = Integer.parseInt(event.args["ccInterestId"] as String)
            if (eventInterestId != mInterestTagId) return
        }
        if (event.args["interestType"] != null) {
            val interestValue = Integer.parseInt(event.args["interestType"] as String)
            // Same id check as filtrateLabelClick; the parsed "interestType" becomes the
            // controller's mInterestType before the reload.
            mFindClassDataController.mInterestType = interestValue
            //刷新content区域数据
            mFindClassDataController.loadFiltrateContentData(true)
        }
    }

    /**
     * Bound by name to filtrateConditionClick in the same way.
     */
    private val filtrateConditionClickEhw: EventHandlerWrapper =
        BusSupport.wrapEventHandler("filtrateConditionClick", null, this, "filtrateConditionClick")

    @DoNotStrip
    fun filtrateConditionClick(event: Event) {
        //跳转到兴趣统一筛选页
        val interestFiltrateConditionType: InterestFiltrateCondition = mFiltrateClickListener?.invoke(mInterestTagId) ?: InterestFiltrateCondition()
        val url = DiscoverFindClassWebUtils.getInterestFilterMultiUrl(interestFiltrateConditionType)
        // Opens the filter page as a web activity with an empty title, then logs the button click.
        CCSchemeSDK.getInstance().openWebActivity(requireContext(), "", url)

        //筛选按钮点击
        BICenter.onCourseListFilterButtonClick(requireContext())
    }
    private val mScrollToTopListener: CCDataChangeListener = object : CCDataChangeListener {
        override fun onDataChange(changeModel: DataChangeModel) {
            // Checks the key again even though the listener was registered under it.
            if (changeModel.uuid == DiscoverFindClassUtils.makeScrollToTopNotifyKey(mInterestTagId)) {
                scrollToTop()
            }
        }
    }
    private val mFiltrateConditionListener: CCDataChangeListener = object : CCDataChangeListener {
        override fun onDataChange(changeModel: DataChangeModel) {
            // Acts only when three checks pass: the key matches, the object is an
            // InterestFiltrateCondition, and changeId equals this id as a string. An id mismatch
            // is logged.
            if (changeModel.uuid == DiscoverFindClassUtils.makeFiltrateConditionNotifyKey(mInterestTagId) && changeModel.observeChangeObject is InterestFiltrateCondition) {
                if (changeModel.changeId == mInterestTagId.toString()) {
                    updateFiltrateCondition(changeModel.observeChangeObject as InterestFiltrateCondition)
                } else {
                    LogUtils.e(TAG, "reloadFiltrate ... interestTagId not match ")
                }
            }
        }
    }
    /**
     * 更新筛选条件
     * 1.刷新筛选内容
     * 2.刷新筛选项tab和label数据
     */
    fun updateFiltrateCondition(newFiltrateCondition: InterestFiltrateCondition) {

        // Stores the new condition before reloading, so loadFiltrateContentData(true) reads it.
        mFindClassDataController.mInterestFiltrateCondition = newFiltrateCondition
        mFindClassDataController.loadFiltrateContentData(true)

        //发送是否有筛选项通知
        val params: ArrayMap<String, String?> = ArrayMap()
        // Tells the filter header cells whether any condition is set. "filtrateHasCondition" is
        // sent when the built params are non-empty, otherwise "filtrateConditionEmpty". The
        // interest id is included so receivers can match the channel, as the handlers above do.
        params["filtrateCondition"] = if (mFindClassDataController.builderFiltrateConditionParams().isNotEmpty()) "filtrateHasCondition" else "filtrateConditionEmpty"
        params["ccInterestId"] = mInterestTagId.toString()
        val event = BusSupport.obtainEvent("filtrateConditionChange", "", params, EventContext())
        engine.getService(BusSupport::class.java).post(event)
    }
    companion object {
        const val TAG = "ChannelInterestFragment"
        const val KEY_INTEREST_ID = "INTEREST_ID"
        const val KEY_INTEREST_NAME = "INTEREST_NAME"

        /**
         * Puts the id and name under the keys that onCreate reads, so any fragment built here has
         * them before its first load.
         */
        fun newInstance(interestId: Int, interestName: String): Fragment {
            val bundle = Bundle()
            bundle.putInt(KEY_INTEREST_ID, interestId)
            bundle.putString(KEY_INTEREST_NAME, interestName)
            val fragment = ChannelInterestFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
