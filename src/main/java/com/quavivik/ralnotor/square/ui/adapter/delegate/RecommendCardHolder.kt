package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * 推荐卡片条目 ViewHolder
 */
class RecommendCardHolder(view: View) : BaseViewHolder(view)
