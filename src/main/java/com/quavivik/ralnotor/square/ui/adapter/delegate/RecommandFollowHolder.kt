package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * 推荐关注条目ViewHolder
 */
class RecommandFollowHolder(view: View) : BaseViewHolder(view)
