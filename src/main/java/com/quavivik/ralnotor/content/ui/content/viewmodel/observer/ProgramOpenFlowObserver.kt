/*
 * Relays the load results of the detail page's components to ProgramOpenFlowEvent. Each value the
 * Observer receives is matched by runtime type, and its wrapped payload goes to the one matching
 * callback. The class is open, so subclasses may extend or override this dispatch.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.observer

import androidx.lifecycle.Observer
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.DetailObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.GroupObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.PromotePowerObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.RecommendObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.SeriesObserverData
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramOpenFlowEvent

/**
 * 将详情页各组件的加载结果分发到 [ProgramOpenFlowEvent]
 */
open class ProgramOpenFlowObserver<T>(openFlowEvent: ProgramOpenFlowEvent) : Observer<T> {

    /**
     * Target of all five callbacks, set once in the constructor.
     */
    private val openFlowEvent: ProgramOpenFlowEvent

    init {
        this.openFlowEvent = openFlowEvent
    }

    /**
     * Null values and types outside the five wrappers are ignored, and at most one callback fires
     * per value; the branch order differs from the interface's declaration order.
     */
    override fun onChanged(data: T) {
        if (data != null) {
            // Only the recommend result passes a success flag along with its payload; the other
            // four callbacks receive the payload alone.
            if (data is DetailObserverData) {
                // 详情
                this.openFlowEvent.onDetail(data.value)
            } else if (data is GroupObserverData) {
                // 群信息
                this.openFlowEvent.onGroupInfo(data.value)
            } else if (data is SeriesObserverData) {
                // 系列课信息回调
                this.openFlowEvent.onSeriesInfo(data.value)
            } else if (data is RecommendObserverData) {
                // 推荐列表
                this.openFlowEvent.onRecommend(
                    data.isSuccess,
                    data.value
                )
            } else if (data is PromotePowerObserverData) {
                // 晋级相关信息
                this.openFlowEvent.onPromoteInfo(data.value)
            }
        }
    }
}
