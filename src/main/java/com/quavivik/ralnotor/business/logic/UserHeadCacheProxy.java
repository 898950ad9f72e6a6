package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;

import java.util.List;

/**
 * 用户头像缓存
 * 
 */
public interface UserHeadCacheProxy
{

    /**
     * 获取用户头像信息
     */
    UserHeadInfoVo getUserHeadInfoFromCache(int userId, int size);

    /**
     * 获取用户头像信息
     */
    void getUserHeadInfo(final int userId, final int size, boolean requestNet, ProxyCallBack<UserHeadInfoVo> callback);
    
    /**
     * 获取用户头像信息
     */
    void getUserHeadInfoList(final List<Integer> userIds, final int size, ProxyCallBack<List<UserHeadInfoVo>> callback);
    
    /**
     * 获取用户小头像列表
     */
    void getSmallUserHeadInfoList(final List<Integer> userIds, ProxyCallBack<List<UserHeadInfoVo>> callback);
    
    /**
     * 设置用户头像信息到缓存
     */
    void setUserHeadInfo(int userId, int size, UserHeadInfoVo headInfoVo);
    
    /**
     * 获取用户小头像地址
     */
    void getSmallUserHeadInfo(final int userId, boolean requestNet, ProxyCallBack<UserHeadInfoVo> callback);
    
    /**
     * 同步用户头像地址到缓存
     */
    void syncUserHeadInfoIntoCache(int userId, int size, String url);
    
    /**
     * 替换用户头像地址
     */
    void replaceUserAvatar(int userId, String oldAvatar);
}
