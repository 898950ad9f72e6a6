/*
 * Wraps the group core module as a process-wide singleton, keeping one GroupSubject per group id
 * in a map that is always accessed under the map's own lock. openObservable creates a subject the
 * first time an id is opened, close removes it once the subject reports it closed, and the
 * connection listener calls connectionLost on every subject that exists when the link starts
 * reconnecting or breaks. initialize should run first: it stores the workflow, live-status and
 * flow-notify proxies and registers the core observer and connection listener, which destroy later
 * unregisters. Most other methods resolve a Group by id and forward the request, reporting results
 * to the shared workflow proxy first and then to the per-call callback.
 */
package com.quavivik.ralnotor.library.group.service

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.GroupCoreModule
import com.ralnotor.module.GroupCoreModuleObserver
import com.ralnotor.module.group.Activity
import com.ralnotor.module.group.ActivityCloseObserver
import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.ActivityOpenObserver
import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.ChatPrivateUserCallback
import com.ralnotor.module.group.ChatPrivateUserListCallback
import com.ralnotor.module.group.DiscussListCallback
import com.ralnotor.module.group.FetchUserDecorationCallback
import com.ralnotor.module.group.Group
import com.ralnotor.module.group.GroupCheckStartLiveObserver
import com.ralnotor.module.group.GroupCheckStartLiveRsp
import com.ralnotor.module.group.GroupCloseObserver
import com.ralnotor.module.group.GroupDiscussListItem
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupInteractiveDiscussInfo
import com.ralnotor.module.group.GroupMemberIdentityInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupOpenObserver
import com.ralnotor.module.group.GroupOperation
import com.ralnotor.module.group.GroupPower
import com.ralnotor.module.group.GroupRatingManager
import com.ralnotor.module.group.GroupSelfInfo
import com.ralnotor.module.group.InteractiveDiscussListCallback
import com.ralnotor.module.group.InviteListCallback
import com.ralnotor.module.group.SilentListCallback
import com.ralnotor.module.group.SwitchVideoCallback
import com.ralnotor.module.group.UserDecorationInfo
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.business.GroupStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupSilentListNtfVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.library.group.GroupModel
import com.quavivik.common.util.LogUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.tracetsdk.TracetSDK
import io.reactivex.Observable

/**
 * Being an object, its map, proxies and flags are shared by every caller in the process.
 */
object GroupServiceImpl : GroupService {

    /**
     * Read from ModuleSupport once, when the object is first used, and reused for every lookup and
     * observer call below.
     */
    private val groupCoreModule: GroupCoreModule =
        ModuleSupport.groupModule
    /**
     * Null until initialize runs, so calling destroy earlier removes no observer.
     */
    private var proxyObserverId: Int? = null
    /**
     * Handed to each new GroupSubject in openObservable, which receives the value held at that
     * moment; a later initialize does not update subjects that already exist.
     */
    private var proxyGroupWorkflow: OnGroupWorkflow? = null
    private var proxyLiveStatus: GroupLiveStatus? = null
    private var proxyFlowNotify: OnFlowNotify? = null
    /**
     * Lets unregisterFlowNotify act only after registerFlowNotify has run, and only once per
     * registration.
     */
    private var flowServiceRegistered = false
    /**
     * Keyed by the Long group id; openObservable, close, isGroupReady and the connection callbacks
     * all synchronize on this map before reading or changing it.
     */
    private val groupSubjects = HashMap<Long, GroupSubject>();

    /**
     * Registered at LOWEST priority; a successful connection only logs, while both the
     * reconnecting and the broken states tell every subject that its connection was lost.
     */
    private val connectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            LogUtils.d("GroupServiceImpl", "connected")
        }

        override fun connectIng() {
            LogUtils.d("GroupServiceImpl", "connectIng")
            // The lock stops openObservable or close from adding or removing entries while the
            // values are iterated.
            synchronized(groupSubjects) {
                groupSubjects.values.forEach {
                    it.connectionLost()
                }
            }
        }

        override fun connectBroken() {
            LogUtils.d("GroupServiceImpl", "connectBroken")
            synchronized(groupSubjects) {
                groupSubjects.values.forEach {
                    it.connectionLost()
                }
            }
        }
    }

    /**
     * Given to every GroupSubject so it reaches the same core module instance as this service.
     */
    private val groupModuleProxy = object : GroupSubject.GroupModuleProxy {
        /**
         * 获取群模块
         */
        override fun getGroupModule(): GroupCoreModule {
            return groupCoreModule
        }
    }

    override fun initialize(
        gObserver: GroupCoreModuleObserver?,
        gWorkflow: OnGroupWorkflow?,
        lLiveStatus: GroupLiveStatus?,
        flowNotify: OnFlowNotify
    ) {
        // The three proxies are kept as given; later calls use them only through safe calls, so a
        // null workflow or live status simply means nobody is notified.
        this.proxyGroupWorkflow = gWorkflow
        this.proxyLiveStatus = lLiveStatus
        this.proxyFlowNotify = flowNotify
        // The returned id is kept so destroy can remove exactly this observer.
        proxyObserverId = addObserver(gObserver)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
    }

    /**
     * Undoes only the observer and listener registrations; stored proxies, open subjects and
     * flow-notify registration are left unchanged.
     */
    override fun destroy() {
        removeObserver(proxyObserverId)
        CCAccountNotifyManager.getInstance()
            .unregisterConnectChangedListener(connectChangedListener)
    }

    override fun getGroup(groupId: Long?): Group? {
        if (groupId == null) {
            return null
        }
        // The Long id is narrowed with toInt, which keeps the low 32 bits, so 4294967297 is looked
        // up as group 1.
        return groupCoreModule.getGroupById(groupId.toInt())
    }

    override fun isOpen(groupId: Long?): Boolean {
        // A null id or an unknown group both give false.
        return getGroup(groupId)?.isOpen() ?: false
    }

    override fun getGroupSelfInfo(groupId: Long?): GroupSelfInfo? {
        return getGroup(groupId)?.getSelfInfo()
    }

    override fun getGroupInfo(groupId: Long?): GroupInfo? {
        return getGroup(groupId)?.getInfo()
    }

    private fun getActivity(groupId: Long?): Activity? {
        return getGroup(groupId)?.getActivity()
    }

    override fun getActivityInfo(groupId: Long?): ActivityInfo? {
        return getActivity(groupId)?.getInfo()
    }

    private fun getPower(groupId: Long?): GroupPower? {
        return getGroup(groupId)?.getPower()
    }

    /**
     * Used only by hasCCRatingPower; returns null when the group is not found.
     */
    private fun getRatineManager(groupId: Long?): GroupRatingManager? {
        return getGroup(groupId)?.getRatingManager()
    }

    override fun getMicInviteList(groupId: Long?, callback: InviteListCallback?) {
        // If the group, its activity or the mic hand-up object is missing, nothing is requested
        // and the callback is never invoked.
        getActivity(groupId)?.getMicHandup()?.micInviteList(callback)
    }

    override fun hasPower(groupId: Long?, mask: Int): Boolean {
        // The power checks below all answer false when the group or its power object cannot be
        // found, rather than throwing.
        return getPower(groupId)?.hasPower(mask) ?: false
    }

    override fun hasShowPower(groupId: Long?, mask: Int): Boolean {
        return getPower(groupId)?.hasShowPower(mask) ?: false
    }

    override fun has2DPower(groupId: Long?, operatorId: Int, receiverId: Int, mask: Int): Boolean {
        return getPower(groupId)?.has2DPower(operatorId, receiverId, mask) ?: false
    }

    /**
     * Subscribes to openObservable without keeping the subscription; emitted models go to the
     * callback, and an error is only printed, so the callback never hears about it.
     */
    override fun open(groupId: Long, callback: OnGroupCallback?) {
        openObservable(groupId).subscribe({
            callback?.onNext(it)
        }, {
            it.printStackTrace()
        })
    }

    override fun openObservable(groupId: Long): Observable<GroupModel> {
        // Holding the lock while creating and storing the subject keeps two concurrent opens of
        // the same id from each creating one.
        synchronized(groupSubjects) {
            var subject = groupSubjects[groupId]
            if (subject == null) {
                subject = GroupSubject(groupModuleProxy)
                groupSubjects[groupId] = subject
                // The workflow proxy is attached only when the subject is created; a repeated open
                // reuses the existing subject unchanged.
                subject.filterWorkFlow(proxyGroupWorkflow)
            }
            return subject.getOpenObservable(groupId)
        }
    }

    override fun switchActive(groupId: Long, callback: OnGroupWorkflow?) {
        val activity = getActivity(groupId)
        // The encrypted OAID is computed before checking for an activity, so it is fetched even
        // when no activity exists and nothing is opened.
        val tracetEncryptedBaseOAID =
            TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance().applicationContext)
        activity?.open(object : ActivityOpenObserver() {
            override fun onOpen(status: Int, message: String?, channelId: String?) {
                LogUtils.d("GroupServiceImpl", "switchActive.onOpen[status = $status]")
                // The shared workflow proxy is told first, then the caller's own callback, with
                // the same group id and arguments.
                proxyGroupWorkflow?.onSwitchActive(groupId, status, message, channelId)
                callback?.onSwitchActive(groupId, status, message, channelId)
            }

            override fun onActivityInfo(status: Int, activityInfo: ActivityInfo?) {
                LogUtils.d("GroupServiceImpl", "switchActive.onActivityInfo[status = $status]")
                proxyGroupWorkflow?.onActivityInfo(groupId, status, activityInfo)
                callback?.onActivityInfo(groupId, status, activityInfo)
            }

            // Each true flag triggers its own accept request independently, so several can be sent
            // from one notification; all results are ignored except the mic-up result.
            override fun onIncompleteInfo(
                mic: Boolean,
                mv: Boolean,
                wb: Boolean,
                ppt: Boolean,
                onMic: Boolean
            ) {
                LogUtils.d(
                    "GroupServiceImpl",
                    "switchActive.onIncompleteInfo[mic:$mic; mv:$mv; wb:$wb; ppt:$ppt; onMic:$onMic]"
                )
                if (mic) {
                    // Replies to the pending mic invite with the value 1 and no callback.
                    ProxyFactory.getInstance().tGroupProxy.requestMicReplyInvite(groupId, 1, null)
                }
                if (mv) {
                    ProxyFactory.getInstance().tGroupMicAndHandUpProxy.answerInviteVideo(
                        groupId.toInt(),
                        1,
                        null
                    )
                }
                if (wb) {
                    // Whiteboard and PPT acceptance re-resolve the group each time, so nothing
                    // happens if it has gone away since switchActive was called.
                    getGroup(groupId)?.activity?.keynote?.acceptUseWhiteboard(null)
                }
                if (ppt) {
                    getGroup(groupId)?.activity?.keynote?.acceptUsePpt(null)
                }
                if (onMic) {
                    ProxyFactory.getInstance().tGroupMicAndHandUpProxy.micUp(
                        groupId.toInt(),
                        object : ProxyCallBack<Int> {
                            override fun onSuccess(result: Int?) {
                                // A null result is logged as 1, but only an actual 0 or 32778
                                // marks the user as on mic; any other result and all failures
                                // leave isInMic untouched.
                                LogUtils.d("GroupServiceImpl", "onMic -> result:${result ?: 1}")
                                if (result != null && (result == 0 || result == 32778)) {
                                    GroupStatusManager.getInstance().isInMic = true
                                }
                            }

                            override fun onFailure(result: Int?, resultMsg: String?) {}
                        })
                }
            }
        }, tracetEncryptedBaseOAID)
    }

    override fun switchInactive(groupId: Long, callback: OnGroupWorkflow?) {
        // Nothing is reported to either listener when the group or its activity is missing.
        getActivity(groupId)?.close(object : ActivityCloseObserver() {
            override fun onClose(status: Int, message: String?) {
                proxyGroupWorkflow?.onSwitchInactive(groupId, status, message)
                callback?.onSwitchInactive(groupId, status, message)
            }
        })
    }

    override fun close(groupId: Long, callback: OnGroupCallback?) {
        // Delegates with the flag set to false.
        close(groupId, callback, false)
    }

    override fun close(groupId: Long, callback: OnGroupCallback?, joke: Boolean) {
        // The whole check-remove-notify sequence runs under the map lock, so the callback is
        // invoked while the lock is held.
        synchronized(groupSubjects) {
            // Stays 6 when no subject exists or its close returns false, and becomes 9 only when
            // the subject was removed; e.g. closing an id that was never opened reports 6.
            var test = 6;
            val subject = groupSubjects[groupId]
            if (subject != null && subject.close(groupId)) {
                // The entry is removed only after the subject confirms closing, so a later open of
                // the same id builds a fresh subject.
                groupSubjects.remove(groupId)
                test = 9
                // Identity data and the self-mute entry are cleared only on the path where the
                // subject closed.
                GroupIdentityCenter.close(groupId)

                //清除自己禁麦列表
                GroupStatusManager.getInstance().removeMuteMyselfGroupId(groupId)
            }
            // The callback is invoked on every call, whether or not anything was closed.
            callback?.onNext(
                GroupModel(test, groupId, 0)
            )
        }
    }

    override fun addObserver(groupCoreModuleObserver: GroupCoreModuleObserver?): Int {
        return groupCoreModule.addObserver(groupCoreModuleObserver)
    }

    /**
     * A null id is ignored, which lets destroy run safely before initialize has stored one.
     */
    override fun removeObserver(observerId: Int?) {
        observerId?.let {
            groupCoreModule.removeObserver(it)
        }
    }

    override fun removeAllObservers() {
        groupCoreModule.removeAllObservers()
    }

    override fun registerFlowNotify(groupId: Long) {
        // The group id is set before the listener is registered; the flag is set even when no
        // flow-notify proxy was supplied.
        proxyFlowNotify?.initGroupId(groupId)
        proxyFlowNotify?.registerListener()
        flowServiceRegistered = true
    }

    override fun unregisterFlowNotify() {
        if (flowServiceRegistered) {
            // Resets the stored group id to 0 before unregistering, then clears the flag so a
            // second call does nothing.
            proxyFlowNotify?.initGroupId(0)
            proxyFlowNotify?.unregisterListener()
            flowServiceRegistered = false
        }
    }

    override fun testClose(groupId: Long) {
        // Closes the core group directly, bypassing the subject map, so any GroupSubject for this
        // id stays registered.
        getGroup(groupId)?.close(object : GroupCloseObserver() {
            override fun onClose() {
                proxyGroupWorkflow?.onClose(groupId)
            }
        })
    }

    override fun testOpen(groupId: Long, callback: OnGroupWorkflow?) {
        // Opens the core group directly without creating a GroupSubject; events go to the shared
        // workflow proxy first and then to the callback.
        getGroup(groupId)?.open(object : GroupOpenObserver() {
            override fun onOpen(status: Int, groupOpenInfo: GroupOpenInfo?) {
                proxyGroupWorkflow?.onOpen(groupId, status, groupOpenInfo)
                callback?.onOpen(groupId, status, groupOpenInfo)
            }

            // Member identity results and discuss counts are received but not forwarded to any
            // listener.
            override fun onMemberIdentityInfos(
                errNo: Int,
                groupMemberIdentityInfos: ArrayList<GroupMemberIdentityInfo>?
            ) {
            }

            override fun onBaseInfo(status: Int, groupInfo: GroupInfo?) {
                proxyGroupWorkflow?.onBaseInfo(groupId, status, groupInfo)
                callback?.onBaseInfo(groupId, status, groupInfo)
            }

            override fun onMyselfInfo(status: Int, groupSelfInfo: GroupSelfInfo?) {
                proxyGroupWorkflow?.onMyselfInfo(groupId, status, groupSelfInfo)
                callback?.onMyselfInfo(groupId, status, groupSelfInfo)
            }

            override fun onActivitySimpleInfo(
                status: Int,
                activitySimpleInfo: ActivitySimpleInfo?
            ) {
                proxyGroupWorkflow?.onActivitySimpleInfo(groupId, status, activitySimpleInfo)
                callback?.onActivitySimpleInfo(groupId, status, activitySimpleInfo)
            }

            override fun onDiscussCount(status: Int, count: Int) {

            }

            override fun onPowerUpdate(status: Int) {
                proxyGroupWorkflow?.onPowerUpdate(groupId, status)
                callback?.onPowerUpdate(groupId, status)
            }

        })
    }

    override fun isGroupReady(groupId: Long): Boolean {
        synchronized(groupSubjects) {
            // False when no subject exists for the id, for example before openObservable or after
            // a successful close.
            return groupSubjects[groupId]?.isReady() ?: false
        }
    }

    override fun getOperation(): GroupOperation? {
        return groupCoreModule.getOperation()
    }

    override fun hasCCRatingPower(groupId: Long?): Boolean {
        // False when the group or its rating manager cannot be found; the result is logged before
        // returning.
        val result = getRatineManager(groupId)?.hasPower() ?: false
        LogUtils.d("GroupServiceImpl", "hasCCRatingPower[result = $result]")
        return result
    }

    override fun checkStartLive(groupId: Long, callback: OnCheckStartLiveCallback) {
        // A non-zero start-live result reports failure with that code immediately; a zero result
        // reports nothing here, leaving the outcome to onCheckRecordRsp.
        getGroup(groupId)?.checkStartLive(object : GroupCheckStartLiveObserver() {
            override fun onCheckStartLiveRsp(result: Int, rsp: GroupCheckStartLiveRsp?) {
                LogUtils.d("GroupServiceImpl", "onCheckStartLiveRsp $result")
                if (result != 0) {
                    callback.onStartLiveCallback(false, result)
                }
            }

            override fun onCheckRecordRsp(result: Int) {
                LogUtils.d("GroupServiceImpl", "onCheckRecordRsp $result")
                // Success is reported only for a record result of 0; any other value is passed
                // back as the failure code.
                callback.onStartLiveCallback(result == 0, result)
            }

        })
    }

    override fun requestSwitchVideo(groupId: Long, userId: Int, callback: SwitchVideoCallback?) {
        // Returns without invoking the callback when the group is unknown, and the same happens
        // below when it has no activity.
        val group = getGroup(groupId) ?: return
        group.activity?.requestSwitchVideo(userId, object : SwitchVideoCallback() {
            override fun invoke(errNo: Int, retCode: Long) {
                // Only logs for this return code; errNo and retCode are still forwarded unchanged.
                if (retCode == 32929L) {
                    LogUtils.e("GroupServiceImpl", "该内容已经在黑板上了")
                }
                callback?.invoke(errNo, retCode)
            }
        })
    }

    override fun requestSilentList(groupId: Long, callback: SilentListCallback?) {
        LogUtils.e("GroupServiceImpl", "requestSilentList -> groupId= $groupId")
        val group = getGroup(groupId) ?: return

        // Nothing is requested and the callback is never called when the group or its activity is
        // missing.
        group.activity?.requestSilentList(object : SilentListCallback() {
            override fun invoke(errNo: Int, retCode: Long, silentUserIds: ArrayList<Int>?) {
                LogUtils.e(
                    "GroupServiceImpl",
                    "SilentListCallback -> p0= $errNo | p1= $retCode | silentUserIds= $silentUserIds"
                )
                // The silent list is broadcast to the UI notify proxy on every response,
                // regardless of errNo or retCode, and even when the id list is null.
                val vo = TGroupSilentListNtfVo()
                vo.groupId = groupId
                vo.userIds = silentUserIds
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifySilentList(vo)

                callback?.invoke(errNo, retCode, silentUserIds)
            }
        })
    }

    override fun requestDiscussList(groupId: Long, callback: DiscussListCallback?) {
        LogUtils.d("GroupServiceImpl", "requestDiscussList -> groupId= $groupId")
        // Pure pass-through with logging; an unknown group means no request and no callback.
        getGroup(groupId)?.requestDiscussList(object : DiscussListCallback() {
            override fun invoke(errNo: Int, retCode: Long, list: ArrayList<GroupDiscussListItem>?) {
                LogUtils.d(
                    "GroupServiceImpl",
                    "requestDiscussList -> p0= $errNo | p1= $retCode | list= $list"
                )
                callback?.invoke(errNo, retCode, list)
            }

        })

    }

    /**
     * 请求互动讨论
     */
    override fun requestInteractiveDiscussList(
        groupId: Long,
        callback: InteractiveDiscussListCallback?
    ) {
        // Returns silently for an unknown group; the callback then never fires.
        val group = getGroup(groupId) ?: return

        group.requestInteractiveDiscussList(object : InteractiveDiscussListCallback() {
            override fun invoke(
                errNo: Int,
                retCode: Long,
                discussInfos: ArrayList<GroupInteractiveDiscussInfo>?
            ) {
                // Only the list size is logged, which prints null when the list is null.
                LogUtils.d(
                    "GroupServiceImpl",
                    "requestInteractiveDiscussList p0 $errNo p1 $retCode p2 size ${discussInfos?.size}"
                )

                callback?.invoke(errNo, retCode, discussInfos)
            }

        })

    }


    override fun requestFetchUserDecoration(
        groupId: Long,
        userids: ArrayList<Long>,
        callback: FetchUserDecorationCallback?
    ) {
        // Same early return as above: an unknown group sends no request and invokes no callback.
        val group = getGroup(groupId) ?: return

        group.requestFetchUserDecoration(userids, object : FetchUserDecorationCallback() {
            override fun invoke(
                errNo: Int,
                retCode: Long,
                decorations: ArrayList<UserDecorationInfo>?
            ) {
                LogUtils.d(
                    "GroupServiceImpl",
                    "FetchUserDecorationCallback p0 $errNo p1 $retCode p2 size ${decorations?.size}"
                )
                callback?.invoke(errNo, retCode, decorations)
            }
        });
    }

    override fun setChatPrivateUser(
        groupId: Long,
        userId: Int,
        action: Int,
        duration: Int,
        callback: ChatPrivateUserCallback?
    ) {
        // Forwards user id, action and duration unchanged and relays the server's echoed values to
        // the caller's callback without logging.
        getGroup(groupId)?.requestChatPrivateUser(
            userId, action, duration,
            object : ChatPrivateUserCallback() {
                override fun invoke(
                    errNo: Int,
                    retCode: Int,
                    userId: Int,
                    action: Int,
                    duration: Int
                ) {
                    callback?.invoke(errNo, retCode, userId, action, duration);
                }
            }
        )
    }

    override fun requestChatPrivateUserList(
        groupId: Long,
        callback: ChatPrivateUserListCallback?
    ) {
        // Relays the returned user id list as received; nothing is sent and the callback never
        // fires when the group is unknown.
        getGroup(groupId)?.requestChatPrivateUserList(object : ChatPrivateUserListCallback() {
            override fun invoke(errNo: Int, retCode: Int, userIds: ArrayList<Long>?) {
                callback?.invoke(errNo, retCode, userIds);
            }

        })
    }

}
