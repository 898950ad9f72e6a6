package com.quavivik.ralnotor.business.main.`object`

import java.io.Serializable

class UserLiveInfoVo : Serializable {
    /**
     * 是否在直播间
     */
    var is_active = false

    /**
     * 是否正在讲课
     */
    var is_living = false

    /**
     * 群id
     */
    var group_id = 0

    /**
     * 0  0x01 PC/MAC   0x02 H5    0x04 安卓手机   0x08 安卓平板  0x10 iphone   0x20 ipad
     */
    var app_type = 0

    /**
     * 1:PC 2:H5 3:phone 4:ipad 5:第三方应用
     */
    var dev_type = 0
    val isLecture: Boolean
        get() = is_living
    val isAttendLive: Boolean
        get() = is_active
    /**
     * Only dev_type 2 to 5 count as mobile; 1 (PC), the default 0 and any other value give false.
     */
    val isMobilePlatform: Boolean
        get() = dev_type == 2 || dev_type == 3 || dev_type == 4
                || dev_type == 5

    override fun toString(): String {
        return "UserLiveInfoVo(is_active=" + is_active + ", is_living=" + is_living + ", group_id=" + group_id + ", app_type=" + app_type + ", dev_type=" + dev_type + ")"
    }
}
