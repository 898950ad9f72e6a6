/*
 * A GoodsFragment that lists distribution goods: it loads each page through the view model's
 * requestDistributionList with a fixed second argument of 2, supplies its own empty-state text,
 * and builds the adapter in DISTRIBUTION_PROFIT mode. newInstance stores the user id in the
 * arguments under "extra_user_id".
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter
import com.quavivik.ralnotor.square.ui.adapter.GoodsCountTextMode

class AgentDistributionFragment : GoodsFragment() {
    companion object {
        fun newInstance(userId: Long): AgentDistributionFragment {
            val fragment = AgentDistributionFragment()
            val args = Bundle()
            args.putLong("extra_user_id", userId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getData(pageIndex: Int) {
        // When viewModel is null, no request is made for that page.
        viewModel?.requestDistributionList(pageIndex,2)
    }

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_my_distribution_empty)
    }

    override fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(requireContext(), mutableListOf(),GoodsCountTextMode.DISTRIBUTION_PROFIT)
    }

}
