/*
 * Binds feed items of the article or voice type whose article has at least three images into a row
 * with three rounded cover images. isForViewType decides which items reach this delegate, and
 * onCreateViewHolder inflates the row into the inner holder. onBindViewHolder then fills the
 * holder using SquareCommonHolder helpers for the shared fields, the count text and trace
 * reporting.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareNumberVo

class SquareProgramArticleManyImageDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    /**
     * Both checks must pass. A null article or a null image list counts as size 0, so an article
     * with two images returns false here.
     */
    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return (items.itemType == SquareItemVo.SQUARE_TYPE_ARTICLE || items.itemType == SquareItemVo.SQUARE_TYPE_VOICE) && items.article != null && items.article?.images != null && (items.article!!.images?.size
                ?: 0) >= 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.square_item_many_image, parent, false)
        return SquareArticleManyImageHolder(view)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val holderProgram = holder as SquareProgramArticleManyImageDelegate.SquareArticleManyImageHolder
        holderProgram.bindCommonData(items)

        // Indexes 0 to 2 are read with no bounds check, so this relies on isForViewType having
        // admitted only items with three or more images.
        holderProgram.coverImage1.displayRoundImage(items.article?.images?.get(0))
        holderProgram.coverImage2.displayRoundImage(items.article?.images?.get(1))
        holderProgram.coverImage3.displayRoundImage(items.article?.images?.get(2))

        items.article?.apply {
            // The collect, play and like counts, each paired with its label resource, go to
            // filterMaxNumber with desText. This block is skipped when article is null.
            val listNumber = arrayListOf(
                    SquareNumberVo(collectCount, R.string.square_list_item_collect_text),
                    SquareNumberVo(playCount, R.string.square_list_item_play_text),
                    SquareNumberVo(likeCount, R.string.square_list_item_like_text))

            holderProgram.filterMaxNumber(holderProgram.desText, listNumber)
        }

        // The listener is set again on every bind, so a reused view acts on the item and position
        // from its latest bind.
        holder.itemView.setOnClickListener {


            items.article?.let {
                // Navigation runs only when both the article and the router service are present.
                // It passes the article id and the item's traceMap turned into a string.
                val jsonStr = holderProgram.buildTraceMapToString(items.traceMap)
                BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoArticleContentForSquare(context, it.articleId, jsonStr)
            }
            // Analytics runs even if navigation was skipped. It uses the label "audio" for both
            // accepted types and user id 0 when userInfo is null.
            holderProgram.BIForItemClick(position, items.itemId, "audio", interestTagId, items.userInfo?.userId
                    ?: 0)
            holderProgram.reportTraceData(items)
        }
    }

    private inner class SquareArticleManyImageHolder(itemV: View) : SquareCommonHolder(itemV) {
        val coverImage1: ImageView = itemV.findViewById(R.id.square_item_image)
        val coverImage2: ImageView = itemV.findViewById(R.id.square_item_image_2)
        val coverImage3: ImageView = itemV.findViewById(R.id.square_item_image_3)

    }

}
