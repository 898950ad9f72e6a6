package com.quavivik.ralnotor.discover.core.common.fragment

import com.quavivik.ralnotor.uikit.AbstractFragment

/** The base of the discover pages' fragments: the app's fragment base (BI scenes, window size). */
open class BaseFragment : AbstractFragment() {

    /** True once the fragment has no activity, or its activity is finishing: views are not to be touched. */
    val isActivityFinished: Boolean
        get() = activity?.isFinishing ?: true
}
