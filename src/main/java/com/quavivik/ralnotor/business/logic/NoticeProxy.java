/*
 * Declares a callback request that yields a NoticeInfoVo, plus a method that takes a
 * PacketBase.NoticeNotify directly.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.content.vo.NoticeInfoVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 公共通知相关
 * 
 * 
 */
public interface NoticeProxy {

    /**
     * 请求维护通知例子
     * 
     * @param callBack
     */
    void requestMaintenanceNotice(final ProxyCallBack<NoticeInfoVo> callBack);

    void notifyCommonNotice(PacketBase.NoticeNotify noticeNotify);
}
