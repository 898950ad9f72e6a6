/*
 * Callback that receives one flag saying whether the rating ability is available.
 */
package com.quavivik.ralnotor.bridge.service.evaluate.listeners

/**
 * Description:是否有点评权限
 */
interface OnCheckRateAbilityListener {
    fun onCheckRateAbility(hasAbility : Boolean)
}
