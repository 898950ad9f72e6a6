/*
 * Renders recommended-group cards. Items whose itemType equals a local constant are inflated into
 * a private holder that caches its child views. Binding casts the item to RecommendGroup and fills
 * the avatar, the title, two summary lines and a join button. The button's label, background and
 * text colour switch on the joined flag, and both branches leave it enabled.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.utils.DisplayUtil

class GroupRecommendDelegate @JvmOverloads constructor(context: Context,
                             viewPool: RecyclerView.RecycledViewPool? = null) : SquareNewBaseItemDelegate(context, viewPool) {

    /**
     * An item's itemType must equal exactly this number for this delegate to claim it.
     */
    companion object { const val TYPE_RALNOTOR_RECOMMEND_GROUP = 8175618 }

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return item.itemType == TYPE_RALNOTOR_RECOMMEND_GROUP
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_group_card, parent, false)
        return GroupCardHolder(view)
    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: ViewHolder, payloads: MutableList<Any>) {
        // isForViewType checks only itemType, so an item with this type that is not a
        // RecommendGroup, or a different holder, makes these casts throw ClassCastException.
        val holder = holder as GroupCardHolder
        val data = item as RecommendGroup

        // Corner radius is 8dp converted to pixels; the same placeholder shows while loading and
        // on error.
        holder.ivAvatar.displayRoundImage(data.avatarUrl, DisplayUtil.dp2px(8f), RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)
        holder.tvTitle.text = data.title
        holder.tvSummary1.text = data.summaryLine1
        holder.tvSummary2.text = data.summaryLine2

        // Each branch sets all four button properties, so a recycled holder never keeps the other
        // state's look.
        if (data.joined) {
            holder.btnJoin.isEnabled = true
            holder.btnJoin.text = mContext.getString(R.string.cc_square_btn_joined)
            holder.btnJoin.background = ContextCompat.getDrawable(mContext, R.drawable.cc_square_btn_action_false)
            holder.btnJoin.setTextColor(ContextCompat.getColor(mContext, R.color.cc_square_text_primary_blue))
        } else {
            holder.btnJoin.isEnabled = true
            holder.btnJoin.text = mContext.getString(R.string.cc_square_btn_join)
            holder.btnJoin.background = ContextCompat.getDrawable(mContext, R.drawable.cc_square_btn_action_true)
            holder.btnJoin.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }

    /**
     * Looks up child views once at creation so each bind avoids repeated findViewById.
     */
    private class GroupCardHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvSummary1: TextView = view.findViewById(R.id.tv_summary_1)
        val tvSummary2: TextView = view.findViewById(R.id.tv_summary_2)
        val btnJoin: TextView = view.findViewById(R.id.btn_join)
    }
}
