/*
 * Serves GroupVo objects from the group cache behind ProxyFactory's TCacheProxy and loads them on
 * demand. A database load keeps that cache in step, and a server load stores the result through
 * the group cache proxy and the database before answering.
 */
package com.quavivik.ralnotor.business.data.provider;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.GroupVo;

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
        Map<Long, GroupVo> longGroupVoMap = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().getCacheMap();
        List<GroupVo> groupVoList = new ArrayList<>();
        if (longGroupVoMap != null) {
            groupVoList.addAll(longGroupVoMap.values());
        }
        return groupVoList;
    }

    @Override
    public GroupVo providerCache(long groupId) {
        return ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
    }

    @Override
    public void providerDatabase(long groupId, final ProxyCallBack<GroupVo> callback) {
        GroupVo groupVoDB = ProxyFactory.getInstance().getGroupProxy().findGroup(groupId);
        // A group missing from the database is reported as null, and the cache is left untouched.
        if (groupVoDB == null) {
            callback.onSuccess(groupVoDB);
            return;
        }
        GroupVo groupVoCache = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
        // An already cached instance is updated in place from the database copy, so objects other
        // code already holds see the new values; only when none is cached is the database copy
        // itself stored.
        if (groupVoCache != null) {
            groupVoCache.updateGroup(groupVoDB);
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVoCache);
            callback.onSuccess(groupVoCache);
        } else {
            ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVoDB);
            callback.onSuccess(groupVoDB);
        }
    }

    @Override
    public void providerServer(final long id, final ProxyCallBack<GroupVo> callBack) {
        final ProxyCallBack callBackInner = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo unversionInfo) {
                ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(id, unversionInfo);
                ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(unversionInfo);
                callBack.onSuccess(unversionInfo);
            }

            @Override
            public void onFailure(Integer code, String errorMsg) {
                // A server failure is passed on as onSuccess(null), so callers see success with a
                // null group, not onFailure.
                callBack.onSuccess(null);
            }
        };
        // The id is narrowed to int, so an id beyond the int range keeps only its low 32 bits.
        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) id, callBackInner);
    }


}
