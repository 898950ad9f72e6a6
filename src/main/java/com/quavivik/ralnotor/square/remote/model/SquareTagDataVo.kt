/*
 * Serializable holder for a nullable list of tags, null until assigned.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareTagDataVo : Serializable {
    var items: List<SquareTagVo>? = null
}
