/*
 * Hosts the program action menu row. Each row is a ContentProgramMenuView created in code and
 * bound from a ProgramMenuItemVo. Its collect, feedback, like and share callbacks forward to
 * mViewModel. The last bound view is remembered so release() can reach it.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramMenuItemVo
import com.quavivik.ralnotor.content.ui.widget.ContentProgramMenuView
import com.quavivik.common.util.LogUtils

class ProgramMenuDelegate(context: Context?) : ProgramBaseItemDelegate(context) {
    private var mProgramMenuView: ContentProgramMenuView? = null

    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramMenuItemVo
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // No layout is inflated. The holder's itemView is the menu view itself, which
        // onBindViewHolder casts back.
        return ProgramMenuHolder(ContentProgramMenuView(mContext))
    }

    override fun onBindViewHolder(items: ProgramBaseItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {
        val h = holder as ProgramMenuHolder
        val menu = h.itemView as ContentProgramMenuView
        val menuVo = items as ProgramMenuItemVo
        menu.setData(menuVo)
        // The callbacks are reassigned on each bind, so a recycled view always points at this
        // delegate's view model. Collect passes the view's boolean through.
        menu.mOnCollectClickListener = { b -> mViewModel.clickProgramCollect(b) }
        menu.mOnFeedbackClickListener = { mViewModel.clickProgramFeedback() }
        menu.mOnLikeClickListener = { mViewModel.clickProgramLike() }
        menu.mOnShareClickListener = { mViewModel.clickProgramShare() }
        // Only the most recently bound view is kept, and each bind overwrites the earlier
        // reference.
        mProgramMenuView = menu
    }

    private inner class ProgramMenuHolder(itemV: View) : RecyclerView.ViewHolder(itemV)

    /**
     * Release reaches only that last bound menu view. It does nothing if no bind has happened yet.
     */
    fun release() {
        LogUtils.d("ProgramViewModel", "release")
        if (mProgramMenuView != null) {
            mProgramMenuView!!.release()
        }
    }
}
