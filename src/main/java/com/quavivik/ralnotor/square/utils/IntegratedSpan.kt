package com.quavivik.ralnotor.square.utils

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
interface IntegratedSpan
