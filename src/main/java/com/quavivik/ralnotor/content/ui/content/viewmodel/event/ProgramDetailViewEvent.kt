package com.quavivik.ralnotor.content.ui.content.viewmodel.event

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

/**
 * description:节目详情页的一些事件
 *
 */
interface ProgramDetailViewEvent {
    //内容摘要点击事件
    fun onContentSummaryClick(detailVo: ProgramDetailVo)

    //系列课程点击事件
    fun onOpenProgramme(detailVo: ProgramDetailVo)
}
