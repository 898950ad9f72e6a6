/*
 * Ties an activity to group notifications for the business id in the intent option. Construction
 * registers a group-chat callback that closes the activity on a Close notification. destroy
 * unregisters that callback by the same business id, so the callback stays registered until
 * destroy is called.
 */
package com.quavivik.ralnotor.richtext.business.base.ui

import android.app.Activity
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.GroupNotifyInfo

/**
 * 管理员权限变更事件处理
 */
class EditorPermissionsChangeController(var activity: Activity,
                                        val intentOption: RichTextEditorIntentOption) {

    init {
        bindkickoff()
        bindGroupDismissed()
        bindBlack()
    }

    fun bindBlack() {

    }

    private fun bindkickoff() {
    }

    private fun bindAddOrDelMuteNotify() {
    }

    private fun bindGroupDismissed() {
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack(intentOption.businessId) { groupNotifyInfo ->
            if (groupNotifyInfo?.notifyType == GroupNotifyInfo.NotifyType.Close && activity.isFinishing.not()) {
                activity.finish()
            }
        }
    }

    fun destroy() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(intentOption.businessId)
    }
}
