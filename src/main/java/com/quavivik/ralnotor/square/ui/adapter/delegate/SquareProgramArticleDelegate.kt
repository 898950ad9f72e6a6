/*
 * Renders article and voice feed items that have fewer than three images. Binding applies the
 * shared common data, shows the first image as a rounded cover and hands three counts to the
 * holder to fill the description. A click opens the article screen through a bridge service,
 * passing the trace string. It then logs the click and reports trace data.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareNumberVo

class SquareProgramArticleDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    // Items with three or more images are handled by another delegate.
    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        // A null article or null image list qualifies. For example, an article with 2 images
        // matches here, while one with 3 does not.
        return (items.itemType == SquareItemVo.SQUARE_TYPE_ARTICLE || items.itemType == SquareItemVo.SQUARE_TYPE_VOICE) && (items.article == null || items.article?.images == null || items.article!!.images!!.size < 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.square_item_program_voice, parent, false)
        return SquareArticleHolder(itemV)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        holder as SquareArticleHolder
        holder.bindCommonData(items)
        items.article?.let { article ->
            if (article.images != null && article.images!!.size > 0) {
                // Only the first image is shown, and the cover is left untouched when the list is
                // empty.
                holder.coverImage.displayRoundImage(article.images!![0])
            }
            // Counts are added in the order collect, play, like, each paired with the string
            // resource used to format it.
            val datas = arrayListOf<SquareNumberVo>()
            datas.add(SquareNumberVo(article.collectCount, R.string.square_list_item_collect_text))
            datas.add(SquareNumberVo(article.playCount, R.string.square_list_item_play_text))
            datas.add(SquareNumberVo(article.likeCount, R.string.square_list_item_like_text))
            // filterMaxNumber receives the count list and writes its result into desText.
            holder.filterMaxNumber(holder.desText, datas)
        }
        holder.itemView.setOnClickListener {
            items.article?.let { article ->
                val traceInfo = holder.buildTraceMapToString(items.traceMap)
                // If the router service is not registered, nothing navigates, but the click is
                // still logged.
                BridgeServiceManager.getInstance().getService(
                        CCContentRouter::class.java)?.gotoArticleContentForSquare(context, article.articleId, traceInfo)
            }
            // The "audio" label is used for both article and voice items.
            holder.BIForItemClick(position, items.itemId, "audio", interestTagId, items.userInfo?.userId ?: 0)
            holder.reportTraceData(items)
        }
    }

    private inner class SquareArticleHolder(itemV: View) : SquareCommonHolder(itemV) {
    }
}
