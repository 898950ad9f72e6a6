/*
 * Declares HeadHolder, a BaseViewHolder subclass that adds no members.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.view.View

import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

class HeadHolder(view: View) : BaseViewHolder(view)
