package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate

/**
 * The base of the square feed's row delegates (rows of SquareItemVo): the context they inflate
 * with, and the view pool that the rows' inner lists share.
 */
abstract class SquareBaseItemDelegate(
        @JvmField protected val mContext: Context,
        @JvmField protected val viewPool: RecyclerView.RecycledViewPool? = null
) : AdapterDelegate<SquareItemVo>()
