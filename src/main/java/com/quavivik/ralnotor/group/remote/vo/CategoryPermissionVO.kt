package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

/**
 * Whether a paid group of a category must be audited (K12 teaching), why an earlier audit failed,
 * and the tips that the create and edit page shows.
 */
class CategoryPermissionVO : Serializable {
    var isAudit: Boolean? = null
    var groupIsAudit: Boolean? = null
    var checkResult: Int? = null
    var remark: String? = null
    var estimateAuditDay: Int? = null
    var auditTips: List<AuditTips>? = null
}
