/*
 * Lists the goods the user collected. It uses GoodsFragment with three changes: its own
 * empty-state text, a request that takes only the page index, and an adapter in COLLECT count-text
 * mode.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter
import com.quavivik.ralnotor.square.ui.adapter.GoodsCountTextMode
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * Description  收藏的商品
 */
class MineCollectGoodsFragment : GoodsFragment() {
    override fun getEmptyTextStr(): String {
        return resources.getString(R.string.ralnotor_app_publish_collect_product_empty)
    }

    override fun getData(pageIndex: Int) {
        viewModel?.run {
            // Unlike the bought and course lists, no user id is sent; the request takes only the
            // page index.
            requestUserCollection(pageIndex)
        }
    }

    override fun createAdapter() : GoodsAdapter{
        // The adapter starts with an empty item list. COLLECT mode changes how it shows the count
        // text on each item.
        return GoodsAdapter(
            requireContext(), mutableListOf<MutiTypeItem>(), GoodsCountTextMode.COLLECT
        )
    }

    companion object {
        fun newInstance(userId: Long): MineCollectGoodsFragment {
            return MineCollectGoodsFragment().apply {
                arguments = Bundle().apply {
                    putLong(
                            "extra_user_id", userId
                    )
                }
            }
        }
    }
}
