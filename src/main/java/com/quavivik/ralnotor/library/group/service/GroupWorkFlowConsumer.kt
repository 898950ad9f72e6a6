/*
 * Turns GroupModel values back into OnGroupWorkflow calls by nextType, so an Observable stream can
 * drive a workflow. Tags 1 to 5 match the handshake steps GroupSubject emits, and any other
 * nextType is ignored.
 */
package com.quavivik.ralnotor.library.group.service

import com.quavivik.ralnotor.library.group.GroupModel

import io.reactivex.functions.Consumer

class GroupWorkFlowConsumer : Consumer<GroupModel> {

    /**
     * May be null, in which case every dispatch is a no-op.
     */
    val proxyGroupWorkflow: OnGroupWorkflow?

    constructor(proxyGroupWorkflow: OnGroupWorkflow?) {
        this.proxyGroupWorkflow = proxyGroupWorkflow
    }

    override fun accept(it: GroupModel) {
        when (it.nextType) {
            1 -> proxyGroupWorkflow?.onOpen(it.groupId, it.status, it.groupOpenInfo)
            2 -> proxyGroupWorkflow?.onBaseInfo(it.groupId, it.status, it.groupInfo)
            3 -> proxyGroupWorkflow?.onMyselfInfo(it.groupId, it.status, it.groupSelfInfo)
            4 -> proxyGroupWorkflow?.onActivitySimpleInfo(it.groupId, it.status, it.activitySimpleInfo)
            5 -> proxyGroupWorkflow?.onPowerUpdate(it.groupId, it.status)
            else -> {
            }
        }
    }
}
