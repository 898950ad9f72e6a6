/*
 * Declares an in-memory cache layer with four parts. It holds an int-to-int map read with a
 * caller-supplied default and a group board status cache keyed by a group id string. It also holds
 * cached contact and URL mapping lists, which are both returned and offered to a callback.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.UrlMappingParseVo;

import java.util.List;

/**
 * 响应server端通知及消息，进行数据更新或内存数据更新
 */
public interface CacheProxy {

    void put(int key, int value);

    int get(int key, int defaultValue);
    
    void updateGroupBoardStatusCache(TGroupBoardHistoryStatusVo statuVO);
    
    /**
     * Looks up by the group id as a String, while updateGroupBoardStatusCache takes the whole
     * status object.
     */
    TGroupBoardHistoryStatusVo getGroupBoardStatus (String groupID);
    
    List<TGroupBoardHistoryStatusVo> loadAllGroupBoardStatusCache();

    /**
     * 获取当前缓存中最新的联系人列表
     *
     * @param callback
     * @return
     */
    List<ContactVo> getContactList(ProxyCallBack<List<ContactVo>> callback);

    /**
     * 从偏好设置更新UrlMapping缓存
     *
     * @param callback
     * @return
     */
    List<UrlMappingParseVo> updateUrlMappingListCacheFromPreference(ProxyCallBack<List<UrlMappingParseVo>> callback);

    /**
     * 获URL趣味列表
     *
     * @param callback
     * @return
     */
    public List<UrlMappingParseVo> getUrlMappingListFromCache(ProxyCallBack<List<UrlMappingParseVo>> callback);

    /**
     * 获取当前缓存中最新的联系人列表
     *
     * @param callback
     * @return
     */
    public List<ContactVo> getContactListFromCache(ProxyCallBack<List<ContactVo>> callback);


    /**
     * 判断用户是否为朋友
     * @param userId 用户id
     * @return 是否为朋友关系
     */
    boolean isBuddy(int userId);

}
