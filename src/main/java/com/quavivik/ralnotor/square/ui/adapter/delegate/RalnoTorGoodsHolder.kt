package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * RalnoTorGoodsDelegate creates this holder and casts every holder it binds back to it.
 */
class RalnoTorGoodsHolder : BaseViewHolder {
    constructor(itemView: View) : super(itemView) {}
}
