/*
 * Serializable response holding a reassignable list of DynamicCommonItem entries.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class VideoResponse(
    var list: List<DynamicCommonItem>,
) : Serializable {
}
