/*
 * Base RecyclerView adapter that shows header views before and footer views after the subclass's
 * data items. Header and footer views live in SparseArrays keyed by view types counting up from
 * 100000 and 200000. getItemViewType returns those keys, and onCreateViewHolder maps a key back to
 * its stored view. Every other position is shifted by the header count before reaching getViewType
 * and bindView, so subclasses see data indexes from 0. A subclass view type equal to a stored key
 * would be served that header or footer view instead.
 */
package com.quavivik.ralnotor.course.recommend.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHFAdapter<T>: RecyclerView.Adapter<RecyclerView.ViewHolder>(){

  private val mHeaderViews = SparseArray<View>()
  private val mFootViews = SparseArray<View>()

  abstract fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
  abstract fun bindView(holder: RecyclerView.ViewHolder, position: Int)
  abstract fun getViewType(position: Int): Int
  abstract fun getDataSize(): Int

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Headers are checked first; a key found in neither array is treated as a subclass view type.
    return if (mHeaderViews[viewType] != null) {
      BaseViewHolder(mHeaderViews[viewType])
    } else if (mFootViews[viewType] != null) {
      BaseViewHolder(mFootViews[viewType])
    } else generateViewHolder(parent, viewType)

  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Header and footer views are shown as stored, so there is nothing to bind.
    if (isHeaderViewPos(position)) {
      return
    }
    if (isFooterViewPos(position)) {
      return
    }
    bindView(holder, position - getHeadersCount())
  }

  override fun getItemViewType(position: Int): Int {
    return when {
      // A header's position equals its index in the array, and indexes follow insertion order
      // because each new key exceeds all others. Example: 2 headers and 5 items put position 8 at
      // footer index 8-2-5=1.
      isHeaderViewPos(position) -> mHeaderViews.keyAt(position)
      isFooterViewPos(position) -> mFootViews.keyAt(position - getHeadersCount() - getRealItemCount())
      else -> getViewType(position - getHeadersCount())
    }
  }

  private fun getRealItemCount(): Int {
    return getDataSize()
  }

  override fun getItemCount(): Int {
    return getHeadersCount() + getRealItemCount() + getFootersCount()
  }

  private fun isHeaderViewPos(position: Int): Boolean {
    return position < getHeadersCount()
  }

  private fun isFooterViewPos(position: Int): Boolean {
    return position >= getHeadersCount() + getRealItemCount()
  }

  fun addHeaderView(view: View) {
    /**
     * 注意事项：
     * 1.避免重复添加
     * 2.合理添加位置
     */
    if (M_DEFAULT_NUMBER == mHeaderViews.indexOfValue(view)) {
      // The first header's key is 100000, each later one's one above the last key, so a key
      // freed by a removal is not given to a new header while a later header still holds it.
      mHeaderViews.put(if (mHeaderViews.size() == 0) BASE_ITEM_TYPE_HEADER else mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1, view)
      notifyItemChanged(getHeadersCount())
    }

  }

  fun addFootView(view: View) {
    /**
     * 注意事项：
     * 1.避免重复添加
     * 2.合理添加位置
     */
    if (M_DEFAULT_NUMBER == mFootViews.indexOfValue(view)) {
      // Footer keys follow the same counting scheme, starting from BASE_ITEM_TYPE_FOOTER.
      mFootViews.put(if (mFootViews.size() == 0) BASE_ITEM_TYPE_FOOTER else mFootViews.keyAt(mFootViews.size() - 1) + 1, view)
      notifyItemChanged(itemCount)
    }

  }

  fun getHeadersCount(): Int {
    return mHeaderViews.size()
  }

  fun getFootersCount(): Int {
    return mFootViews.size()
  }

  fun removedHeader(view: View): Boolean {
    val indexOfValue = mHeaderViews.indexOfValue(view)
    return if (indexOfValue == M_DEFAULT_NUMBER) {
      false
    } else {
      mHeaderViews.removeAt(indexOfValue)
      // Headers occupy positions from 0, so the array index is also the adapter position.
      notifyItemRemoved(indexOfValue)
      true
    }
  }

  fun removedFooter(view: View): Boolean {
    val indexOfValue = mFootViews.indexOfValue(view)
    return if (indexOfValue == M_DEFAULT_NUMBER) {
      false
    } else {
      mFootViews.removeAt(indexOfValue)
      // Example: with 1 header, 4 items and footer index 0, the removed adapter position is
      // 1+4+0=5.
      notifyItemRemoved(getHeadersCount() + getRealItemCount() + indexOfValue)
      true
    }
  }

  /**
   * 移除全部的尾部
   */
  fun removerAllFooterView(): Boolean {
    return if (mFootViews.size() > 0) {
      mFootViews.clear()
      notifyDataSetChanged()
      true
    } else {
      false
    }
  }

  fun removerAllHeaderView(): Boolean {
    return if (mHeaderViews.size() > 0) {
      mHeaderViews.clear()
      notifyDataSetChanged()
      true
    } else {
      false
    }
  }

  companion object {
    const val BASE_ITEM_TYPE_HEADER = 100000
    const val BASE_ITEM_TYPE_FOOTER = 200000
    /**
     * The value indexOfValue returns when the view is not stored.
     */
    const val M_DEFAULT_NUMBER = -1
  }

  /**
   * itemView!! throws on null; the adapter only passes views taken from the header and footer
   * arrays.
   */
  class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

}
