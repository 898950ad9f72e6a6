/*
 * Fills a Tangram engine with a channel's content in stages: floor data first, then either a paged
 * content list for channels with no floors or paged bottom recommendations for channels with
 * floors. loadData picks the request from the RefreshStatus. It uses mLoadStatus as a guard so
 * that pull-refresh and load-more do not overlap, and the network callbacks set it back to
 * COMPLETE when they finish. mCardsWrapper holds the latest first-page floor result and is passed
 * into later requests, carrying the next floor ids, the content-list timeline and the finish
 * flags. hasFloor is set from each floor result and decides which paging request a load-more uses.
 */
package com.quavivik.ralnotor.discover.core.ancient.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.quavivik.ralnotor.discover.core.ancient.UpdateParentTitle
import com.quavivik.ralnotor.discover.core.ancient.data.ServerApi
import com.quavivik.ralnotor.discover.core.ancient.data.apimodel.ChannelCardsWrapper
import com.quavivik.ralnotor.discover.core.common.IRefreshChannelByTabChange
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.tmall.wireless.tangram.dataparser.concrete.Card
import org.json.JSONArray

class ChannelContentFragment : BaseAncientChannelFragment()  ,IRefreshChannelByTabChange{

    companion object {
        /**
         * Packs the channel id, the name and the inner flag into the arguments bundle under the
         * ex_ keys, so Android restores them when it re-creates the fragment.
         */
        fun newInstance(channelId: String, channelName: String, isInner: Boolean): ChannelContentFragment {
            Log.e("TAG", "newInstance: $channelId")
            val fragment = ChannelContentFragment()
            val bundle = Bundle()
            bundle.putBoolean("ex_is_inner", isInner)
            bundle.putString("ex_channel_name", channelName)
            bundle.putString("ex_channel_id", channelId)
            fragment.arguments = bundle

            return fragment
        }
    }

    //频道主页拉取的数据封装实体
    private var mCardsWrapper: ChannelCardsWrapper? = null
    var mUpdateParentTitle: UpdateParentTitle? = null
    /**
     * Stays false until a floor result arrives, so a load-more before then goes straight to the
     * content list.
     */
    private var hasFloor : Boolean = false

    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        // The first load takes the INIT path, which is the only path that switches the loading
        // layout to content or error.
        loadData(RefreshStatus.INIT)
    }

    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        when (refreshStatus) {
            RefreshStatus.INIT -> {
                mLoadStatus = LoadStatus.LOADING
                // INIT does not check mLoadStatus, and it passes a null wrapper so the floor
                // request starts from its first page.
                loadFloor(refreshStatus, null)
            }
            RefreshStatus.PULL_REFRESH -> {
                if (mLoadStatus === LoadStatus.LOADING) {
                    //防止同时刷新和加载
                    return
                }
                mLoadStatus = LoadStatus.LOADING
                loadFloor(refreshStatus, null)
            }
            RefreshStatus.LOAD_MORE -> {

                if (mLoadStatus === LoadStatus.LOADING) {
                    //防止同时刷新和加载
                    return
                }
                // Example: with floors and isLoadFloorFinish false, the next floors are fetched;
                // once floors are finished but isLoadContentListFinish is false, bottom
                // recommendations are fetched; when both are finished, or the wrapper is null,
                // nothing is requested and mLoadStatus is left unchanged.
                if (hasFloor) {
                    if (mCardsWrapper != null && !mCardsWrapper!!.isLoadFloorFinish) {
                        mLoadStatus = LoadStatus.LOADING
                        loadFloor(refreshStatus, mCardsWrapper)
                    } else if (mCardsWrapper != null && !mCardsWrapper!!.isLoadContentListFinish) {
                        mLoadStatus = LoadStatus.LOADING
                        loadBottomRecommended()
                    }
                } else {
                    mLoadStatus = LoadStatus.LOADING
                    loadChannelContentList(refreshStatus)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 频道楼层数据
     *
     * @param refreshStatus :
     * @param cardsWrapper  :
     */
    private fun loadFloor(refreshStatus: RefreshStatus, cardsWrapper: ChannelCardsWrapper?) {
        // A null wrapper (INIT or pull-refresh) yields an empty id string, which asks for the
        // first floors.
        val nextFloorIds = cardsWrapper?.nextFloorIds ?: ""

        ServerApi.getChannelFloorData(mChannelId, mChannelName, nextFloorIds, cardsWrapper, object : NetworkResponseCallback<ChannelCardsWrapper> {
            override fun onSuccess(result: ChannelCardsWrapper, fromCache: Boolean) {
                // A finished activity drops the result, leaving mLoadStatus at LOADING.
                if (isActivityFinished) {
                    return
                }
                when (refreshStatus) {
                    RefreshStatus.LOAD_MORE -> {
                        mLoadStatus = LoadStatus.COMPLETE
                        // mCardsWrapper is not reassigned here, so the next load-more reads its
                        // flags from the same object that was handed to this request.
                        engine.appendData(result.cards)
                        finishLoadmore(true)
                    }
                    RefreshStatus.PULL_REFRESH -> {
                        mCardsWrapper = result
                        if (mUpdateParentTitle != null) {
                            mUpdateParentTitle!!.onUpdateParentTitle(result.channelBasicInfo?.channelName)
                        }
                        //是拥有楼层的频道 则拉取bottom推荐  是没有楼层的频道 则拉取频道课程列表
                        hasFloor = !result.floorIndexList.isNullOrEmpty()
                        // A null cards array and an empty one are both treated as no cards, and
                        // the old engine data is then kept.
                        if (result.cards != null && result.cards!!.length() > 0) {
                            engine.setData(result.cards)
                            //成功后完成刷新，需要重置没有更多数据状态哦
                            mLoadStatus = LoadStatus.COMPLETE
                            finishRefresh(true)
                            resetNoMoreData() //设置回默认状态（是否无更多数据）
                        } else {
                            // mCardsWrapper is the new result here; setting its timeline to "0"
                            // makes the following content-list request and its failure handling
                            // treat it as a first page.
                            mCardsWrapper?.loadContentListTimeline = "0"
                        }
                        // With cards present, mLoadStatus is already COMPLETE, so the else-branch
                        // only finishes the refresh when no cards came back, and
                        // finishRefresh(true) is not called twice.
                        if (!hasFloor) {
                            loadChannelContentList(refreshStatus)
                        } else if (mLoadStatus === LoadStatus.LOADING) {
                            mLoadStatus = LoadStatus.COMPLETE
                            finishRefresh(true)
                        }
                    }
                    RefreshStatus.INIT -> {
                        mCardsWrapper = result
                        if (mUpdateParentTitle != null) {
                            mUpdateParentTitle!!.onUpdateParentTitle(result.channelBasicInfo?.channelName)
                        }
                        //是拥有楼层的频道 则拉取bottom推荐  是没有楼层的频道 则拉取频道课程列表
                        hasFloor = !result.floorIndexList.isNullOrEmpty()
                        engine.setData(result.cards)

                        if (result.cards != null && result.cards!!.length() > 0) {
                            engine.setData(result.cards)
                            loadingStatusLayout.showContent()
                            mLoadStatus = LoadStatus.COMPLETE
                        } else {
                            // Null or empty cards clear the engine with an empty array instead of
                            // keeping stale cards.
                            engine.setData(JSONArray())
                            mCardsWrapper?.loadContentListTimeline = "0"
                        }
                        // For channels without floors, the content-list callback shows the content
                        // once it runs with INIT. For channels with floors, the content is shown
                        // now, even if no cards came.
                        if (!hasFloor) {
                            loadChannelContentList(refreshStatus)
                        } else {
                            loadingStatusLayout.showContent()
                            mLoadStatus = LoadStatus.COMPLETE
                        }
                    }
                    else -> {
                    }
                }

            }

            // Not guarded by isActivityFinished; it always resets mLoadStatus, then fails the
            // footer, the header or the whole page, depending on what started the load.
            override fun onFail(httpCode: Int?, message: String?) {
                mLoadStatus = LoadStatus.COMPLETE
                when (refreshStatus) {
                    RefreshStatus.LOAD_MORE -> finishLoadmore(false)
                    RefreshStatus.PULL_REFRESH -> finishRefresh(false)
                    RefreshStatus.INIT -> loadingStatusLayout.showError()
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 频道下面的课程列表 分页拉取
     */
    private fun loadChannelContentList(refreshStatus: RefreshStatus) {
        // Null when no floor result has arrived yet, for example after a failed INIT.
        val mLoadContentListTimeline = mCardsWrapper?.loadContentListTimeline
        ServerApi.getChannelContentList(mChannelId, mLoadContentListTimeline, mCardsWrapper, object : NetworkResponseCallback<ChannelCardsWrapper> {
            override fun onSuccess(result: ChannelCardsWrapper, fromCache: Boolean) {
                if (isActivityFinished) {
                    return
                }
                // The first page is recognised from the response timeline. If the current
                // wrapper's cards have length 0, the list replaces the engine data. Otherwise it
                // is appended after the floor cards; a null wrapper or null cards compare unequal
                // to 0, so they also append.
                if (TextUtils.isEmpty(result.loadContentListTimeline) || TextUtils.equals("0", result.loadContentListTimeline)) {
                    //时间线为空或为"0"，说明是获取第一页数据
                    if (mCardsWrapper?.cards?.length() == 0){
                        engine.setData(result.cards)
                    }else {
                        engine.appendData(result.cards)
                    }
                    finishRefresh()
                    //下次页面加载完成 恢复为初始状态
                    if (result.isLoadContentListFinish) { //已加载到最后一页
                        finishLoadmoreWithNoMoreData()
                    }
                } else { //初始化以外的加载
                    // Later pages are merged into the last group's Card rather than added as new
                    // cards. Any exception, such as no groups (index -1) or a failed cast, is
                    // printed, and paging still finishes below.
                    try {
                        val adapter = engine.groupBasicAdapter
                        val integerCard = adapter.groups[adapter.groups.size - 1] as Card
                        integerCard.addCells(engine.parseComponent(result.cards!!))  //追加到最后一个卡片中
                        integerCard.notifyDataChange()
                    } catch (p: Exception) {
                        p.printStackTrace()
                    }

                    if (result.isLoadContentListFinish) { //已加载到最后一页
                        finishLoadmoreWithNoMoreData()
                    } else {
                        finishLoadmore(true)
                    }
                }
                mLoadStatus = LoadStatus.COMPLETE
                // Only an INIT chain shows the content layout here.
                if (refreshStatus === RefreshStatus.INIT) {
                    loadingStatusLayout.showContent()
                }
            }

            override fun onFail(httpCode: Int?, message: String?) {
                // Unlike onSuccess, this resets mLoadStatus before the isActivityFinished check.
                mLoadStatus = LoadStatus.COMPLETE
                if (isActivityFinished) {
                    return
                }
                // Decides from the request-side timeline in mCardsWrapper. A value that is neither
                // empty nor "0" means a later page failed, so only the footer fails. A null
                // wrapper counts as empty, and an empty or "0" timeline fails the refresh and
                // shows the error layout.
                if (!TextUtils.isEmpty(if (mCardsWrapper == null) "" else mCardsWrapper!!.loadContentListTimeline) && !TextUtils.equals("0", if (mCardsWrapper == null) "" else mCardsWrapper!!.loadContentListTimeline)) {
                    finishLoadmore(false)
                } else {
                    finishRefresh(false)
                    loadingStatusLayout.showError()
                }
            }
        })
    }

    /**
     * 底部 bottom 推荐课程列表 分页拉取
     */
    private fun loadBottomRecommended() {
        // Reached only from load-more on a channel with floors whose floors are all loaded.
        val mLoadContentListTimeline = mCardsWrapper?.loadContentListTimeline
        ServerApi.getChannelHomeRecommendContentList(mChannelId, mLoadContentListTimeline, mCardsWrapper, object : NetworkResponseCallback<ChannelCardsWrapper> {
            override fun onSuccess(result: ChannelCardsWrapper, fromCache: Boolean) {
                if (isActivityFinished) {
                    return
                }
                // A first page with cards is appended as new cards after the floors; later pages
                // go into the last card.
                if (TextUtils.equals("0", result.loadContentListTimeline) || TextUtils.isEmpty(result.loadContentListTimeline)) {
                    //时间线为空或为"0"，说明是获取第一页数据
                    if (result.cards!!.length() > 0) {
                        engine.appendData(result.cards)
                    }
                } else {
                    val adapter = engine.groupBasicAdapter
                    val integerCard = adapter.groups[adapter.groups.size - 1] as Card
                    integerCard.addCells(engine.parseComponent(result.cards!!))  //追加到最后一个卡片中
                    integerCard.notifyDataChange()
                }
                mLoadStatus = LoadStatus.COMPLETE
                // The response's finish flag decides whether the footer shows no-more or stays
                // ready for another page.
                if (result.isLoadContentListFinish) { //已加载到最后一页
                    finishLoadmoreWithNoMoreData()
                } else {
                    finishLoadmore(true)
                }
            }

            override fun onFail(httpCode: Int?, message: String?) {
                mLoadStatus = LoadStatus.COMPLETE
                finishLoadmore(false)
            }
        })
    }

    /**
     * Tab changes trigger no reload in this fragment; the body is empty.
     */
    override fun onRefreshChannelByTabChange(fromCache: Boolean) {

    }

}
