package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

/**
 * One audit tip: type 1 for the group, 2 for the search; link opens its explanation.
 */
class AuditTips : Serializable {
    var type: Int? = null
    var tips: String? = null
    var link: String? = null
}
