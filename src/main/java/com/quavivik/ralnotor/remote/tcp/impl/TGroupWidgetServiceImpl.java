/*
 * Sends widget requests over TCP under main command 0x0F (15) through one lazily created shared
 * instance. Sub command 4 is the data broadcast and 7 is the user's widget list, and each sends a
 * WidgetRequest body and expects a WidgetResponse body in the callback.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupWidgetService;
import com.quavivik.pb.PacketBase;

public class TGroupWidgetServiceImpl implements TGroupWidgetService {

    private static final int MAIN_CMD = 0x0F;

    /**
     * 单例实例化
     */
    private static TGroupWidgetService sInstance;

    private TGroupWidgetServiceImpl() {
    }

    /**
     * Double-checked creation locked on the class object, where the inner null test keeps two
     * racing threads from each building an instance.
     */
    public static TGroupWidgetService getInstance() {
        if (sInstance == null) {
            synchronized ((TGroupWidgetServiceImpl.class)) {
                if (sInstance == null) {
                    sInstance = new TGroupWidgetServiceImpl();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void sendDataBroadcastRequest(PacketBase.WidgetRequest widgetRequest, ServiceCallBack<PacketBase.WidgetResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 4, PacketBase.Packet.BodyCase.WIDGET_REQUEST, widgetRequest, PacketBase.Packet.BodyCase.WIDGET_RESPONSE, callback);
    }

    @Override
    public void sendUserWidgetListRequest(PacketBase.WidgetRequest widgetRequest, ServiceCallBack<PacketBase.WidgetResponse> callback) {
        RemoteUtils.tcpRequest(MAIN_CMD, 7, PacketBase.Packet.BodyCase.WIDGET_REQUEST, widgetRequest, PacketBase.Packet.BodyCase.WIDGET_RESPONSE, callback);
    }
}
