package com.quavivik.ralnotor.widget.bean

/**
 * @description 标题bean
 */
data class MineTittleBean(
        val titleResId: Int = 0,
        val title: String = ""
) : BaseMineGridBean(TYPE_LINE_TITLE)
