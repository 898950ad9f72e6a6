/*
 * Turns a PromotionPosterVo from the page into the objects FissionInvitationCardActivity takes,
 * then opens that screen. The poster's avatar, name and business id fill both a ChargeGroupVo and
 * a PromotersItemVo. Ratio, pre-payment and promoter type go into one PromotersLevelVo, which
 * becomes the item's only level. Each missing numeric field gets a default: -1 for ids, 0.0 for
 * price, ratio and pre-payment, and 1 for promoter type.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.app.Activity
import android.content.Context
import com.quavivik.ralnotor.browser.vo.PromotionPosterVo
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersLevelVo
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionInvitationCardActivity
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor
import java.util.ArrayList

class EditPromotionPosterProcessor : BaseDataProcessor {

    override fun <D : BaseJSModelData?> process(
        context: Context?,
        data: D,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        //确保数据不为空的
        if (data == null || data !is PromotionPosterVo) {
            return
        }
        if (context == null) return

        val groupVo = ChargeGroupVo()
        groupVo.avatar = data.getAvatar()
        groupVo.name = data.getName()
        // The business id fills the group id here as a Long and the product id below as an Int. A
        // missing id becomes -1 in both places.
        groupVo.groupId = if (data.getBusinessId() == null) -1 else data.getBusinessId()!!.toLong()

        val promotersItemVo = PromotersItemVo()
        promotersItemVo.setProductAvatar(data.getAvatar())
        promotersItemVo.setProductName(data.getName())
        promotersItemVo.setProductId(if (data.getBusinessId() == null) -1 else data.getBusinessId()!!.toInt())
        promotersItemVo.setPrice(if (data.getCurrentPrice() == null) 0.0 else data.getCurrentPrice()!!.toDouble())
        promotersItemVo.setBeginTime(data.getBeginTime())
        promotersItemVo.setEndTime(data.getEndTime())
        val promotersLevelVo = PromotersLevelVo()
        promotersLevelVo.setRatio(if (data.getRatio() == null) 0.0 else data.getRatio()!!.toDouble())
        promotersLevelVo.setPrePayment(if (data.getPromoteEarnPrice() == null) 0.0 else data.getPromoteEarnPrice()!!.toDouble())
        promotersLevelVo.setPromotersType(if (data.getPromotePower() == null) 1 else data.getPromotePower()!!)
        // A new list is set just before the add, so the !! that follows is never applied to null.
        promotersItemVo.setPromotersLevel(ArrayList())
        promotersItemVo.promotersLevel!!.add(promotersLevelVo)
        // The context must be an Activity because it is cast. The values 1 and 3 are passed as
        // they are. When absent, distribution type and product id become 0 and needShowShare
        // becomes false.
        FissionInvitationCardActivity.startActivity(
            context as Activity,
            groupVo,
            1,
            3,
            if (data.distributionType == null) 0 else data.distributionType!!,
            if (data.getProductId() == null) 0 else data.getProductId()!!.toLong(),
            if (data.getNeedShowShare() == null) false else data.getNeedShowShare()!!,
            promotersItemVo
        )
    }
}
