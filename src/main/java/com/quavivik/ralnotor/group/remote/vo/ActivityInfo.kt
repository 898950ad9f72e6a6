/*
 * Serializable holder for a group's activity type and activity price.
 */
package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

class ActivityInfo : Serializable {
    var activityType: Int? = 0
    var activityPrice: String? = null
}
