/*
 * Connects the group whiteboard feature to the remote whiteboard service and to the UI notify
 * layer. Outgoing requests take one of two forms. Older RalteDor command builders are sent
 * together with a separate group id. Newer protobuf requests are wrapped by
 * PacketPBUtils.buildTGroupRequest under an extension key. Both are passed to the service from
 * RemoteServiceFactory along with a ServiceCallBack. Replies and server pushes are checked for a
 * return code and turned into local objects. TGroupWBNotify and authorize beans go to the UI
 * notify proxy from ProxyFactory, while draw info, id lists and authorized info go to the caller's
 * ProxyCallBack. Apart from the lazily created singleton the class holds no state, so calls do not
 * depend on one another.
 */
package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupWhiteBoardProxy;
import com.quavivik.ralnotor.business.logic.object.TGroupUserInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBDrawInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteWriteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBElementVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase.TGroupNotify;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAuthorizeWbNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAuthorizedWbReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAuthorizedWbRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupDeauthorizeWbNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptAddElementReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptAddElementRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptDelElementReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptDelElementRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptElementidsReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupPptElementidsRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbAddElementReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbAddElementRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbDelElementReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbDelElementRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbElementidsReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupWbElementidsRsp;
import com.quavivik.pb.tgroup.PacketTGroup.UserInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import static com.quavivik.pb.tgroup.PacketTGroup.authorizeWbNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.authorizedWbReq;
import static com.quavivik.pb.tgroup.PacketTGroup.authorizedWbRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.deauthorizeWbNtf;
import static com.quavivik.pb.tgroup.PacketTGroup.pptAddElementReq;
import static com.quavivik.pb.tgroup.PacketTGroup.pptAddElementRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.pptDelElementReq;
import static com.quavivik.pb.tgroup.PacketTGroup.pptDelElementRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.pptElementidsReq;
import static com.quavivik.pb.tgroup.PacketTGroup.pptElementidsRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.wbAddElementReq;
import static com.quavivik.pb.tgroup.PacketTGroup.wbAddElementRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.wbDelElementReq;
import static com.quavivik.pb.tgroup.PacketTGroup.wbDelElementRsp;
import static com.quavivik.pb.tgroup.PacketTGroup.wbElementidsReq;
import static com.quavivik.pb.tgroup.PacketTGroup.wbElementidsRsp;

/**
 * Stateless singleton implementing TGroupWhiteBoardProxy. It receives server pushes through the
 * notify... methods and starts requests through the request... methods, reporting results either
 * to the UI notify proxy or to a ProxyCallBack supplied by the caller.
 */
public class TGroupWhiteBoardProxyImpl implements TGroupWhiteBoardProxy {
    
    /**
     * Log tag built from the simple class name, so it reads "TGroupWhiteBoardProxyImpl" in the
     * logs. requestWBElements writes with a separate literal tag instead.
     */
    private final String TAG = TGroupWhiteBoardProxyImpl.class.getSimpleName();
    
    /**
     * The single shared instance, created on the first call to getInstance and kept for the life
     * of the class.
     */
    private static TGroupWhiteBoardProxyImpl instance;
    
    /**
     * Zero-length array that serves only as the monitor for creating the instance. It holds no
     * data.
     */
    private static byte[] lock = new byte[0];
    
    /**
     * 单例
     */
    public static TGroupWhiteBoardProxyImpl getInstance() {
        // The outer check lets calls made after creation return without taking the lock. The inner
        // check runs under the lock, so two threads that both saw null still construct only one
        // object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupWhiteBoardProxyImpl();
                }
            }
        }
        return instance;
    }
    
    /**
     * 构造
     */
    private TGroupWhiteBoardProxyImpl() {
    
    }
    
    /**
     * Asks the server for the current demonstration state of a group. A successful reply becomes a
     * RESPONSE notification that lists every whiteboard page id plus the current one. Failures are
     * only logged, so on failure the UI hears nothing from this call.
     */
    @Override
    public void requestWBDemonstrate(final int groupId) {
        
        // No field is set on this builder. The group id travels as the separate first argument to
        // the service, not inside the message.
        RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest.Builder builder = RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest.newBuilder();
        
        // The reply arrives wrapped in a TGroupCommandBase. The actual response must be pulled out
        // of its wbDemonstrateResponse extension.
        ServiceCallBack callBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
            
            @Override
            public void onSuccess(RalteDorTGroupBase.TGroupCommandBase commandBase) {
                if (commandBase != null) {
                    // A command that lacks the demonstrate-response extension is dropped without a
                    // log entry or a UI notification.
                    if (commandBase.hasExtension(RalteDorTGroupWhiteBoard.wbDemonstrateResponse)) {
                        
                        RalteDorTGroupWhiteBoard.TGroupWbDemonstrateResponse response = commandBase.getExtension(RalteDorTGroupWhiteBoard.wbDemonstrateResponse);
                        
                        if (response == null) {
                            return;
                        }
                        
                        LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                        
                        LogUtils.d(TAG, "response.getJson() = " + response.getJson());
                        
                        LogUtils.d(TAG, "response.getOperatorId() = " + response.getOperatorId());
                        
                        LogUtils.d(TAG, "response.getWbId = " + response.getWbId());
                        
                        // Return codes 0 and 32769 both go on to notify the UI. Any other code
                        // stops here, and only the log lines above record it.
                        if (response.getRetCode() == 0 || response.getRetCode() == 32769) {
                            // Page ids come from the "wb_ids" array in the reply JSON, with null
                            // given as the default. When the lookup yields null, the method
                            // returns and no notification is sent. For JSON {"wb_ids":[3,5,9]},
                            // the loop below fills ids with {3,5,9}.
                            JSONArray wbIdArray = JSONUtils.getJSONArray(response.getJson(), "wb_ids", null);
                            
                            if (wbIdArray == null) {
                                return;
                            }
                            
                            int size = wbIdArray.length();
                            
                            // The int array has the same length as the JSON array, so index i in
                            // ids matches index i in the JSON.
                            int[] ids = new int[size];
                            
                            for (int i = 0; i < size; i++) {
                                try {
                                    // If an entry is not an integer, getInt throws JSONException.
                                    // The stack trace is printed and the loop continues, and that
                                    // slot keeps Java's default int value 0. For example,
                                    // ["4","x",7] gives {4,0,7}.
                                    ids[i] = wbIdArray.getInt(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            // The RESPONSE notification carries both the page currently shown
                            // (wbId) and the full page list (wbIds). The UI receives both in a
                            // single event.
                            TGroupWBNotify notify = new TGroupWBNotify();
                            notify.setGroupId(groupId);
                            notify.setNotifyType(TGroupWBNotify.NotifyType.RESPONSE);
                            notify.setWbId(response.getWbId());
                            notify.setWbIds(ids);
                            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, notify);
                            LogUtils.d(TAG, "notify ....");
                        }
                    }
                }
            }
            
            // A transport or service failure is logged with its code and message and goes no
            // further. Callers of requestWBDemonstrate cannot observe it.
            @Override
            public void onFailure(Integer errorCode, String msg) {
                LogUtils.d(TAG, "erro >>" + errorCode + " msg: >>" + msg);
            }
        };
        LogUtils.d(TAG, "requestWBDemonstrate ... , group is : >>" + groupId);
        // The builder is built just before sending. Since it has no fields, the request message is
        // the empty demonstrate request.
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWBDemonstrate(groupId, builder.build(), callBack);
    }
    
    /**
     * Requests the elements of one whiteboard page. A null callback is passed, so this method
     * never sees a result itself. The matching TGroupWbElementsResponse is turned into a
     * notification by responseWBElements below.
     */
    @Override
    public void requestWBElements(int groupId, int wbId) {
        
        LogUtils.d("DDD_FFF", "请求白板元素：groupId = " + groupId + ", wbId =" + wbId);
        
        // Only the page id goes into the message. The group id is passed separately to the service
        // call.
        RalteDorTGroupWhiteBoard.TGroupWbElementsRequest.Builder builder = RalteDorTGroupWhiteBoard.TGroupWbElementsRequest.newBuilder();
        builder.setWbId(wbId);
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWBElements(groupId, builder.build(), null);
    }
    
    /**
     * Converts an elements reply into an ADD_ELEMENT notification for the UI. A null response is
     * ignored. Success uses the same rule as the demonstrate reply: return code 0 or 32769.
     */
    @Override
    public void responseWBElements(int groupId, RalteDorTGroupWhiteBoard.TGroupWbElementsResponse response) {
        if (response == null) {
            return;
        }
        
        LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
        
        LogUtils.d(TAG, "response.getJson() = " + response.getJson());
        
        LogUtils.d(TAG, "response.getWbId = " + response.getWbId());
        
        LogUtils.d(TAG, "response.getElementId = " + response.getElementId());
        
        // Any other return code sends nothing to the UI. Only the values logged above remain.
        if (response.getRetCode() == 0 || response.getRetCode() == 32769) {
            TGroupWBNotify notify = new TGroupWBNotify();
            notify.setGroupId(groupId);
            notify.setNotifyType(TGroupWBNotify.NotifyType.ADD_ELEMENT);
            notify.setWbId(response.getWbId());
            // Here the whole reply JSON, trimmed, becomes the element content. notifyWBAddElement
            // instead extracts the "element" field, so the two paths hand the UI differently
            // shaped strings under the same ADD_ELEMENT type.
            WBElementVo vo = new WBElementVo(response.getElementId(), response.getJson().trim());
            notify.setWBElementVo(vo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, notify);
        }
    }
    
    /**
     * Turns a start-demonstration push into a START notification. The notification carries the
     * group and the page to show first.
     */
    @Override
    public void notifyWBStartDemonstrate(int groupId, RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify notify) {
        LogUtils.d(TAG, "notifyWBStartDemonstrate notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBStartDemonstrate notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.START);
            wbNotify.setWbId(notify.getWbId()); // 设置初始白板id
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns a stop-demonstration push into a STOP notification. Unlike START, no page id is set,
     * so the UI gets only the group and the type.
     */
    @Override
    public void notifyWBStopDemonstrate(int groupId, RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify notify) {
        LogUtils.d(TAG, "notifyWBStopDemonstrate notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBStopDemonstrate notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.STOP);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns an add-page push into an ADD_PAGE notification with three page ids. These are the new
     * page, the page it was inserted after, and the page to turn to. For example, adding page 7
     * after page 4 and turning to 7 gives wbId 7, addAfterWbId 4 and turnToWBId 7.
     */
    @Override
    public void notifyWBAddPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify notify) {
        LogUtils.d(TAG, "notifyWBAddPage notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBAddPage notify , afterWbId is : >>" + notify.getAfterWbId());
        LogUtils.d(TAG, "notifyWBAddPage notify , wbId is : >>" + notify.getWbId());
        LogUtils.d(TAG, "notifyWBAddPage notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setAddAfterWbId(notify.getAfterWbId());
            wbNotify.setTurnToWBId(notify.getTurnWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.ADD_PAGE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns a delete-page push into a DEL_PAGE notification. It carries the removed page id and
     * the page id the UI should turn to, both taken from the push.
     */
    @Override
    public void notifyWBDelPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify notify) {
        LogUtils.d(TAG, "notifyWBDelPage notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBDelPage notify , group is : >>" + notify.getWbId());
        LogUtils.d(TAG, "notifyWBDelPage notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setTurnToWBId(notify.getTurnWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.DEL_PAGE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns a turn-page push into a TURN_PAGE notification whose wbId is the page to show.
     */
    @Override
    public void notifyWBTurnPage(int groupId, RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify notify) {
        LogUtils.d(TAG, "notifyWBTurnPage notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBTurnPage notify , notify getWbId : >>" + notify.getWbId());
        LogUtils.d(TAG, "notifyWBTurnPage notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.TURN_PAGE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns an add-element push into an ADD_ELEMENT notification. The element id comes from the
     * push itself. The content is the "element" string inside the push JSON, with "" as the
     * default when it cannot be read.
     */
    @Override
    public void notifyWBAddElement(int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify notify) {
        LogUtils.d(TAG, "notifyWBAddElement notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBAddElement notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            
            WBElementVo elementVo = new WBElementVo();
            elementVo.setElementId(notify.getElementId());
            
            elementVo.setElementContent(JSONUtils.getString(notify.getJson(), "element", ""));
            
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.ADD_ELEMENT);
            wbNotify.setWBElementVo(elementVo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }
    
    /**
     * Turns a delete-element push into a DEL_ELEMENT notification. Only the element id and page id
     * are needed, so the element content is set to an empty string.
     */
    @Override
    public void notifyWBDelElement(int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify notify) {
        LogUtils.d(TAG, "notifyWBDelElement notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBDelElement notify , getElementId is : >>" + notify.getElementId());
        LogUtils.d(TAG, "notifyWBDelElement notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.DEL_ELEMENT);
            WBElementVo elementVo = new WBElementVo(notify.getElementId(), "");
            wbNotify.setWBElementVo(elementVo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns a clear-elements push into a CLEAR_ELEMENT notification for one page. No element
     * object is attached.
     */
    @Override
    public void notifyWBClearElements(int groupId, RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify notify) {
        LogUtils.d(TAG, "notifyWBClearElements notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBClearElements notify , notify getWbId : >>" + notify.getWbId());
        LogUtils.d(TAG, "notifyWBClearElements notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.CLEAR_ELEMENT);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Turns a laser pen push into an UPDATE_LASER notification. The "laser_pen" string from the
     * push JSON (default "") is converted by LogicVoConvertUtils into element content. The element
     * id is the fixed value -1, not an id read from the push.
     */
    @Override
    public void notifyWBUseLaserPen(int groupId, RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify notify) {
        LogUtils.d(TAG, "notifyWBUseLaserPen notify , group is : >>" + groupId);
        LogUtils.d(TAG, "notifyWBUseLaserPen notify , notify getWbId : >>" + notify.getWbId());
        LogUtils.d(TAG, "notifyWBUseLaserPen notify , notify json : >>" + notify.getJson());
        if (notify != null) {
            String laserPenJson = JSONUtils.getString(notify.getJson(), "laser_pen", "");
            WBElementVo elementVo = new WBElementVo(-1, LogicVoConvertUtils.convertLaserJsonToElement(laserPenJson));
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.UPDATE_LASER);
            wbNotify.setWBElementVo(elementVo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
            
        }
    }
    
    /**
     * Fetches whether whiteboard writing is authorized for the group and which users hold that
     * right. The request body has no fields, and the group id goes into the TGroupRequest
     * envelope. Return code 0 yields a TGroupWBAuthorizedInfo through callback.onSuccess. A
     * non-zero code reaches callback.onFailure with an empty message. A service failure is
     * forwarded with its own code and message.
     */
    @Override
    public void requestWBAuthorized(int groupId, final ProxyCallBack<TGroupWBAuthorizedInfo> callback) {
        TGroupAuthorizedWbReq.Builder builderAuthorized = TGroupAuthorizedWbReq.newBuilder();
        
        TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(groupId,
            authorizedWbReq, builderAuthorized.build());
        
        ServiceCallBack<TGroupResponse> serviceCallBack = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse commandResponse) {
                // The reply payload is read from the authorizedWbRsp extension of the common
                // response envelope.
                TGroupAuthorizedWbRsp response = commandResponse.getExtension(authorizedWbRsp);
                int retCode = response.getRetCode();
                if (retCode == 0) {
                    // The authorized flag is copied as-is. The user list is then rebuilt as local
                    // TGroupUserInfo objects, so no protobuf type is handed on to the caller.
                    TGroupWBAuthorizedInfo userWBInfo = new TGroupWBAuthorizedInfo();
                    userWBInfo.setAuthorized(response.getAuthorized());
                    List<TGroupUserInfo> authorizedUsers = new ArrayList<TGroupUserInfo>();
                    // Users are copied in reply order, field by field: user id, identity, account,
                    // group nick and nick. Two UserInfoItem entries give a list of two
                    // TGroupUserInfo objects in the same order. An empty list in the reply gives
                    // an empty, non-null list.
                    for (UserInfoItem item : response.getUserinfosList()) {
                        TGroupUserInfo userinfo = new TGroupUserInfo();
                        userinfo.setUserId(item.getUserid());
                        userinfo.setIdentity(item.getIdentity());
                        userinfo.setAccount(item.getAccount());
                        userinfo.setGNick(item.getGnick());
                        userinfo.setNick(item.getNick());
                        authorizedUsers.add(userinfo);
                    }
                    userWBInfo.setList(authorizedUsers);
                    callback.onSuccess(userWBInfo);
                } else {
                    // A server-side rejection is reported with the server's return code as the
                    // error code and an empty message.
                    callback.onFailure(retCode, "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
        
        RemoteServiceFactory.getInstance()
            .getTGrouopWhiteBoardService().requestWBAuthorized(commonBaseRequest, serviceCallBack);
    }
    
    /**
     * Handles a push that grants whiteboard writing. Pushes that are null or lack the
     * authorizeWbNtf extension are logged and dropped. Otherwise the translated bean is sent to
     * the UI. When the granted user is the logged-in account, a second invite-write notification
     * follows.
     */
    @Override
    public void notifyWBAuthorize(TGroupNotify notify) {
        if (notify == null || !notify.hasExtension(authorizeWbNtf)) {
            LogUtils.d(TAG, "notifyWBAuthorize response result is null");
            return;
        }
        if (notify.hasExtension(authorizeWbNtf)) {
            TGroupAuthorizeWbNtf response = notify.getExtension(authorizeWbNtf);
            if (response != null) {
                TGroupWBAuthorizeNotify authorizedWbNtfLocal = translateAuthorizePBToLocalBean(response);
                // The authorize notification is sent first, for every handled push. The
                // invite-write notification below is only an extra step for the current user, so
                // it always comes after this one.
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyWBAuthorize(notify.getGroupId(), authorizedWbNtfLocal);
                // This compares the user id in the push with the id from CCAccountSDK. Only a
                // match sends the extra TGroupInviteWriteNotifyVo, and that object carries just
                // the group id.
                if (authorizedWbNtfLocal.getUserID() == CCAccountSDK.getInstance().getUserId()) {
                    TGroupInviteWriteNotifyVo refreshNotifyVo = new TGroupInviteWriteNotifyVo();
                    refreshNotifyVo.setGroupId(notify.getGroupId());
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteWrite(notify.getGroupId(), refreshNotifyVo);
                }
            } else {
                LogUtils.d(TAG, "no source data");
            }
        }
    }
    
    /**
     * Handles a push that revokes whiteboard writing. It uses the same guard and logging as
     * notifyWBAuthorize and forwards the translated bean to notifyWBDeAuthorize. No invite-write
     * notification is sent for any user, including the current one.
     */
    @Override
    public void notifyWBDeAuthorize(TGroupNotify notify) {
        if (notify == null || !notify.hasExtension(deauthorizeWbNtf)) {
            LogUtils.d(TAG, "notifyWBDeAuthorize response result is null");
            return;
        }
        if (notify.hasExtension(deauthorizeWbNtf)) {
            TGroupDeauthorizeWbNtf response = notify.getExtension(deauthorizeWbNtf);
            if (response != null) {
                // The revoke push is translated into the same TGroupWBAuthorizeNotify class used
                // for grants, so the UI handles both with one bean type.
                TGroupWBAuthorizeNotify deauthorizedWbNtfLocal = translateDeAuthorizePBToLocalBean(response);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyWBDeAuthorize(notify.getGroupId(), deauthorizedWbNtfLocal);
            } else {
                LogUtils.d(TAG, "no source data");
            }
        }
    }
    
    /**
     * Fetches the ids of the PPT elements in a group. The request body is empty and the group id
     * lives in the envelope. On return code 0, the protobuf's id list is passed directly to the
     * callback. A non-zero code becomes onFailure with an empty message, and a service failure is
     * forwarded unchanged.
     */
    @Override
    public void requestPptElementIds(int tgroupId, final ProxyCallBack<List<Integer>> callBack) {
        LogUtils.d(TAG, String.format("requestPptElementIds: groupId = %d", tgroupId));
        
        TGroupPptElementidsReq.Builder builder = TGroupPptElementidsReq.newBuilder();
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(tgroupId, pptElementidsReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupPptElementidsRsp response = groupResponse.getExtension(pptElementidsRsp);
                
                if (response.getRetCode() == 0) {
                    LogUtils.d(TAG, String.format("requestWbElementIds: getElementidsCount() = %d", response.getElementidsCount()));
                    // The list handed over is the one returned by the protobuf getter; it is not
                    // copied into a new ArrayList as the user lists elsewhere are.
                    callBack.onSuccess(response.getElementidsList());
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestPptElementIds(commonBaseRequest, callback);
    }
    
    /**
     * Adds an element to a PPT page. The request carries the page number and the content string.
     * On return code 0, the callback gets a TGroupWBDrawInfo built from the reply. The page number
     * goes into its wbId field, so callers read the PPT page through getWbId. For example, a reply
     * with page 2 and element id 15 gives wbId 2 and elementId 15.
     */
    @Override
    public void requestPptAddElement(final int groupId, int page, String content, final ProxyCallBack<TGroupWBDrawInfo> callBack) {
        LogUtils.d(TAG, String.format("requestPptAddElement: groupId = %d, page = %d, content = %s", groupId, page, content));
        
        TGroupPptAddElementReq.Builder builder = TGroupPptAddElementReq.newBuilder();
        builder.setContent(content);
        builder.setPage(page);
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(groupId, pptAddElementReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupPptAddElementRsp response = groupResponse.getExtension(pptAddElementRsp);
                
                LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                
                LogUtils.d(TAG, "response.getElementid() = " + response.getElementid());
                
                LogUtils.d(TAG, "response.getContent() = " + response.getContent());
                
                LogUtils.d(TAG, "response.getPage() = " + response.getPage());
                
                // The draw info's page, element id and content come from the server reply, not
                // from the arguments. The group id is the only value taken from the call.
                if (response.getRetCode() == 0) {
                    TGroupWBDrawInfo notifyInfo = new TGroupWBDrawInfo();
                    notifyInfo.setGroupId(groupId);
                    notifyInfo.setWbId(response.getPage());
                    notifyInfo.setElementId(response.getElementid());
                    notifyInfo.setContent(response.getContent());
                    callBack.onSuccess(notifyInfo);
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestPptAddElement(commonBaseRequest, callback);
    }
    
    /**
     * Deletes one element from a PPT page. The request carries the page number and element id. On
     * return code 0, the callback receives the reply's page (stored as wbId) and element id with
     * no content. Other codes and service failures reach onFailure in the same way as
     * requestPptAddElement.
     */
    @Override
    public void requestPptDelElement(final int groupId, int page, int elementId, final ProxyCallBack<TGroupWBDrawInfo> callBack) {
        LogUtils.d(TAG, String.format("requestPptDelElement: groupId = %d, page = %d, elementId = %d", groupId, page, elementId));
        
        TGroupPptDelElementReq.Builder builder = TGroupPptDelElementReq.newBuilder();
        builder.setPage(page);
        builder.setElementid(elementId);
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(groupId, pptDelElementReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupPptDelElementRsp response = groupResponse.getExtension(pptDelElementRsp);
                
                LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                
                LogUtils.d(TAG, "response.getElementid() = " + response.getElementid());
                
                LogUtils.d(TAG, "response.getPage() = " + response.getPage());
                
                // A successful delete leaves the draw info's content unset, because the reply is
                // not read for content.
                if (response.getRetCode() == 0) {
                    TGroupWBDrawInfo notifyInfo = new TGroupWBDrawInfo();
                    notifyInfo.setGroupId(groupId);
                    notifyInfo.setWbId(response.getPage());
                    notifyInfo.setElementId(response.getElementid());
                    callBack.onSuccess(notifyInfo);
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestPptDelElement(commonBaseRequest, callback);
    }
    
    /**
     * Fetches the element ids on the group's whiteboard. It is built the same way as
     * requestPptElementIds but uses the wbElementidsReq and wbElementidsRsp extension keys. Return
     * code 0 passes the reply's id list straight to the callback.
     */
    @Override
    public void requestWbElementIds(int tgroupId, final ProxyCallBack<List<Integer>> callBack) {
        LogUtils.d(TAG, String.format("requestWbElementIds: groupId = %d", tgroupId));
        
        TGroupWbElementidsReq.Builder builder = TGroupWbElementidsReq.newBuilder();
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(tgroupId, wbElementidsReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupWbElementidsRsp response = groupResponse.getExtension(wbElementidsRsp);
                
                if (response.getRetCode() == 0) {
                    LogUtils.d(TAG, String.format("requestWbElementIds: getElementidsCount() = %d", response.getElementidsCount()));
                    callBack.onSuccess(response.getElementidsList());
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWbElementIds(commonBaseRequest, callback);
    }
    
    /**
     * Adds an element to a whiteboard page given by wbId. The group id and page id are sent
     * together with the content. On return code 0, the callback gets the reply's page id, the new
     * element id the server assigned, and the content as echoed by the server.
     */
    @Override
    public void requestWbAddElement(final int groupId, int wbId, String content, final ProxyCallBack<TGroupWBDrawInfo> callBack) {
        LogUtils.d(TAG, String.format("requestWbAddElement: groupId = %d, wbId = %d, content = %s", groupId, wbId, content));
        
        TGroupWbAddElementReq.Builder builder = TGroupWbAddElementReq.newBuilder();
        builder.setWbid(wbId);
        builder.setContent(content);
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(groupId, wbAddElementReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupWbAddElementRsp response = groupResponse.getExtension(wbAddElementRsp);
                
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getRetCode() = %d", response.getRetCode()));
                
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getWbid() = %d", response.getWbid()));
                
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getElementid() = %d", response.getElementid()));
                
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getContent() = %s", response.getContent()));
                
                // Only return code 0 counts as success here. The 32769 code accepted by the
                // demonstrate and elements paths is reported through onFailure in this method.
                if (response.getRetCode() == 0) {
                    TGroupWBDrawInfo notifyInfo = new TGroupWBDrawInfo();
                    notifyInfo.setGroupId(groupId);
                    notifyInfo.setWbId(response.getWbid());
                    notifyInfo.setElementId(response.getElementid());
                    notifyInfo.setContent(response.getContent());
                    callBack.onSuccess(notifyInfo);
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWbAddElement(commonBaseRequest, callback);
    }
    
    /**
     * Deletes one element from a whiteboard page. On return code 0, the callback receives the page
     * id and element id from the reply with no content. A non-zero code reaches onFailure with an
     * empty message, and a service failure is forwarded unchanged.
     */
    @Override
    public void requestWbDelElement(final int groupId, int wbId, int elementId, final ProxyCallBack<TGroupWBDrawInfo> callBack) {
        LogUtils.d(TAG, String.format("requestWbDelElement: groupId = %d, wbId = %d, elementId = %d", groupId, wbId, elementId));
        
        TGroupWbDelElementReq.Builder builder = TGroupWbDelElementReq.newBuilder();
        builder.setWbid(wbId);
        builder.setElementid(elementId);
        
        final TGroupRequest commonBaseRequest = PacketPBUtils.buildTGroupRequest(groupId, wbDelElementReq, builder.build());
        
        ServiceCallBack<TGroupResponse> callback = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse groupResponse) {
                TGroupWbDelElementRsp response = groupResponse.getExtension(wbDelElementRsp);
                
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getRetCode() = %d", response.getRetCode()));
                
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getWbid() = %d", response.getWbid()));
                
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getElementid() = %d", response.getElementid()));
                
                // Since groupId is final, the anonymous callback can copy it into the result. The
                // page and element ids come from the reply, so they reflect what the server
                // reports, not what was asked.
                if (response.getRetCode() == 0) {
                    TGroupWBDrawInfo notifyInfo = new TGroupWBDrawInfo();
                    notifyInfo.setGroupId(groupId);
                    notifyInfo.setWbId(response.getWbid());
                    notifyInfo.setElementId(response.getElementid());
                    callBack.onSuccess(notifyInfo);
                } else {
                    callBack.onFailure(response.getRetCode(), "");
                }
            }
            
            @Override
            public void onFailure(Integer errorCode, String msg) {
                callBack.onFailure(errorCode, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWbDelElement(commonBaseRequest, callback);
    }
    
    /***********          private methods          **********/
    
    private TGroupWBAuthorizeNotify translateAuthorizePBToLocalBean(TGroupAuthorizeWbNtf notice) {
        // Copies the operator id and the affected user id from the grant push. Each user info
        // entry is then copied by index into a new list. A push with no entries gives an empty,
        // non-null list. The same field order is used as in requestWBAuthorized.
        TGroupWBAuthorizeNotify authorizedWbNtfLocal = new TGroupWBAuthorizeNotify();
        authorizedWbNtfLocal.setOperatorId(notice.getOperatorid());
        authorizedWbNtfLocal.setUserID(notice.getUserid());
        List<TGroupUserInfo> userinfosNew = new ArrayList<TGroupUserInfo>();
        int itemCount = notice.getUserinfosCount();
        for (int iterater = 0; iterater < itemCount; iterater++) {
            TGroupUserInfo userInfoItem = new TGroupUserInfo();
            userInfoItem.setAccount(notice.getUserinfos(iterater).getAccount());
            userInfoItem.setGNick(notice.getUserinfos(iterater).getGnick());
            userInfoItem.setNick(notice.getUserinfos(iterater).getNick());
            userInfoItem.setUserId(notice.getUserinfos(iterater).getUserid());
            userInfoItem.setIdentity(notice.getUserinfos(iterater).getIdentity());
            userinfosNew.add(userInfoItem);
        }
        authorizedWbNtfLocal.setList(userinfosNew);
        return authorizedWbNtfLocal;
    }
    
    /**
     * Does the same mapping as translateAuthorizePBToLocalBean, but for the revoke push: operator
     * id, user id, and each user entry copied by index. Zero entries give an empty list, not null.
     */
    private TGroupWBAuthorizeNotify translateDeAuthorizePBToLocalBean(TGroupDeauthorizeWbNtf notice) {
        TGroupWBAuthorizeNotify authorizedWbNtfLocal = new TGroupWBAuthorizeNotify();
        authorizedWbNtfLocal.setOperatorId(notice.getOperatorid());
        authorizedWbNtfLocal.setUserID(notice.getUserid());
        List<TGroupUserInfo> userinfosNew = new ArrayList<TGroupUserInfo>();
        int itemCount = notice.getUserinfosCount();
        for (int iterater = 0; iterater < itemCount; iterater++) {
            TGroupUserInfo userInfoItem = new TGroupUserInfo();
            userInfoItem.setAccount(notice.getUserinfos(iterater).getAccount());
            userInfoItem.setGNick(notice.getUserinfos(iterater).getGnick());
            userInfoItem.setNick(notice.getUserinfos(iterater).getNick());
            userInfoItem.setUserId(notice.getUserinfos(iterater).getUserid());
            userInfoItem.setIdentity(notice.getUserinfos(iterater).getIdentity());
            userinfosNew.add(userInfoItem);
        }
        authorizedWbNtfLocal.setList(userinfosNew);
        return authorizedWbNtfLocal;
    }
}
