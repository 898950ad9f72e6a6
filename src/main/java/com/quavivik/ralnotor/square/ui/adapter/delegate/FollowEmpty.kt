/*
 * Holder for the empty-follow row; it adds nothing to BaseViewHolder.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

class FollowEmpty(view: View) : BaseViewHolder(view)
