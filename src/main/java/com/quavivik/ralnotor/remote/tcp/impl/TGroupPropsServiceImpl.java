/*
 * Sends three flower-prop requests for a classroom group. Each public method fixes a function
 * number and a RalteDorTGroupFlower extension, then passes through sendRequest to
 * RemoteUtils.tcpRequest under main command 12. The reply is delivered to the callback typed as
 * TGroupCommandBase. The only stored state is the singleton reference itself.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupPropsService;

/**
 * 道具服务接口
 *
 */
public class TGroupPropsServiceImpl implements TGroupPropsService {
    private static TGroupPropsServiceImpl sInstance;

    /**
     * Lazily creates the singleton, checking again under the class lock so a waiting thread reuses
     * the instance another thread just built.
     */
    public static TGroupPropsServiceImpl getInstance() {
        if (sInstance == null) {
            synchronized (TGroupPropsServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new TGroupPropsServiceImpl();
                }
            }
        }
        return sInstance;
    }

    private TGroupPropsServiceImpl() {
    }

    /**
     * Main command for all three requests; function numbers 33793, 33796 and 33798 select the
     * operation within it.
     */
    private final static int MAIN_CMD = 12;

    /**
     * 获取道具
     *
     * @param groupId
     * @param tGroupFlowerRecvRequest
     * @param back
     */
    @Override
    public void requestFlowerReceive(int groupId,
                                     RalteDorTGroupFlower.TGroupFlowerRecvRequest tGroupFlowerRecvRequest,
                                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // The extension flowerRecvRequest makes the compiler accept only a TGroupFlowerRecvRequest
        // as the request.
        sendRequest(33793,
                RalteDorTGroupFlower.flowerRecvRequest, tGroupFlowerRecvRequest, groupId, back);
    }

    /**
     * 发送道具
     *
     * @param groupId
     * @param tGroupFlowerIncSendRequest
     * @param back
     */
    @Override
    public void requestFlowerIncSend(int groupId,
                                     RalteDorTGroupFlower.TGroupFlowerIncSendRequest tGroupFlowerIncSendRequest,
                                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        sendRequest(33796,
                RalteDorTGroupFlower.flowerIncSendRequest, tGroupFlowerIncSendRequest, groupId, back);
    }

    /**
     * 道具打赏
     *
     * @param groupId
     * @param tGroupFlowerPResponseentRequest
     * @param back
     */
    @Override
    public void requestFlowerPresent(int groupId,
                                     RalteDorTGroupFlower.TGroupFlowerPResponseentRequest tGroupFlowerPResponseentRequest,
                                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> back) {
        // Same path as the two calls above: the group id travels beside the request, not inside
        // it, and the extension fixes the request type.
        sendRequest(33798,
                RalteDorTGroupFlower.flowerPResponseentRequest, tGroupFlowerPResponseentRequest, groupId, back);
    }

    /**
     * 发送远程调用新格式通信
     *
     * @param function    功能编号
     * @param extension   扩展
     * @param t1          请求内容
     * @param groupId     教室号
     * @param serviceBack 远程调用回调接口
     * @param <T1>        请求类型
     * @param <T2>        解析包范型
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int function,
                                                                             GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension,
                                                                             T1 t1,
                                                                             int groupId,
                                                                             ServiceCallBack<T2> serviceBack) {
        // Forwards to RemoteUtils.tcpRequest with MAIN_CMD in front; the reply type T2 is inferred
        // from the callback.
        RemoteUtils.tcpRequest(MAIN_CMD, function, extension, t1, groupId, serviceBack);
    }

}
