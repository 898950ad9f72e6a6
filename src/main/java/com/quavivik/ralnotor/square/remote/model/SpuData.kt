package com.quavivik.ralnotor.square.remote.model

import java.util.ArrayList

/**
 * spu信息
 */
data class SpuData(
    val current: Int = 0,
    val list: ArrayList<SpuInfoBean>
)
