/*
 * Declares two widget calls, each sending a PacketBase.WidgetRequest and receiving a
 * PacketBase.WidgetResponse through ServiceCallBack.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 组件服务类
 *
 */
public interface TGroupWidgetService {

    void sendDataBroadcastRequest(PacketBase.WidgetRequest request, ServiceCallBack<PacketBase.WidgetResponse> callback);

    void sendUserWidgetListRequest(PacketBase.WidgetRequest request, ServiceCallBack<PacketBase.WidgetResponse> callback);
}
