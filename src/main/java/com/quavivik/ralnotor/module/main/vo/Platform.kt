package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

/**
 * - RalnoTor 优惠券平台信息
 */
class Platform : Serializable {

    /**
     * 平台id
     */
    var platformId = 0

}
