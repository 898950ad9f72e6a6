/*
 * Carries a group's whiteboard and courseware traffic in both directions: it builds protobuf
 * requests for the whiteboard service from RemoteServiceFactory, and it turns replies and server
 * pushes into local beans. The demonstrate, page, element, clear and laser handlers each build a
 * TGroupWBNotify tagged with a NotifyType and pass it to the group UI notify proxy from
 * ProxyFactory. Authorize and deauthorize packets reach that proxy as TGroupWBAuthorizeNotify
 * instead. Each method that takes a ProxyCallBack wraps it in a ServiceCallBack that reports
 * return code 0 as success and any other code, or a service failure, through onFailure.
 * requestWBDemonstrate chains work: once it has told the UI the board list, it calls
 * requestWBElements once for each board id. All callers share one lazily created instance from
 * getInstance, and it keeps no session state.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupWhiteBoardProxy;
import com.quavivik.ralnotor.logic.object.TGroupUserInfo;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.logic.object.TGroupWBDrawInfo;
import com.quavivik.ralnotor.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.object.WBElementVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TGroupWhiteBoardProxyImpl implements TGroupWhiteBoardProxy
{
    /**
     * Zero-length array whose only role is to be the monitor that getInstance synchronizes on.
     */
    private static byte[] lock = new byte[0];
    /**
     * Shared instance; it is null until the first getInstance call creates it, and it is never
     * reset afterwards.
     */
    private static TGroupWhiteBoardProxyImpl instance = null;
    /**
     * Log tag for every LogUtils call in this class; its value is the simple class name.
     */
    private final String TAG = TGroupWhiteBoardProxyImpl.class.getSimpleName();

    /**
     * Private, so instances come only from getInstance.
     */
    private TGroupWhiteBoardProxyImpl()
    {

    }

    /**
     * Returns the shared instance and creates it on the first call; the checks below decide
     * whether locking is needed.
     */
    public static TGroupWhiteBoardProxyImpl getInstance()
    {
        // The outer null check lets every call after creation return without taking the lock.
        if (null == instance)
        {
            synchronized (lock)
            {
                // Checked again under the lock because two threads can both pass the outer check
                // while instance is still null. Without this check, the second thread would
                // replace the instance the first one made.
                if (null == instance)
                {
                    instance = new TGroupWhiteBoardProxyImpl();
                }

                return instance;
            }
        }
        return instance;
    }

    /**
     * 请求老师演示课件
     */
    @Override
    public void requestWBDemonstrate(final int groupId)
    {
        // The demonstrate request is sent with no fields set; the group reaches the service
        // separately as the groupId argument.
        final RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest.Builder builder = RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest.newBuilder();
        // The reply handler does all the work. It reads the demonstrate response out of the
        // command, turns its JSON board list into ids, notifies the UI and requests each board's
        // elements. The caller learns nothing, since this method returns void.
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>()
        {
            @Override
            public void onSuccess(RalteDorTGroupBase.TGroupCommandBase result)
            {
                if (null != result)
                {
                    // A null result, or a command without the demonstrate response extension, is
                    // dropped without any log line.
                    if(result.hasExtension(RalteDorTGroupWhiteBoard.wbDemonstrateResponse))
                    {
                        RalteDorTGroupWhiteBoard.TGroupWbDemonstrateResponse response =  result.getExtension(RalteDorTGroupWhiteBoard.wbDemonstrateResponse);
                        // A null extension value also ends handling quietly, before any logging.
                        if (null == response)
                        {
                            return;
                        }

                        LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                        LogUtils.d(TAG, "response.getJson() = " + response.getJson());
                        LogUtils.d(TAG, "response.getOperatorId() = " + response.getOperatorId());
                        LogUtils.d(TAG, "response.getWbId = " + response.getWbId());
                        // Both 0 and 32769 count as return codes that let processing continue. Any
                        // other code is only logged above, so the UI gets no RESPONSE notify and
                        // no element requests are made.
                        if (response.getRetCode() == 0 || response.getRetCode() == 32769)
                        {
                            // Reads the array stored under the key wb_ids in the response JSON,
                            // with null as the fallback. A null result stops handling before any
                            // notify or element request.
                            JSONArray arrays = JSONUtils.getJSONArray(response.getJson(), "wb_ids", null);
                            if (null == arrays)
                            {
                                return;
                            }

                            int len = arrays.length();

                            // Example: JSON {"wb_ids":[3,7]} gives len 2 and wbids {3, 7}. An
                            // empty array gives a zero-length array, which is still sent to the
                            // UI, but no element request follows.
                            int[] wbids = new int[len];

                            for (int i = 0; i < len; ++i)
                            {
                                try
                                {
                                    // An entry that getInt cannot read leaves its slot at the int
                                    // default 0, and the loop goes on. That 0 is then passed to
                                    // the UI and requested like any other id.
                                    wbids[i] = arrays.getInt(i);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // The RESPONSE notify carries the board id from the response together
                            // with the full id list, and it goes out before any element request is
                            // made.
                            TGroupWBNotify notify = new TGroupWBNotify();
                            notify.setGroupId(groupId);
                            notify.setNotifyType(TGroupWBNotify.NotifyType.RESPONSE);
                            notify.setWbId(response.getWbId());
                            notify.setWbIds(wbids);
                            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, notify);

                            LogUtils.d(TAG, "notify ....");
                            // Makes one requestWBElements call per id, in array order; with wbids
                            // {3, 7} that is board 3 first and then board 7.
                            for (int id : wbids)
                            {
                                requestWBElements(groupId, id);
                            }
                        }
                    }

                }
            }

            // Service failures are only logged: no notify is sent and no retry happens.
            @Override
            public void onFailure(Integer code, String msg)
            {
                LogUtils.d(TAG, "erro >>" + code + " msg: >>" + msg);
            }
        };
        LogUtils.d(TAG, "requestWBDemonstrate ... , group is : >>" + groupId);

        // Any reply reaches only callBack. This method returns as soon as it has handed the
        // request to the service.
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWBDemonstrate(groupId, builder.build(), callBack);
    }

    /**
     * Asks the service for the elements of one board in the group. The callback given to the
     * service is null, so this method does not handle any reply itself.
     */
    @Override
    public void requestWBElements(final int groupId, final int wbId)
    {
        RalteDorTGroupWhiteBoard.TGroupWbElementsRequest.Builder builder = RalteDorTGroupWhiteBoard.TGroupWbElementsRequest.newBuilder();
        builder.setWbId(wbId);

        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack = null;
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService().requestWBElements(groupId, builder.build(), callBack);
    }

    /**
     * Turns an elements response into an ADD_ELEMENT notify for the UI; a null response is ignored
     * before any logging.
     */
    @Override
    public void responseWBElements(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbElementsResponse response)
    {
        if (null == response)
        {
            return;
        }

        LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
        LogUtils.d(TAG, "response.getJson() = " + response.getJson());
        LogUtils.d(TAG, "response.getWbId = " + response.getWbId());
        LogUtils.d(TAG, "response.getElementId = " + response.getElementId());

        // Uses the same acceptance rule as requestWBDemonstrate: codes 0 and 32769 continue, and
        // any other code is logged and dropped.
        if (response.getRetCode() == 0 || response.getRetCode() == 32769)
        {
            TGroupWBNotify notify = new TGroupWBNotify();
            notify.setGroupId(groupId);
            notify.setNotifyType(TGroupWBNotify.NotifyType.ADD_ELEMENT);
            notify.setWbId(response.getWbId());

            // The whole response JSON, trimmed, becomes the element content under the response's
            // element id. notifyWBAddElement instead takes only the value under the element key of
            // its JSON.
            WBElementVo vo = new WBElementVo(response.getElementId(),response.getJson().trim());
            notify.setWBElementVo(vo);

            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, notify);
        }
    }

    /**
     * 开始演示
     */
    @Override
    public void notifyWBStartDemonstrate(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify notify)
    {
        // Passes a start-of-demonstration push to the UI as a START notify. A null notify is
        // logged with the group id only and then dropped.
        LogUtils.d(TAG, "notifyWBStartDemonstrate notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBStartDemonstrate notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.START);
            // START carries the board id from the push, unlike STOP, which carries none.
            wbNotify.setWbId(notify.getWbId());
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 结束演示
     */
    @Override
    public void notifyWBStopDemonstrate(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify notify)
    {
        // Mirrors notifyWBStartDemonstrate, except that the STOP notify holds only the group id
        // and no board id.
        LogUtils.d(TAG, "notifyWBStopDemonstrate notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBStopDemonstrate notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.STOP);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 添加白板
     */
    @Override
    public void notifyWBAddPage(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify notify)
    {
        // Passes a new-page push to the UI as an ADD_PAGE notify; a null notify is dropped after
        // the group log line.
        LogUtils.d(TAG, "notifyWBAddPage notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBAddPage notify , afterWbId is : >>" + notify.getAfterWbId());
            LogUtils.d(TAG, "notifyWBAddPage notify , wbId is : >>" + notify.getWbId());
            LogUtils.d(TAG, "notifyWBAddPage notify , notify json : >>" + notify.getJson());

            // Copies three board ids from the push: the new board, the board it is placed after,
            // and the board to turn to.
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
     * 删除白板
     */
    @Override
    public void notifyWBDelPage(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify notify)
    {
        // Passes a page deletion to the UI as a DEL_PAGE notify, with the deleted board id and the
        // board to turn to; a null notify is dropped.
        LogUtils.d(TAG, "notifyWBDelPage notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBDelPage notify , group is : >>" + notify.getWbId());
            LogUtils.d(TAG, "notifyWBDelPage notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setTurnToWBId(notify.getTurnWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.DEL_PAGE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 翻页
     */
    @Override
    public void notifyWBTurnPage(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify notify)
    {
        // Passes a page turn to the UI as a TURN_PAGE notify that holds the target board id; a
        // null notify is dropped.
        LogUtils.d(TAG, "notifyWBTurnPage notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBTurnPage notify , notify getWbId : >>" + notify.getWbId());
            LogUtils.d(TAG, "notifyWBTurnPage notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.TURN_PAGE);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 增加元素
     */
    @Override
    public void notifyWBAddElement(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify notify)
    {
        // Passes an added element to the UI as an ADD_ELEMENT notify; a null notify is dropped.
        LogUtils.d(TAG, "notifyWBAddElement notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBAddElement notify , notify json : >>" + notify.getJson());

            // The element id comes from the push field. The content is the string under the
            // element key of the push JSON, with an empty string as the fallback.
            WBElementVo vo = new WBElementVo();
            vo.setElementId(notify.getElementId());
            vo.setElementContent(JSONUtils.getString(notify.getJson(), "element", ""));

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.ADD_ELEMENT);
            wbNotify.setWBElementVo(vo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 删除元素
     */
    @Override
    public void notifyWBDelElement(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify notify)
    {
        // Passes an element deletion to the UI as a DEL_ELEMENT notify on the pushed board; a null
        // notify is dropped.
        LogUtils.d(TAG, "notifyWBDelElement notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBDelElement notify , getElementId is : >>" + notify.getElementId());
            LogUtils.d(TAG, "notifyWBDelElement notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.DEL_ELEMENT);

            // For a deletion, the element value holds only the id, and its content is an empty
            // string.
            WBElementVo vo = new WBElementVo(notify.getElementId(), "");
            wbNotify.setWBElementVo(vo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 清空元素
     */
    @Override
    public void notifyWBClearElements(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify notify)
    {
        // Passes a board clear to the UI as a CLEAR_ELEMENT notify that holds the board id and no
        // element; a null notify is dropped.
        LogUtils.d(TAG, "notifyWBClearElements notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBClearElements notify , notify getWbId : >>" + notify.getWbId());
            LogUtils.d(TAG, "notifyWBClearElements notify , notify json : >>" + notify.getJson());

            //对于上层而言该事件需要抛给上层
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.CLEAR_ELEMENT);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 雷射笔激光笔
     */
    @Override
    public void notifyWBUseLaserPen(final int groupId, RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify notify)
    {
        // Passes a laser pen update to the UI as an UPDATE_LASER notify on the pushed board; a
        // null notify is dropped.
        LogUtils.d(TAG, "notifyWBUseLaserPen notify , group is : >>" + groupId);

        if (null != notify)
        {
            LogUtils.d(TAG, "notifyWBUseLaserPen notify , notify getWbId : >>" + notify.getWbId());
            LogUtils.d(TAG, "notifyWBUseLaserPen notify , notify json : >>" + notify.getJson());

            // The laser data is the string under laser_pen in the push JSON, with an empty string
            // as the fallback; VOConvertUtil then converts it into element content.
            String laserElementJson = JSONUtils.getString(notify.getJson(), "laser_pen", "");

            // The element id is fixed at -1 here rather than taken from the push.
            WBElementVo vo = new WBElementVo(-1, VOConvertUtil.convertLaserJsonToElement(laserElementJson));
            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setGroupId(groupId);
            wbNotify.setWbId(notify.getWbId());
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.UPDATE_LASER);
            wbNotify.setWBElementVo(vo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(groupId, wbNotify);
        }
    }

    /**
     * 白板授权通知
     */
    @Override
    public void notifyWBAuthorize(PacketBase.TGroupNotify notify)
    {
        // Handles a group packet that carries the whiteboard authorize extension. A null packet,
        // or one without that extension, is logged and ignored.
        if (notify == null || !notify.hasExtension(PacketTGroup.authorizeWbNtf))
        {
            LogUtils.d(TAG, "notifyWBAuthorize response result is null");
            return;
        }

        if (notify.hasExtension(PacketTGroup.authorizeWbNtf))
        {

            PacketTGroup.TGroupAuthorizeWbNtf response = notify.getExtension(PacketTGroup.authorizeWbNtf);
            if (null != response)
            {
                // The extension is converted into a TGroupWBAuthorizeNotify and sent with the
                // group id read from the packet itself, since this method takes no group
                // parameter.
                TGroupWBAuthorizeNotify data = translateAuthorizePBToLocalBean(response);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyWBAuthorize(notify.getGroupId(), data);
            }
            else
            {
                LogUtils.d(TAG, "no source data");
            }
        }
    }

    @Override
    public void notifyWBDeAuthorize(PacketBase.TGroupNotify notify)
    {
        // Same flow as notifyWBAuthorize, but for the deauthorize extension. The result uses the
        // same bean type and goes to notifyWBDeAuthorize on the UI proxy.
        if (notify == null || !notify.hasExtension(PacketTGroup.deauthorizeWbNtf))
        {
            LogUtils.d(TAG, "notifyWBDeAuthorize response result is null");
            return;
        }

        if (notify.hasExtension(PacketTGroup.deauthorizeWbNtf))
        {

            PacketTGroup.TGroupDeauthorizeWbNtf response = notify.getExtension(PacketTGroup.deauthorizeWbNtf);
            if (null != response)
            {
                TGroupWBAuthorizeNotify data = translateDeAuthorizePBToLocalBean(response);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyWBDeAuthorize(notify.getGroupId(), data);
            }
            else
            {
                LogUtils.d(TAG, "no source data");
            }
        }
    }

    @Override
    public void requestWBAuthorized(int groupId, final ProxyCallBack<TGroupWBAuthorizedInfo> back)
    {
        // Asks which users hold whiteboard authorization in the group. The inner request has no
        // fields; PacketPBUtils wraps it in a group request under the authorizedWbReq extension,
        // and the reply is read from the authorizedWbRsp extension.
        PacketTGroup.TGroupAuthorizedWbReq.Builder authorizedBuilder = PacketTGroup.TGroupAuthorizedWbReq.newBuilder();
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.authorizedWbReq, authorizedBuilder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupAuthorizedWbRsp response = result.getExtension(PacketTGroup.authorizedWbRsp);
                // Only return code 0 counts as success here; unlike the demonstrate path, 32769
                // goes to onFailure.
                if (response.getRetCode() == 0) {
                    TGroupWBAuthorizedInfo info = new TGroupWBAuthorizedInfo();
                    // The authorized flag is copied as is. Each UserInfoItem becomes one
                    // TGroupUserInfo in reply order, and a reply with no items gives an empty
                    // list, not null.
                    info.setAuthorized(response.getAuthorized());
                    List<TGroupUserInfo> userInfoList = new ArrayList<>();
                    for (PacketTGroup.UserInfoItem item : response.getUserinfosList()) {
                        TGroupUserInfo userInfo = new TGroupUserInfo();
                        userInfo.setUserId(item.getUserid());
                        userInfo.setIdentity(item.getIdentity());
                        userInfo.setAccount(item.getAccount());
                        userInfo.setGNick(item.getGnick());
                        userInfo.setNick(item.getNick());
                        userInfoList.add(userInfo);
                    }
                    info.setList(userInfoList);
                    back.onSuccess(info);
                } else {
                    // A nonzero return code becomes the failure code, with an empty message.
                    back.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Service-level failures reach the caller with code and message unchanged.
                back.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestWBAuthorized(request, callBack);
    }

    @Override
    public void requestPptElementIds(int groupId, final ProxyCallBack<List<Integer>> callback)
    {
        // Fetches the courseware element ids for the group with a request that has no fields of
        // its own.
        LogUtils.d(TAG, String.format("requestPptElementIds: groupId = %d", groupId));
        PacketTGroup.TGroupPptElementidsReq.Builder builder = PacketTGroup.TGroupPptElementidsReq.newBuilder();
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.pptElementidsReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPptElementidsRsp response = result.getExtension(PacketTGroup.pptElementidsRsp);
                // On code 0, the reply's element id list goes straight to onSuccess. Any other
                // code goes to onFailure with an empty message.
                if (response.getRetCode() == 0) {
                    LogUtils.d(TAG, String.format("requestWbElementIds: getElementidsCount() = %d", response.getElementidsCount()));
                    callback.onSuccess(response.getElementidsList());
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestPptElementIds(request, callBack);
    }

    /**
     * Adds one courseware element on a page; both the page and the content go into the request.
     */
    @Override
    public void requestPptAddElement(final int groupId, int page, String content, final ProxyCallBack<TGroupWBDrawInfo> callback)
    {
        LogUtils.d(TAG, String.format("requestPptAddElement: groupId = %d, page = %d, content = %s", groupId, page, content));
        PacketTGroup.TGroupPptAddElementReq.Builder builder = PacketTGroup.TGroupPptAddElementReq.newBuilder();
        builder.setContent(content);
        builder.setPage(page);
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.pptAddElementReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPptAddElementRsp response = result.getExtension(PacketTGroup.pptAddElementRsp);
                LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                LogUtils.d(TAG, "response.getElementid() = " + response.getElementid());
                LogUtils.d(TAG, "response.getContent() = " + response.getContent());
                LogUtils.d(TAG, "response.getPage() = " + response.getPage());
                if (response.getRetCode() == 0) {
                    // On success, the reply's page number is stored in the wbId field, and the
                    // content comes from the reply rather than from the argument. groupId is the
                    // method argument captured by the callback.
                    TGroupWBDrawInfo info = new TGroupWBDrawInfo();
                    info.setGroupId(groupId);
                    info.setWbId(response.getPage());
                    info.setElementId(response.getElementid());
                    info.setContent(response.getContent());
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestPptAddElement(request, callBack);
    }

    @Override
    public void requestPptDelElement(final int groupId, int page, int elementId, final ProxyCallBack<TGroupWBDrawInfo> callback)
    {
        // Deletes one courseware element by page and element id.
        LogUtils.d(TAG, String.format("requestPptDelElement: groupId = %d, page = %d, elementId = %d", groupId, page, elementId));
        PacketTGroup.TGroupPptDelElementReq.Builder builder = PacketTGroup.TGroupPptDelElementReq.newBuilder();
        builder.setPage(page);
        builder.setElementid(elementId);
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.pptDelElementReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupPptDelElementRsp response = result.getExtension(PacketTGroup.pptDelElementRsp);
                LogUtils.d(TAG, "response.getRetCode() = " + response.getRetCode());
                LogUtils.d(TAG, "response.getElementid() = " + response.getElementid());
                LogUtils.d(TAG, "response.getPage() = " + response.getPage());
                if (response.getRetCode() == 0) {
                    // The success info holds the group id, the page in the wbId field and the
                    // element id; content is left unset.
                    TGroupWBDrawInfo info = new TGroupWBDrawInfo();
                    info.setGroupId(groupId);
                    info.setWbId(response.getPage());
                    info.setElementId(response.getElementid());
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestPptDelElement(request, callBack);
    }

    @Override
    public void requestWbElementIds(int groupId, final ProxyCallBack<List<Integer>> callback)
    {
        // The board counterpart of requestPptElementIds: it has the same empty request and the
        // same result handling, but uses the whiteboard element id extensions.
        LogUtils.d(TAG, String.format("requestWbElementIds: groupId = %d", groupId));
        PacketTGroup.TGroupWbElementidsReq.Builder builder = PacketTGroup.TGroupWbElementidsReq.newBuilder();
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.wbElementidsReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupWbElementidsRsp response = result.getExtension(PacketTGroup.wbElementidsRsp);
                if (response.getRetCode() == 0) {
                    LogUtils.d(TAG, String.format("requestWbElementIds: getElementidsCount() = %d", response.getElementidsCount()));
                    callback.onSuccess(response.getElementidsList());
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestWbElementIds(request, callBack);
    }

    @Override
    public void requestWbAddElement(final int groupId, int wbId, String content, final ProxyCallBack<TGroupWBDrawInfo> callback)
    {
        // Adds one element to a board; the request carries the board id and the full content
        // string.
        LogUtils.d(TAG, String.format("requestWbAddElement: groupId = %d, wbId = %d, content = %s", groupId, wbId, content));
        PacketTGroup.TGroupWbAddElementReq.Builder builder = PacketTGroup.TGroupWbAddElementReq.newBuilder();
        builder.setWbid(wbId);
        builder.setContent(content);
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.wbAddElementReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupWbAddElementRsp response = result.getExtension(PacketTGroup.wbAddElementRsp);
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getRetCode() = %d", response.getRetCode()));
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getWbid() = %d", response.getWbid()));
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getElementid() = %d", response.getElementid()));
                LogUtils.d(TAG, String.format("requestWbAddElement: response.getContent() = %s", response.getContent()));
                if (response.getRetCode() == 0) {
                    // The reply's board id, element id and content fill the info passed to
                    // onSuccess; the group id comes from the argument.
                    TGroupWBDrawInfo info = new TGroupWBDrawInfo();
                    info.setGroupId(groupId);
                    info.setWbId(response.getWbid());
                    info.setElementId(response.getElementid());
                    info.setContent(response.getContent());
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestWbAddElement(request, callBack);
    }

    @Override
    public void requestWbDelElement(final int groupId, int wbId, int elementId, final ProxyCallBack<TGroupWBDrawInfo> callback)
    {
        // Deletes one board element by board id and element id.
        LogUtils.d(TAG, String.format("requestWbDelElement: groupId = %d, wbId = %d, elementId = %d", groupId, wbId, elementId));
        PacketTGroup.TGroupWbDelElementReq.Builder builder = PacketTGroup.TGroupWbDelElementReq.newBuilder();
        builder.setWbid(wbId);
        builder.setElementid(elementId);
        final PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.wbDelElementReq, builder.build());
        ServiceCallBack<PacketBase.TGroupResponse> callBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result) {
                PacketTGroup.TGroupWbDelElementRsp response = result.getExtension(PacketTGroup.wbDelElementRsp);
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getRetCode() = %d", response.getRetCode()));
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getWbid() = %d", response.getWbid()));
                LogUtils.d(TAG, String.format("requestWbDelElement: response.getElementid() = %d", response.getElementid()));
                if (response.getRetCode() == 0) {
                    // The success info holds the group, board and element ids taken from the reply
                    // and the argument, with no content.
                    TGroupWBDrawInfo info = new TGroupWBDrawInfo();
                    info.setGroupId(groupId);
                    info.setWbId(response.getWbid());
                    info.setElementId(response.getElementid());
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getRetCode(), "");
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                callback.onFailure(code, msg);
            }
        };
        RemoteServiceFactory.getInstance().getTGrouopWhiteBoardService()
                .requestWbDelElement(request, callBack);
    }

    /**
     * Copies the operator id, the user id and every userinfos entry of an authorize push into a
     * local bean; zero entries give an empty list.
     */
    private TGroupWBAuthorizeNotify translateAuthorizePBToLocalBean(PacketTGroup.TGroupAuthorizeWbNtf data)
    {
        TGroupWBAuthorizeNotify info = new TGroupWBAuthorizeNotify();
        info.setOperatorId(data.getOperatorid());
        info.setUserID(data.getUserid());

        List<TGroupUserInfo> list = new ArrayList<TGroupUserInfo>();
        int itemCount = data.getUserinfosCount();
        // Each pass reads entry i and copies its account, both nicknames, user id and identity
        // into a new TGroupUserInfo.
        for (int i = 0; i < itemCount; ++i)
        {
            TGroupUserInfo itemInfo = new TGroupUserInfo();
            itemInfo.setAccount(data.getUserinfos(i).getAccount());
            itemInfo.setGNick(data.getUserinfos(i).getGnick());
            itemInfo.setNick(data.getUserinfos(i).getNick());
            itemInfo.setUserId(data.getUserinfos(i).getUserid());
            itemInfo.setIdentity(data.getUserinfos(i).getIdentity());
            list.add(itemInfo);
        }
        info.setList(list);
        return info;
    }

    /**
     * Same mapping as translateAuthorizePBToLocalBean, applied to the deauthorize push; both fill
     * the same bean type.
     */
    private TGroupWBAuthorizeNotify translateDeAuthorizePBToLocalBean(PacketTGroup.TGroupDeauthorizeWbNtf data)
    {
        TGroupWBAuthorizeNotify info = new TGroupWBAuthorizeNotify();
        info.setOperatorId(data.getOperatorid());
        info.setUserID(data.getUserid());

        List<TGroupUserInfo> list = new ArrayList<TGroupUserInfo>();
        int itemCount = data.getUserinfosCount();
        for (int i = 0; i < itemCount; ++i)
        {
            TGroupUserInfo itemInfo = new TGroupUserInfo();
            itemInfo.setAccount(data.getUserinfos(i).getAccount());
            itemInfo.setGNick(data.getUserinfos(i).getGnick());
            itemInfo.setNick(data.getUserinfos(i).getNick());
            itemInfo.setUserId(data.getUserinfos(i).getUserid());
            itemInfo.setIdentity(data.getUserinfos(i).getIdentity());
            list.add(itemInfo);
        }
        info.setList(list);
        return info;
    }

}
