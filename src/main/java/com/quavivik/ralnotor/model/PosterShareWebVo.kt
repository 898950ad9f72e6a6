/*
 * Carries a poster-share business type, its business id and a URL.
 */
package com.quavivik.ralnotor.model

import java.io.Serializable

class PosterShareWebVo : Serializable {

    companion object {

        const val TYPE_GROUP_INTRO = 1 //群聊天介绍
        const val TYPE_CHILD_COURSE = 2 //子课程
        const val TYPE_MERGE_LIVE = 3   //整合直播间
        const val TYPE_SELLER = 4   //售卖类
        const val TYPE_ARTICLE = 10 //广电文章类

    }

    /**
     * The default 0 matches none of the TYPE_ constants, and a null never equals any of them.
     */
    var businessType: Int? = 0
    var businessId: String? = null //skuId
    var url: String? = null //具体业务相关信息
}
