package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * description:登陆用户单项服务接口
 */
public interface LoginUserInfoService {
    /**
     *@description 获取日程的没读消息点状态接口
     */
    public void getScheduleDotStatus(final String token,ServiceCallBack<String> callback);

}
