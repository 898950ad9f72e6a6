/*
 * Serializable holder pairing a reply id with its text, both settable after construction.
 */
package com.quavivik.ralnotor.model.business

import java.io.Serializable

class CommonReplyVo : Serializable{

    var reply_id = 0

    var content = ""

    constructor(reply_id: Int, content: String) {
        this.reply_id = reply_id
        this.content = content
    }
}
