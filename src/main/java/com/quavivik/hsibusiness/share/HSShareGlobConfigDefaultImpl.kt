/*
 * Implements the global share configuration by throwing UnsupportedOperationException from every
 * getter, so no key config and no registry can be read through this class; a caller needs another
 * IHSShareGlobConfig to get any values.
 */
package com.quavivik.hsibusiness.share

import com.quavivik.hsibusiness.share.model.QQKeyConfig
import com.quavivik.hsibusiness.share.model.WeiboKeyConfig
import com.quavivik.hsibusiness.share.model.WeixinKeyConfig

class HSShareGlobConfigDefaultImpl : IHSShareGlobConfig {
    override fun getWeiboKeyConfig(): WeiboKeyConfig {
        throw UnsupportedOperationException()
    }

    override fun getWeixinKeyConfig(): WeixinKeyConfig {
        throw UnsupportedOperationException()
    }

    override fun getQqKeyConfig(): QQKeyConfig {
        throw UnsupportedOperationException()
    }

    override fun getRegistry(): Map<String, String> {
        throw UnsupportedOperationException()
    }

}
