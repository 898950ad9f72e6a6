/*
 * Shows another user's distribution goods in the shared GoodsFragment list, supplying its own page
 * request, empty-state text and adapter mode.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter
import com.quavivik.ralnotor.square.ui.adapter.GoodsCountTextMode

/**
 * 别人的分销文件
 */
class EveryoneDistributionFragment : GoodsFragment() {
    override fun getData(pageIndex: Int) {
        // Each page is requested with the fixed second argument 1, while the base fragment
        // supplies pageIndex.
        viewModel?.requestDistributionList(pageIndex, 1);
    }

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_my_distribution_empty);
    }

    override fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(requireContext(), arrayListOf(), GoodsCountTextMode.DISTRIBUTION_PROFIT);
    }

    companion object{
        /**
         * The user id is stored in the arguments under extra_user_id. This class itself never
         * reads it back.
         */
        fun newInstance(userId : Long) : EveryoneDistributionFragment {
            val args = Bundle();
            args.putLong("extra_user_id", userId);

            val fragment = EveryoneDistributionFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
