/*
 * Lists the goods a given user sells. newInstance stores the user id in the arguments under
 * "extra_user_id", and getData sends each page index with mUserId, as a string, to the view
 * model's seller request.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R

class MineSellGoodsFragment : GoodsFragment() {
    companion object {
        fun newInstance(userId: Long): MineSellGoodsFragment {
            val fragment = MineSellGoodsFragment()
            val args = Bundle()
            args.putLong("extra_user_id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_publish_mine_sell_product_empty)
    }

    override fun getData(pageIndex: Int) {
        // Nothing is requested while viewModel is null.
        viewModel?.requestUserSeller(pageIndex, mUserId.toString())
    }
}
