/*
 * Shows a server-provided list of categories inside a status overlay that switches between
 * loading, error, empty and content. onCreateView builds the view, gives the shared mList to
 * CategoriesAdapter and sends the first request; the retry listener sends the same request again.
 * Each successful response empties and refills mList in place and then notifies the adapter, so
 * the adapter reads from the same list instance throughout.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.CategoryRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData
import com.quavivik.ralnotor.discover.core.common.fragment.BaseFragment
import com.quavivik.ralnotor.discover.core.common.service.UIThreadNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.adapter.CategoriesAdapter
import com.quavivik.ralnotor.discover.core.trend.data.ServerApi
import com.quavivik.ralnotor.widget.LoadingStatusLayout

class CategoriesFragment : BaseFragment() {

    /**
     * Passed by reference to the adapter; it is only cleared and refilled, never replaced, so each
     * refill reaches the adapter after notifyDataSetChanged.
     */
    private val mList = mutableListOf<CategoryData.Categories>()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout
    private lateinit var mAdapter: CategoriesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.discover_fragemnt_categories, container, false)
        mRecyclerView = v.findViewById(R.id.category_recyclerview)
        mLoadingStatusLayout = v.findViewById(R.id.loading_status_layout)
        // The overlay starts in loading and stays there until a callback chooses error, empty or
        // content.
        mLoadingStatusLayout.showLoading()
        mLoadingStatusLayout.setOnRetryListener { requestData() }
        mAdapter = CategoriesAdapter(mList)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        // The request is sent after mAdapter is assigned because the success callback calls
        // notifyDataSetChanged on that lateinit field.
        requestData()
        return v
    }

    private fun requestData() {
        ServerApi.getCategories(object : UIThreadNetworkResponseCallback<CategoryRequestData>() {
            override fun onMainThreadFail(httpCode: Int?, message: String?) {
                LogUtils.d("CategoriesFragment", "getCategories onFail  httpCode: $httpCode  message: $message")
                // When the activity is finished, the views are left as they are and no error is
                // shown.
                if (isActivityFinished) {
                    // 生命周期错误
                    return
                }
                mLoadingStatusLayout.showError()
            }

            override fun onMainThreadSuccess(result: CategoryRequestData, fromCache: Boolean) {
                if (isActivityFinished) {
                    // 生命周期错误
                    return
                }
                mList.clear()
                // A null data or null categories becomes an empty list, which leads to the empty
                // state below rather than content.
                mList.addAll(result.data?.categories ?: emptyList())
                if (mList.isEmpty()) {
                    mLoadingStatusLayout.showEmpty()
                } else {
                    mLoadingStatusLayout.showContent()
                }
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Builds 80 groups titled "0" to "79"; group i gets 22 - i/3 entries titled "i-k". For
     * example, group 0 gets 22 entries and group 66 gets 0. Group 79 gets 22 - 26 = -4, which
     * gives an empty range and no entries.
     */
    private fun testData(): MutableList<CategoryData.Categories> {
        val mData = mutableListOf<CategoryData.Categories>()
        for (i in 0 until 80) {
            val subCategory = CategoryData.Categories()
            subCategory.title = i.toString()
            val item = mutableListOf<CategoryData.Categories.CategoryEntity>()
            for (k in 0 until (22 - i / 3)) {
                val entity = CategoryData.Categories.CategoryEntity()
                entity.title = "$i-$k"
                item.add(entity)
            }
            subCategory.categories = item
            mData.add(subCategory)
        }
        return mData
    }
}
