package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View

import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * 动态
 */
class DynamicHolder(view: View) : BaseViewHolder(view)
