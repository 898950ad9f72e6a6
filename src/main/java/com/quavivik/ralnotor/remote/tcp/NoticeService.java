package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 描述：通知相关接口
 */
public interface NoticeService {

    /**
     * 描述：请求通用通知
     */
    void requestCommonNotice(PacketBase.NoticeRequest request,ServiceCallBack<PacketBase.NoticeResponse> callBack);

}
