package com.quavivik.ralnotor.discover.core.common

import com.quavivik.ralnotor.uikit.AbstractActivity

/** The base of the discover pages' activities: the app's activity base (status bar, BI scenes). */
open class BaseFragmentActivity : AbstractActivity()
