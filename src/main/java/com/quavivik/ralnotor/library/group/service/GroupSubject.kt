/*
 * Shares one group-open handshake among any number of subscribers. The first subscription while
 * idle starts the core module's open, and each handshake callback (open, base info, myself info,
 * activity simple info, power update) sets a bit in state, forwards to the optional workflow and
 * pushes a GroupModel tagged nextType 1 to 5 into a ReplaySubject, so subscribers arriving
 * mid-handshake get every earlier step replayed. Once all five bits are set the subject completes,
 * and later opens get a status-7 model at once. openCount tracks opens so close only shuts the
 * core group when it returns to zero, and all state changes run under this instance's monitor.
 */
package com.quavivik.ralnotor.library.group.service

import com.ralnotor.module.GroupCoreModule
import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.GroupCloseObserver
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupMemberIdentityInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupOpenObserver
import com.ralnotor.module.group.GroupSelfInfo
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.tgroup.identity.UserIdentityVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.group.GroupModel

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class GroupSubject(private val proxy: GroupModuleProxy) {

    /**
     * Non-null only while a handshake is in progress; it is replaced on each open from IDLE and
     * dropped once READY or reset.
     */
    private var replaySubject: ReplaySubject<GroupModel>? = null

    /**
     * Receives each handshake step before subscribers do, plus onClose; null simply skips those
     * calls.
     */
    private var workflow: OnGroupWorkflow? = null

    /**
     * Incremented by every open call, including ones that join or hit READY, so each subscription
     * needs a matching close; for example three opens leave 3, and only the third close reaches 0
     * and closes the group.
     */
    private val openCount: AtomicInteger = AtomicInteger(0)

    /**
     * One bit per handshake step: 1, 2, 4, 8, 16, so READY below is 31.
     */
    internal val OPEN = 1 shl 0
    internal val BASE_INFO = 1 shl 1
    internal val MYSELF_INFO = 1 shl 2
    internal val ACTIVITY_SIMPLE_INFO = 1 shl 3
    internal val POWER_UPDATE = 1 shl 4

    /**
     * Zero means opening with no step received yet; IDLE is -1, whose bits are all set, so ORing a
     * late callback's bit into -1 leaves it -1 and never produces READY.
     */
    private var OPENING = 0
    private val IDLE = -1
    private val READY = OPEN or BASE_INFO or MYSELF_INFO or ACTIVITY_SIMPLE_INFO or POWER_UPDATE

    private var state = IDLE;

    /**
     * Not synchronized itself; every caller in this class already holds the monitor. Completing
     * before dropping the subject lets current subscribers see onComplete.
     */
    internal fun resetState() {
        LogUtils.d("GROUP_OPEN_FLOW", "resetState")
        replaySubject?.onComplete()
        replaySubject = null
        openCount.set(0)
        state = IDLE
    }

    /**
     * Bits may arrive in any order; only when all five are present is the subject completed. state
     * stays READY, so later opens take the READY branch.
     */
    internal fun checkState() {
        if (state == READY) {
            replaySubject?.onComplete()
            replaySubject = null
        }
    }

    /**
     * Emitting before resetState means current subscribers get this model before the onComplete
     * from the reset.
     */
    internal fun connectionLost() {
        synchronized(this@GroupSubject) {
            // status 8: the connection was lost
            replaySubject?.onNext(GroupModel(8))
            resetState()
        }
    }

    fun filterWorkFlow(workflow: OnGroupWorkflow?) {
        this.workflow = workflow;
    }

    /**
     * Returns a new observable each call; nothing opens until it is subscribed.
     */
    fun getOpenObservable(groupId: Long): OpenObservable {
        return OpenObservable(groupId, this);
    }

    /**
     * Chooses by state: start a new handshake from IDLE, answer directly when READY, or join the
     * running handshake otherwise.
     */
    private fun open(groupId: Long, o: Observer<in GroupModel>) {
        synchronized(this@GroupSubject) {
            openCount.incrementAndGet();
            LogUtils.d("GROUP_OPEN_FLOW", "open")

            when (state) {
                IDLE -> {
                    state = OPENING;
                    replaySubject?.onComplete()
                    // Subscribing o before calling group.open ensures no handshake callback can be
                    // emitted before o is attached.
                    replaySubject = ReplaySubject.create()
                    replaySubject?.subscribe(o);

                    val handler: GroupOpenObserver = object : GroupOpenObserver() {
                        override fun onOpen(statusCode: Int, enterInfo: GroupOpenInfo?) {

                            synchronized(this@GroupSubject) {
                                // The OPEN bit is set even on failure; with a nonzero status, say
                                // 3, subscribers get nextType 1 with status 3 and then onComplete,
                                // and state returns to -1.
                                GroupIdentityCenter.open(groupId)
                                state = state or OPEN
                                val groupModel = GroupModel()
                                groupModel.nextType = 1
                                groupModel.groupId = groupId
                                groupModel.status = statusCode
                                groupModel.groupOpenInfo = enterInfo
                                workflow?.onOpen(groupId, statusCode, enterInfo)
                                replaySubject?.onNext(groupModel)

                                if (statusCode != 0) {
                                    resetState();
                                }
                            }
                        }

                        override fun onBaseInfo(baseCode: Int, baseInfo: GroupInfo?) {
                            synchronized(this@GroupSubject) {
                                // The bit is set whatever baseCode is, so a failing step still
                                // counts toward READY; the same holds for the three steps below.
                                state = state or BASE_INFO
                                val groupModel = GroupModel()
                                groupModel.nextType = 2
                                groupModel.groupId = groupId
                                groupModel.status = baseCode
                                groupModel.groupInfo = baseInfo
                                workflow?.onBaseInfo(groupId, baseCode, baseInfo)
                                replaySubject?.onNext(groupModel)
                                // Runs after onNext so the final step's model is delivered before
                                // the subject completes.
                                checkState()
                            }
                        }

                        override fun onMyselfInfo(myselfCode: Int, myselfInfo: GroupSelfInfo?) {
                            synchronized(this@GroupSubject) {
                                state = state or MYSELF_INFO
                                val groupModel = GroupModel()
                                groupModel.nextType = 3
                                groupModel.groupId = groupId
                                groupModel.status = myselfCode
                                groupModel.groupSelfInfo = myselfInfo
                                workflow?.onMyselfInfo(groupId, myselfCode, myselfInfo)
                                replaySubject?.onNext(groupModel)
                                checkState()
                            }
                        }

                        override fun onActivitySimpleInfo(simpleCode: Int, simpleInfo: ActivitySimpleInfo?) {
                            synchronized(this@GroupSubject) {
                                state = state or ACTIVITY_SIMPLE_INFO
                                val groupModel = GroupModel()
                                groupModel.nextType = 4
                                groupModel.groupId = groupId
                                groupModel.status = simpleCode
                                groupModel.activitySimpleInfo = simpleInfo
                                workflow?.onActivitySimpleInfo(groupId, simpleCode, simpleInfo)
                                replaySubject?.onNext(groupModel)
                                checkState()
                            }
                        }

                        override fun onPowerUpdate(powerCode: Int) {
                            synchronized(this@GroupSubject) {
                                state = state or POWER_UPDATE
                                val groupModel = GroupModel()
                                groupModel.nextType = 5
                                groupModel.groupId = groupId
                                groupModel.status = powerCode
                                workflow?.onPowerUpdate(groupId, powerCode)
                                replaySubject?.onNext(groupModel)
                                checkState()
                            }
                        }

                        // Not part of the handshake: it takes no lock, sets no bit and emits
                        // nothing; a nonzero code skips both saving and the UI notification.
                        override fun onDiscussCount(discussCode: Int, discussNum: Int) {
                            LogUtils.d("onDiscussCount", "onDiscussNumResponse")

                            if (discussCode != 0) {
                                LogUtils.d("onDiscussCount", "groupId: $groupId; error")
                                return
                            }
                            LogicStatusManager.getInstance().saveDiscussNum(groupId, discussNum)

                            ProxyFactory.getInstance().uiNotifyProxyForTGroup.notifyDiscussNum(groupId, discussNum);
                        }

                        // Also outside the lock and the handshake; on a nonzero code or an empty
                        // or null list, putIdentity is never called.
                        override fun onMemberIdentityInfos(code: Int, identityInfos: ArrayList<GroupMemberIdentityInfo>?) {

                            if (code != 0) {
                                LogUtils.d("onMemberIdentityInfos", "groupId: $groupId; error")
                                return;
                            }

                            if (identityInfos?.isEmpty() ?: true) {
                                LogUtils.d("onMemberIdentityInfos", "groupId: $groupId; size = 0")
                                return;
                            }

                            // identity 2: owner, 1: manager, 4: temporary manager
                            var vo = UserIdentityVo();
                            identityInfos?.let {
                                // Identities other than 2, 1 and 4 are ignored; if several entries
                                // have identity 2, the last one's user becomes owner.
                                for (identityInfo in identityInfos) {
                                    if (identityInfo.identity == 2) {
                                        vo.setOwnerId(identityInfo.userId.toInt())
                                    } else if (identityInfo.identity == 1) {
                                        vo.getManagerIdSet().add(identityInfo.userId.toInt())
                                    } else if (identityInfo.identity == 4) {
                                        vo.getTempManagerIdSet().add(identityInfo.userId.toInt())
                                    }
                                }
                            }

                            GroupIdentityCenter.putIdentity(groupId, vo)
                        }
                    }

                    // The group id is narrowed with toInt for the core module lookup.
                    val group = proxy.getGroupModule().getGroupById(groupId.toInt())
                    group.open(handler)
                }
                // Replies straight to o without touching the subject; openCount was still
                // incremented, so this open also needs a close.
                READY -> {
                    // status 7: the group is already open
                    o.onNext(GroupModel(7, groupId, 0))
                    o.onComplete()
                }
                else -> {
                    // Any partial state: o joins the running ReplaySubject and receives the steps
                    // already emitted, then the rest.
                    replaySubject?.subscribe(o);
                }
            }
        }
    }

    /**
     * Returns true only when this call actually closes the group.
     */
    fun close(groupId: Long): Boolean {
        synchronized(this@GroupSubject) {
            LogUtils.d("GROUP_OPEN_FLOW", "groupId: $groupId; state:$state; openCount:${openCount.get()}")
            // Because of short-circuiting, openCount is not decremented while IDLE; with a count
            // of 2, the first close drops it to 1 and returns false, the second reaches 0 and
            // proceeds.
            if (state == IDLE || openCount.decrementAndGet() != 0) {
                return false;
            }

            // If the lookup yields null, the workflow is told about the close directly instead of
            // waiting for onClose.
            proxy.getGroupModule().getGroupById(groupId.toInt())?.close(object : GroupCloseObserver() {
                override fun onClose() {
                    workflow?.onClose(groupId)
                }
            }) ?: run {
                LogUtils.e("GROUP_OPEN_FLOW", "groupId: $groupId; group IS NULL")
                workflow?.onClose(groupId)
            }

            // Runs right after requesting the close, without waiting for onClose, so a new open
            // can start a fresh handshake at once.
            resetState();
        }
        return true;
    }

    private fun dispose(groupId: Long) {
    }

    fun isReady(): Boolean {
        synchronized(this@GroupSubject) {
            return state == READY
        }
    }

    /**
     * Acts as the downstream Observable and as the Observer attached to the subject, relaying
     * events to one downstream observer and serving as its Disposable.
     */
    class OpenObservable(private val groupId: Long, private val subject: GroupSubject) : Observable<GroupModel>(), Observer<GroupModel>, Disposable {
        private var observer: Observer<in GroupModel>? = null
        private var observerDisposable: Disposable? = null
        private var unsubscribed = AtomicBoolean(false)

        override fun isDisposed(): Boolean {
            return unsubscribed.get()
        }

        /**
         * Only the first call does work, and only while an upstream disposable is live; after a
         * terminal event, or when open answered from READY without calling onSubscribe, it just
         * sets the flag.
         */
        override fun dispose() {
            if (unsubscribed.compareAndSet(false, true) && observerDisposable != null && !observerDisposable!!.isDisposed) {
                observerDisposable?.dispose()
                subject.dispose(groupId)
                observerDisposable = null
                observer = null

            }
        }

        override fun subscribeActual(o: Observer<in GroupModel>) {
            this.observer = o
            // Handing itself to the downstream observer before opening lets the downstream dispose
            // even during synchronous replay.
            o.onSubscribe(this)
            subject.open(groupId, this)
        }

        /**
         * Clearing the references makes any later event a no-op.
         */
        override fun onComplete() {
            observer?.onComplete()
            observer = null
            observerDisposable = null
        }

        /**
         * Dropped silently once the observer has been cleared by completion, error or dispose.
         */
        override fun onNext(value: GroupModel) {
            observer?.onNext(value)
        }

        override fun onSubscribe(d: Disposable) {
            observerDisposable = d
        }

        override fun onError(e: Throwable) {
            observer?.onError(e)
            observer = null
            observerDisposable = null
        }


    }

    /**
     * Queried on every open and close, so the core module is never cached here.
     */
    interface GroupModuleProxy {
        fun getGroupModule(): GroupCoreModule
    }
}
