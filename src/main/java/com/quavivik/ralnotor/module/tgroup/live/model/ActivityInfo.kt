/*
 * Serializable holder for an activity's nullable type code and price.
 */
package com.quavivik.ralnotor.module.tgroup.live.model

import java.io.Serializable

class ActivityInfo : Serializable {

    var activityType : Int? = null
    var activityPrice : String? = null
}
