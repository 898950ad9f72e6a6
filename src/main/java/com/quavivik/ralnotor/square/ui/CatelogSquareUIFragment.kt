/*
 * Square list filtered by one tag, taken from the fragment arguments, that pages by the id of the
 * last loaded row. preRequestSquare sets the cursor that requestSquare sends. A fresh load clears
 * the cursor and resets pageIndex to 0, while a load-more reuses the id saved by the previous
 * successRequestSquare and increments pageIndex. requestSquare asks dynamicVM for 20 rows after
 * that cursor.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle

import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

class CatelogSquareUIFragment : SquareUIFragment() {
    var wantlastDynamicId = ""
    var currentLastDynamicId = ""
    override fun requestSquare(isRefresh: Boolean, loadMore: Boolean) {
        dynamicVM.getDynamicListByTag(isRefresh,20,wantlastDynamicId,arguments?.getString("tagId") ?: "")
    }

    override fun preRequestSquare(refresh: Boolean, loadMore: Boolean) {
        if (!loadMore){
            wantlastDynamicId = ""
            pageIndex = 0
        }else{
            wantlastDynamicId = currentLastDynamicId
            pageIndex++
        }
    }

    override fun getTagId(): String {
        return arguments?.getString("tagId") ?: ""
    }

    override fun getTagName(): String {
        return arguments?.getString("tagName") ?: ""
    }

    override fun failRequestSquare() {

    }

    override fun successRequestSquare(data: List<out MutiTypeItem>?, refresh: Boolean, loadMore: Boolean) {
        if (!data.isNullOrEmpty()){
            // Only a DynamicCommonItem in the last position moves the cursor. Any other last row,
            // or an empty or null result, keeps the previous id.
            if (data.last() is DynamicCommonItem){
                currentLastDynamicId = (data.last() as DynamicCommonItem).categoryRelId!!
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tagId : String, tagName : String) : CatelogSquareUIFragment {
            val fragment = CatelogSquareUIFragment()
            fragment.arguments = Bundle().apply {
                putString("tagId",tagId)
                putString("tagName",tagName)
            }
            return fragment
        }
    }
}
