/*
 * Shares one discussion-room open session among several subscribers and reports its setup as a
 * stream of DiscussModel events. Each subscription to DiscussOpenObservable calls open, which
 * counts the caller and either starts the room through the proxy's module or joins the existing
 * ReplaySubject, so late subscribers replay every model produced so far. The module's four
 * callbacks each set a bit in state and push a model, and once all four bits are set the subject
 * completes and is dropped. close undoes one open, and only the last one closes the room and
 * resets everything.
 */
package com.quavivik.ralnotor.library.discuss.service

import com.ralnotor.module.DiscussCoreModule
import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo
import com.ralnotor.module.discuss.DiscussCloseCallback
import com.ralnotor.module.discuss.DiscussOpenObserver
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.discuss.DiscussModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 讨论room打开和关闭的封装
 *
 */
class DiscussSubject(private val proxy: DiscussModuleProxy) {
    /**
     * Open and close look the module up on every call, and when it or the room lookup returns null
     * no request is sent to the module.
     */
    interface DiscussModuleProxy {
        fun getDiscussModule(): DiscussCoreModule?
    }

    private val TAG = "DiscussService"

    /**
     * Number of open calls since the last reset; close needs it to fall to zero before the room is
     * really closed.
     */
    private val openCount = AtomicInteger(0)
    /**
     * Each setup callback ORs in its own bit, so READY is 1|2|4|8 = 15 and is reached only once
     * open, base info, active info and power update have all arrived, in any order.
     */
    private val OPEN = 0x01
    private val BASE_INFO = 0x01 shl 1
    private val ACTIVE_INFO = 0x01 shl 2
    private val POWER_UPDATE = 0x01 shl 3
    private val READY = OPEN or BASE_INFO or ACTIVE_INFO or POWER_UPDATE
    /**
     * IDLE is -1 with all bits set, so an OR from a callback arriving after resetState leaves
     * state at IDLE instead of building toward READY.
     */
    private val IDLE = -0x01
    private val OPENING = 0x00
    private var state: Int = IDLE //讨论初始化的状态机，所有初始化完成后，该状态将被置为READY

    /**
     * Caches setup models for joining subscribers; it is non-null only from the first open until
     * READY or a reset.
     */
    private var replaySubject: ReplaySubject<DiscussModel>? = null

    private var workflow: OnDiscussWorkFlow? = null

    // 清理replaySubject， 在所有收口的地方清理replaySubject
    private fun resetState() {
        // Completing the subject ends the stream of every relayed subscriber before the subject is
        // dropped.
        LogUtils.d(TAG, "resetState")
        replaySubject?.onComplete()
        replaySubject = null
        openCount.set(0)
        state = IDLE
    }

    /**
     * 讨论数据初始化完成
     */
    private fun checkState() {
        // The callbacks OR in their bit before calling this, so the fourth distinct callback is
        // the one that completes the stream.
        if (state == READY) {
            //初始化完成，结束并释放replaySubject
            replaySubject?.onComplete()
            replaySubject = null
        }
    }

    /**
     * Emits a model with nextType 5 so current subscribers see the loss, then resets so a later
     * open starts a fresh session.
     */
    internal fun connectionLost() {
        synchronized(this@DiscussSubject) {
            replaySubject?.onNext(DiscussModel(5))
            resetState()
        }
    }

    /**
     * The workflow is called inside each callback before the matching model is emitted.
     */
    fun filterWorkFlow(workflow: OnDiscussWorkFlow?) {
        this.workflow = workflow
    }

    // Observable 定制
    fun getOpenObservable(discussId: Long, groupId: Long, password: String): DiscussOpenObservable {

        return DiscussOpenObservable(discussId, groupId, password, this)
    }

    val isReady: Boolean
        get() {
            synchronized(this@DiscussSubject) {
                return state == READY
            }
        }

    /**
     * Only the first call after IDLE requests the room; three subscribers, for example, leave
     * openCount at 3 and share one module open.
     */
    private fun open(discussId: Long, groupId: Long, password: String, observer: Observer<in DiscussModel>) {
        synchronized(this@DiscussSubject) {
            openCount.incrementAndGet()
            LogUtils.d(TAG, "open")
            if (state == IDLE) {
                state = OPENING

                replaySubject?.onComplete()

                // 重新创建replaySubject，缓存初始化过程中产生的数据
                replaySubject = ReplaySubject.create()
                replaySubject?.subscribe(observer)
                // 监听discussModule打开房间的回调
                proxy.getDiscussModule()?.getDiscussById(discussId.toInt(), groupId.toInt())?.open(password, object : DiscussOpenObserver {
                    override fun onOpen(errNo: Int, retCode: Long) {
                        LogUtils.d(TAG, "onOpen p0 = " + errNo + ", retCode = " + retCode)

                        synchronized(this@DiscussSubject) {
                            state = state or OPEN
                            var model = DiscussModel()
                            model!!.nextType = 1
                            model.discussId = discussId
                            model.groupId = groupId
                            // A nonzero errNo forces status 1 whatever retCode is; otherwise
                            // retCode, narrowed to Int, becomes the status.
                            if (errNo != 0) {
                                model.status = 1
                            } else {
                                model.status = retCode.toInt()
                            }
                            workflow?.onOpen(discussId, groupId, errNo)
                            replaySubject?.onNext(model)
                            // The failure model is emitted before the reset completes the subject,
                            // so subscribers receive it first.
                            if (errNo != 0) {
                                //当errNo不为0时，初始化失败，重置状态
                                resetState()
                            }
                        }
                    }

                    // A nonzero errNo is passed on as status but still sets the ACTIVE_INFO bit
                    // toward READY, as in the other callbacks.
                    override fun onActiveInfo(errNo: Int, activeInfo: DiscussActiveInfo?) {
                        LogUtils.d(TAG, "onActiveInfo p0 = " + errNo + ", p1 = " + activeInfo)
                        synchronized(this@DiscussSubject) {
                            state = state or ACTIVE_INFO
                            var model = DiscussModel()
                            model.nextType = 4
                            model.discussId = discussId
                            model.groupId = groupId
                            model.status = errNo
                            model.activeInfo = activeInfo
                            workflow?.onActiveInfo(discussId, groupId, errNo, activeInfo)
                            replaySubject?.onNext(model)
                            checkState()
                        }
                    }

                    override fun onPowerUpdate(errNo: Int) {
                        LogUtils.d(TAG, "onPowerUpdate p0 = " + errNo)
                        synchronized(this@DiscussSubject) {
                            state = state or POWER_UPDATE
                            var model = DiscussModel()
                            model!!.nextType = 3
                            model.discussId = discussId
                            model.groupId = groupId
                            model.status = errNo
                            workflow?.onPowerUpdate(discussId, groupId, errNo)
                            replaySubject?.onNext(model)
                            checkState()
                        }
                    }

                    override fun onBaseInfo(errNo: Int, baseInfo: DiscussBaseInfo?) {
                        LogUtils.d(TAG, "onBaseInfo p0 = " + errNo + ", p1 = " + baseInfo)
                        synchronized(this@DiscussSubject) {
                            state = state or BASE_INFO
                            var model = DiscussModel()
                            model.nextType = 2
                            model.discussId = discussId
                            model.groupId = groupId
                            model.status = errNo
                            model.baseInfo = baseInfo
                            workflow?.onBaseInfo(discussId, groupId, errNo, baseInfo)
                            replaySubject?.onNext(model)
                            checkState()
                        }
                    }


                })
            }else{
                // A joining subscriber gets every model already emitted replayed from the subject;
                // after READY the subject is null and the caller only gets onComplete, though
                // openCount was still incremented.
                val current = replaySubject
                if (current != null) {
                    current.subscribe(observer)
                } else {
                    // 初始化已完成，replaySubject已释放，直接结束
                    observer.onComplete()
                }
            }
        }
    }

    private fun dispose(groupId: Long) {

    }

    /**
     * Returns true only for the call that brings openCount to zero; it requests the module close,
     * whose callback later notifies the workflow, and resets at once without waiting for it.
     */
    fun close(discussId: Long, groupId: Long): Boolean {
        synchronized(this@DiscussSubject) {
            LogUtils.d(TAG, "groupId: " + groupId + "; state:" + state + "; openCount:" + openCount.get())

            // Nothing is open, so openCount is left unchanged rather than going negative.
            if (state == IDLE) return false

            if (openCount.decrementAndGet() == 0) {
                proxy.getDiscussModule()?.getDiscussById(discussId.toInt(), groupId.toInt())?.close(object : DiscussCloseCallback {
                    override fun invoke(errNo: Int, retCode: Long) {
                        workflow?.onClose(discussId, groupId)
                    }

                })

                resetState()
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Acts both as the Observable handed to callers and as the Observer fed by the shared
     * ReplaySubject, relaying each event to the one downstream observer it was subscribed with.
     */
    class DiscussOpenObservable(private val discussId: Long,
                                private val groupId: Long,
                                private val password: String,
                                private val subject: DiscussSubject) : Observable<DiscussModel>(), Observer<DiscussModel>, Disposable {
        private var observer: Observer<in DiscussModel>? = null
        private var observerDisposable: Disposable? = null
        private var unsubscribed = AtomicBoolean(false)

        override fun subscribeActual(o: Observer<in DiscussModel>) {
            observer = o
            // Downstream receives this object as its Disposable, so disposing it goes through
            // dispose below.
            o.onSubscribe(this)
            subject.open(discussId, groupId, password, this)
        }

        /**
         * Clearing both references after a terminal event makes any later event from the subject a
         * no-op.
         */
        override fun onComplete() {
            observer?.onComplete()
            observer = null
            observerDisposable = null
        }

        override fun onSubscribe(d: Disposable) {
            observerDisposable = d
        }

        override fun onNext(t: DiscussModel) {
            observer?.onNext(t)
        }

        override fun onError(e: Throwable) {
            observer?.onError(e)
            observer = null
            observerDisposable = null
        }

        override fun isDisposed(): Boolean {
            return unsubscribed.get()
        }

        override fun dispose() {
            // Runs at most once through compareAndSet, and only when an upstream subscription was
            // received and is still live; openCount is not decremented here, so close is still
            // needed.
            if (unsubscribed.compareAndSet(false, true) && observerDisposable != null && !observerDisposable!!.isDisposed) {
                observerDisposable?.dispose()
                subject.dispose(groupId)

                observerDisposable = null
                observer = null
            }
        }
    }
}
