package com.quavivik.ralnotor.api.promote.model

/**
 * File-private, so code outside this file cannot compare against it.
 */
private const val PROMOTE_POWER = 1
