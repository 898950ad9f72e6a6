/*
 * Declares the contract for a group service, grouped into four areas: observer registration,
 * synchronous lookups and permission checks for a group id, asynchronous list and action requests
 * answered through callbacks, and the group open and close lifecycle. Only the signatures are
 * fixed here, so nullability is part of the contract: most lookups accept a null group id, while
 * the request methods take a non-null one. Results of the lifecycle calls flow back as GroupModel
 * values, either through OnGroupCallback, OnGroupWorkflow or the Observable returned by
 * openObservable.
 */
package com.quavivik.ralnotor.library.group.service

import com.ralnotor.module.GroupCoreModuleObserver
import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.ChatPrivateUserCallback
import com.ralnotor.module.group.ChatPrivateUserListCallback
import com.ralnotor.module.group.DiscussListCallback
import com.ralnotor.module.group.FetchUserDecorationCallback
import com.ralnotor.module.group.Group
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOperation
import com.ralnotor.module.group.GroupSelfInfo
import com.ralnotor.module.group.InteractiveDiscussListCallback
import com.ralnotor.module.group.InviteListCallback
import com.ralnotor.module.group.SilentListCallback
import com.ralnotor.module.group.SwitchVideoCallback
import com.quavivik.ralnotor.library.group.GroupModel

import io.reactivex.Observable

import java.util.ArrayList

interface GroupService {

    /**
     * The returned Int has the same type that removeObserver accepts, so callers keep it to
     * unregister later.
     */
    fun addObserver(groupCoreModuleObserver: GroupCoreModuleObserver?): Int

    fun removeObserver(observerId: Int?)

    fun removeAllObservers()

    fun getOperation(): GroupOperation?

    fun isOpen(groupId: Long?): Boolean

    fun getGroup(groupId: Long?): Group?

    fun getGroupInfo(groupId: Long?): GroupInfo?

    fun getGroupSelfInfo(groupId: Long?): GroupSelfInfo?

    fun getActivityInfo(groupId: Long?): ActivityInfo?

    fun hasPower(groupId: Long?, mask: Int): Boolean

    /**
     * Unlike hasPower, this check also takes an operator id and a receiver id alongside the mask.
     */
    fun has2DPower(groupId: Long?, operatorId: Int, receiverId: Int, mask: Int): Boolean

    fun hasShowPower(groupId: Long?, mask: Int): Boolean

    fun hasCCRatingPower(groupId: Long?): Boolean

    fun requestInteractiveDiscussList(groupId: Long, callback: InteractiveDiscussListCallback?)

    fun requestDiscussList(groupId: Long, callback: DiscussListCallback?)

    fun requestSilentList(groupId: Long, callback: SilentListCallback?)

    fun setChatPrivateUser(groupId: Long, userId: Int, action: Int, duration: Int, callback: ChatPrivateUserCallback?)

    fun requestChatPrivateUserList(groupId: Long, callback: ChatPrivateUserListCallback?)

    fun requestFetchUserDecoration(groupId: Long, userids: ArrayList<Long>, callback: FetchUserDecorationCallback?)

    fun getMicInviteList(groupId: Long?, callback: InviteListCallback?)

    fun requestSwitchVideo(groupId: Long, userId: Int, callback: SwitchVideoCallback?)

    /**
     * This is the only method that receives the workflow, live status and flow-notify
     * collaborators; flowNotify is the one that must be non-null.
     */
    fun initialize(gObserver: GroupCoreModuleObserver?, gWorkflow: OnGroupWorkflow?, lLiveStatus: GroupLiveStatus?, flowNotify: OnFlowNotify)

    fun open(groupId: Long, callback: OnGroupCallback?)

    fun close(groupId: Long, callback: OnGroupCallback?)

    /**
     * Same as the two-argument close, plus an extra Boolean flag whose effect depends on the
     * implementation.
     */
    fun close(groupId: Long, callback: OnGroupCallback?, joke: Boolean)

    fun destroy()

    /**
     * Emits GroupModel values, the same type GroupSubject pushes for each open step and that
     * GroupWorkFlowConsumer dispatches by nextType.
     */
    fun openObservable(groupId: Long): Observable<GroupModel>

    fun testOpen(groupId: Long, callback: OnGroupWorkflow?)

    fun switchInactive(groupId: Long, callback: OnGroupWorkflow?)

    fun switchActive(groupId: Long, callback: OnGroupWorkflow?)

    fun testClose(groupId: Long)

    /**
     * The callback is non-null here, unlike most other callbacks in this interface.
     */
    fun checkStartLive(groupId: Long, callback: OnCheckStartLiveCallback)

    fun isGroupReady(groupId: Long): Boolean

    /**
     * Takes a group id while unregisterFlowNotify takes none, mirroring OnFlowNotify's split
     * between initGroupId and registerListener/unregisterListener.
     */
    fun registerFlowNotify(groupId: Long)

    fun unregisterFlowNotify()
}
