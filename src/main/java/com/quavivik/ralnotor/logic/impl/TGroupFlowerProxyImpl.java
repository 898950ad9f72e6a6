/*
 * Connects callers to the group flower services: counting flowers, receiving, adding to the send
 * amount and presenting flowers. Request methods build a protobuf request, wrap the caller's
 * callback with ThreadTransformUtils.CurrentThread2MainThread and hand both to a remote service.
 * The service callback pulls the response extension out of TGroupCommandBase and turns it into a
 * value object or a failure code. Notify methods convert pushed protobuf messages with the private
 * parse helpers and forward the result to the UI notify proxy for groups. Each parse helper copies
 * only the fields the message reports as present.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.im.base.RalteDorBase.UserInfoCommandID;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo.FlowerCountResponse;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupSubCmd;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerIncSendRequest;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerIncSendResponse;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerPResponseentNotify;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerPResponseentRequest;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerPResponseentResponse;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerRecvNotify;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerRecvRequest;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerRecvResponse;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupFlowerProxy;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupFlowerIncResVo;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupFlowerPresentVo;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.remote.tcp.TGroupFlowerServiceImpl;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

public class TGroupFlowerProxyImpl implements TGroupFlowerProxy {


    private static TGroupFlowerProxyImpl sInstance = null;

    /**
     * Double-checked singleton creation, using the TGroupFlowerServiceImpl class object as the
     * monitor, so it contends with any other code that locks that same class.
     */
    static public TGroupFlowerProxy getInstance() {
        if (null == sInstance) {
            synchronized (TGroupFlowerServiceImpl.class) {
                if (null == sInstance) {
                    sInstance = new TGroupFlowerProxyImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void getUserFlower(int userId, final ProxyCallBack<Integer> callBack) {

        // Both service callbacks below report through this wrapper, never through callBack
        // directly.
        final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        ServiceCallBack<FlowerCountResponse> serviceCallBack = new ServiceCallBack<FlowerCountResponse>() {
            /**
             * 请求完成时回调
             *
             * @param message
             */
            @Override
            public void onSuccess(FlowerCountResponse message) {
                // A non-null reply yields its count. A null reply becomes a failure carrying the
                // flower-count command id as the code.
                if (null != message) {
                    tempCallBack.onSuccess(message.getCount());
                } else {
                    tempCallBack.onFailure(UserInfoCommandID.CID_USERINFO_REQ_FLOWER_COUNT_VALUE, "request result is null!");
                }
            }

            /**
             * 请求失败时回调
             *  @param code
             * @param message
             */
            @Override
            public void onFailure(Integer code, String message) {

                tempCallBack.onFailure(code, message);

            }
        };

        // The request carries no user id; only the callback is passed to the user info service.
        RemoteServiceFactory.getInstance().getUserInfoService().requestFlowerCount(serviceCallBack);


    }

    @Override
    public void requestReceiveFlower(int presentId, int userId, final ProxyCallBack<TGroupRecvResVo> callBack) {

        final ProxyCallBack<TGroupRecvResVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        // The request body holds only userId; presentId travels as a separate argument to the
        // service.
        TGroupFlowerRecvRequest.Builder builder = TGroupFlowerRecvRequest.newBuilder();
        builder.setUserId(userId);

        ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
            /**
             * 请求完成时回调
             *
             * @param message
             */
            @Override
            public void onSuccess(TGroupCommandBase message) {
                TGroupFlowerRecvResponse response = message.getExtension(RalteDorTGroupFlower.flowerRecvResponse);
                if (null == response) {
                    LogUtils.e("subCmd =: " + TGroupSubCmd.SCMD_TGRP_FLOWER_RECV_RES + ", TGroupFlowerRecvResponse extension error");
                    // On a missing extension the failure code is the receive-response sub-command
                    // value, matching the logged sub-command.
                    tempCallBack.onFailure(TGroupSubCmd.SCMD_TGRP_FLOWER_RECV_RES_VALUE, "TGroupFlowerRecvResponse extension error");
                    return;
                }
                // retCode is copied, not checked, so a non-zero server code still reaches
                // onSuccess and the caller must inspect it.
                TGroupRecvResVo resPonse = parseResPonse(response);
                tempCallBack.onSuccess(resPonse);

            }

            /**
             * 请求失败时回调
             *  @param code
             * @param message
             */
            @Override
            public void onFailure(Integer code, String message) {
                tempCallBack.onFailure(code, message);

            }
        };

        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerRecieve(presentId, builder.build(), serviceCallBack);


    }

    @Override
    public void recieveFlowerNotify(int presentId, TGroupFlowerRecvNotify flowerRecvNotify) {
        // Pushed receive events reuse the request's value object type, but the notify parser
        // copies no retCode, so that field keeps its default.
        TGroupRecvResVo resPonse = parseResPonse(flowerRecvNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerRecv(presentId, resPonse);

    }

    @Override
    public void requestIncSend(int groupId, int flower) {
        TGroupFlowerIncSendRequest.Builder builder = TGroupFlowerIncSendRequest.newBuilder();
        builder.setFlower(flower);

        // No callback is supplied, so this method reports nothing back to its caller. It sends
        // only the flower amount, keyed by groupId.
        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerIncSend(groupId, builder.build(), null);
    }

    @Override
    public void receiveIncSendFlowerNotify(int presentId, TGroupFlowerIncSendResponse flowerIncSendResponse) {
        // A null message gives a null value object, which is still forwarded to the UI notify
        // proxy.
        TGroupFlowerIncResVo response = parseResponse(flowerIncSendResponse);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerIncSend(presentId, response);

    }

    @Override
    public void requestPresentFlower(int presentId, int userId, int flower, final ProxyCallBack<Integer> callBack) {
        final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        // The request carries the target userId and the flower amount; presentId goes to the
        // service separately.
        TGroupFlowerPResponseentRequest.Builder builder = TGroupFlowerPResponseentRequest.newBuilder();
        builder.setUserId(userId);
        builder.setFlower(flower);

        ServiceCallBack<TGroupCommandBase> serviceCallBack = new ServiceCallBack<TGroupCommandBase>() {
            /**
             * 请求完成时回调
             *
             * @param message
             */
            @Override
            public void onSuccess(TGroupCommandBase message) {
                TGroupFlowerPResponseentResponse response = message.getExtension(RalteDorTGroupFlower.flowerPResponseentResponse);
                // A null result and a message without the extension set both count as failure.
                if (null == response || !message.hasExtension(RalteDorTGroupFlower.flowerPResponseentResponse)) {
                    LogUtils.e("subCmd =: 33799, TGroupFlowerPResponseentResponse extension error");
                    tempCallBack.onFailure(33799, "TGroupFlowerPResponseentResponse extension error");
                    return;
                }
                int ret = response.getRetCode();
                // Only retCode 0 succeeds, so onSuccess always receives 0. Any other code, say 5,
                // becomes onFailure(5, "") with an empty message.
                if (ret == 0) {
                    tempCallBack.onSuccess(ret);
                } else {
                    tempCallBack.onFailure(ret, "");
                }
            }

            /**
             * 请求失败时回调
             *  @param code
             * @param message
             */
            @Override
            public void onFailure(Integer code, String message) {
                tempCallBack.onFailure(code, message);
            }
        };

        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerPresent(presentId, builder.build(), serviceCallBack);
    }

    @Override
    public void presentedFlowerNotify(int presentId, TGroupFlowerPResponseentNotify flowerPResponseentNotify) {
        TGroupFlowerPresentVo response = parseResponse(flowerPResponseentNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerPresented(presentId, response);
    }

    @Override
    public boolean isAllowSendFlower(int presentId) {
        // The permission check is fully delegated: presentId and the fixed value 47 go to
        // supportPower1d, and its answer is returned unchanged.
        return ProxyFactory.getInstance().getTGroupProxy().supportPower1d(presentId, 47);
    }


    /**
     * Returns null for null input; otherwise a new value object with only the fields reported
     * present copied. For example, a response with userId and recvFlower but no json leaves the
     * object's json at its default.
     */
    private TGroupRecvResVo parseResPonse(TGroupFlowerRecvResponse response) {

        if (null == response) {
            return null;
        }
        TGroupRecvResVo recv = new TGroupRecvResVo();

        if (response.hasRetCode()) {
            recv.setRetCode(response.getRetCode());
        }
        if (response.hasUserId()) {
            recv.setUserId(response.getUserId());
        }
        if (response.hasRecvFlower()) {
            recv.setRecvFlower(response.getRecvFlower());
        }
        if (response.hasJson()) {
            recv.setJson(response.getJson());
        }
        return recv;
    }

    /**
     * Same as the response parser, but a receive notify carries no retCode to copy.
     */
    private TGroupRecvResVo parseResPonse(TGroupFlowerRecvNotify response) {
        if (null == response) {
            return null;
        }
        TGroupRecvResVo recv = new TGroupRecvResVo();
        if (response.hasUserId()) {
            recv.setUserId(response.getUserId());
        }
        if (response.hasRecvFlower()) {
            recv.setRecvFlower(response.getRecvFlower());
        }
        if (response.hasJson()) {
            recv.setJson(response.getJson());
        }
        return recv;
    }


    /**
     * Copies retCode, flower and sendFlower when present; missing fields keep the value object's
     * defaults.
     */
    private TGroupFlowerIncResVo parseResponse(TGroupFlowerIncSendResponse response) {
        if (null == response) {
            return null;
        }

        TGroupFlowerIncResVo resVo = new TGroupFlowerIncResVo();
        if (response.hasRetCode()) {
            resVo.setRetCode(response.getRetCode());
        }
        if (response.hasFlower()) {
            resVo.setFlower(response.getFlower());
        }
        if (response.hasSendFlower()) {
            resVo.setSendFlower(response.getSendFlower());
        }
        return resVo;
    }

    private TGroupFlowerPresentVo parseResponse(TGroupFlowerPResponseentNotify response) {
        if (null == response) {
            return null;
        }
        TGroupFlowerPresentVo presentVo = new TGroupFlowerPresentVo();
        // The notify's operatorId is stored as operateUserId, kept apart from userId, the other
        // user id in the notify.
        if (response.hasOperatorId()) {
            presentVo.setOperateUserId(response.getOperatorId());
        }
        if (response.hasUserId()) {
            presentVo.setUserId(response.getUserId());
        }
        if (response.hasFlower()) {
            presentVo.setFlower(response.getFlower());
        }
        if (response.hasRecvFlower()) {
            presentVo.setRecvFlower(response.getRecvFlower());
        }
        if (response.hasJson()) {
            presentVo.setJson(response.getJson());
        }
        return presentVo;

    }


}
