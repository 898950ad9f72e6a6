/*
 * A channel fragment with pull-down refresh turned off and automatic load-more turned on. Its
 * fragmentType argument selects an extra Tangram cell registration and is reported to a
 * ChannelContentLoadCallback. loadDataAfterViewCreate and loadData call the base class first and
 * then notify the callback with willLoadData or willLoadMore; neither method in this class starts
 * a request itself. For channel "1" whose name contains "直播", the no-more footer is replaced with
 * a clickable view that returns to the discover index and logs a BI event.
 */
package com.quavivik.ralnotor.discover.core.ancient.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.ListItemContentProgramModelInner
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramTrailerInnerLasted
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.helper.PRLCommonUtils
import com.tmall.wireless.tangram.TangramBuilder

class ChannelContentOfficeFragment : BaseAncientChannelFragment() {

    companion object {
        fun newInstance(fragmentType: String, channelId: String?, channelName: String?): ChannelContentOfficeFragment {
            Log.e("TAG", "newInstance: $fragmentType")
            val fragment = ChannelContentOfficeFragment()
            val bundle = Bundle()
            bundle.putString("intent_key_fragmenttype", fragmentType)
            bundle.putString("ex_channel_id", channelId)
            bundle.putString("ex_channel_name", channelName)
            // The inner flag is always true for this fragment.
            bundle.putBoolean("ex_is_inner", true)
            fragment.arguments = bundle

            return fragment
        }
    }

    var channelContentLoadCallback: ChannelContentLoadCallback? = null
    val TAG: String = ChannelContentOfficeFragment::class.java.simpleName

    /**
     * Only read by the footer's BI event; this class never changes it.
     */
    var pageNumber = 1

    /**
     * 和UI关联的type
     */
    var fragmentType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // A missing argument becomes "", which matches no type, so registerSupportCardAndCell adds
        // nothing extra.
        fragmentType = bundle?.getString("intent_key_fragmenttype") ?: ""
    }

    override fun setupRefreshLayout() {
        mPullRefreshLayout.refreshEnable = false //关闭下拉刷新
        val context = getContext()!!
        val loadMoreFooter = LoadMoreFooter(context)
        // Only this channel gets the custom no-more footer, with its content swapped and a minimum
        // height of 94dp converted to pixels.
        if ((mChannelId == "1" && mChannelName.contains("直播"))) {
            val footerView = LayoutInflater.from(getContext()).inflate(R.layout.discover_footer_no_more, null)
            footerView.setOnClickListener{ v ->
                val serviceProvider = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                if (serviceProvider != null) {
                    serviceProvider.backToDiscoverIndex(getContext()!!)
                }
                BICenter.onOfficeChannelMore(getContext(), mChannelId, "live",false, pageNumber)
            }
            loadMoreFooter.mStatusNoMoreView.removeAllViews()
            loadMoreFooter.mStatusNoMoreView.addView(footerView)
            loadMoreFooter.minimumHeight = PRLCommonUtils.dipToPx(getContext(), 94f)
        }
        mPullRefreshLayout.setFooterView(loadMoreFooter)
        mPullRefreshLayout.loadMoreEnable = true
        mPullRefreshLayout.autoLoadingEnable = true
        mPullRefreshLayout.footerShowGravity = 6
        mPullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onLoading() {
                Log.d(TAG, "onLoading")

                // The status is stored in mRefreshStatus before the load, so the base class can
                // read the current mode.
                mRefreshStatus = RefreshStatus.LOAD_MORE
                loadData(mRefreshStatus)
            }

            override fun onRefresh() {
                Log.d(TAG, "onRefresh")
                mRefreshStatus = RefreshStatus.PULL_REFRESH
                loadData(mRefreshStatus)

                BICenter.onRefreshEvent(getContext(),mChannelId,mChannelName)
            }
        })


    }

    override fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder) {
        super.registerSupportCardAndCell(builder)
        // Only type "1" registers the trailer cell, after the base registrations.
        if (fragmentType == "1") {
            builder.registerCell(TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER, ListItemContentProgramModelInner::class.java, ListItemContentProgramTrailerInnerLasted::class.java)
        }
    }

    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        // With no callback set, only the base class's post-create load runs.
        if (channelContentLoadCallback != null) {
            channelContentLoadCallback!!.willLoadData(fragmentType)
        }
    }

    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        if (channelContentLoadCallback != null) {

            // willLoadMore is sent for every status passed in, not only LOAD_MORE.
            channelContentLoadCallback!!.willLoadMore(fragmentType)
        }
    }


}
