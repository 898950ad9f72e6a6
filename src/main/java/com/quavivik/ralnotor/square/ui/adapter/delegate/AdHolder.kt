/*
 * Gives ad rows their own ViewHolder type, with nothing added to BaseViewHolder.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.view.View
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

class AdHolder(view: View) : BaseViewHolder(view) {

}
