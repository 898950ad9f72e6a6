/*
 * Lazily created singleton answering group queries from a GroupProvider, mostly by synchronous
 * cache reads. The asynchronous refresh in providerGroupVo merges concurrent requests for one
 * group. Callbacks are collected per groupId in callbackPool under the shared lock, and only the
 * first caller starts a background fetch. handleCallbackPool then answers every pooled callback
 * with the result and empties the set. The bitmask checks treat an uncached group as having no
 * bits set.
 */
package com.quavivik.ralnotor.business.data.provider.logic.impl;

import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.data.provider.DataProvider;
import com.quavivik.ralnotor.business.data.provider.GroupProvider;
import com.quavivik.ralnotor.business.data.provider.logic.TGroupProviderProxy;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 机构信息提供者代理类
 */

public class TGroupProviderProxyImpl implements TGroupProviderProxy {

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance.
     */
    private static volatile TGroupProviderProxy instance;

    /**
     * Guards singleton creation and every access to callbackPool.
     */
    private static byte[] lock = new byte[0];

    private DataProvider<GroupVo> groupProvider;

    // 请求机构信息接口的临时缓存池：key -> groupId ，value -> 回调函数辑合
    private Map<Long, Set<ProxyCallBack<GroupVo>>> callbackPool;

    private TGroupProviderProxyImpl() {
        groupProvider = new GroupProvider();
        callbackPool = new HashMap<>();
    }

    public static TGroupProviderProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupProviderProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void providerGroupVo(final long groupId, final ProxyCallBack<GroupVo> callBack) {
        // The wrapper made here, not the caller's callback, is what goes into the pool and
        // receives the result.
        final ProxyCallBack<GroupVo> callBack1 = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        // This snapshot is taken before any fetch: it is the offline answer, it selects which
        // request runs, and it is the fallback when the unversion request fails.
        final GroupVo groupVo = groupProvider.providerCache(groupId);
        // Without network the cached group, possibly null, is returned at once, and nothing is
        // pooled or fetched.
        if (!DeviceUtils.isNetwork(LogicContext.getInstance().getContext())) {
            callBack1.onSuccess(groupVo);
            return;
        }
        // 保存回调数据
        synchronized (lock) {
            // The set for a groupId stays in the map once emptied by handleCallbackPool, so the
            // next request after a fetch again counts as the first.
            if (!callbackPool.containsKey(groupId))
                callbackPool.put(groupId, new HashSet<ProxyCallBack<GroupVo>>());
            callbackPool.get(groupId).add(callBack1);
            // A size above one means a fetch for this group is already running; this callback is
            // answered when that fetch finishes.
            if (callbackPool.get(groupId).size() > 1) return;
        }

        // 真正拉取数据
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // An uncached group, or one without full support, is fetched whole from the
                // server; otherwise getGroupUnversionInfo runs, and on success the group is read
                // again from the cache instead of reusing the snapshot.
                if (groupVo == null || !groupVo.supportFull()) {
                    LogUtils.d("GroupBaseInfo", groupId + " 请求GroupBaseInfo数据");
                    groupProvider.providerServer(groupId, new ProxyCallBack<GroupVo>() {

                        @Override
                        public void onSuccess(GroupVo groupVo) {
                            LogUtils.d("GroupBaseInfo", groupId + " 请求GroupBaseInfo数据返回成功");
                            handleCallbackPool(groupId, groupVo);
                        }

                        @Override
                        public void onFailure(Integer code, String errorMsg) {
                            handleCallbackPool(groupId, null);
                            LogUtils.d("GroupBaseInfo", groupId + " 请求GroupBaseInfo数据返回失败");
                        }
                    });
                } else {
                    LogUtils.d("GroupBaseInfo", groupId + " 请求GroupUnversionInfo数据");
                    ProxyFactory.getInstance().getTGroupProxy().getGroupUnversionInfo((int) groupId, new ProxyCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LogUtils.d("GroupBaseInfo", groupId + " 请求GroupUnversionInfo数据成功");
                            handleCallbackPool(groupId, groupProvider.providerCache(groupId));
                        }

                        @Override
                        public void onFailure(Integer code, String errorMsg) {
                            LogUtils.d("GroupBaseInfo", groupId + " 请求GroupUnversionInfo数据成功");
                            // When the unversion request fails, pooled callers still receive the
                            // snapshot taken before the fetch.
                            handleCallbackPool(groupId, groupVo);
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理缓存池数据，真正执行回调函数
     */
    private void handleCallbackPool(long groupId, GroupVo groupVo) {
        // Callbacks run while the lock is held, and clearing the set afterwards lets the next
        // request for this group start a new fetch.
        synchronized (lock) {
            for (ProxyCallBack<GroupVo> callBack : callbackPool.get(groupId)) {
                callBack.onSuccess(groupVo);
            }
            callbackPool.get(groupId).clear();
        }
    }

    @Override
    public void providerGroupMap(final ProxyCallBack<Map<Long, GroupVo>> callback) {
        callback.onSuccess(groupProvider.providerMap());
    }

    @Override
    public GroupVo providerGroupVo(long groupId) {
        GroupVo groupVo = groupProvider.providerCache(groupId);
        // Only a group with full support is returned; an uncached group or a lite-only one yields
        // null.
        if (groupVo != null && groupVo.supportFull()) return groupVo;
        return null;
    }

    @Override
    public void providerDatabaseGroupVo(long groupId, final ProxyCallBack<GroupVo> callback) {
        groupProvider.providerDatabase(groupId, callback);
    }

    @Override
    public GroupVo providerLiteGroupVo(long groupId) {
        GroupVo groupVo = groupProvider.providerCache(groupId);
        // The cached group is returned only if it supports lite detail; otherwise null.
        if (groupVo != null && groupVo.supportLite()) return groupVo;
        return null;
    }

    @Override
    public List<GroupVo> providerGroupList() {
        List<GroupVo> groupVoList = new ArrayList<>();
        List<GroupVo> groupVoListTmp = groupProvider.providerList();
        if (groupVoListTmp != null) {
            for (GroupVo groupVo : groupVoListTmp) {
                // Null entries and groups without lite support are left out, so the result can be
                // shorter than the cache.
                if (groupVo != null && groupVo.supportLite()) groupVoList.add(groupVo);
            }
        }
        return groupVoList;
    }

    @Override
    public List<Integer> providerGroupIdList() {
        List<Integer> groupIdList = new ArrayList<>();
        List<GroupVo> groupVoListTmp = groupProvider.providerList();
        if (groupVoListTmp != null) {
            for (GroupVo groupVo : groupVoListTmp) {
                // Ids are narrowed to int, so larger ids keep only their low 32 bits.
                if (groupVo != null && groupVo.supportLite()) groupIdList.add((int) groupVo.getGroupId());
            }
        }
        return groupIdList;
    }

    @Override
    public boolean providerAppBitmask(long groupId, int appBitmask) {
        int tmp = 0;
        GroupVo groupVo = groupProvider.providerCache(groupId);
        if (groupVo != null) tmp = groupVo.getAppBitmask();
        // Every requested bit must be set: with appBitmask 6 (binary 110) and a group mask of 2, 2
        // & 6 is 2, not 6, so the result is false; an uncached group has mask 0, which passes only
        // a request of 0.
        return appBitmask == (tmp & appBitmask);
    }

    @Override
    public boolean providerOtherBitmask(long groupId, int otherBitmask) {
        int tmp = 0;
        GroupVo groupVo = groupProvider.providerCache(groupId);
        if (groupVo != null) tmp = groupVo.getOtherBitmask();
        // Same all-bits rule as providerAppBitmask, applied to the other bitmask.
        return otherBitmask == (tmp & otherBitmask);
    }

    @Override
    public boolean providerFuncUseBitmask(long groupId, int funcBitmask) {
        int tmp = 0;
        GroupVo groupVo = groupProvider.providerCache(groupId);
        if (groupVo != null) tmp = groupVo.getFuncUseBitmask();
        // Same all-bits rule, applied to the function-use bitmask.
        return funcBitmask == (tmp & funcBitmask);
    }

    @Override
    public boolean providerCopyrightMask(long groupId) {
        int otherBitmask = 0;
        GroupVo groupVo = groupProvider.providerCache(groupId);
        if (groupVo != null) otherBitmask = groupVo.getOtherBitmask();
        // Tests the lowest bit, value 1, of the other bitmask; an uncached group gives false.
        return (otherBitmask & 1) == 1;
    }

    @Override
    public boolean providerMobileLive(long groupId) {
        int otherBitmask = 0;
        boolean isEngineSupport = false;
        GroupVo groupVo = groupProvider.providerCache(groupId);
        if (groupVo != null) {
            otherBitmask = groupVo.getOtherBitmask();
            // 引擎类型为1、2、3时支持直播
            isEngineSupport = (groupVo.getEngine_type() == 1) || (groupVo.getEngine_type() == 2) || (groupVo.getEngine_type() == 3);
        }

        // Both conditions must hold: other mask 3 with engine type 4 gives true & false, so the
        // result is false.
        boolean res = (otherBitmask & 2) == 2;
        LogUtils.d("MobileLive", "otherBitmask = " + res);
        LogUtils.d("MobileLive", "isEngineSupport = " + isEngineSupport);
        return res & isEngineSupport;
    }

    @Override
    public boolean providerMobileVideo(long groupId) {
        // Requires bit value 2 of the app bitmask, using the all-bits rule of providerAppBitmask.
        return providerAppBitmask(groupId, 2);
    }

    @Override
    public boolean providerRecord(long groupId) {
        // Requires bit value 32 of the app bitmask.
        return providerAppBitmask(groupId, 32);
    }

    @Override
    public boolean provideMultipleVideo(long groupId) {
        // Requires bit value 64 of the app bitmask.
        return providerAppBitmask(groupId, 64);
    }
}
