package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * RalnoTorVideoDelegate creates this holder and casts to it in bind and in detach.
 */
class RalnoTorHolder : BaseViewHolder {
    constructor(itemView: View) : super(itemView) {}
}
