package com.quavivik.ralnotor.module.tgroup.live.model

import java.io.Serializable

/**
 * 群空间数据接口（/zone/v1.1/data/info，dataType 1）的打卡数据
 */
class DakaInfoVO : Serializable {
    var dataPack: DataPack? = null

    class DataPack : Serializable {
        var dakaInfo: DakaInfo? = null
    }
}
