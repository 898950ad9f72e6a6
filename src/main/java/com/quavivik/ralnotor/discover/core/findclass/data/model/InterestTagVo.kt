/*
 * Describes one interest tag and exposes it as a channel pager title through getChannelPageId and
 * getChannelPageName. The selection state is a mutable flag stored on the tag itself.
 */
package com.quavivik.ralnotor.discover.core.findclass.data.model

import com.quavivik.ralnotor.discover.indicator.view.creator.IChannelPagerTitle
import java.io.Serializable

class InterestTagVo : Serializable, IChannelPagerTitle {
    var interestTagId: Int = 0  //标签id
    var interestTagName: String? = null //标签名称
    var interestParentId: Int = 0 //父兴趣id
    var hotTag: Int = 0 // 0-普通标签 1-热门标签
    var isSelected: Boolean = false//是否选中

    /**
     * Only a hotTag of exactly 1 counts as hot; 0 and any other value are treated as normal tags.
     */
    fun isHotTag(): Boolean {
        return hotTag == 1
    }

    /**
     * Empty whenever interestTagName was never set.
     */
    override fun getChannelPageName(): String {
        return interestTagName ?: ""
    }

    override fun getChannelPageId(): Int {
        return interestTagId
    }

    override fun toString(): String {
        return "InterestTagVo(interestTagId=$interestTagId, interestTagName=$interestTagName, interestParentId=$interestParentId)"
    }
}
