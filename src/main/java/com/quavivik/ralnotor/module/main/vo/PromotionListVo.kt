/*
 * Wraps a nullable list of PromotionVo entries. It stays null when no list is set.
 */
package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

class PromotionListVo : Serializable {

    var items: List<PromotionVo>? = null
}
