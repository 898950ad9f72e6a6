/*
 * Holds the string keys for the plan event type and its duration-change action.
 */
package com.quavivik.hsibusiness.plan

object HSPlanEventKey {
    val TYPE = "hsplan"
    val ACTION_PLAN_DURATION_CHANGED = "action_plan_duration_changed"
}
