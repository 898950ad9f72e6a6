/*
 * Relays group PPT presentation traffic between the remote PPT service and the UI notification
 * layer. Outgoing requests are built as protobuf messages: demonstration info, whiteboard
 * elements, animation messages, interaction settings and the interaction user list. They are sent
 * through the PPT service from RemoteServiceFactory, and replies come back in anonymous
 * ServiceCallBack objects. Server pushes arrive through the notify methods, which log the payload,
 * copy its fields into TGroupPptNotify, TGroupWhiteBoardNotify, TGroupLaserPenNotify or
 * PPTInteractSetVo objects, and pass them to the UI notify proxy from ProxyFactory. The class
 * keeps no per-group state; its only mutable field is the singleton instance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupPptProxy;
import com.quavivik.ralnotor.business.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.business.report.ServicePointBIUtils;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInvitePptNotifyVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.H5PPTAnimMsgVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractUserVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

/**
 * PPT相关
 */

public class TGroupPptProxyImpl implements TGroupPptProxy {
    
    /**
     * Lazily created single instance, assigned once inside getInstance.
     */
    private static TGroupPptProxyImpl instance;
    /**
     * Zero-length array used only as the monitor that guards creation of the instance.
     */
    private static byte[] lock = new byte[0];
    
    private static final String TAG = "TGroupPptProxyImpl";
    
    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static TGroupPptProxyImpl getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupPptProxyImpl();
                }
            }
        }
        return instance;
    }
    
    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private TGroupPptProxyImpl() {
    }
    
    @Override
    public void getPptDemonstrate(final int groupId) {
        RalteDorTGroupPPT.TGroupPptDemonstrateRequest.Builder builder = RalteDorTGroupPPT.TGroupPptDemonstrateRequest.newBuilder();
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> serviceCallBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            @Override
            public void onSuccess(RalteDorTGroupBase.TGroupCommandBase result) {
                // A null result or a reply without the demonstrate extension is dropped with no UI
                // notify and no BI event.
                if (null != result && result.hasExtension(RalteDorTGroupPPT.pptDemonstrateResponse)) {
                    RalteDorTGroupPPT.TGroupPptDemonstrateResponse response = result.getExtension(RalteDorTGroupPPT.pptDemonstrateResponse);
                    if (null == response) {
                        return;
                    }
                    LogUtils.d("返回PPT演示信息结果：" + "groupId " + groupId);
                    LogUtils.d("response.getRetCode() = " + response.getRetCode());
                    LogUtils.d("response.getJson() = " + response.getJson());
                    LogUtils.d("response.getOperatorId() = " + response.getOperatorId());
                    LogUtils.d("response.getPage() = " + response.getPage());
                    // Only return codes 0 and 32769 produce a notify; any other code is logged and
                    // then ignored.
                    if (response.getRetCode() == 0 || response.getRetCode() == 32769) {
                        DemonstrateVo vo = LogicVoConvertUtils.getDemonstrateInfo(response.getJson());
                        TGroupPptNotify pptNotify = new TGroupPptNotify();
                        pptNotify.setPage(response.getPage());
                        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.RESPONSE);
                        pptNotify.setPage(response.getPage());
                        pptNotify.setDemonstrateInfo(vo);
                        // groupId is final so the callback can use it when the reply arrives
                        // later.
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, pptNotify);
                    }
                }
            }
            
            @Override
            public void onFailure(Integer code, String msg) {
                // The failure code and message are discarded; only the fixed BI tag is reported.
                ServicePointBIUtils.makeBI(ServicePointBIUtils.makePPTBI("ppt_list_load_failed"));
            }
        };
        LogUtils.d("请求PPT演示信息：" + "groupId " + groupId);
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptDemonstrate(groupId, builder.build(), serviceCallBack);
    }
    
    @Override
    public void notifyPptStartDemonstrate(int groupId, RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify response) {
        LogUtils.d("response.getPage() = " + response.getPage());
        LogUtils.d("response.getJson() = " + response.getJson());
        LogUtils.d("response.getOperatorId() = " + response.getOperatorId());
        DemonstrateVo vo = LogicVoConvertUtils.getDemonstrateInfo(response.getJson());
        TGroupPptNotify pptNotify = new TGroupPptNotify();
        pptNotify.setPage(response.getPage());
        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.START);
        pptNotify.setDemonstrateInfo(vo);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, pptNotify);
    }
    
    @Override
    public void notifyPptStopDemonstrate(int groupId, RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify response) {
        LogUtils.d("response.getJson() = " + response.getJson());
        LogUtils.d("response.getOperatorId() = " + response.getOperatorId());
        TGroupPptNotify pptNotify = new TGroupPptNotify();
        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.STOP);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, pptNotify);
    }
    
    @Override
    public void notifyTGroupPptTurnPage(int groupId, RalteDorTGroupPPT.TGroupPptTurnPageNotify notify) {
        LogUtils.d("response.getPage() = " + notify.getPage());
        LogUtils.d("response.getJson() = " + notify.getJson());
        LogUtils.d("response.getOperatorId() = " + notify.getOperatorId());
        TGroupPptNotify pptNotify = new TGroupPptNotify();
        pptNotify.setPage(notify.getPage());
        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.TURN_PAGE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(groupId, pptNotify);
    }
    
    @Override
    public void notifyPptWbUseLaserPen(int groupId, RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        // Defaulting to null when the key is absent lets one isEmpty check cover both a missing
        // key and an empty value, and either case forwards nothing.
        String laserContent = JSONUtils.getString(notify.getJson(), "laser_pen", null);
        if (!TextUtils.isEmpty(laserContent)) {
            TGroupLaserPenNotify vo = new TGroupLaserPenNotify();
            vo.setGroupId(groupId);
            vo.setPage(notify.getPage());
            vo.setElementId(-1);
            vo.setContent(LogicVoConvertUtils.convertLaserJsonToElement(laserContent));
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupLaserPen(groupId, vo);
        }
    }
    
    @Override
    public void getPptWbElements(final int groupId, final int page) {
        RalteDorTGroupPPT.TGroupPptWbElementsRequest.Builder builder = RalteDorTGroupPPT.TGroupPptWbElementsRequest.newBuilder();
        builder.setPage(page);
        LogUtils.d("DDD_FFF", "请求PPT白板元素：groupId = " + groupId + ", page =" + page);
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptWbElements(groupId, builder.build(), null);
    }
    
    @Override
    public void responsePptWbElements(int groupId, RalteDorTGroupPPT.TGroupPptWbElementsResponse response) {
        LogUtils.d("notify.getJson() = " + response.getJson());
        LogUtils.d("notify.getPage() = " + response.getPage());
        LogUtils.d("notify.getRetCode() = " + response.getRetCode());
        LogUtils.d("notify.getElementId() = " + response.getElementId());
        boolean isClearBoard = response.getElementId() == 0;
        if (!isClearBoard) {
            if (isValidElement(response.getJson())) {
                TGroupWhiteBoardNotify.NotifyType type = TGroupWhiteBoardNotify.NotifyType.RESPONSE;
                TGroupWhiteBoardNotify vo = new TGroupWhiteBoardNotify();
                vo.setNotifyType(type);
                vo.setGroupId(groupId);
                vo.setPage(response.getPage());
                vo.setElementId(response.getElementId());
                vo.setContent(response.getJson());
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, vo);
            }
        }
    }
    
    @Override
    public void notifyPptWbAddElement(int groupId, RalteDorTGroupPPT.TGroupPptWbAddElementNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getElementId() = " + notify.getElementId());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());
        String elementContent = JSONUtils.getString(notify.getJson(), "element", null);
        if (isValidElement(elementContent)) {
            TGroupWhiteBoardNotify vo = new TGroupWhiteBoardNotify();
            vo.setNotifyType(TGroupWhiteBoardNotify.NotifyType.ADD);
            vo.setGroupId(groupId);
            vo.setPage(notify.getPage());
            vo.setElementId(notify.getElementId());
            vo.setContent(elementContent);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, vo);
        }
    }
    
    @Override
    public void notifyPptWbDelElement(int groupId, RalteDorTGroupPPT.TGroupPptWbDelElementNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getElementId() = " + notify.getElementId());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());
        TGroupWhiteBoardNotify vo = new TGroupWhiteBoardNotify();
        vo.setNotifyType(TGroupWhiteBoardNotify.NotifyType.DEL);
        vo.setGroupId(groupId);
        vo.setPage(notify.getPage());
        vo.setElementId(notify.getElementId());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, vo);
    }
    
    @Override
    public void notifyPptWbClearElement(int groupId, RalteDorTGroupPPT.TGroupPptWbClearElementsNotify notify) {
        LogUtils.d("notify.getJson() = " + notify.getJson());
        LogUtils.d("notify.getPage() = " + notify.getPage());
        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId());
        TGroupWhiteBoardNotify vo = new TGroupWhiteBoardNotify();
        vo.setNotifyType(TGroupWhiteBoardNotify.NotifyType.CLEAR);
        vo.setGroupId(groupId);
        vo.setPage(notify.getPage());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWhiteBoard(groupId, vo);
    }
    
    @Override
    public void requestSendPptAnimationMsg(int groupId, String json) {
        PacketTGroup.TGroupPPTAnimationMsgReq.Builder builder = PacketTGroup.TGroupPPTAnimationMsgReq.newBuilder();
        builder.setMsg(json);
        PacketBase.TGroupRequest.Builder builder1 = PacketBase.TGroupRequest.newBuilder();
        builder1.setGroupId(groupId);
        builder1.setExtension(PacketTGroup.pptAnimationMsgReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPPTAnimationMsgRsp rsp = result.getExtension(PacketTGroup.pptAnimationMsgRsp);
                if (rsp != null) {
                    LogUtils.d(" requestSendPptAnimationMsg TGroupResponse = " + rsp.getRetCode());
                } else {
                    LogUtils.d(" requestSendPptAnimationMsg TGroupResponse = null");
                }
            }
            
            @Override
            public void onFailure(Integer code, String msg) {
                LogUtils.d(" requestSendPptAnimationMsg TGroupResponse fail = " + code);
            }
        };
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptSendAnimationMsg(builder1.build(), serviceCallBack);
    }
    
    @Override
    public void notifyPptAnimationMsg(PacketBase.TGroupNotify notify) {
        PacketTGroup.TGroupPPTAnimationMsgNtf rsp = notify.getExtension(PacketTGroup.pptAnimationMsgNtf);
        // A notify without the animation extension is dropped silently.
        if (rsp != null) {
            LogUtils.d(" notifyPptAnimationMsg getMsg() :" + rsp.getMsg());
            LogUtils.d(" notifyPptAnimationMsg getOperatorid() :" + rsp.getOperatorid());
            TGroupPptNotify pptNotify = new TGroupPptNotify();
            pptNotify.setGroupId((int) notify.getGroupId());
            pptNotify.setNotifyType(TGroupPptNotify.NotifyType.ANIM_MSG);
            // The operator id and the message text are bundled into one H5PPTAnimMsgVo, which the
            // ANIM_MSG notify carries to the UI.
            pptNotify.setAnimMsgVo(new H5PPTAnimMsgVo(rsp.getOperatorid(), rsp.getMsg()));
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(notify.getGroupId(), pptNotify);
        }
    }
    
    @Override
    public void requestPptInteractSet(int groupId, int userid, int operateType, final ProxyCallBack<Integer> proxyCallBack) {
        PacketTGroup.TGroupPPTInteractSetReq.Builder builder = PacketTGroup.TGroupPPTInteractSetReq.newBuilder();
        builder.setOpType(operateType);
        builder.setUserid(userid);
        PacketBase.TGroupRequest.Builder builder1 = PacketBase.TGroupRequest.newBuilder();
        builder1.setGroupId(groupId);
        builder1.setExtension(PacketTGroup.pptInteractSetReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPPTInteractSetRsp rsp = result.getExtension(PacketTGroup.pptInteractSetRsp);
                if (rsp != null) {
                    LogUtils.d(" requestSendPptAnimationMsg TGroupResponse = " + rsp.getRetCode());
                    proxyCallBack.onSuccess(rsp.getRetCode());
                } else {
                    LogUtils.d(" requestSendPptAnimationMsg TGroupResponse = null");
                    proxyCallBack.onFailure(-400, "");
                }
            }
            
            @Override
            public void onFailure(Integer code, String msg) {
                proxyCallBack.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptInteractSet(builder1.build(), serviceCallBack);
    }
    
    @Override
    public void notifyPptInteractSet(PacketBase.TGroupNotify tGroupNotify) {
        PacketTGroup.TGroupPPTInteractSetNtf rsp = tGroupNotify.getExtension(PacketTGroup.pptInteractSetNtf);
        if (rsp != null) {
            LogUtils.d(" notifyPptAnimationMsg getOperatorid() :" + rsp.getOperatorid());
            LogUtils.d(" notifyPptAnimationMsg getUserid() :" + rsp.getUserid());
            PPTInteractSetVo psVo = new PPTInteractSetVo();
            psVo.setOperatorId(rsp.getOperatorid());
            psVo.setUserId(rsp.getUserid());
            psVo.setOpType(rsp.getOpType());
            psVo.setUserInfoItems(LogicVoConvertUtils.convertPBIntoUserList(rsp.getUserinfosList()));
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupPPTInteractSetChanged(tGroupNotify.getGroupId(), psVo);
            // If the target user is the logged-in account and opType is 0, an invite notify is
            // also sent. Example: a notify for the own user id with opType 0 yields both
            // notifications; with opType 1 only the settings change is sent.
            if (psVo.getUserId() == CCAccountSDK.getInstance().getUserId() && psVo.getOpType() == 0) {
                TGroupInvitePptNotifyVo ivVo = new TGroupInvitePptNotifyVo();
                ivVo.setGroupId(tGroupNotify.getGroupId());
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInvitePpt(tGroupNotify.getGroupId(), ivVo);
            }
        }
    }
    
    @Override
    public void requestPptInteractUserList(int groupId, final ProxyCallBack<PPTInteractUserVo> proxyCallBack) {
        PacketTGroup.TGroupPPTInteractUserReq.Builder ulBuilder = PacketTGroup.TGroupPPTInteractUserReq.newBuilder();
        PacketBase.TGroupRequest.Builder builder = PacketBase.TGroupRequest.newBuilder();
        builder.setGroupId(groupId);
        builder.setExtension(PacketTGroup.pptInteractUserReq, ulBuilder.build());
        ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPPTInteractUserRsp rsp = result.getExtension(PacketTGroup.pptInteractUserRsp);
                if (rsp != null) {
                    PPTInteractUserVo psVo = new PPTInteractUserVo(rsp.getUserid(), LogicVoConvertUtils.convertPBIntoUserList(rsp.getUserinfosList()));
                    proxyCallBack.onSuccess(psVo);
                } else {
                    LogUtils.d(" requestSendPptAnimationMsg TGroupResponse = null");
                    proxyCallBack.onFailure(-400, "");
                }
            }
            
            @Override
            public void onFailure(Integer code, String msg) {
                proxyCallBack.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGroupPptService().requestPptInteractUserList(builder.build(), serviceCallBack);
    }
    
    // Only element types 1..8 are accepted
    private boolean isValidElement(String json) {
        // A JSON without a "type" key falls back to 0 and is rejected. Type 8 passes and type 9
        // fails, because both bounds are inclusive.
        int type = JSONUtils.getInt(json, "type", 0);
        return type >= 1 && type <= 8;
    }
}
