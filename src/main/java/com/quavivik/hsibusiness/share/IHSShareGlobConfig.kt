/*
 * Supplies the key configs for the three share platforms and a string map registry;
 * HSShareGlobConfigDefaultImpl throws on every call.
 */
package com.quavivik.hsibusiness.share

import com.quavivik.hsibusiness.share.model.QQKeyConfig
import com.quavivik.hsibusiness.share.model.WeiboKeyConfig
import com.quavivik.hsibusiness.share.model.WeixinKeyConfig

interface IHSShareGlobConfig {
    fun getWeiboKeyConfig(): WeiboKeyConfig
    fun getWeixinKeyConfig(): WeixinKeyConfig
    fun getQqKeyConfig(): QQKeyConfig
    fun getRegistry(): Map<String, String>
}
