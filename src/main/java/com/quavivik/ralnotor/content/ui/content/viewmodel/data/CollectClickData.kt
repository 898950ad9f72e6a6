/*
 * Result of a collect tap for menu observers: the detail, request outcome, cancel flag and
 * optional server error text.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

data class CollectClickData(val detailVo: ProgramDetailVo): ProgramObserverData<ProgramDetailVo>() {

    override val value: ProgramDetailVo
        get() = detailVo

    // 收藏请求是否成功
    var isSuccess = false

    // 取消收藏标志
    var cancelCollect = false

    // 接口失败错误信息
    var errorMsg: String? = null
}
