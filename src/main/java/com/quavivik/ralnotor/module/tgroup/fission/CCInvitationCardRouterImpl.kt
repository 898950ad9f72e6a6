/*
 * Turns flat promotion arguments into a ChargeGroupVo and a PromotersItemVo and opens
 * FissionInvitationCardActivity with them. One overload builds a single promoter level from a
 * ratio, a prepayment and a promoter type. The other builds three levels, each with an explicit
 * level number, ratio and prepayment. Both overloads copy the avatar, name and group ID into both
 * objects and pass step, productId and needShowShare through. Both also pass the same fixed
 * literals 3 and 1, so the two cards differ only in their promoter level data.
 */
package com.quavivik.ralnotor.module.tgroup.fission

import android.app.Activity
import com.quavivik.ralnotor.bridge.router.CCInvitationCardRouter
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersLevelVo
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionInvitationCardActivity

class CCInvitationCardRouterImpl : CCInvitationCardRouter {
    override fun startProxyPromotionInvitationCardActivity(
        context: Activity, avatar: String,
        name: String,
        groupId: Long,
        unitPrice: Double,
        beginTime: String,
        endTime: String,
        ratio: Double,
        promoteEarnPrice: Double,
        promotePower: Int,
        step: Int,
        productId: Long,
        needShowShare: Boolean
    ) {
        // Only avatar, name and group ID are filled in, and the other ChargeGroupVo fields keep
        // their defaults.
        var chargeGroup = ChargeGroupVo()
        chargeGroup.avatar = avatar
        chargeGroup.name = name
        chargeGroup.groupId = groupId

        val promoters = PromotersItemVo()
        promoters.productAvatar = avatar
        promoters.productName = name
        // toInt keeps only the low 32 bits of the Long; for example, 4294967297 becomes 1.
        promoters.productId = groupId.toInt()
        promoters.price = unitPrice
        promoters.beginTime = beginTime
        promoters.endTime = endTime

        // In this overload the level field is never set; promotePower goes into promotersType
        // instead.
        val promotersDetail = PromotersLevelVo()
        promotersDetail.ratio = ratio
        promotersDetail.prePayment = promoteEarnPrice
        promotersDetail.promotersType = promotePower

        // A fresh list replaces any existing one, so the card shows exactly this one level.
        promoters.promotersLevel = arrayListOf()
        promoters.promotersLevel.add(promotersDetail)

        FissionInvitationCardActivity.startActivity(
            context, chargeGroup, step, 3,
            1, productId, needShowShare, promoters
        )
    }

    override fun startProxyPromotionInvitationCardActivity(
        context:Activity,
        avatar: String,
        name: String,
        groupId: Long,
        unitPrice: Double,
        beginTime: String,
        endTime: String,
        level1: Int,
        ratio1: Double,
        promoteEarnPrice1: Double,
        level2: Int,
        ratio2: Double,
        promoteEarnPrice2: Double,
        level3: Int,
        ratio3: Double,
        promoteEarnPrice3: Double,
        step: Int,
        productId: Long,
        needShowShare: Boolean
    ) {

        // The group and product setup matches the single-level overload, including the truncating
        // groupId.toInt() for productId.
        var chargeGroup = ChargeGroupVo()
        chargeGroup.avatar = avatar
        chargeGroup.name = name
        chargeGroup.groupId = groupId

        val promoters = PromotersItemVo()
        promoters.productAvatar = avatar
        promoters.productName = name
        promoters.productId = groupId.toInt()
        promoters.price = unitPrice
        promoters.beginTime = beginTime
        promoters.endTime = endTime

        // Unlike the single-level overload, these entries set level but leave promotersType unset.
        val promotersDetail1 = PromotersLevelVo()
        promotersDetail1.level = level1
        promotersDetail1.ratio = ratio1
        promotersDetail1.prePayment = promoteEarnPrice1

        val promotersDetail2 = PromotersLevelVo()
        promotersDetail2.level = level2
        promotersDetail2.ratio = ratio2
        promotersDetail2.prePayment = promoteEarnPrice2

        val promotersDetail3 = PromotersLevelVo()
        promotersDetail3.level = level3
        promotersDetail3.ratio = ratio3
        promotersDetail3.prePayment = promoteEarnPrice3

        // The list keeps argument order (first, second, third), whatever values level1 to level3
        // hold.
        promoters.promotersLevel = arrayListOf()
        promoters.promotersLevel.add(promotersDetail1)
        promoters.promotersLevel.add(promotersDetail2)
        promoters.promotersLevel.add(promotersDetail3)

        // The call is the same as in the single-level overload; only the promoters object carries
        // three levels.
        FissionInvitationCardActivity.startActivity(
            context, chargeGroup, step, 3,
            1, productId, needShowShare, promoters
        )
    }
}
