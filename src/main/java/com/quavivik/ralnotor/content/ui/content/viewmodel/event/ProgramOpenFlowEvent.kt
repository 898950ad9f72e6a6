package com.quavivik.ralnotor.content.ui.content.viewmodel.event

import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo
import com.quavivik.ralnotor.business.group.`object`.GroupStatBaseInfo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo

/**
 * description:节目详情页里面一些组件的混合加载
 *
 */
interface ProgramOpenFlowEvent {
    //课程详情
    fun onDetail(detailVo: ProgramDetailVo)

    //获取晋级相关信息
    fun onPromoteInfo(promoteInfoVo: PromoteInfoVo)

    //获取群信息
    fun onGroupInfo(groupVo: GroupStatBaseInfo)

    //获取系列课的信息
    fun onSeriesInfo(seriesVo: SeriesAllVideoVo)

    //获取推荐列表
    fun onRecommend(isSuccess: Boolean, recommendListVo: ProgramRecommendListVo)
}
