package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * description: 通用配置接口定义
 */
public interface CommonConfigService {
    /**
     * description : 获取白名单列表
     * @param key
     * @param type
     * @param callBack
     */
    void getWhiteList(final String key, final int type, final ServiceCallBack<String> callBack);


    /**
     * description：获取评论时间显示节点
     */
    void getEvaluateTimeThreshold(final PacketBase.MiscRequest request, final ServiceCallBack<PacketBase.MiscResponse> callBack);


    /**
     * description:上报假客户端信息
     * @param request
     * @param callBack
     */
    void reportFakeClientInfo(final PacketBase.MiscRequest request, final ServiceCallBack<PacketBase.MiscResponse> callBack);
}
