/*
 * Declares three flower requests, each taking an int sub-command id and a request message. All
 * three callbacks share the generic TGroupCommandBase type rather than a per-request response
 * type.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.quavivik.ralnotor.common.ServiceCallBack;

public interface TGroupFlowerService {

    void requestFlowerIncSend(int subCmdId, RalteDorTGroupFlower.TGroupFlowerIncSendRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestFlowerRecieve(int subCmdId, RalteDorTGroupFlower.TGroupFlowerRecvRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestFlowerPresent(int subCmdId, RalteDorTGroupFlower.TGroupFlowerPResponseentRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

}
