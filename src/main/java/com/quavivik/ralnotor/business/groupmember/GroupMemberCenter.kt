/*
 * Keeps per-group member lists in a small LRU cache and broadcasts each change through the
 * inherited publisher, tagged with the group id. synchronizeMembers fetches the list from the
 * remote group service and replaces the cache entry, while updateMembers patches cached items in
 * place. Callers listen with getGroupMemberObservable, which filters publications by group, or
 * with getGroupMemberSyncObservable, which registers a listener first, then starts a fetch and
 * completes after the first matching publication.
 */
package com.quavivik.ralnotor.business.groupmember

import android.util.Log
import android.util.LruCache
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListItemVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupUserListVo
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.model.business.group.TGroupUserVo
import com.quavivik.ralnotor.remote.RemoteServiceFactory
import com.quavivik.pb.PacketBase
import com.quavivik.pb.tgroup.PacketTGroup
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object GroupMemberCenter : ConcurrentPublisher<MemberPublishData>() {

    /**
     * Holds at most five groups. create() makes a missed key yield a new empty list, which get()
     * also stores, so get() here never returns null and looking up an unknown group caches an
     * empty entry.
     */
    var cache: LruCache<Long, TGroupUserListVo> = object : LruCache<Long, TGroupUserListVo>(5) {

        override fun create(key: Long): TGroupUserListVo {
            return TGroupUserListVo().apply {
                groupUserListItemVoList = ArrayList<TGroupUserListItemVo>()
            }
        }

    }

    /**
     * Later reads return fresh empty lists until a fetch fills them again.
     */
    fun reset() {
        cache.evictAll()
    }

    /**
     * Copies identity, title and status onto cached items whose userId matches a uid. Unmatched
     * items keep their values and users missing from the cache are ignored. With duplicate uids
     * the last one wins. The whole cached object is published even when nothing changed.
     */
    fun updateMembers(user: List<TGroupUserVo>, groupId: Long) {
        user.let {
            cache.get(groupId)?.apply {
                val userMap = hashMapOf<Int, TGroupUserVo>()
                for (vo in user) {
                    userMap.put(vo.uid, vo)
                }

                for (item in groupUserListItemVoList) {
                    val tuser: TGroupUserVo? = userMap.get(item.userId)
                    tuser?.apply {
                        item.identity = tuser.identity
                        item.title = tuser.title
                        item.status = tuser.status
                    }
                }
                publish(MemberPublishData(groupId, this))
            }
        }
    }

    /**
     * The id is sent as an Int via toInt(). The outcome reaches listeners only through publish in
     * the callbacks below.
     */
    private fun synchronizeMembers(groupId: Long) {
        val request = PacketBase.TGroupRequest.newBuilder().setGroupId(groupId.toInt())
                .setExtension(PacketTGroup.userListReq, PacketTGroup.TGroupUserListReq.newBuilder().build())
                .build()
        RemoteServiceFactory.getInstance().tGroupService.requestGroupMemberList(request, object : ServiceCallBack<PacketBase.TGroupResponse> {
            override fun onSuccess(result: PacketBase.TGroupResponse?) {
                val rsp: PacketTGroup.TGroupUserListRsp? = result?.getExtension(PacketTGroup.userListRsp)
                rsp?.let {
                    val memberListVo = TGroupUserListVo()
                    val userItemList = ArrayList<TGroupUserListItemVo>()
                    memberListVo.activeCount = rsp.activeCount
                    memberListVo.totalCount = rsp.totalCount
                    memberListVo.groupUserListItemVoList = userItemList

                    // Deduplication relies on TGroupUserListItemVo's equals and hashCode. The
                    // first occurrence is kept and server order is preserved.
                    val map = HashMap<TGroupUserListItemVo, TGroupUserListItemVo>()
                    for (item in rsp.usersList) {
                        val itemVo = TGroupUserListItemVo()
                        itemVo.activity = item.activity
                        itemVo.identity = item.identity
                        itemVo.userId = item.userid
                        itemVo.status = item.status
                        if (map.get(itemVo) == null) {
                            userItemList.add(itemVo)
                            map.put(itemVo, itemVo)
                        }
                    }

                    // Also sets the provider's lite group record's member count to totalCount,
                    // when that record exists.
                    val liteVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(groupId)
                    liteVo?.let {
                        liteVo.userListCount = rsp.totalCount
                    }

                    // The entry is replaced, not merged, so titles set earlier by updateMembers
                    // are lost.
                    cache.put(groupId, memberListVo)
                    publish(MemberPublishData(groupId, memberListVo))
                }
            }

            // On failure the entry is dropped and an empty list is published, so a pending
            // getGroupMemberSyncObservable still emits. get() recreates the empty entry.
            override fun onFailure(result: Int?, resultMsg: String?) {
                LogUtils.e("result = $result,resultMsg = $resultMsg")
                cache.remove(groupId)
                publish(MemberPublishData(groupId, cache.get(groupId)))
            }

        })
    }

    fun getMembers(groupId: Long): TGroupUserListVo {
        return cache.get(groupId)
    }

    /**
     * Each subscription registers its own observer, sees only publications with a matching
     * groupId, and forwards their data. runOnThread is handed to the publisher's subscribe. The
     * stream never completes. Disposing it unregisters the observer.
     */
    fun getGroupMemberObservable(groupId: Long, runOnThread: Scheduler? = null): Observable<TGroupUserListVo> {
        return Observable.create<TGroupUserListVo> { e ->
            var ob = ConcurrentPublisher.Observer<TGroupUserListVo> { vo ->
                e.onNext(vo)
            }
            Log.d("========", "GroupMemberObservable subscribe")
            subscribe(ob, runOnThread, null, object :ConcurrentPublisher.Filter<MemberPublishData>(){
                override fun accept(t: MemberPublishData): Boolean {
                    return t.groupId == groupId
                }

            })
            e.setCancellable {
                Log.d("========", "GroupMemberObservable unsubscribe")
                unsubscribe(ob)
            }
        }
    }

    /**
     * The listener is registered before synchronizeMembers runs, so a fast reply is not missed.
     * The first matching publication is emitted and the stream completes; this can come from the
     * fetch, its failure path or updateMembers. Completing disposes the emitter, whose cancellable
     * then unregisters the listener.
     */
    fun getGroupMemberSyncObservable(groupId: Long): Observable<TGroupUserListVo> {
        return Observable.create<TGroupUserListVo> { e ->
            val disposable: Disposable = getGroupMemberObservable(groupId, Schedulers.trampoline()).subscribe { res: TGroupUserListVo ->
                e?.onNext(res)
                e?.onComplete()
            }
            e.setCancellable { disposable.dispose() }
            synchronizeMembers(groupId)
        }
    }
}
