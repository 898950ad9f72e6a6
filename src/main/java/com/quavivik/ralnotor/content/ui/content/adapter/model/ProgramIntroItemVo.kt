/*
 * Carries a program's rich-text introduction and a background color for the intro row.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.model.business.RichTextVo

/**
 * 节目页节目简介信息
 */
class ProgramIntroItemVo : ProgramBaseItemVo() {

    var intro: RichTextVo? = null

    var bgColor = 0

}
