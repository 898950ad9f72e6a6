/*
 * Declares reading and writing of the exercise sound and launcher subscribe tab switches.
 */
package com.quavivik.hsibusiness.setting

interface ISetting {

    fun switchExerciseSound(isOpen: Boolean)

    fun getExerciseSoundSwitch(): Boolean

    fun switchLaunchSubscribeTab(isOpen: Boolean)

    fun getLaunchSubscribeTabSwitch(defaultValue: Boolean): Boolean
}
