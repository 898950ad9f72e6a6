/*
 * Serves groups from the shared group cache, loads them from the local database and fetches them
 * from the server through ProxyFactory's group proxies. Database and server loads both write the
 * result into caching layers before answering the callback, so later cache reads see it.
 */
package com.quavivik.ralnotor.module.data.provider;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupProvider implements DataProvider<GroupVo> {
    @Override
    public Map<Long, GroupVo> providerMap() {
        return ProxyFactory.getInstance().getTCacheProxy().getGroupCache().getCacheMap();
    }

    @Override
    public List<GroupVo> providerList() {
        Map<Long, GroupVo> groupVoMap = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().getCacheMap();
        List<GroupVo> groupVoList = new ArrayList<>();
        if (groupVoMap != null) {
            groupVoList.addAll(groupVoMap.values());
        }

        return groupVoList;
    }

    @Override
    public GroupVo providerCache(long groupId) {
        return ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
    }

    @Override
    public void providerDatabase(long groupId, ProxyCallBack<GroupVo> callBack) {
        // A missing database row is reported as a null success and leaves the cache untouched.
        GroupVo groupVoDb = ProxyFactory.getInstance().getGroupProxy().findGroup(groupId);
        if (groupVoDb == null) {
            callBack.onSuccess(groupVoDb);
            return;
        }

        // An existing cached instance is updated in place from the database copy and kept, so the
        // callback receives that same object; otherwise the database copy itself becomes the cache
        // entry.
        GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
        if (groupVo != null) {
            groupVo.updateGroup(groupVoDb);
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
            callBack.onSuccess(groupVo);
        } else {
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVoDb);
            callBack.onSuccess(groupVoDb);
        }
    }

    @Override
    public void providerServer(long groupId, ProxyCallBack<GroupVo> callBack) {
        // On success the group is stored in the group cache proxy and the database before the
        // caller hears of it. A failure reaches the caller as onSuccess(null), never as onFailure.
        ProxyCallBack<GroupVo> serverCallback = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(groupId, groupVo);
                ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(groupVo);
                callBack.onSuccess(groupVo);
            }

            @Override
            public void onFailure(Integer errCode, String errMessage) {
                callBack.onSuccess(null);
            }
        };
        // The server call takes an int id, so the long id is narrowed to its low 32 bits.
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) groupId, serverCallback);
    }
}
