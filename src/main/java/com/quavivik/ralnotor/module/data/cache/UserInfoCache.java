package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.vo.UserInfoVo;

/**
 * 用户缓存
 * 
 */
public class UserInfoCache extends Cache<UserInfoVo> {

    /**
     * 加载缓存
     */
    @Override
    public void loadCache() {

    }

}
