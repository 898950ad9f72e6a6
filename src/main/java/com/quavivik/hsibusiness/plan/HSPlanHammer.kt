/*
 * Acts as a singleton front for plan features and delegates each call to the manager passed to
 * inject. Inject also hands the optional bridge to that manager. Calls made before inject throw,
 * because the manager field is lateinit.
 */
package com.quavivik.hsibusiness.plan

import android.app.Activity

object HSPlanHammer : IHSPlanManager {

    private lateinit var mIHSPlanManager: IHSPlanManager

    /**
     * Lets Java callers use inject(manager) and leaves the bridge null.
     */
    @JvmOverloads
    fun inject (mIHSPlanManager: IHSPlanManager,mIHSPlanBridge: IHSPlanBridge? = null) {
        // This must be assigned before setPlanBridge runs, because that call reads this field.
        this.mIHSPlanManager = mIHSPlanManager
        setPlanBridge(mIHSPlanBridge)
    }

    override fun setPlanBridge(bridge: IHSPlanBridge?) {
        mIHSPlanManager.setPlanBridge(bridge)
    }

    override fun changeTodayPlanDuration(timeInSecond: Int) {
        mIHSPlanManager.changeTodayPlanDuration(timeInSecond)
    }

    override fun getTodayPlanDuration(): Int {
        return mIHSPlanManager.getTodayPlanDuration()
    }

    override fun isTodayPlanFinished(): Boolean {
        return mIHSPlanManager.isTodayPlanFinished()
    }

    override fun fetchPlan(callback: IHSPlanManager.IHSPlanCallback?) {
        mIHSPlanManager.fetchPlan(callback)
    }

    /**
     * 带默认动画前往计划界面
     */
    fun goToPlan(activity: Activity) {
        goToPlan(activity, true)
    }

    override fun goToPlan(activity: Activity, isWithAnim: Boolean) {
        mIHSPlanManager.goToPlan(activity, isWithAnim)
    }

}
