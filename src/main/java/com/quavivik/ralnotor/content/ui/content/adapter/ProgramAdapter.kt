/*
 * Builds a multi-type program page list in which every RecyclerView callback is forwarded to an
 * AdapterDelegatesManager, which maps each item and position to one of the registered delegates.
 * The constructor creates the delegates, keeps seven of them in fields and registers ten in a
 * fixed order. The view type returned by getItemViewType comes back into onCreateViewHolder, so
 * the same manager must handle both calls. resetView is the only teardown hook and forwards
 * release to the menu delegate.
 */
package com.quavivik.ralnotor.content.ui.content.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ContentInfoDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ContentNoMoreItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ContentTagDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ContentTeacherDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramBannerDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramIntroDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramMenuDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramPageSeriesDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramRecommendDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramRecommendEmptyDelegate
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager
import com.quavivik.common.util.ArrayUtils

/**
 * The items list is kept as the same reference passed in; changes made by the caller appear only
 * after the caller notifies the adapter.
 */
class ProgramAdapter(context: Context?, items: List<ProgramBaseItemVo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 注入数据
    private val mItems: List<ProgramBaseItemVo> = items

    // 代理管理
    private val mDelegatesManager: AdapterDelegatesManager<ProgramBaseItemVo>

    // 代理
    private val mContentInfoDelegate: ContentInfoDelegate
    private val mContentProgrammeDelegate: ProgramPageSeriesDelegate
    private val mContentTeacherDelegate: ContentTeacherDelegate
    private val mContentRecommendItemDelegate: ProgramRecommendDelegate
    private val mContentNoMoreItemDelegate: ContentNoMoreItemDelegate
    private val mProgramMenuDelegate: ProgramMenuDelegate
    private val mProgramIntroDelegate: ProgramIntroDelegate

    /**
     * A RecycledViewPool is created once per adapter and handed only to ContentTeacherDelegate.
     */
    init {
        // 缓存
        val pool = RecyclerView.RecycledViewPool()

        mDelegatesManager = AdapterDelegatesManager()

        mContentInfoDelegate = ContentInfoDelegate(context)

        mContentProgrammeDelegate = ProgramPageSeriesDelegate(context)

        mContentTeacherDelegate = ContentTeacherDelegate(context, pool)

        mContentRecommendItemDelegate = ProgramRecommendDelegate(context, 1)

        mContentNoMoreItemDelegate = ContentNoMoreItemDelegate(context)

        mProgramMenuDelegate = ProgramMenuDelegate(context)

        mProgramIntroDelegate = ProgramIntroDelegate(context)

        // ContentTagDelegate, ProgramBannerDelegate and ProgramRecommendEmptyDelegate are
        // registered without being stored, so this class can reach only the other seven delegates
        // afterwards.
        mDelegatesManager.apply {
            addDelegate(mContentInfoDelegate)
            addDelegate(mProgramMenuDelegate)
            addDelegate(mContentProgrammeDelegate)
            addDelegate(mContentTeacherDelegate)
            addDelegate(mProgramIntroDelegate)
            addDelegate(mContentRecommendItemDelegate)
            addDelegate(ContentTagDelegate(context))
            addDelegate(mContentNoMoreItemDelegate)
            addDelegate(ProgramBannerDelegate(context))
            addDelegate(ProgramRecommendEmptyDelegate(context))
        }
    }

    /**
     * The type depends on both the item and its position, as decided by the manager across the
     * registered delegates.
     */
    override fun getItemViewType(position: Int): Int {
        return mDelegatesManager.getItemViewType(mItems[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return mDelegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mDelegatesManager.onBindViewHolder(mItems[position], position, holder)
    }

    /**
     * Forwards the payloads from partial-change notifications to the manager instead of falling
     * back to a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        mDelegatesManager.onBindViewHolder(mItems[position], position, holder, payloads)
    }

    override fun getItemCount(): Int {
        // Returns 0 whenever ArrayUtils reports the list as empty; otherwise it returns the list
        // size.
        return if (ArrayUtils.isEmpty(mItems)) {
            0
        } else {
            mItems.size
        }
    }

    /**
     * Logs under the tag "ProgramViewModel" and releases only the menu delegate; no other delegate
     * is released here.
     */
    fun resetView() {
        LogUtils.d("ProgramViewModel", "release")
        mProgramMenuDelegate.release()
    }

}
