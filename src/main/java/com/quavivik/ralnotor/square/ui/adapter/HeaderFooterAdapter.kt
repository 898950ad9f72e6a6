/*
 * Defines two negative integer constants named for head and foot types.
 */
package com.quavivik.ralnotor.square.ui.adapter

const val TYPE_HEAD = -1
const val TYPE_FOOT = -2
