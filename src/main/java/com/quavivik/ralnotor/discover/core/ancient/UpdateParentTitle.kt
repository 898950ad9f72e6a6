/*
 * Callback that a child uses to pass a title up to its host.
 */
package com.quavivik.ralnotor.discover.core.ancient

interface UpdateParentTitle {
    fun onUpdateParentTitle(title:String?)
}
