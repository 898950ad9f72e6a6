/*
 * A plain holder for title rows that adds nothing to BaseViewHolder.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View

import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

class TitleHolder(
        view: View) : BaseViewHolder(view)
