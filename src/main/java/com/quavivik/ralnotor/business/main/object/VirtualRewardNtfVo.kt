/*
 * Holds a reward notification's user id and an id, both zero by default.
 */
package com.quavivik.ralnotor.business.main.`object`

data class VirtualRewardNtfVo(
    var userid: Long = 0,
    var idInfo: Int = 0
)
