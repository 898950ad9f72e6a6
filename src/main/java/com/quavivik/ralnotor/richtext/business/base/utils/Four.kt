package com.quavivik.ralnotor.richtext.business.base.utils

/**
 * Four values returned together, as Kotlin's Pair and Triple do for two and three.
 */
data class Four<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
