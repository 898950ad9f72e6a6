/*
 * Holds one tag's name with its text color and background resource.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo

/**
 * 节目页节目标签信息
 */
class ProgramTagItemVo(val tagName: String) : ProgramBaseItemVo() {

    /**
     * 文字颜色值
     */
    var textColor: Int = 0

    /**
     * Background resource id; stays 0 unless assigned.
     */
    var bgResourse : Int = 0
    
}
