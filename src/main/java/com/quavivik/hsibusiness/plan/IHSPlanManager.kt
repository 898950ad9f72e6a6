/*
 * Defines the plan operations that HSPlanHammer forwards to. Fetched plan data reaches callers
 * through the nested callback rather than as a return value.
 */
package com.quavivik.hsibusiness.plan

import android.app.Activity

interface IHSPlanManager {


    /**
     * 设置业务的状态桥梁，因为计划层作为ib类库，不应该对业务需要的信息做逻辑判断，
     * 所以需要业务进行判断返回，避免包名间依赖错乱
     */
    fun setPlanBridge(bridge: IHSPlanBridge?)

    /**
     * 更改当天的计划任务时长，在学习页每次学习前调用，可以是当次学习增加时长，也可以是首次进入学习页更改时长
     */
    fun changeTodayPlanDuration(timeInSecond: Int)

    /**
     * 获取当天计划实际听课时长，无计划返回-1，秒
     */
    fun getTodayPlanDuration(): Int

    /**
     * 判断当前计划的实际学习时长是否已经完成
     * 必须保证已经进行过fetchplan业务调用才可以使用
     */
    fun isTodayPlanFinished(): Boolean

    /**
     * 获取计划信息
     * @param callback 请求内容有更新的回调
     */
    fun fetchPlan(callback: IHSPlanCallback?)

    /**
     * 前往计划页，注意当前如果为强制退出状态的弹窗，外部调用此方法时也会直接前往窗口，相当于跳过原有的弹窗
     */
    fun goToPlan(activity: Activity, isWithAnim: Boolean = true)

    /**
     * Receives fetchPlan outcomes: success may carry a null HSPlan, and failure passes the status
     * code and message.
     */
    interface IHSPlanCallback {
        fun onRequestSuccess(data: HSPlan?)
        /**
         * 请求失败返回，返回true则表示将异常拦截，不进行业务内的处理；返回false则异常透传回业务，由业务处理
         */
        fun onRequestFail(status: Int, message: String):Boolean
    }

}
