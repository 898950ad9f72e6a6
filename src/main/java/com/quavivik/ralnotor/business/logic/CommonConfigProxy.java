/*
 * Declares common configuration calls: a timeout threshold, a whitelist fetched by key and type,
 * and a report of client information, which DebugInjectDetector calls.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.WhiteListVo;

public interface CommonConfigProxy {

    /**
     * 获取最新的老师评论超时配置
     */
    void getEvaluateTimeThreshold();

    /**
     * 获取好友/群可视白名单列表
     */
    void getWhiteList(String fastKey, int type, ProxyCallBack<WhiteListVo> whiteListVoProxyCallBack);

    /**
     * 上报攻击信息
     */
    void reportFakeClientInfo(String versionCode, int type);

}
