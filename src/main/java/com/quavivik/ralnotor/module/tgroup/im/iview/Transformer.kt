/*
 * Pairs an id string with an avatar string, and as a data class it compares by both fields.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

data class Transformer(val id: String, val avatar: String)
