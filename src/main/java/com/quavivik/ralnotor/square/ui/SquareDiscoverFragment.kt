/*
 * A square list with the tag name discover and an empty tag id. requestSquare asks
 * DynamicViewModel.getRecommendDynamicList for PAGE_SIZE items of wantSearchPage, and the base
 * class's uiState collector fills the list and calls successRequestSquare. preRequestSquare resets
 * to page 1 with pageIndex 0 unless loading more, when it asks for currentIndex + 1. currentIndex
 * takes that page only when it returned items, so an empty page is asked for again.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

class SquareDiscoverFragment : SquareUIFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): SquareDiscoverFragment {
            return SquareDiscoverFragment()
        }
    }

    private var currentIndex = 1
    private var wantSearchPage = 1

    override fun preRequestSquare(refresh: Boolean, loadMore: Boolean) {
        super.preRequestSquare(refresh, loadMore)
        if (!loadMore) {
            wantSearchPage = 1
            pageIndex = 0
        } else {
            wantSearchPage = currentIndex + 1
            pageIndex = wantSearchPage
        }
    }

    override fun successRequestSquare(data: List<MutiTypeItem>?, refresh: Boolean, loadMore: Boolean) {
        if (data != null && data.isNotEmpty()) {
            currentIndex = wantSearchPage
        }
    }

    override fun failRequestSquare() {

    }

    override fun getTagId(): String {
        return ""
    }

    override fun getTagName(): String {
        return "discover"
    }

    override fun requestSquare(isRefresh: Boolean, loadMore: Boolean) {
        dynamicVM.getRecommendDynamicList(isRefresh, PAGE_SIZE, wantSearchPage)
    }

}
