/*
 * Keeps per-group lists of muted member ids in memory and sends mute events to registered
 * callbacks through the inherited ConcurrentPublisher. A fetch through getMuteListObserver asks
 * the group proxy for the list, stores a copy in a five-entry LRU cache and publishes it. Local
 * add and delete calls then edit that cached list in place. Callbacks are stored in observerMap,
 * keyed by the callback object, next to the Observer that wraps them, so unregistering can find
 * that Observer again.
 */
package com.quavivik.ralnotor.business.groupmute;

import android.util.LruCache;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmute.vo.GroupMuteMemberListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMuteNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupMutesCenter extends ConcurrentPublisher<MutePublishData> {

    /**
     * Monitor for the double-checked creation in getInstance. The instance field is volatile, so a
     * thread that sees it non-null also sees a fully built object.
     */
    private static byte[] lock = new byte[0];
    private static volatile GroupMutesCenter instance;
    /**
     * Maps each caller's callback to the Observer actually subscribed on the publisher. Without
     * it, unRegister could not find what to unsubscribe.
     */
    private Map<NotifyCallBack, Observer> observerMap;

    private GroupMutesCenter() {
        observerMap = new ConcurrentHashMap<>();
    }

    /**
     * Holds at most five groups, so a sixth evicts the least recently used one and any local edits
     * to its list are lost. Because create builds a fresh empty list object, every get on a
     * missing group stores and returns one rather than null.
     */
    private LruCache<Long, GroupMuteMemberListVo> cache = new LruCache<Long, GroupMuteMemberListVo>(5) {
        @Override
        protected GroupMuteMemberListVo create(Long key) {
            return new GroupMuteMemberListVo();
        }
    };

    public static GroupMutesCenter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupMutesCenter();
                }
            }
        }

        return instance;
    }

    public void reset() {
        cache.evictAll();
    }

    public List<Integer> getMuteLists(long groupId) {
        GroupMuteMemberListVo vo = cache.get(groupId);
        return vo.getMuteList();
    }

    public void addGroupMuteMember(final long groupId, int uid) {
        GroupMuteMemberListVo vo = cache.get(groupId);
        // Appends without a duplicate check, so adding the same uid twice stores it twice.
        vo.getMuteList().add(uid);
    }

    public void delGroupMuteMember(final long groupId, int uid) {
        GroupMuteMemberListVo vo = cache.get(groupId);
        List<Integer> lists = vo.getMuteList();
        // Finding the index first and removing by position avoids List.remove(int), which would
        // read uid as an index. Only the first occurrence is removed, and an absent uid changes
        // nothing.
        int index = lists.indexOf(uid);
        if (index >= 0) lists.remove(index);
    }

    private void requestMuteList(final long groupId) {
        // The group id is narrowed to int for the proxy call, while the cache key and the
        // published data keep the long.
        ProxyFactory.getInstance().getTGroupProxy().requestAddMuteList((int) groupId, new ProxyCallBack<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> uIds) {
                if (uIds != null) {
                    GroupMuteMemberListVo vo = new GroupMuteMemberListVo();
                    // Copying the list means later add and delete calls edit the cache's own list,
                    // not the one the proxy handed over.
                    vo.setMuteList(new ArrayList<Integer>(uIds));
                    cache.put(groupId, vo);
                    // The payload here is a GroupMuteMemberListVo, not a TGroupMuteNtfVo, so
                    // callbacks registered through registerTGroupAddOrDelMuteNotifyCallBack filter
                    // it out.
                    publish(new MutePublishData(groupId, vo));
                } else {
                    // Dropping the entry, here and on failure, makes the next get recreate an
                    // empty list instead of keeping the old one.
                    cache.remove(groupId);
                }
            }

            @Override
            public void onFailure(Integer integer, String content) {
                cache.remove(groupId);
            }
        });
    }

    public Observable<GroupMuteMemberListVo> getMuteListObserver(final long groupId) {
        return Observable.create(new ObservableOnSubscribe<GroupMuteMemberListVo>() {
            @Override
            public void subscribe(ObservableEmitter<GroupMuteMemberListVo> e) throws Exception {
                // Each subscription starts one request. The emitter is left unused, and the list
                // reaches listeners through publish.
                requestMuteList(groupId);
            }
        });
    }

    private <T> void register(final NotifyCallBack<T> callBack, Filter<MutePublishData>... filters) {
        // Registering the same callback again first removes its old observer, so it is not
        // subscribed twice.
        if (observerMap.get(callBack) != null) {
            unRegister(callBack);
        }
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onNotify(T data) {
                callBack.onNotify(data);
            }
        };

        observerMap.put(callBack, observer);
        subscribe(observer, filters);
    }

    private void unRegister(NotifyCallBack callBack) {
        Observer observer = observerMap.get(callBack);
        unsubscribe(observer);
        observerMap.remove(callBack);
    }

    public void registerTGroupAddOrDelMuteNotifyCallBack(long groupId,NotifyCallBack<TGroupMuteNtfVo> callBack) {
        // Passes two filters: one matches the group id, the other passes only TGroupMuteNtfVo
        // payloads.
        register(callBack, groupFilter(groupId), new Filter<MutePublishData>() {
            @Override
            protected boolean accept(MutePublishData data) {
                return data.getData() instanceof TGroupMuteNtfVo;
            }
        });
    }

    public void unregisterTGroupAddOrDelMuteNotifyCallBack(NotifyCallBack<TGroupMuteNtfVo> callBack) {
        unRegister(callBack);
    }

    public void notifyTGroupAddOrDelMute(long groupId,TGroupMuteNtfVo tGroupMuteNtfVo) {
        publish(new MutePublishData(groupId,tGroupMuteNtfVo));
    }

    private Filter<MutePublishData> groupFilter(final long groupId) {
        return new Filter<MutePublishData>() {
            @Override
            protected boolean accept(MutePublishData data) {
                return groupId == data.getGroupId();
            }
        };
    }
}
