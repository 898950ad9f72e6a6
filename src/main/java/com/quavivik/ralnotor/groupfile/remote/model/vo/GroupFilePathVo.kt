/*
 * Serializable value object holding one nullable path, settable only from inside the class.
 */
package com.quavivik.ralnotor.groupfile.remote.model.vo

import java.io.Serializable

class GroupFilePathVo : Serializable {
    var path: String? = null
        private set
}
