/*
 * Holder for video-follow rows; views come through the getView it inherits from BaseViewHolder.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

class RalnoTorVideoFollowHolder(view: View) : BaseViewHolder(view)
