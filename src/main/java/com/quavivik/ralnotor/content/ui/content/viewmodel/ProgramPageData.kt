/*
 * Bundles a page state with the program detail, which may be null.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

data class ProgramPageData(val detailVo: ProgramDetailVo?, val pageState: ProgramPageState) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    var redirectUrl: String? = null
}
