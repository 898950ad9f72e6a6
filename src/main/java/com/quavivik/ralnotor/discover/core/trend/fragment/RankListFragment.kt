/*
 * Shows a server-ranked, paged list of content items in one of two variants, chosen by a rank type
 * string: "0" gives the free layouts and texts, and any other value gives the purchase ones.
 * onCreate reads the type from the arguments. onCreateView builds the RecyclerView, the
 * loading-status layout and the pull-refresh layout, then starts the first load. Every load goes
 * through loadData, which picks a page from the RefreshStatus, calls ServerApi.getRankList and, on
 * the main thread, replaces or extends the shared rankList before notifying the adapter. The
 * nested Adapter holds that same list by reference, so it must be changed in place and never
 * reassigned.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.common.service.UIThreadNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.data.ServerApi
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.RankItemVO
import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.RankListResult
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import java.text.DecimalFormat

/**
 * des:排行榜列表（免费 / 付费）
 */
class RankListFragment : BaseFragment() {
    /**
     * Starts as "0" and is overwritten in onCreate. "0" selects the free item layout, the free
     * footer text and BI flag 0; every other value selects the purchase variant and flag 1.
     */
    private var rankType: String = "0"

    /**
     * The last page that loaded successfully. It is only written in the success callback, so a
     * failed load-more asks for the same next page again: after pages 1 and 2 load it holds 2, the
     * next LOAD_MORE requests 3, and if that fails it stays 2.
     */
    private var pageNumber = 1

    /**
     * The adapter gets this exact list object. INIT and PULL_REFRESH clear and refill it, and
     * LOAD_MORE appends to it.
     */
    private var rankList: MutableList<RankItemVO> = mutableListOf()

    private lateinit var recyclerView: RecyclerView
    /**
     * These lateinit views are assigned in onCreateView and used by the loadData callbacks, so
     * loadData must not run before onCreateView.
     */
    private lateinit var adapter: Adapter
    lateinit var refreshLayout: PullRefreshLayout
    lateinit var loadingStatusLayout: LoadingStatusLayout

    companion object {
        /**
         * Stores the type under the key that onCreate reads back. The "ex_is_inner" flag is not
         * read in this class.
         */
        fun newInstance(rankType: String): RankListFragment {
            Log.e("TAG", "newInstance: " + rankType)
            val bundleData = Bundle().apply {
                putString("intent_key_fragmenttype", rankType)
                putBoolean("ex_is_inner", true)
            }
            val fragment = RankListFragment().apply {
                arguments = bundleData
            }
            return fragment
        }
    }

    /**
     * The order matters: both views are assigned before setupRefreshLayout uses them, the adapter
     * is attached and the loading view is shown before the first request, and only then does INIT
     * start.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.discover_fragment_ranklist, container, false)

        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerview)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // rankType is already set here because the Fragment lifecycle calls onCreate before
        // onCreateView.
        adapter = Adapter(rankType, rankList)
        recyclerView.adapter = adapter

        loadingStatusLayout = view.findViewById(R.id.loading_status_layout)
        // Retry restarts from page 1 with INIT, so another failure shows the error view again.
        loadingStatusLayout.setOnRetryListener {
            loadData(RefreshStatus.INIT)
        }

        loadingStatusLayout.showLoading()

        setupRefreshLayout()

        loadData(RefreshStatus.INIT)

        return view
    }

    /**
     * Uses context!!, so it throws if the fragment is not attached. It is called only from
     * onCreateView.
     */
    fun setupRefreshLayout() {
        refreshLayout.setTargetView(recyclerView)
        refreshLayout.setHeaderView(PullToRefreshHeader(context!!))
        refreshLayout.setRefreshEnable(true)
        refreshLayout.setHeaderShowGravity(6)
        val loadMoreFooter = LoadMoreFooter(context!!)
        // Clears the footer's default no-more-data content and adds a view whose text depends on
        // rankType.
        loadMoreFooter.mStatusNoMoreView.removeAllViews()
        val noMoreView = LayoutInflater.from(context).inflate(
            R.layout.discover_ranklist_footer_no_more,
            null
        )
        val noMoreTextView = noMoreView.findViewById<TextView>(
            R.id.text
        )
        if (rankType == "0") {
            noMoreTextView.text =
                context!!.resources.getString(R.string.discover_footer_no_more_ranklist_free)
        } else {
            noMoreTextView.text =
                context!!.resources.getString(R.string.discover_footer_no_more_ranklist_purchase)
        }
        loadMoreFooter.mStatusNoMoreView.addView(noMoreView)
        refreshLayout.setFooterView(loadMoreFooter)
        refreshLayout.setLoadMoreEnable(true)
        refreshLayout.setAutoLoadingEnable(true)
        refreshLayout.setFooterShowGravity(6)
        // Pulling down refreshes page 1, and the footer's loading event fetches the next page.
        refreshLayout.setOnRefreshListener(
            object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadData(RefreshStatus.PULL_REFRESH)
                }

                override fun onLoading() {
                    loadData(RefreshStatus.LOAD_MORE)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the free variant "0" is used.
        rankType = arguments?.getString("intent_key_fragmenttype") ?: "0"
    }

    /**
     * Maps the status to a page, asks the server for it, and applies the result or failure
     * according to the same status captured in the callback.
     */
    private fun loadData(
        refreshStatus: RefreshStatus
    ) {
        val tempPageNumber: Int = when (refreshStatus) {
            RefreshStatus.INIT,
            RefreshStatus.PULL_REFRESH -> 1
            // Asks for the page after the last one loaded, for example pageNumber 3 requests page
            // 4.
            RefreshStatus.LOAD_MORE -> {
                pageNumber + 1
            }
            else -> 1
        }

        ServerApi.getRankList(
            rankType,
            tempPageNumber,
            object : UIThreadNetworkResponseCallback<RankListResult>() {
                override fun onMainThreadSuccess(
                    result: RankListResult,
                    fromCache: Boolean
                ) {
                    // Advanced before the finished check, so the counter moves on even when the
                    // result is dropped.
                    pageNumber = tempPageNumber
                    // When isActivityFinished() reports true, the result is discarded without
                    // touching the list or any view.
                    if (isActivityFinished()) {
                        return
                    }
                    try {
                        // Replacing the list here also ends the header refresh and switches the
                        // status layout from loading or error to content, which covers the INIT
                        // screen.
                        if (refreshStatus == RefreshStatus.INIT ||
                            refreshStatus == RefreshStatus.PULL_REFRESH
                        ) {
                            rankList.clear()
                            rankList.addAll(result.data.items)
                            adapter.notifyDataSetChanged()
                            refreshLayout.refreshComplete(true)
                            loadingStatusLayout.showContent()
                        } else {
                            rankList.addAll(result.data.items)
                            adapter.notifyDataSetChanged()
                            // On the last page the layout is marked as having no more data and the
                            // footer is pushed into its all-finished state, which shows the
                            // no-more view set up earlier, then re-laid out.
                            if (!result.data.isMorePage()) {
                                refreshLayout.loadMoreCompleteByNoMoreData()
                                val loadMoreFooter =
                                    refreshLayout.footerView as? LoadMoreFooter
                                loadMoreFooter?.onPullFinish(
                                    refreshLayout,
                                    PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH
                                )
                                val loadMoreFooter1 = refreshLayout.footerView as? LoadMoreFooter
                                loadMoreFooter1?.requestLayout()
                            } else {
                                // More pages remain, so load-more is completed normally instead of
                                // with no-more-data.
                                refreshLayout.loadMoreComplete(true)
                            }
                        }
                    } catch (re: Exception) {
                        re.printStackTrace()
                        // Any exception while applying the result is routed to the failure path
                        // with a null HTTP code, so the same per-status handling applies;
                        // pageNumber has already been advanced by then.
                        onMainThreadFail(null, re.message)
                    }
                }

                // Leaves rankList and pageNumber unchanged. INIT shows the error view, which
                // retries through the listener set in onCreateView, and the two gesture loads end
                // unsuccessfully.
                override fun onMainThreadFail(
                    httpCode: Int?,
                    message: String?
                ) {
                    if (isActivityFinished()) {
                        return
                    }
                    when (refreshStatus) {
                        RefreshStatus.INIT -> loadingStatusLayout.showError()
                        RefreshStatus.PULL_REFRESH -> {
                            refreshLayout.refreshComplete(false)
                        }
                        RefreshStatus.LOAD_MORE -> {
                            refreshLayout.loadMoreComplete(false)
                        }
                        else -> {
                        }
                    }
                }
            }
        )
    }

    /**
     * Each adapter instance uses one layout for all rows, chosen from type. data is read live on
     * every bind and count, so changes to the fragment's list appear after notifyDataSetChanged.
     */
    class Adapter(
        val type: String,
        val data: List<RankItemVO>
    ) : RecyclerView.Adapter<Adapter.BaseHolder>() {
        /**
         * Formats the score with exactly one decimal, for example 3.46 becomes "3.5" and 4 becomes
         * "4.0".
         */
        var df: DecimalFormat = DecimalFormat("0.0")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
            if ("0" == type) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.discover_item_ranklist_free,
                    parent,
                    false
                )
                return FreeHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.discover_item_ranklist_purchase,
                    parent,
                    false
                )
                return PurchaseHolder(view)
            }
        }

        /**
         * Fills the rank marker, then the shared fields, then the variant-specific counts. The
         * casts use as?, so a holder of the other class leaves those fields untouched.
         */
        override fun onBindViewHolder(holder: BaseHolder, position: Int) {
            renderLeftSort(holder, position)

            renderBaseInfo(holder, position)
            val vo = data[position]
            if ("0" == type) {
                val countOfPlayText = (holder as? Adapter.FreeHolder)?.countOfPlayText
                // The raw play count goes through NumberUtils.processCountNumber before it is
                // inserted into the localized format string.
                countOfPlayText?.text = String.format(
                    holder.itemView.context.getString(R.string.discover_discover_format_ranklist_play),
                    NumberUtils.processCountNumber(
                        holder.itemView.context,
                        vo.extend.playCount
                    )
                )
            } else {
                val countOfPurchaseText = (holder as? Adapter.PurchaseHolder)?.countOfPurchasedText
                countOfPurchaseText?.text = String.format(
                    holder.itemView.context.getString(R.string.discover_discover_format_ranklist_purchase),
                    NumberUtils.processCountNumber(
                        holder.itemView.context,
                        vo.extend.buyCount
                    )
                )
                val priceText = (holder as? Adapter.PurchaseHolder)?.priceText
                // The price is formatted by NumberUtils.formatPrice and inserted into the price
                // string resource.
                priceText?.text = holder.itemView.context.getString(
                    R.string.discover_program_price,
                    NumberUtils.formatPrice(vo.extend.price)
                )
            }
        }

        /**
         * Positions 0, 1 and 2 get the gold, silver and copper images, and every later row shows
         * its 1-based rank, for example position 3 shows "4". Each branch sets both visibilities
         * because holders are recycled between positions.
         */
        fun renderLeftSort(holder: BaseHolder, position: Int) {
            when (position) {
                0 -> {
                    holder.sortImage.visibility = View.VISIBLE
                    holder.sortText.visibility = View.INVISIBLE
                    holder.sortImage.setImageResource(R.drawable.discover_ranklist_sort_gold)
                }
                1 -> {
                    holder.sortImage.visibility = View.VISIBLE
                    holder.sortText.visibility = View.INVISIBLE
                    holder.sortImage.setImageResource(R.drawable.discover_ranklist_sort_silver)
                }
                2 -> {
                    holder.sortImage.visibility = View.VISIBLE
                    holder.sortText.visibility = View.INVISIBLE
                    holder.sortImage.setImageResource(R.drawable.discover_ranklist_sort_copper)
                }
                else -> {
                    holder.sortImage.visibility = View.INVISIBLE
                    holder.sortText.visibility = View.VISIBLE
                    holder.sortText.text = (position + 1).toString()
                }
            }
        }

        /**
         * A null holder is ignored. The score and its divider appear only when starNum is above
         * zero, and are otherwise GONE so they take no space.
         */
        fun renderBaseInfo(holder: BaseHolder?, position: Int) {
            if (holder == null) {
                return
            }
            val vo = data[position]
            holder.coverImage.displayListCover(vo.coverUrl)
            holder.titleText.text = vo.title
            holder.subTitleText.text = vo.extend.author
            if (vo.extend.starNum > 0) {
                holder.scoreText.visibility = View.VISIBLE
                holder.scoreDiv.visibility = View.VISIBLE
                holder.scoreText.text = String.format(
                    holder.itemView.context.getString(R.string.discover_format_ranklist_score),
                    df.format(vo.extend.starNum)
                )
            } else {
                holder.scoreText.visibility = View.GONE
                holder.scoreDiv.visibility = View.GONE
            }
            // The listener captures vo and position from this bind. A click opens the content
            // detail through IDiscoverOpenService, which is skipped when the service lookup
            // returns null, and records a BI event with the 1-based rank and the type flag.
            holder.itemView.setOnClickListener {
                val serviceMananger = ServiceManagerImpl.getService(
                    IDiscoverOpenService::class.java
                )
                serviceMananger?.gotoContentDetail(
                    it.context,
                    vo.contentId.toString()
                )
                BICenter.onClickContentTrankingItem(
                    it.context,
                    vo.title,
                    vo.contentId.toString(),
                    position + 1,
                    if (type == "0") 0 else 1
                )
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Views common to both item layouts. Each layout must contain all of these ids, because
         * the lookups are stored in non-null properties.
         */
        open class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
            var sortImage: ImageView
            var sortText: TextView
            var coverImage: ImageView
            var titleText: TextView
            var subTitleText: TextView
            var scoreText: TextView
            var scoreDiv: View

            init {
                sortImage = view.findViewById(R.id.rank_sort_image)
                sortText = view.findViewById(R.id.rank_sort_text)
                coverImage = view.findViewById(R.id.rank_cover)
                titleText = view.findViewById(R.id.list_item_title)
                subTitleText = view.findViewById(R.id.list_item_subtitle)
                scoreText = view.findViewById(R.id.rank_score)
                scoreDiv = view.findViewById(R.id.rank_score_div)
            }
        }

        /**
         * Adds the play-count view used only in the "0" layout.
         */
        class FreeHolder(view: View) : BaseHolder(view) {
            var countOfPlayText: TextView

            init {
                countOfPlayText = view.findViewById(R.id.rank_count_play)
            }
        }

        /**
         * Adds the purchase-count and price views used only in the purchase layout.
         */
        class PurchaseHolder(view: View) : BaseHolder(view) {
            var countOfPurchasedText: TextView
            var priceText: TextView

            init {
                countOfPurchasedText = view.findViewById(R.id.rank_count_purchase)
                priceText = view.findViewById(R.id.rank_price)
            }
        }
    }
}
