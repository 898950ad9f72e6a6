/*
 * Declares microphone-list and hand-up requests. Seven methods take an int sub-command id, a
 * request message and a callback typed with the shared TGroupCommandBase. getVideoList instead
 * takes the generic PacketBase TGroupRequest/TGroupResponse pair and has no sub-command id.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface TGroupMicAndHandUpService {
    void getMicList(int subCmdId, RalteDorTGroupMicList.TGroupMicListRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void micUp(int subCmdId, RalteDorTGroupMicList.TGroupMicAddMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void micDown(int subCmdId, RalteDorTGroupMicList.TGroupMicDelMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * The request type here is a notify message, TGroupMicAddOtherCheckResponseNotify, yet it uses
     * the same id, request and callback shape as the rest.
     */
    void micUpResponseNotify(int subCmdId, RalteDorTGroupMicList.TGroupMicAddOtherCheckResponseNotify request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getHandUpList(int subCmdId, RalteDorTGroupHandUp.TGroupHandupListRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void handUp(int subCmdId, RalteDorTGroupHandUp.TGroupHandupAddRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void handDown(int subCmdId, RalteDorTGroupHandUp.TGroupHandupDelRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Because the request type is generic, only the method name separates this from other
     * TGroupRequest calls such as GroupService.sendMessage.
     */
    void getVideoList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);
}
