/*
 * Declares a user cache: integer values stored per user id and type, a buddy check, and contact,
 * follow and mutual-follow lists. Most list queries both return a list and take a callback;
 * getFollowList has an overload without one.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.FollowUserInfo;

import java.util.List;

public interface CacheProxy {


    /**
     * Stores and reads an int value under the pair of userId and type.
     */
    void put(int userId, int type);

    int get(int userId, int type);

    boolean isBuddy(int userId);


    /**
     * 获取最新的互粉联系人
     *
     * @return
     */
    List<ContactVo> getMutualList(ProxyCallBack<List<ContactVo>> proxyCallback);

    /**
     * 获取联系人列表
     * @return
     */
    List<ContactVo> getFollowList(ProxyCallBack<List<ContactVo>> proxyCallback);

    /**
     * 获取粉丝列表
     * @return
     */
    List<FollowUserInfo> getFollowList();

    /**
     * 排序并筛选互粉列表
     * @param followList
     * @return
     */
    List<ContactVo> sortFollowList(List<FollowUserInfo> followList);

    /**
     * 获取联系人列表
     * @param proxyCallback
     * @return
     */
    List<ContactVo> getContactList(ProxyCallBack<List<ContactVo>> proxyCallback);

    /**
     * Takes the same callback as getContactList and, going by its name, answers from the cache.
     */
    List<ContactVo> getContactListFromCache(ProxyCallBack<List<ContactVo>> proxyCallback);

}
