/*
 * Lists a user's distribution goods. The user id is passed in the arguments under "extra_user_id",
 * each page is requested from the view model's distribution list, and an adapter using the
 * DISTRIBUTION_PROFIT count text mode is supplied in place of the base one.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter
import com.quavivik.ralnotor.square.ui.adapter.GoodsCountTextMode

class PlatformDistributionFragment : GoodsFragment() {
    companion object {
        fun newInstance(userId: Long): PlatformDistributionFragment {
            val fragment = PlatformDistributionFragment()
            val args = Bundle()
            args.putLong("extra_user_id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_my_distribution_empty)
    }

    override fun getData(pageIndex: Int) {
        // The second argument is fixed at 3 for every page.
        viewModel?.requestDistributionList(pageIndex, 3)
    }

    override fun createAdapter(): GoodsAdapter {
        // The adapter starts with an empty list. requireContext throws if the fragment is not
        // attached.
        return GoodsAdapter(requireContext(), mutableListOf(), GoodsCountTextMode.DISTRIBUTION_PROFIT)
    }

}
