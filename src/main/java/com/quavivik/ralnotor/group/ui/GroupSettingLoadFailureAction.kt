/*
 * Stops the fragment's loading animation; its body is the same as GroupSettingLoadSuccessAction.
 */
package com.quavivik.ralnotor.group.ui

class GroupSettingLoadFailureAction internal constructor(private val fragment: GroupSettingFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.startLoadingAnim(false)
    }
}
