/*
 * Open Serializable holder pairing a server result id with an untyped edit-action result.
 */
package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

open class RichTextOutputServerExtendData : Serializable {
    var serverResultId: Long = 0
    var editActionServerResultVO: Any? = null

    constructor(serverResultId: Long, editActionServerResultVO: Any?) {
        this.serverResultId = serverResultId
        this.editActionServerResultVO = editActionServerResultVO
    }

    /**
     * Leaves id at 0 and result null.
     */
    constructor()
}
