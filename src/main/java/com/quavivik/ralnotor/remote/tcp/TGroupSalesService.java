package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;

/**
 * 描述：营销接口
 */
public interface TGroupSalesService {

    /**
     * 描述：获取营销信息
     */
    void requestLiveSaleInfo(PacketBase.TGroupRequest request, HJActionCallback<PacketBase.TGroupResponse> callBack);

}
