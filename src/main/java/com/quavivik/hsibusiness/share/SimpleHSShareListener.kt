package com.quavivik.hsibusiness.share

import com.quavivik.hsibusiness.share.model.HSShareChannel
import com.quavivik.hsibusiness.share.model.HSShareModel

/**
 * description ： 分享事件监听器 Simple 默认空实现
 */
open class SimpleHSShareListener : HSShareListener {

    /**
     * Every callback is empty, so subclasses override only the events they need.
     */
    override fun onShareStart(shareModel: HSShareModel, shareChannel: HSShareChannel) {}

    override fun onShareSuccess(shareModel: HSShareModel, shareChannel: HSShareChannel) {}

    override fun onShareFail(shareModel: HSShareModel, shareChannel: HSShareChannel) {}

    override fun onShareCancel(shareModel: HSShareModel, shareChannel: HSShareChannel) {}
}
