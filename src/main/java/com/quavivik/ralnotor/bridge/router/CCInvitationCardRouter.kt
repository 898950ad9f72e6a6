/*
 * Declares a router that opens a proxy promotion invitation card from an Activity, in two
 * overloads; both have empty default bodies, so an implementer may override either one, and a call
 * reaching one that is not overridden does nothing.
 */
package com.quavivik.ralnotor.bridge.router

import android.app.Activity

interface CCInvitationCardRouter {

    /**
     * Takes three numbered tiers, each with its own level, ratio and earn price.
     */
    fun startProxyPromotionInvitationCardActivity(
        context: Activity, avatar: String, name: String,
        groupId: Long, unitPrice: Double, beginTime: String, endTime: String,
        level1: Int, ratio1: Double, promoteEarnPrice1: Double,
        level2: Int, ratio2: Double, promoteEarnPrice2: Double,
        level3: Int, ratio3: Double, promoteEarnPrice3: Double,
        step: Int, productId: Long, needShowShare: Boolean
    ) {}

    /**
     * Takes one ratio and earn price plus a promotePower instead of the tiers.
     */
    fun startProxyPromotionInvitationCardActivity(
        context: Activity, avatar: String, name: String,
        groupId: Long, unitPrice: Double, beginTime: String, endTime: String,
        ratio: Double, promoteEarnPrice: Double, promotePower: Int, step: Int,
        productId: Long, needShowShare: Boolean
    ) {}

}
