package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate

/**
 * The base of the row delegates of the square's newer lists (rows of any MutiTypeItem): the
 * context they inflate with, and the view pool that the rows' inner lists share.
 */
abstract class SquareNewBaseItemDelegate(
        @JvmField protected val mContext: Context,
        @JvmField protected val viewPool: RecyclerView.RecycledViewPool? = null
) : AdapterDelegate<MutiTypeItem>() {
    protected val resources: Resources
        get() = mContext.resources
}
