/*
 * Declares group lookups: a server refresh and a database load answered through callbacks,
 * synchronous cache reads of one group or of the group map, list or ids, and bitmask checks
 * telling whether a cached group supports a feature.
 */
package com.quavivik.ralnotor.business.data.provider.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.List;
import java.util.Map;

/**
 * In the implementation, cache reads give null or false for an uncached group, and the full and
 * lite getters also give null when the cached group lacks that level of support.
 */
public interface TGroupProviderProxy {

    /**
     * 从服务端获取机构Vo信息并更新数据库
     */
    void providerGroupVo(long groupId, final ProxyCallBack<GroupVo> callback);

    /**
     * 从缓存加载机构Map对象
     */
    void providerGroupMap(final ProxyCallBack<Map<Long, GroupVo>> callback);

    /**
     * 从缓存加载机构Vo对象
     */
    GroupVo providerGroupVo(long groupId);

    /**
     * 从数据库加载机构Vo对象
     */
    void providerDatabaseGroupVo(long groupId, final ProxyCallBack<GroupVo> callback);

    /**
     * 从缓存加载机构相对简洁的的Vo对象
     */
    GroupVo providerLiteGroupVo(long groupId);

    /**
     * 从缓存加载机构对象辑合
     */
    List<GroupVo> providerGroupList();

    /**
     * 从缓存加载机构id数组
     */
    List<Integer> providerGroupIdList();

    /**
     * 根据应用位掩码，判断机构是否支持对应功能
     */
    boolean providerAppBitmask(long groupId, int appBitmask);

    /**
     * 根据杂项位掩码，判断机构是否支持对应功能
     */
    boolean providerOtherBitmask(long groupId, int otherBitmask);

    /**
     * 根据功能位掩码，判断机构是否支持对应功能
     */
    boolean providerFuncUseBitmask(long groupId, int funcBitmask);

    /**
     * 判断机构是否拥有版权
     */
    boolean providerCopyrightMask(long groupId);

    /**
     * 根据杂项,获取移动端直播使用标志位
     */
    boolean providerMobileLive(long groupId);

    /**
     * 根据应用位掩码，获取移动端视频使用标志位
     */
    boolean providerMobileVideo(long groupId);

    /**
     * 根据应用位掩码，获取录播的使用标志位
     */
    boolean providerRecord(long groupId);

    /**
     * 根据应用位掩码，获取支持多机位讲解功能标志位
     */
    boolean provideMultipleVideo(long groupId);
}
