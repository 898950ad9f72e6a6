/*
 * Lets the business layer decide, for each activity, whether the plan-complete dialog appears.
 */
package com.quavivik.hsibusiness.plan

import android.app.Activity

interface IHSPlanBridge {

    /**
     * 是否需要显示计划完成弹窗
     */
    fun isPlanCompleteDialogNeedToShow(activity: Activity): Boolean
}
