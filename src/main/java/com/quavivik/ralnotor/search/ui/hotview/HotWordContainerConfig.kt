/*
 * Holds the root FrameLayout plus the optional callbacks and flags that both hot-word containers
 * read when they build views and handle clicks.
 */
package com.quavivik.ralnotor.search.ui.hotview

import android.widget.FrameLayout

class HotWordContainerConfig(
    var rootView: FrameLayout,
    var bi: ((String, Int) -> Unit)? = null,
    var mFrom: Int = 0,
    var mIsOptimized: Boolean = false,
    var mListener: ((Int,String) -> Unit)? = null

)
