/*
 * A single callback that receives the user id string of a clicked head.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

interface UserHeadClickHandler {
    fun onUserHeadClick(userId: String)
}
