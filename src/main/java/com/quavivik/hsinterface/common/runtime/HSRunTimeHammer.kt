/*
 * Hands one IHSRunTime's application, API version and channel name to RunTimeManager, then gives
 * the same application to ObjectCache.
 */
package com.quavivik.hsinterface.common.runtime

import com.quavivik.common.storage.ObjectCache
import com.quavivik.framework.app.RunTimeManager

object HSRunTimeHammer {

    /**
     * 注入实例
     * @param ihsRunTime 基础环境信息
     */
    fun inject(ihsRunTime: IHSRunTime) {
        RunTimeManager.instance()
            .init(ihsRunTime.application, ihsRunTime.apiVersion, ihsRunTime.channelName)

        ObjectCache.getInstance().init(ihsRunTime.application)
    }
}
