/*
 * Declares prop-related calls: the prop list, order payment parameters, and reward and statistics
 * lookups for a video. Each reports a String through a ServiceCallBack.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * description: 道具服务接口定义
 */
public interface PropsService {
    /**
     * description:获取道具列表
     * @param callBack
     */
    void getPropsList(final ServiceCallBack<String> callBack);


    void queryOrderPayParam(final String token,final String orderId,
                            final String params,final ServiceCallBack<String> callBack);

    /**
     * These three video calls share one signature, so only the method chosen decides which data
     * comes back.
     */
    void getVideoRewardInfo(final String token,final String videoId,final ServiceCallBack<String> callBack);

    void getVideoStatistics(final String token,final String videoId,final ServiceCallBack<String> callBack);

    void getRewardUserList(final String token,final String videoId,final ServiceCallBack<String> callBack);
}
