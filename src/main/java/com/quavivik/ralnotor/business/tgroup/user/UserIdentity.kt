/*
 * Answers role questions about the user in a group by mapping GroupStatusManager's identity code
 * to a Boolean inside an RxJava Observable. The code is read only when something subscribes.
 */
package com.quavivik.ralnotor.business.tgroup.user

import android.util.Log

import com.quavivik.ralnotor.business.GroupStatusManager

import io.reactivex.Observable

object UserIdentity {

    private fun getUserIdentity(groupId: Long): Observable<Int> {
        return Observable.create<Int> { emitter ->
            emitter.onNext(GroupStatusManager.getInstance().getIdentity(groupId))
            emitter.onComplete()
    }.flatMap { identity: Int ->
        // 0xff: identity unknown until the group is opened
        if (identity == 0xff) {
            return@flatMap getUserIdentityAfterOpenGroup(groupId)
        }
        Observable.just(identity)
    }
    }

    private fun getUserIdentityAfterOpenGroup(groupId: Long): Observable<Int> {
        return Observable.create<Int> { emitter ->
            Log.d("UserIdentity", "need openGroup :$groupId")
            // The fallback only logs and emits 0xff again, so an unknown identity matches none of
            // the role checks.
            emitter.onNext(0xff)
            emitter.onComplete()
    }
    }

    /**
     * Codes 1, 2 and 3 always count, and 4 counts only with isIncludeTempMgr, so identity 4 with
     * false gives false.
     */
    fun isManager(groupId: Long, isIncludeTempMgr: Boolean): Observable<Boolean> {
        return UserIdentity.getUserIdentity(groupId).map { identity ->
            (identity == 2
                    || identity == 1
                    || identity == 3
                    || isIncludeTempMgr && identity == 4)
        }
    }

    fun isVisitor(groupId: Long): Observable<Boolean> {
        // 5: guest
        return UserIdentity.getUserIdentity(groupId).map { identity -> identity == 5 }
    }

    /**
     * Any code from 0 to 4 counts, while 5 and 0xff give false.
     */
    fun isNumber(groupId: Long): Observable<Boolean> {
        return UserIdentity.getUserIdentity(groupId).map { identity ->
            (identity == 2
                    || identity == 1
                    || identity == 4
                    || identity == 3
                    || identity == 0)
        }
    }
}
