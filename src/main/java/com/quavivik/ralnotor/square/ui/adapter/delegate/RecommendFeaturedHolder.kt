package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * 推荐精选条目 ViewHolder
 */
class RecommendFeaturedHolder(view: View) : BaseViewHolder(view)
