/*
 * Stops the fragment's loading animation, exactly as GroupSettingLoadFailureAction does.
 */
package com.quavivik.ralnotor.group.ui

class GroupSettingLoadSuccessAction internal constructor(private val fragment: GroupSettingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.startLoadingAnim(false)
    }
}
