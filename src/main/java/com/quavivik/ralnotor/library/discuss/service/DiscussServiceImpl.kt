/*
 * Implements the discussion service as a process-wide singleton that keeps one DiscussSubject per
 * discussId and gives each subject the core discussion module through a small proxy. initialize
 * stores the workflow, registers the caller's observer with the core module and subscribes to
 * connection changes, and destroy removes the observer and the subscription. Opening reuses or
 * creates the subject for an id and returns its open stream, closing removes that subject when the
 * close succeeds, and a connecting or broken connection marks every live subject as having lost
 * its connection. The remaining calls look the discussion up in the core module and forward the
 * request, logging and relaying callback results.
 */
package com.quavivik.ralnotor.library.discuss.service

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.DiscussCoreModule
import com.ralnotor.module.DiscussCoreModuleObserver
import com.ralnotor.module.discuss.CheckOpenCallback
import com.ralnotor.module.discuss.Discuss
import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussUser
import com.ralnotor.module.discuss.DiscussUserListCallback
import com.ralnotor.module.discuss.DiscussUserNumCallback
import com.ralnotor.module.discuss.SendMessageCallback
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.discuss.DiscussConstant
import com.quavivik.ralnotor.library.discuss.DiscussModel

import io.reactivex.Observable

/**
 * A single shared instance, so the workflow, the observer id and the subject map are global state.
 */
object DiscussServiceImpl : DiscussService {

    private var mWorkflow: OnDiscussWorkFlow? = null

    /**
     * Stays null until initialize runs, and destroy needs it to remove the observer.
     */
    private var proxyObserverId: Int? = null

    internal val TAG = "DiscussService"

    /**
     * Read once when the object is first used. If it is null then, every lookup returns null and
     * every power check returns false.
     */
    private val discussCoreModule: DiscussCoreModule? = ModuleSupport.discussModule

    /**
     * Holds subjects keyed by discussId, with a null id stored under 0. Every access locks this
     * map, because open, close and the connection listener all read or change it.
     */
    private val discussSubjects = HashMap<Long, DiscussSubject>()

    /**
     * Registered at the lowest priority. Both the connecting and broken states tell every subject
     * its connection was lost, while regaining the connection only logs.
     */
    private val connectChangedListener: OnConnectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            LogUtils.d(TAG, "connected")
        }

        override fun connectIng() {
            LogUtils.d(TAG, "connectIng")
            synchronized(discussSubjects) {
                for (subject in discussSubjects.values) {
                    subject.connectionLost()
                }
            }
        }

        override fun connectBroken() {
            LogUtils.d(TAG, "connectBroken")
            synchronized(discussSubjects) {
                for (subject in discussSubjects.values) {
                    subject.connectionLost()
                }
            }
        }
    }

    /**
     * Lets each subject reach the core module through this object instead of holding its own
     * reference.
     */
    private val discussModuleProxy: DiscussSubject.DiscussModuleProxy = object : DiscussSubject.DiscussModuleProxy {
        override fun getDiscussModule(): DiscussCoreModule? {
            return discussCoreModule
        }
    }

    override fun initialize(observer: DiscussCoreModuleObserver?, workflow: OnDiscussWorkFlow?) {
        mWorkflow = workflow
        // Stores 0 as the observer id when no core module is available.
        proxyObserverId = addObserver(observer)
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
    }

    override fun openDiscuss(discussId: Long?, groupId: Long?, password: String?): Observable<DiscussModel> {
        synchronized(discussSubjects) {
            // Because a null id maps to 0, every open with a null id shares one subject.
            var discussSubject = discussSubjects.get(discussId ?: 0L)
            if (null == discussSubject) {
                discussSubject = DiscussSubject(discussModuleProxy)
                discussSubjects.put(discussId ?: 0L, discussSubject)
                // Passes whatever mWorkflow holds when the subject is created, which is null
                // before initialize runs. A subject that already exists is not given the workflow
                // again.
                discussSubject.filterWorkFlow(mWorkflow)
            }
            // The stream is requested even for an existing subject, so a second open of discussId
            // 5 goes through the subject created by the first open.
            return discussSubject.getOpenObservable(discussId ?: 0L, groupId ?: 0L, password ?: "")
        }
    }

    override fun closeDiscuss(discussId: Long?, groupId: Long?, onSuccess: ((DiscussModel) -> Unit)?) {
        synchronized(discussSubjects) {
            val discussSubject = discussSubjects.get(discussId ?: 0L)
            var isSuccess = false
            if (null != discussSubject) {
                // Only a subject that reports success is dropped. If the close fails, or no
                // subject exists for the id, the map is left unchanged and onSuccess is not
                // called.
                isSuccess = discussSubject.close(discussId
                        ?: 0L, groupId ?: 0L)
            }
            if (isSuccess) {
                discussSubjects.remove(discussId ?: 0L)
                // The close notice uses status 0, and onSuccess runs while the map lock is still
                // held.
                onSuccess?.invoke(DiscussModel(DiscussConstant.DISCUSS_OPEN_ON_CLOSE, discussId
                        ?: 0L, groupId ?: 0L, 0))

            } else {
                LogUtils.d(TAG, "close fail")
            }
        }
    }

    override fun destroy() {
        // Removal is skipped when the observer id is null. The subject map is left as it is.
        removeObserver(proxyObserverId)
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
    }

    override fun getDiscussById(discussId: Long?, groupId: Long?): Discuss? {
        if (discussId != null && groupId != null) {
            discussCoreModule?.let {
                // The ids are narrowed with toInt, so only their low 32 bits reach the core
                // module; for example, 4294967297 arrives as 1.
                return it.getDiscussById(discussId.toInt(), groupId.toInt())
            }
        }
        return null
    }

    /**
     * Returns false when the discussion or its power object is missing, and otherwise leaves the
     * mask check to the power object.
     */
    override fun hasPower(discussId: Long?, groupId: Long?, mask: Int): Boolean {
        getDiscussById(discussId, groupId)?.power?.let {
            return it.hasPower(mask)
        }
        return false
    }

    override fun hasShowPower(discussId: Long?, groupId: Long?, mask: Int): Boolean {
        getDiscussById(discussId, groupId)?.power?.let {
            return it.hasShowPower(mask)
        }
        return false
    }

    private fun addObserver(observer: DiscussCoreModuleObserver?): Int {
        return discussCoreModule?.addObserver(observer) ?: 0
    }

    private fun removeObserver(observerId: Int?) {
        // The elvis return leaves the method before the module is called when the id is null.
        discussCoreModule?.removeObserver(observerId ?: return)
    }

    /**
     * Null when the discussion, its activity or the activity's info is missing.
     */
    override fun getActiveInfo(discussId: Long?, groupId: Long?): DiscussActiveInfo? {
        return getDiscussById(discussId, groupId)?.activity?.info
    }

    override fun sendMessage(discussId: Long?, groupId: Long?, messageType: Int, message: String, callback: SendMessageCallback?) {
        // When the discussion cannot be found, nothing is sent and the callback is never invoked.
        getDiscussById(discussId, groupId)?.sendMessage(messageType, message, object : SendMessageCallback() {
            override fun invoke(errNo: Int, retCode: Long, msgId: Long) {
                // Logs the error number, return code and message id before passing them on
                // unchanged.
                LogUtils.d(TAG, "sendMessage -> p0= " + errNo + " | p1= " + retCode + " | p2= " + msgId)
                callback?.invoke(errNo, retCode, msgId)
            }
        })
    }

    override fun requestUserNum(discussId: Long?, groupId: Long?, callback: DiscussUserNumCallback?) {
        // Like sendMessage, an unknown discussion means no request and no callback.
        getDiscussById(discussId, groupId)?.requestUserNum(object : DiscussUserNumCallback() {
            override fun invoke(errNo: Int, retCode: Long, userNum: Int) {
                LogUtils.d(TAG, "requestUserNum -> p0= " + errNo + " | p1= " + retCode + " | p2= " + userNum)
                callback?.invoke(errNo, retCode, userNum)
            }
        })
    }

    override fun getMemberList(discussId: Long?, groupId: Long?, callback: DiscussUserListCallback?) {
        // Passes the member list on unchanged, without logging.
        getDiscussById(discussId, groupId)?.requestUserList(object : DiscussUserListCallback() {
            override fun invoke(errNo: Int, retCode: Long, memberList: ArrayList<DiscussUser>?) {
                callback?.invoke(errNo, retCode, memberList)
            }
        })
    }

    override fun checkOpen(discussId: Long?, groupId: Long?, password: String?, callback: CheckOpenCallback?) {
        // Sends a null password as an empty string. An unknown discussion produces no callback.
        getDiscussById(discussId, groupId)?.checkOpen(password ?: "", object : CheckOpenCallback() {
            override fun invoke(errNo: Int, retCode: Long) {
                LogUtils.d(TAG, "checkOpen result " + errNo + " " + retCode)
                callback?.invoke(errNo, retCode)
            }
        })
    }
}
