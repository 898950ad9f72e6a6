package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

/**
 * The answer to a submitted qualification.
 */
class CategorySubmitVO : Serializable {
    var success: Boolean? = null
}
