/*
 * Group lookups for other modules. Synchronous reads return a cached group in its full or lite
 * form, its sub-records, the id list and flag bits. Callback forms cover one group and the whole
 * cache map.
 */
package com.quavivik.ralnotor.module.data.provider.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.object.TGroupActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupPowerMapVo;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.List;
import java.util.Map;

public interface TGroupProviderProxy {
    GroupVo providerGroupVo(long groupId);

    GroupVo providerLiteGroupVo(long groupId);

    /**
     * Unlike the synchronous form, this one may refresh the group or fetch it over the network
     * before answering.
     */
    void providerGroupVo(long groupId, ProxyCallBack<GroupVo> callBack);

    void providerGroupMap(ProxyCallBack<Map<Long, GroupVo>> callBack);

    List<GroupVo> providerGroupList();

    List<Integer> providerGroupIdList();

    TGroupBaseActiveInfoVo providerBaseActiveInfo(long groupId);

    TGroupActiveInfoVo providerActiveInfoVo(long groupId);

    TGroupMyselfInfoVo providerMyselfInfoVo(long groupId);

    TGroupPowerMapVo providerPowerMapVo(long groupId);

    boolean providerCopyrightMask(long groupId);

    boolean providerAppBitMask(long groupId);
}
