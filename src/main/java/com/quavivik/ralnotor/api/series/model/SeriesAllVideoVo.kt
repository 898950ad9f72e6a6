package com.quavivik.ralnotor.api.series.model

/**
 * File-private, so code outside this file cannot reference it.
 */
private const val HAVE_PERMISSION = 1
