/*
 * Keeps one group's roles as a UserIdentityVo in memory and mirrors them as JSON in the group
 * identity DAO of the signed-in user. load reads the stored JSON synchronously. put and update
 * change memory first and then write on HJExecutorManager's scheduler, so get, which reads memory
 * only, sees a change before the write lands. Until load or put runs, get answers member.
 */
package com.quavivik.ralnotor.business.group.identity

import android.content.Context

import com.google.gson.Gson
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.LogicContext
import com.quavivik.ralnotor.business.tgroup.identity.UserIdentityVo
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.localdb.dao.DaoFactory

import io.reactivex.disposables.CompositeDisposable

class GroupIdentityCacheImpl(groupId: Long) : GroupIdentityCache {

    /**
     * get returns these codes, and GroupIdentityCenter turns them into ranking values where a
     * lower value outranks a higher one.
     */
    private val GROUP_IDENTITY_OWNER = 2

    private val GROUP_IDENTITY_MANAGER = 1

    private val GROUP_IDENTITY_MEMBER = 0

    private val GROUP_IDENTITY_TEMP_MANAGER = 4

    private var context: Context = LogicContext.getInstance().context as Context

    private var userLevelCache: UserIdentityVo? = null

    private var mCompositeDisposable = CompositeDisposable()

    private var mGroupId: Long = 0

    private var currentUserId = 0

    init {
        mGroupId = groupId
        // The id is taken once here, so every read and write uses the DAO of the user who was
        // signed in at construction.
        currentUserId = CCAccountSDK.getInstance().userId
    }

    override fun load() {
        val identity = DaoFactory.getDaoFactory().getGroupIdentityDao(context, currentUserId.toString()).queryIdentity(mGroupId)
        // If the stored JSON is null, Gson returns null and get then answers member for everyone.
        userLevelCache = Gson().fromJson(identity, UserIdentityVo::class.java)
    }

    override fun put(groupId: Long, userLevel: UserIdentityVo) {
        userLevelCache = userLevel
        var disposable = io.reactivex.Observable.create<String> { emitter ->
            val userLevelJson = Gson().toJson(userLevel)
            DaoFactory.getDaoFactory().getGroupIdentityDao(context, currentUserId.toString()).insertOrUpdateIdentity(mGroupId, userLevelJson)
            emitter.onComplete()
        }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .subscribe({ identity ->

                }, { error ->

                }, {

                })
        // The subscription is tracked so that clear can dispose the write.
        mCompositeDisposable.add(disposable)
    }

    override fun update(groupId: Long, userId: Int, identity: Int) {
        // This lets update work before load or put. If the new object's sets are null, the ?.
        // calls below skip the set changes.
        if (userLevelCache == null) {
            userLevelCache = UserIdentityVo()
        }
        val isOwner = userLevelCache != null && userLevelCache?.ownerId != null &&
                userLevelCache!!.ownerId == userId
        if (isOwner) {
            userLevelCache?.ownerId = 0
        }

        // The user is taken out of every role before the new one is applied, so they hold at most
        // one. For example, user 7, a manager, updated to 2 leaves managerIdSet and becomes
        // ownerId, replacing any previous owner. Code 0 or an unknown code leaves them in no role.
        userLevelCache?.managerIdSet?.remove(userId)

        userLevelCache?.tempManagerIdSet?.remove(userId)

        if (identity == GROUP_IDENTITY_OWNER) {
            userLevelCache?.ownerId = userId
        } else if (identity == GROUP_IDENTITY_MANAGER) {
            userLevelCache?.managerIdSet?.add(userId)
        } else if (identity == GROUP_IDENTITY_TEMP_MANAGER) {
            userLevelCache?.tempManagerIdSet?.add(userId)
        }

        var disposable = io.reactivex.Observable.create<String> { emitter ->
            val userLevelJson = Gson().toJson(userLevelCache)
            DaoFactory.getDaoFactory().getGroupIdentityDao(context, currentUserId.toString()).insertOrUpdateIdentity(mGroupId, userLevelJson)
            emitter.onComplete()
        }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .subscribe({ identity ->

                }, { error ->

                }, {

                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Checks owner, manager and temp manager in that order and returns the first match. It returns
     * member 0 when none match or the cache is empty.
     */
    override fun get(groupId: Long, userId: Int): Int {
        val isOwner = userLevelCache != null && userLevelCache?.ownerId != null &&
                userLevelCache!!.ownerId == userId
        if (isOwner) {
            return GROUP_IDENTITY_OWNER
        } else {
            val isManager = userLevelCache != null && userLevelCache?.managerIdSet != null &&
                    userLevelCache?.managerIdSet?.contains(userId) == true
            if (isManager) {
                return GROUP_IDENTITY_MANAGER
            } else {
                val isTempManager = userLevelCache != null && userLevelCache?.tempManagerIdSet != null &&
                        userLevelCache?.tempManagerIdSet?.contains(userId) == true
                if (isTempManager) {
                    return GROUP_IDENTITY_TEMP_MANAGER
                } else {
                    return GROUP_IDENTITY_MEMBER
                }
            }
        }
    }


    override fun clear(groupId: Long) {
        userLevelCache = null
        // clear, unlike dispose, lets the container accept later writes from put and update.
        mCompositeDisposable.clear()
    }

}
