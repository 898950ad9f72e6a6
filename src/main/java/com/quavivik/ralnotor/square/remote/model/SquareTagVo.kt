/*
 * Serializable tag record whose id defaults to 0 and name to empty.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareTagVo : Serializable {
    var interestTagId = 0
    var interestTagName = ""
}
