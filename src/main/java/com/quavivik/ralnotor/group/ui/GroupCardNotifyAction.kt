/*
 * Applies a group notice to the settings fragment: Refresh reloads local data, Close goes back
 * home, Finish ends the activity.
 */
package com.quavivik.ralnotor.group.ui

import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo

class GroupCardNotifyAction internal constructor(
    private val fragment: GroupSettingFragment,
    private val notifyInfo: GroupNotifyInfo?
) : () -> Unit {
    override fun invoke() {
        if (fragment.isActivityFinished) {
            return
        }
        // Nothing happens after the activity finishes, for a null notice, for another group's id,
        // or for any other notify type.
        if (notifyInfo != null && notifyInfo.groupId == fragment.groupId) {
            if (notifyInfo.notifyType == GroupNotifyInfo.NotifyType.Refresh) {
                fragment.loadLocalData()
            } else if (notifyInfo.notifyType == GroupNotifyInfo.NotifyType.Close) {
                fragment.backToHome()
            } else if (notifyInfo.notifyType == GroupNotifyInfo.NotifyType.Finish) {
                fragment.activity?.finish()
            }
        }
    }
}
