/*
 * Holds a mutable pair of group and child position indexes.
 */
package com.quavivik.ralnotor.content.download.`object`

data class PositionModel(
        var groupPosition: Int,
        var childPosition: Int
)
