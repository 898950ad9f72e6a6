package com.quavivik.ralnotor.discover.core.common.fragment

import com.quavivik.ralnotor.uikit.AbstractFragment

/** The base of the discover pages' fragments: the app's fragment base (BI scenes, window size, isActivityFinished). */
open class BaseFragment : AbstractFragment()
