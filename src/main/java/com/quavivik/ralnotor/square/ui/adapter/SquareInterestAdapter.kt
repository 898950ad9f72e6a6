/*
 * Feeds a mutable list of SquareItemVo into a RecyclerView by forwarding view-type lookup, holder
 * creation and both bind variants to an AdapterDelegatesManager that holds one delegate per card
 * kind. Every delegate is built in the constructor with the same Context and one shared
 * RecycledViewPool, and most also receive interestTagId. The adapter itself keeps no per-item
 * state beyond the list it indexes by position.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareAdvertDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareDakaDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareDefaultDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareLoadingDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareProgramArticleDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareProgramArticleManyImageDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareProgramVideoDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareSubmitDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.SquareVideoDelegate
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager

/**
 * context and interestTagId are handed to the delegates when the adapter is constructed, so
 * reassigning these properties later does not reach the delegates.
 */
class SquareInterestAdapter(
    var context: Context,
    var list: MutableList<SquareItemVo>,
    var interestTagId: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mDelegatesManager = AdapterDelegatesManager<SquareItemVo>()
    /**
     * One pool instance is created per adapter and passed to all nine delegates, so every one of
     * them receives the same pool.
     */
    private val pool = RecyclerView.RecycledViewPool()

    //广告
    private val squareAdDelegate = SquareAdvertDelegate(context, interestTagId, pool)

    //提交卡片
    private val squareSubmitDelegate = SquareSubmitDelegate(context, interestTagId, pool)

    //打卡
    private val squareDakaDelegate = SquareDakaDelegate(context, interestTagId, pool)

    //精品课视频
    private val squareProgramVideoDelegate = SquareProgramVideoDelegate(context, interestTagId, pool)

    //视频
    private val squareVideoDelegate = SquareVideoDelegate(context, interestTagId, pool)

    //默认
    private val squareDefaultDelegate = SquareDefaultDelegate(context, pool)

    private val squareProgramArticleDelegate =
        SquareProgramArticleDelegate(context, interestTagId, pool)

    //多图文章
    private val squareProgramArticleManyImageDelegate =
        SquareProgramArticleManyImageDelegate(context, interestTagId, pool)

    //加载中
    private val squareLoadingDelegate = SquareLoadingDelegate(context, pool)

    /**
     * All delegates are registered here, before the adapter can be asked for any view type, so the
     * manager has every card kind available from the first layout pass.
     */
    init {
        mDelegatesManager.addDelegate(squareAdDelegate)
        mDelegatesManager.addDelegate(squareSubmitDelegate)
        mDelegatesManager.addDelegate(squareDakaDelegate)
        mDelegatesManager.addDelegate(squareProgramVideoDelegate)
        mDelegatesManager.addDelegate(squareVideoDelegate)
        mDelegatesManager.addDelegate(squareDefaultDelegate)
        mDelegatesManager.addDelegate(squareProgramArticleDelegate)
        mDelegatesManager.addDelegate(squareProgramArticleManyImageDelegate)
        mDelegatesManager.addDelegate(squareLoadingDelegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return mDelegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read from list at bind time, so list must still hold the entry RecyclerView
        // asks for; replacing or mutating list needs a matching notify call.
        mDelegatesManager.onBindViewHolder(list[position], position, holder)
    }

    /**
     * Payload variant used by RecyclerView for partial updates; the payloads are passed to the
     * manager unchanged, together with the item and its position.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        mDelegatesManager.onBindViewHolder(list[position], position, holder, payloads)
    }

    override fun getItemCount(): Int {
        // The count equals the list size exactly, with no header, footer or extra row added here,
        // so a loading card appears only when it is an entry of list.
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes entirely from the manager, which receives both the item and its
        // position; the returned number is only interpreted again by the same manager in
        // onCreateViewHolder.
        val viewType = mDelegatesManager.getItemViewType(list[position], position);

        return viewType
    }

}
