/*
 * Keeps two on/off settings in StorageHammer's boolean storage: the exercise sound switch under
 * one fixed key, and the launcher subscribe tab switch under a key built per user.
 */
package com.quavivik.hsibusiness.setting

import com.quavivik.hsibusiness.account.AccountHammer
import com.quavivik.hsinterface.storage.StorageHammer

class DefaultSettingImpl : ISetting {

    private val KEY_SWITCH_EXERCISE_SOUND = "key_switch_exercise_sound"
    private val KEY_SWITCH_LAUNCHER_SUBSCRIBE_TAB = "key_switch_launcher_subscribe_tab"

    override fun switchExerciseSound(isOpen: Boolean) {
        StorageHammer.putBoolean(KEY_SWITCH_EXERCISE_SOUND, isOpen)
    }

    override fun getExerciseSoundSwitch(): Boolean {
        // Defaults to true, so the sound stays on until it is switched off.
        return StorageHammer.getBoolean(KEY_SWITCH_EXERCISE_SOUND, true)
    }

    override fun switchLaunchSubscribeTab(isOpen: Boolean) {
        StorageHammer.putBoolean(getSwitchLaunchSubscribeTabKey(), isOpen)
    }

    override fun getLaunchSubscribeTabSwitch(defaultValue: Boolean): Boolean {
        return StorageHammer.getBoolean(getSwitchLaunchSubscribeTabKey(), defaultValue)
    }

    private fun getSwitchLaunchSubscribeTabKey(): String {
        // Prefixing the user id gives each account its own value; a user id of 42 yields the key
        // 42_key_switch_launcher_subscribe_tab.
        return "${AccountHammer.INSTANCE.userId}_${KEY_SWITCH_LAUNCHER_SUBSCRIBE_TAB}"
    }
}
