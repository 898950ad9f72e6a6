/*
 * Process-wide singleton that answers group queries from a GroupProvider. The synchronous methods
 * read only the group cache and filter on the group's full or lite support. They return null,
 * false or an empty list when nothing qualifies. The callback form of providerGroupVo answers
 * directly with a full cached group. It refreshes that group in a background task when engine or
 * member data is missing. It fetches from the server when no full group is cached, and falls back
 * to whatever is cached when the device is offline.
 */
package com.quavivik.ralnotor.module.data.provider.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.data.provider.DataProvider;
import com.quavivik.ralnotor.module.data.provider.GroupProvider;
import com.quavivik.ralnotor.module.data.provider.logic.TGroupProviderProxy;
import com.quavivik.ralnotor.module.tgroup.object.TGroupActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupPowerMapVo;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TGroupProviderProxyImpl implements TGroupProviderProxy {
    /**
     * All lookups go through this GroupProvider instance; the class keeps no group state of its
     * own.
     */
    private DataProvider<GroupVo> groupProvider;

    private static byte[] lock = new byte[0];
    private static TGroupProviderProxy instance = null;
    private TGroupProviderProxyImpl() {
        groupProvider = new GroupProvider();
    }

    /**
     * Same lazy, lock-checked creation as the conversation proxy.
     */
    public static TGroupProviderProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupProviderProxyImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void providerGroupVo(final long groupId, ProxyCallBack<GroupVo> callBack) {
        // Every branch below answers exactly once, with a group or null, through this wrapped
        // callback rather than the original.
        final ProxyCallBack<GroupVo> realCallback = ThreadTransformUtils.CurrentThread2MainThread(callBack);

        final GroupVo groupVo = groupProvider.providerCache(groupId);
        // A cached group that supports the full form takes this path. A null entry or a lite-only
        // entry goes to the server branch below.
        if (groupVo != null && groupVo.supportFull()) {
            if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                // Cached group lacks engine or member info, so refresh it before answering
                if (groupVo.getEngine_agora_appid() == null || groupVo.getMemberCount() == 0 || groupVo.getEngine_type() == -1) {
                    // The refresh is handed to HJExecutorManager, so the answer comes later from
                    // that task.
                    HJExecutorManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ProxyFactory.getInstance().getTGroupProxy().getGroupUnversionInfo((int)groupId, new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isSuccess) {
                                    // The refresh reports only a Boolean, and its value is not
                                    // checked. The group is read again from the cache instead, so
                                    // the answer is null if the entry is gone.
                                    realCallback.onSuccess(groupProvider.providerCache(groupId));
                                }

                                @Override
                                public void onFailure(Integer errCode, String errMessage) {
                                    // On refresh failure the caller still gets the earlier,
                                    // incomplete cached group.
                                    realCallback.onSuccess(groupVo);
                                }
                            });
                        }
                    });
                } else {
                    realCallback.onSuccess(groupVo);
                }
            } else {
                realCallback.onSuccess(groupVo);
            }
        } else {
            // With a network, the group is fetched from the server, which also writes it into the
            // cache proxy and the database before answering.
            if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                HJExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("getGroupBaseInfoTest", "providerGroupVo -> groupId = " + groupId);
                        groupProvider.providerServer(groupId, new ProxyCallBack<GroupVo>() {
                            @Override
                            public void onSuccess(GroupVo groupVo) {
                                realCallback.onSuccess(groupVo);
                            }

                            @Override
                            public void onFailure(Integer errCode, String errMessage) {
                                // Failures surface as a null group, matching GroupProvider's own
                                // failure handling.
                                realCallback.onSuccess(null);
                            }
                        });
                    }
                });
            } else {
                // Offline, the caller gets whatever the cache held: null, or a group without full
                // support.
                realCallback.onSuccess(groupVo);
            }
        }
    }

    @Override
    public void providerGroupMap(ProxyCallBack<Map<Long, GroupVo>> callBack) {
        Map<Long, GroupVo> groupMap = groupProvider.providerMap();
        callBack.onSuccess(groupMap);
    }

    @Override
    public GroupVo providerGroupVo(long groupId) {
        GroupVo groupVo = groupProvider.providerCache(groupId);
        // Only a group that supports the full form is returned; a lite-only entry reads as null.
        if (groupVo != null && groupVo.supportFull()) {
            return groupVo;
        }
        return null;
    }

    @Override
    public GroupVo providerLiteGroupVo(long groupId) {
        GroupVo groupVo = groupProvider.providerCache(groupId);
        // Looser than providerGroupVo: any entry that supports the lite form qualifies.
        if (groupVo != null && groupVo.supportLite()) {
            return groupVo;
        }
        return null;
    }

    @Override
    public List<GroupVo> providerGroupList() {
        List<GroupVo> myGroupVoList = new ArrayList<>();
        List<GroupVo> groupVoList = groupProvider.providerList();
        if (groupVoList != null) {
            // Null entries and groups without lite support are dropped, so the result can be
            // shorter than the cache.
            for (GroupVo groupVo : groupVoList) {
                if (groupVo != null && groupVo.supportLite()) {
                    myGroupVoList.add(groupVo);
                }
            }
        }
        return myGroupVoList;
    }

    @Override
    public List<Integer> providerGroupIdList() {
        List<Integer> myGroupIdList = new ArrayList<>();
        List<GroupVo> groupVoList = groupProvider.providerList();
        if (groupVoList != null) {
            for (GroupVo groupVo : groupVoList) {
                if (groupVo != null && groupVo.supportLite()) {
                    // Ids are narrowed to int for the list, keeping only their low 32 bits.
                    myGroupIdList.add((int)groupVo.getGroupId());
                }
            }
        }
        return myGroupIdList;
    }

    @Override
    public TGroupBaseActiveInfoVo providerBaseActiveInfo(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        // An uncached group yields null here and in the next three sub-record lookups.
        if (groupVo != null) {
            return groupVo.getBaseActiveInfo();
        }
        return null;
    }

    @Override
    public TGroupActiveInfoVo providerActiveInfoVo(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        if (groupVo != null) {
            return groupVo.getActiveInfoVo();
        }
        return null;
    }

    @Override
    public TGroupMyselfInfoVo providerMyselfInfoVo(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        if (groupVo != null) {
            return groupVo.getMyselfInfoVo();
        }
        return null;
    }

    @Override
    public TGroupPowerMapVo providerPowerMapVo(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        if (groupVo != null) {
            return groupVo.getPowerMapVo();
        }
        return null;
    }

    @Override
    public boolean providerCopyrightMask(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        // Tests bit 0 of the other bitmask. A mask of 5 (binary 101) gives true and 6 (binary 110)
        // gives false. An uncached group counts as 0 and gives false.
        long copyrightMask = groupVo != null ? groupVo.getOtherBitmask() : 0;
        copyrightMask = copyrightMask & 1;

        return copyrightMask == 1;
    }

    @Override
    public boolean providerAppBitMask(long key) {
        GroupVo groupVo = groupProvider.providerCache(key);
        long appBitMask = groupVo != null ? groupVo.getAppBitmask() : 0;
        // Tests the single bit 0x200. A mask of 0x201 gives true and 0x1FF gives false. An
        // uncached group gives false.
        appBitMask = appBitMask & 0x200;

        return appBitMask == 0x200;
    }
}
