/*
 * Declares whiteboard and slide calls for a group, each returning void and answering through a
 * ServiceCallBack. Some send typed RalteDorTGroupWhiteBoard requests tagged with objectType and
 * answered with TGroupCommandBase; the rest use the generic TGroupRequest envelope.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * Tgroup IM服务类
 *
 */
public interface TGroupWhiteBoardService {
    void requestWBElements(int objectType, RalteDorTGroupWhiteBoard.TGroupWbElementsRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestWBAuthorized(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestWBDemonstrate(int objectType, RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest request,
                              ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * The element-id, add and delete calls come in matching Wb and Ppt sets, all using the generic
     * envelope; only requestWBElements and requestWBDemonstrate use the typed objectType style.
     */
    void requestWbElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestWbAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestWbDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestPptElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestPptAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestPptDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);
}
