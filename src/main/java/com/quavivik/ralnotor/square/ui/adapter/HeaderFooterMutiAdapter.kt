/*
 * Wraps a list of MutiTypeItem rows in a RecyclerView adapter that can add one header row before
 * them and one footer row after them. Header and footer views are stacked in vertical
 * LinearLayoutCompat containers, which are created on first use. Each container counts as a row
 * only while it holds at least one child. getItemCount and getItemViewType shift data indices by
 * one when a header exists, and data rows are typed, created and bound through
 * AdapterDelegatesManager. Click listeners and child ids must be set before rows are created,
 * since bindListener runs only inside onCreateViewHolder.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager
import java.util.TreeSet

// View types: -1 is the header row, -2 is the footer row.
open class HeaderFooterMutiAdapter<T : MutiTypeItem> : RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Types, creates and binds data rows; the values -1 and -2 are handled here before the
     * delegates are asked.
     */
    var mDelegatesManager: AdapterDelegatesManager<T> = AdapterDelegatesManager()

    @JvmField var mData: MutableList<T> = ArrayList()
    val mContext: Context
    var headerView: LinearLayoutCompat? = null
    var footerView: LinearLayoutCompat? = null
    @JvmField var mOnItemClickListener: OnItemClickListener? = null
    @JvmField var mOnItemChildClickListener: OnItemChildClickListener? = null

    // The pages read and set these in their Java-style form.
    fun getMData(): MutableList<T> = mData
    fun setMOnItemClickListener(listener: OnItemClickListener?) { mOnItemClickListener = listener }
    fun setMOnItemChildClickListener(listener: OnItemChildClickListener?) { mOnItemChildClickListener = listener }
    /**
     * Ids of child views inside each data row that get the child click listener; the set drops
     * duplicates, so an id registered twice is wired once.
     */
    private val childClickView: TreeSet<Int> by lazy { TreeSet() }

    fun addchildClickView(vararg viewIds: Int) {
        viewIds.forEach {
            childClickView.add(it)
        }
    }

    constructor(context: Context, data: MutableList<T> = ArrayList()) {
        mContext = context
        mData = data
    }

    /**
     * All header views share one vertical container that forms a single header row. The default
     * index -1 inserts at position 0, so a view added without an index lands above earlier ones;
     * other indices go straight to addView. The full refresh is needed because the first header
     * view changes the row count and shifts every data position.
     */
    fun addHeaderView(view: View, index: Int = -1) {
        if (headerView == null) {
            headerView = LinearLayoutCompat(mContext).apply { orientation = LinearLayoutCompat.VERTICAL }
        }
        val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        headerView?.addView(view, if (index == -1) 0 else index, params)
        notifyDataSetChanged()
    }

    fun addFootView(view: View, index: Int = -1) {
        if (footerView == null) {
            footerView = LinearLayoutCompat(mContext).apply { orientation = LinearLayoutCompat.VERTICAL }
        }
        val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        footerView?.addView(view, if (index == -1) 0 else index, params)
        notifyDataSetChanged()
    }

    /**
     * Removing the last view leaves an empty container, which hasHeadView reports as no header, so
     * the row disappears on this refresh.
     */
    fun removeHeadView(view: View) {
        headerView?.removeView(view)
        notifyDataSetChanged()
    }

    fun removeFootView(view: View) {
        footerView?.removeView(view)
        notifyDataSetChanged()
    }

    fun removeAllHeadView() {
        headerView?.removeAllViews()
        notifyDataSetChanged()
    }

    fun removeAllFootView() {
        footerView?.removeAllViews()
        notifyDataSetChanged()

    }

    /**
     * A null container counts as zero children, so there is no header row before the first
     * addHeaderView.
     */
    fun hasHeadView(): Boolean {
        if (headerView?.childCount ?: 0 > 0) {
            return true
        }
        return false
    }

    fun hasFootView(): Boolean {
        if (footerView?.childCount ?: 0 > 0) {
            return true
        }
        return false
    }

    /**
     * Listeners are read when the holder is created, so a listener set later reaches only holders
     * created afterwards. bindingAdapterPosition is read at click time and includes the header
     * row, so the first data row reports 1 when a header exists.
     */
    fun bindListener(viewHolder: BaseViewHolder, viewType: Int) {
        mOnItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { view ->
                it.onItemClick(this, view, viewHolder.bindingAdapterPosition)
            }
        }

        mOnItemChildClickListener?.let { itemChildClickListener ->
            childClickView.forEach {
                val viewOrNull = viewHolder.getViewOrNull<View>(it)
                viewOrNull?.setOnClickListener {
                    itemChildClickListener.onItemChildClick(this, it, viewHolder.bindingAdapterPosition)
                }
            }
        }
    }


    /**
     * The header and footer holders wrap the shared containers, which the not-null assertions
     * require to exist. Only data-row holders get click listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var viewHolder: BaseViewHolder
        when (viewType) {
            -2 -> {
                viewHolder = FootHolder(footerView!!)
            }
            -1 -> {
                viewHolder = HeadHolder(headerView!!)
            }
            else -> {
                viewHolder = this.mDelegatesManager.onCreateViewHolder(parent,viewType) as BaseViewHolder
                bindListener(viewHolder, viewType)
            }
        }
        return viewHolder
    }

    open override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val itemViewType = getItemViewType(position)
        if (itemViewType != -2 && itemViewType != -1) {
            // The data index drops by one when the header takes row 0, while the unadjusted
            // position is still what the delegates receive.
            if (hasHeadView()) {
                mDelegatesManager.onBindViewHolder(mData[position -1],position,holder)
            } else {
                mDelegatesManager.onBindViewHolder(mData[position],position,holder)
            }
        }

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Header and footer holders are skipped, so only data rows reach the delegates' attach
        // hook.
        if (holder is HeadHolder || holder is FootHolder) {
        } else {
            this.mDelegatesManager?.onViewAttachedToWindow(holder)
        }


        val itemViewType = holder.itemViewType
        // Under a StaggeredGridLayoutManager the header and footer span all columns, and data rows
        // are explicitly set to a single span.
        if (itemViewType == -2 || itemViewType == -1) {
            setFullSpan(holder, true)
        } else {
            setFullSpan(holder, false)
        }

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // As on attach, only data-row holders are passed to the delegates.
        if (holder is HeadHolder || holder is FootHolder) {
        } else {

            this.mDelegatesManager?.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * This changes only item views that already carry StaggeredGridLayoutManager params; under any
     * other layout manager it does nothing.
     */
    fun setFullSpan(
        holder: RecyclerView.ViewHolder,
        isFullSpan: Boolean
    ) {
        val itemView = holder.itemView
        if (itemView.layoutParams
            is StaggeredGridLayoutManager.LayoutParams
        ) {
            val params = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            params.isFullSpan = isFullSpan
        }
    }

    /**
     * For example, 5 items with both a header and a footer give 7 rows.
     */
    open override fun getItemCount(): Int {
        var count = mData.size
        if (hasHeadView()) count++
        if (hasFootView()) count++
        return count
    }


    /**
     * For example, with 3 items plus a header and a footer there are 5 rows: 0 is -1, 4 is -2, and
     * 1 to 3 map to mData[0] to mData[2]. With only a footer, the last position is -2 and the
     * others index mData directly.
     */
    open override fun getItemViewType(position: Int): Int {
        if (hasHeadView() && hasFootView()) {
            if (position == 0) {
                return -1
            } else if (position == itemCount - 1) {
                return -2
            }
            return mDelegatesManager.getItemViewType(mData[position - 1],position)
        } else {
            if (hasHeadView()) {
                if (position == 0) {
                    return -1
                }
                return mDelegatesManager.getItemViewType(mData[position - 1],position)
            }
            if (hasFootView()) {
                if (position == itemCount - 1) {
                    return -2
                }
                return mDelegatesManager.getItemViewType(mData[position],position)
            }
            return mDelegatesManager.getItemViewType(mData[position],position)
        }
    }

}
