package com.quavivik.ralnotor.business.tgroup.live.model

import java.io.Serializable

/**
 * 用户分数统计
 */
class UserScoreVo : Serializable {
    /**
     * 排名
     */
    var rankNum = 0

    /**
     * 用户分数
     */
    var score = 0

    /**
     * 榜单类型，默认为1
     */
    var rankType = 1
}
