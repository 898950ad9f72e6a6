/*
 * Routes setting calls to a replaceable ISetting. It starts with DefaultSettingImpl, so calls work
 * before any inject, and inject swaps the delegate for all later calls.
 */
package com.quavivik.hsibusiness.setting

object SettingHammer : ISetting {

    private var mSetting: ISetting = DefaultSettingImpl()

    fun inject(mSetting: ISetting) {
        this.mSetting = mSetting
    }

    override fun switchExerciseSound(isOpen: Boolean) {
        mSetting.switchExerciseSound(isOpen)
    }

    override fun getExerciseSoundSwitch(): Boolean {
        return mSetting.getExerciseSoundSwitch()
    }

    override fun switchLaunchSubscribeTab(isOpen: Boolean) {
        mSetting.switchLaunchSubscribeTab(isOpen)
    }

    override fun getLaunchSubscribeTabSwitch(defaultValue: Boolean): Boolean {
        return mSetting.getLaunchSubscribeTabSwitch(defaultValue)
    }
}
