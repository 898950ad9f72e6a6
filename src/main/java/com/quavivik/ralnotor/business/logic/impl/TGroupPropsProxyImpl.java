/*
 * Bridges the group flower and props features between remote services and UI callers. Flower calls
 * build protobuf requests, send them through the flower or user-info service, and turn the
 * protobuf replies into value objects. Those replies reach the caller through callbacks wrapped by
 * ThreadTransformUtils.CurrentThread2MainThread. Server-pushed flower and gift notifications are
 * converted the same way and passed to the group UI notify proxy. The props, reward, statistics
 * and payment queries instead receive a JSON string, unwrap a common response envelope,
 * deserialize its data field and call the caller's callback directly. One shared instance is
 * obtained through getInstance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import raltedor.pb.im.base.RalteDorBase;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupPropsProxy;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerIncResVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerPresentVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsDataVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsSimpleVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.RewardUserListVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.TGroupGiftNtfVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoRewordInfoVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoStatisticsVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.UserInfoItem;
import com.quavivik.ralnotor.model.business.UserInfoItem2;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupPropsServiceImpl;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.List;

/**
 * <p>
 * 道具代理实现类
 */
public class TGroupPropsProxyImpl implements TGroupPropsProxy {
    
    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static TGroupPropsProxyImpl sInstance;
    
    /**
     * Log tag used by the envelope-parsing and gift-notification debug output.
     */
    private final String TAG = "TGroupPropsProxyImpl";
    
    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test under the lock keeps two racing first callers from each constructing one.
     * The lock is the TGroupPropsServiceImpl class object, so it is shared with any other code
     * synchronizing on that class.
     */
    public static TGroupPropsProxy getInstance() {
        if (sInstance == null) {
            synchronized (TGroupPropsServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new TGroupPropsProxyImpl();
                }
            }
        }
        return sInstance;
    }
    
    @Override
    public void getUserFlower(int teacherId, ProxyCallBack<Integer> callBack) {
        // Every result below goes through this wrapper; the anonymous service callback never
        // touches the original callback.
        final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);

        RemoteServiceFactory.getInstance().getUserInfoService().requestFlowerCount(new ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse>() {

            @Override
            public void onSuccess(RalteDorIMUserInfo.FlowerCountResponse result) {
                if(result!=null){
                    // The count goes to the caller first, then the red-dot observers learn whether
                    // any flowers are held: a count of 3 notifies true, a count of 0 notifies
                    // false.
                    tempCallBack.onSuccess(result.getCount());
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().notifyObservers(result.getCount()>0);
                }else{
                    // A null reply becomes a failure whose code is the flower-count command id
                    // number, and no red-dot notification is sent.
                    tempCallBack.onFailure(RalteDorBase.UserInfoCommandID.CID_USERINFO_REQ_FLOWER_COUNT.getNumber(),"request result is null!");
                }
               
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                // Service failures pass through with their own code and message.
                tempCallBack.onFailure(errCode, msg);
            }
        });
    }
    
    @Override
    public void requestReceiveFlower(int tGroupId, int fromUserId, final ProxyCallBack<TGroupRecvResVo> callBack) {
        final ProxyCallBack<TGroupRecvResVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        // Only the giver's user id goes into the request; the group id travels as a separate
        // argument to the service.
        RalteDorTGroupFlower.TGroupFlowerRecvRequest.Builder builder = RalteDorTGroupFlower.TGroupFlowerRecvRequest.newBuilder();
        builder.setUserId(fromUserId);
        
        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerReceive(tGroupId, builder.build(), new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            
            @Override
            public void onSuccess(RalteDorTGroupBase.TGroupCommandBase result) {
                // The reply arrives as a generic group command, and the flower-receive payload is
                // read from its protobuf extension.
                RalteDorTGroupFlower.TGroupFlowerRecvResponse response = result.getExtension(RalteDorTGroupFlower.flowerRecvResponse);
                
                // A missing payload is reported with the receive-response sub-command number as
                // the error code, and the method returns before parsing.
                if (response == null) {
                    LogUtils.e("subCmd =: " + RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_FLOWER_RECV_RES + ", " + "TGroupFlowerRecvResponse extension error");
                    tempCallBack.onFailure(RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_FLOWER_RECV_RES.getNumber(), "TGroupFlowerRecvResponse extension error");
                    return;
                }
                
                // The response was checked just above, so this parse does not take its null
                // branch.
                TGroupRecvResVo tGroupRecvResVo = parseResPonse(response);
                tempCallBack.onSuccess(tGroupRecvResVo);
                
            }
            
            @Override
            public void onFailure(Integer errCode, String msg) {
                tempCallBack.onFailure(errCode, msg);
            }
        });
    }
    
    /**
     * 解析请求领花返回结果
     */
    private TGroupRecvResVo parseResPonse(RalteDorTGroupFlower.TGroupFlowerRecvResponse response) {
        // Returns null for a null response. Each field is copied only when its has-flag is set, so
        // fields the server omitted keep the VO's own defaults instead of the protobuf default
        // values.
        if (response == null) {
            return null;
        }
        TGroupRecvResVo groupRecvResVo = new TGroupRecvResVo();
        if (response.hasRetCode())
            groupRecvResVo.setRetCode(response.getRetCode());
        if (response.hasUserId())
            groupRecvResVo.setUserId(response.getUserId());
        if (response.hasRecvFlower())
            groupRecvResVo.setRecvFlower(response.getRecvFlower());
        if (response.hasJson())
            groupRecvResVo.setJson(response.getJson());
        return groupRecvResVo;
    }

    /**
     * 解析领花通知
     */
    private TGroupRecvResVo parseResPonse(RalteDorTGroupFlower.TGroupFlowerRecvNotify notify) {
        // Same copying as the response overload, but a notify carries no return code, so retCode
        // stays at the VO default.
        if (notify == null) {
            return null;
        }
        TGroupRecvResVo groupRecvResVo = new TGroupRecvResVo();
        if (notify.hasUserId())
            groupRecvResVo.setUserId(notify.getUserId());
        if (notify.hasRecvFlower())
            groupRecvResVo.setRecvFlower(notify.getRecvFlower());
        if (notify.hasJson())
            groupRecvResVo.setJson(notify.getJson());
        return groupRecvResVo;
    }
    
    @Override
    public void recieveFlowerNotify(int teacherId, RalteDorTGroupFlower.TGroupFlowerRecvNotify notify) {
        // A null notify yields a null VO, which is still forwarded to the UI notify proxy for the
        // given teacher id.
        TGroupRecvResVo tGroupRecvResVo = parseResPonse(notify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerRecv(teacherId, tGroupRecvResVo);
    }
    
    @Override
    public void requestIncSend(int tGroupId, int flower) {
        RalteDorTGroupFlower.TGroupFlowerIncSendRequest.Builder builder = RalteDorTGroupFlower.TGroupFlowerIncSendRequest.newBuilder();
        builder.setFlower(flower);
        
        // No callback is passed, so this method reports nothing to its caller;
        // receiveIncSendFlowerNotify accepts the same TGroupFlowerIncSendResponse type and is the
        // path that forwards such a reply to the UI.
        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerIncSend(tGroupId, builder.build(), null);
    }
    
    /**
     * 解析花朵的请求后返回的结果
     */
    private TGroupFlowerIncResVo parseResponse(RalteDorTGroupFlower.TGroupFlowerIncSendResponse response) {
        // Null in gives null out; otherwise only fields whose has-flag is set are copied into the
        // VO.
        if (response == null) {
            return null;
        }
        TGroupFlowerIncResVo res = new TGroupFlowerIncResVo();
        if (response.hasRetCode())
            res.setRetCode(response.getRetCode());
        if (response.hasFlower())
            res.setFlower(response.getFlower());
        if (response.hasSendFlower())
            res.setSendFlower(response.getSendFlower());
        return res;
    }
    
    @Override
    public void receiveIncSendFlowerNotify(int tGroupId, RalteDorTGroupFlower.TGroupFlowerIncSendResponse notify) {
        TGroupFlowerIncResVo res = parseResponse(notify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerIncSend(tGroupId, res);
    }
    
    @Override
    public void requestPresentFlower(int tGroupId, int toUserId, int flower, ProxyCallBack<Integer> callBack) {
        final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        
        // The present request carries the receiver id and the flower count; the group id again
        // goes to the service separately.
        RalteDorTGroupFlower.TGroupFlowerPResponseentRequest.Builder builder = RalteDorTGroupFlower.TGroupFlowerPResponseentRequest.newBuilder();
        builder.setUserId(toUserId);
        builder.setFlower(flower);
        
        // Built before sending so the service call below gets a ready callback that maps the
        // reply's return code to success or failure.
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            
            @Override
            public void onSuccess(RalteDorTGroupBase.TGroupCommandBase result) {
                RalteDorTGroupFlower.TGroupFlowerPResponseentResponse response = result.getExtension(RalteDorTGroupFlower.flowerPResponseentResponse);
                // Fails unless the reply actually carries the present-response extension; the
                // literal 33799 is used both in the log line and as the failure code.
                if (response == null || !result.hasExtension(RalteDorTGroupFlower.flowerPResponseentResponse)) {
                    LogUtils.e("subCmd =: " + 33799 + ", " + "TGroupFlowerPResponseentResponse extension error");
                    tempCallBack.onFailure(33799, "TGroupFlowerPResponseentResponse extension error");
                    return;
                }
                int retCode = response.getRetCode();
                // Only a return code of 0 counts as success, and the caller receives that 0 as its
                // value; any other code, for example 5, becomes a failure with code 5 and an empty
                // message.
                if (retCode == 0) {
                    tempCallBack.onSuccess(retCode);
                } else {
                    tempCallBack.onFailure(retCode, "");
                }
            }
            
            @Override
            public void onFailure(Integer errCode, String msg) {
                tempCallBack.onFailure(errCode, msg);
            }
        };
        
        RemoteServiceFactory.getInstance().getTGroupFlowerService().requestFlowerPresent(tGroupId, builder.build(), serviceCallBack);
    }
    
    /**
     * Builds a present VO from a pushed notify, with null in giving null out. The operator id is
     * treated as the giver and the user id as the receiver when user details are matched below.
     */
    private TGroupFlowerPresentVo parseResponse(RalteDorTGroupFlower.TGroupFlowerPResponseentNotify notify) {
        if (notify == null) {
            return null;
        }
        TGroupFlowerPresentVo vo = new TGroupFlowerPresentVo();
        if (notify.hasOperatorId())
            vo.setOperateUserId(notify.getOperatorId());
        if (notify.hasUserId())
            vo.setUserId(notify.getUserId());
        if (notify.hasFlower())
            vo.setFlower(notify.getFlower());
        if (notify.hasRecvFlower())
            vo.setRecvFlower(notify.getRecvFlower());
        
        if (notify.hasJson()) {
            vo.setJson(notify.getJson());
            
            // The notify's json may hold a users field with a JSON array of user entries; a
            // missing or empty field skips user matching, while the raw json is still kept on the
            // VO.
            String usersJson = JSONUtils.getString(notify.getJson(), "users", null);
            if (!TextUtils.isEmpty(usersJson)) {
                List<UserInfoItem2> users = JSONUtils.fromJsonString(usersJson, new TypeToken<List<UserInfoItem2>>() {
                }.getType());
                
                // A null or empty list leaves the user list and both user-info fields unset.
                if (users != null && users.size() > 0) {
                    vo.setUserBaseInfoVo2List(users);
                    
                    // Each user is checked against both ids with no break, so one entry can fill
                    // both roles when giver and receiver share an id, and with duplicate uids the
                    // last match wins. Example: operator 7, receiver 9 and users [uid 7, uid 9]
                    // set the presenter to the first entry and the receiver to the second.
                    for (UserInfoItem2 user : users) {
                        if (user.getUid() == vo.getOperateUserId()) {
                            vo.setPresenterUserInfo(user);
                        }
                        
                        if (user.getUid() == vo.getUserId()) {
                            vo.setReceiverUserInfo(user);
                        }
                    }
                }
            }
        }
        
        return vo;
    }
    
    @Override
    public void presentedFlowerNotify(int tGroupId, RalteDorTGroupFlower.TGroupFlowerPResponseentNotify notify) {
        // The VO may be null when notify is null; it is passed on unchanged.
        TGroupFlowerPresentVo vo = parseResponse(notify);
        
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowerPresented(tGroupId, vo);
    }

    @Override
    public void getPropsList(final ProxyCallBack<List<PropsVo>> callBack) {
        // Unlike the flower methods, this callback is not wrapped by the thread transform, so the
        // caller's callback runs on whichever thread the props service calls back on.
        RemoteServiceFactory.getInstance().getPropsService().getPropsList(new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                // When the envelope cannot be parsed, the failure callback gets -3.
                if(baseResponseVo == null){
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                    return;
                }

                // A parsed envelope that reports failure passes its own status and message
                // through; only a successful one goes on to its data field.
                if (baseResponseVo.isSuccess()) {
                    String strData = baseResponseVo.getData();
                    // A null or empty data string fails with -400 before any deserialization.
                    if(TextUtils.isEmpty(strData)){
                        callBack.onFailure(-400, "data is empty");
                        return;
                    }

                    // The data string is deserialized into a wrapper object and only its props
                    // list is handed to the caller; a null parse result fails with -3, like an
                    // unparseable envelope.
                    PropsDataVo propsData = JSONUtils.fromJsonString(strData, PropsDataVo.class);
                    if (propsData != null) {
                        callBack.onSuccess(propsData.getPropsList());
                    } else {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                callBack.onFailure(errCode, msg);
            }
        });
    }

    @Override
    public void getVideoRewardInfo(String teacherId, String videoId, final ProxyCallBack<VideoRewordInfoVo> callBack) {
        // Follows the same envelope steps as getPropsList: -3 when the envelope or data cannot be
        // parsed, the envelope's status and message when it reports failure, and -400 for empty
        // data. Here the whole deserialized object is the result.
        RemoteServiceFactory.getInstance().getPropsService().getVideoRewardInfo(teacherId, videoId, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if(baseResponseVo == null){
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                    return;
                }

                if (baseResponseVo.isSuccess()) {
                    String strData = baseResponseVo.getData();
                    if(TextUtils.isEmpty(strData)){
                        callBack.onFailure(-400, "data is empty");
                        return;
                    }

                    VideoRewordInfoVo propsData = JSONUtils.fromJsonString(strData, VideoRewordInfoVo.class);
                    if (propsData != null) {
                        callBack.onSuccess(propsData);
                    } else {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                callBack.onFailure(errCode, msg);
            }
        });
    }

    /**
     * Uses the same envelope handling and error codes as getPropsList.
     */
    @Override
    public void getVideoStatistics(String teacherId, String videoId, final ProxyCallBack<VideoStatisticsVo> callBack) {
        RemoteServiceFactory.getInstance().getPropsService().getVideoStatistics(teacherId, videoId, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if(baseResponseVo == null){
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                    return;
                }

                if (baseResponseVo.isSuccess()) {
                    String strData = baseResponseVo.getData();
                    if(TextUtils.isEmpty(strData)){
                        callBack.onFailure(-400, "data is empty");
                        return;
                    }

                    // The deserialized statistics object itself is returned, not a field of it.
                    VideoStatisticsVo videoStatisticsVo = JSONUtils.fromJsonString(strData, VideoStatisticsVo.class);
                    if (videoStatisticsVo != null) {
                        callBack.onSuccess(videoStatisticsVo);
                    } else {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                callBack.onFailure(errCode, msg);
            }
        });
    }

    @Override
    public void getRewardUserList(String teacherId, String tgroupId, final ProxyCallBack<RewardUserListVo> callBack) {
        // Same envelope handling; the group id is passed to the service as a string alongside the
        // teacher id, and the whole deserialized list object is the result.
        RemoteServiceFactory.getInstance().getPropsService().getRewardUserList(teacherId, tgroupId, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if(baseResponseVo == null){
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                    return;
                }

                if (baseResponseVo.isSuccess()) {
                    String strData = baseResponseVo.getData();
                    if(TextUtils.isEmpty(strData)){
                        callBack.onFailure(-400, "data is empty");
                        return;
                    }

                    RewardUserListVo propsData = JSONUtils.fromJsonString(strData, RewardUserListVo.class);
                    if (propsData != null) {
                        callBack.onSuccess(propsData);
                    } else {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                callBack.onFailure(errCode, msg);
            }
        });
    }

    @Override
    public void notifyReceiveGift(PacketBase.TGroupNotify notify) {
        LogUtils.d(TAG, "notifyReceiveGift");
        // Notifications without the receive-gift extension are dropped after a debug log, so no UI
        // notification is sent for them.
        if(null == notify || !notify.hasExtension(PacketTGroup.receiveGiftNtf)){
            LogUtils.d(TAG, "notifyReceiveGift response result is null");
            return;
        }

        PacketTGroup.TGroupReceiveGiftNtf response = notify.getExtension(PacketTGroup.receiveGiftNtf);
        if(response == null){
            return;
        }
        LogUtils.d(TAG, "notifyVideoStatusChanged: result.getStatus() = " + response.getPresenterId());
        LogUtils.d(TAG, "notifyVideoStatusChanged: result.getUserid() = " + response.getUserinfosList());


        // Ids, gift id, count and the raw gift info string are copied straight from the protobuf
        // notify before user lookup.
        TGroupGiftNtfVo tGroupGiftNtfVo = new TGroupGiftNtfVo();
        tGroupGiftNtfVo.setReceiverUserId(response.getReceiverId());
        tGroupGiftNtfVo.setPresenterUserId(response.getPresenterId());
        tGroupGiftNtfVo.setGiftId(response.getGiftId());
        tGroupGiftNtfVo.setGiftNum(response.getGiftNum());
        tGroupGiftNtfVo.setGiftInfo(response.getGiftInfo());


        // The protobuf user list is converted to UserInfoItem objects; the matching below uses the
        // same no-break rule as the flower present parser, so one user can be both receiver and
        // presenter, and the last duplicate wins.
        List<UserInfoItem> userInfoItems = LogicVoConvertUtils.convertPBIntoUserList(response.getUserinfosList());
        if(userInfoItems != null && userInfoItems.size() > 0) {

            tGroupGiftNtfVo.setUserInfoItems(userInfoItems);

            for(UserInfoItem user:userInfoItems){
                if(user.getUserId() == response.getReceiverId()){
                    tGroupGiftNtfVo.setReceiverUserInfo(user);
                }

                if(user.getUserId() == response.getPresenterId()){
                    tGroupGiftNtfVo.setPresenterUserInfo(user);
                }
            }
        }

        // The gift info string is parsed as JSON into a props summary, and whatever the parse
        // returns, including null, is stored on the VO.
        PropsSimpleVo propsSimpleVo = JSONUtils.fromJsonString(tGroupGiftNtfVo.getGiftInfo(), PropsSimpleVo.class);
        tGroupGiftNtfVo.setPropsSimpleVo(propsSimpleVo);

        // The same VO and group id go first to the message notification and then to the animation
        // notification, so both listeners share one object.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyReceiveGiftForMsg(notify.getGroupId(), tGroupGiftNtfVo);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyReceiveGiftForAnimation(notify.getGroupId(), tGroupGiftNtfVo);
    }

    @Override
    public void queryOrderPayParam(String teacherId, String videoId, String outTradeNo, final ProxyCallBack<PayOrderParamVo> callBack) {
        // Same envelope handling as getPropsList; the trade number is forwarded to the service
        // together with the teacher and video ids, and the deserialized payment parameters are the
        // result.
        RemoteServiceFactory.getInstance().getPropsService().queryOrderPayParam(teacherId, videoId, outTradeNo, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                BaseResponseVo baseResponseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                if(baseResponseVo == null){
                    LogUtils.d(TAG, "result == null");
                    callBack.onFailure(-3, "json convert error");
                    return;
                }

                if (baseResponseVo.isSuccess()) {
                    String strData = baseResponseVo.getData();
                    if(TextUtils.isEmpty(strData)){
                        callBack.onFailure(-400, "data is empty");
                        return;
                    }

                    PayOrderParamVo propsData = JSONUtils.fromJsonString(strData, PayOrderParamVo.class);
                    if (propsData != null) {
                        callBack.onSuccess(propsData);
                    } else {
                        callBack.onFailure(-3, "json convert error");
                    }
                } else {
                    callBack.onFailure(baseResponseVo.getStatus(), baseResponseVo.getMessage());
                }
            }

            @Override
            public void onFailure(Integer errCode, String msg) {
                callBack.onFailure(errCode, msg);
            }
        });
    }
}
