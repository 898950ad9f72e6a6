package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo

/**
 * 节目页推荐列表空类型
 */
class ProgramRecommendEmptyItemVo : ProgramBaseItemVo()
