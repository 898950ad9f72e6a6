/*
 * Lists the goods the user bought. It reuses GoodsFragment and supplies only its own empty-state
 * text and the paged request, which sends the user id as a string.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R

/**
 * Description  我购买的
 */
class MineBuyGoodsFragment : GoodsFragment() {

    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_publish_mine_buy_product_empty)
    }

    /**
     * Each page index is forwarded to requestUserBuy; nothing happens if viewModel is null.
     */
    override fun getData(pageIndex: Int) {
        viewModel?.run {
            requestUserBuy(pageIndex, mUserId.toString())
        }
    }

    companion object {
        /**
         * The id is stored under "extra_user_id", the same key the sibling goods fragments use.
         */
        fun newInstance(userId: Long): MineBuyGoodsFragment {
            return MineBuyGoodsFragment().apply {
                arguments = Bundle().apply {
                    putLong(
                            "extra_user_id", userId
                    )
                }
            }
        }
    }
}
