/*
 * Connects group widgets to the remote widget service and to the UI widget notify layer. The two
 * request methods build a protobuf WidgetRequest through PacketPBUtils, adding a WidgetCommonItem
 * converted from the caller's WidgetCommonInfo. They send it through the widget service and unwrap
 * the matching extension from the reply. The four notify methods check that a pushed WidgetNotify
 * has the expected extension and convert its common item back to a WidgetCommonInfo. Each then
 * passes an event object and an int code to the UI widget notify proxy. The private converters map
 * common items in both directions and turn widget info lists into VOs.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupWidgetProxy;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetBroadcastData;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetFullObject;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetInfoVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserLeaveVo;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.widget.PacketWidget;

import java.util.ArrayList;
import java.util.List;

public class TGroupWidgetProxyImpl implements TGroupWidgetProxy {

    private static final String TAG = "TGroupWidgetProxyImpl";

    /**
     * Typed as the interface, so callers of getInstance see only TGroupWidgetProxy methods.
     */
    private static TGroupWidgetProxy instance;

    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TGroupWidgetProxyImpl() {
    }

    /**
     * Double-checked locking on lock: the outer check avoids locking after creation, and the inner
     * check keeps racing threads from creating two instances.
     */
    public static TGroupWidgetProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupWidgetProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendDataBroadcastRequest(WidgetCommonInfo commonInfo, String data, final ProxyCallBack<String> callBack) {
        LogUtils.d(TAG, "sendDataBroadcastRequest request");

        ServiceCallBack<PacketBase.WidgetResponse> callback = new ServiceCallBack<PacketBase.WidgetResponse>() {
            @Override
            public void onSuccess(PacketBase.WidgetResponse widgetResponse) {
                LogUtils.d(TAG, "sendDataBroadcastRequest response success");
                // A null reply or one without the broadcast extension is only logged, and callBack
                // gets neither onSuccess nor onFailure in that case.
                if (widgetResponse == null || !widgetResponse.hasExtension(PacketWidget.widgetDataBroadcastRsp)) {
                    LogUtils.d(TAG, "sendDataBroadcastRequest response is null");
                } else {
                    PacketWidget.WidgetDataBroadcastRsp response = widgetResponse.getExtension(PacketWidget.widgetDataBroadcastRsp);
                    if (response != null) {
                        LogUtils.d(TAG, "sendDataBroadcastRequest response data: " + response.getData());
                        if (callBack != null) {
                            callBack.onSuccess(response.getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                LogUtils.d(TAG, "sendDataBroadcastRequest response failure");
                if (callBack != null) {
                    callBack.onFailure(integer, s);
                }
            }
        };

        PacketWidget.WidgetDataBroadcastReq.Builder builder = PacketWidget.WidgetDataBroadcastReq.newBuilder();
        builder.setData(data);
        // A null commonInfo still yields a WidgetCommonItem with only default fields.
        PacketBase.WidgetRequest request = PacketPBUtils.buildWidgetRequest(PacketWidget.widgetDataBroadcastReq,
                builder.build(), convertCommonItemFromInfo(commonInfo));

        RemoteServiceFactory.getInstance().getTGroupWidgetService().sendDataBroadcastRequest(request, callback);
    }

    @Override
    public void sendUserWidgetsListRequest(WidgetCommonInfo commonInfo, long userId, final ProxyCallBack<List<WidgetInfoVo>> callBack) {
        LogUtils.d(TAG, "sendUserWidgetsListRequest request");

        ServiceCallBack<PacketBase.WidgetResponse> callback = new ServiceCallBack<PacketBase.WidgetResponse>() {
            @Override
            public void onSuccess(PacketBase.WidgetResponse widgetResponse) {
                LogUtils.d(TAG, "sendUserWidgetsListRequest response success");
                // A missing or wrong reply is only logged here, so callBack is left without any
                // call.
                if (widgetResponse == null || !widgetResponse.hasExtension(PacketWidget.widgetGetUserWidgetsRsp)) {
                    LogUtils.d(TAG, "sendUserWidgetsListRequest response is null");
                } else {
                    PacketWidget.WidgetGetUserWidgetsRsp response = widgetResponse.getExtension(PacketWidget.widgetGetUserWidgetsRsp);
                    if (response != null) {
                        LogUtils.d(TAG, "sendUserWidgetsListRequest response data: " + response.getWidgetInfoCount());
                        // convertWidgetInfos never returns null, so a reply with no widgets
                        // arrives as an empty list.
                        List<WidgetInfoVo> infoVoList = convertWidgetInfos(response.getWidgetInfoList());
                        if (callBack != null) {
                            callBack.onSuccess(infoVoList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                LogUtils.d(TAG, "sendUserWidgetsListRequest response failure");
                if (callBack != null) {
                    callBack.onFailure(integer, s);
                }
            }
        };

        PacketWidget.WidgetGetUserWidgetsReq.Builder builder = PacketWidget.WidgetGetUserWidgetsReq.newBuilder();
        // The long user id is narrowed with an int cast before it is placed in the request.
        builder.setUserId((int) userId);
        PacketBase.WidgetRequest request = PacketPBUtils.buildWidgetRequest(PacketWidget.widgetGetUserWidgetReq,
                builder.build(), convertCommonItemFromInfo(commonInfo));

        RemoteServiceFactory.getInstance().getTGroupWidgetService().sendUserWidgetListRequest(request, callback);
    }

    @Override
    public void notifyWidgetStart(PacketBase.WidgetNotify response) {
        LogUtils.d(TAG, "notifyWidgetStart");

        if (response == null || !response.hasExtension(PacketWidget.widgetBeginNtf)) {
            LogUtils.d(TAG, "notifyWidgetStart response result is null");
        } else {
            PacketWidget.WidgetBeginNtf notify = response.getExtension(PacketWidget.widgetBeginNtf);
            WidgetCommonInfo commonInfo = convertCommonInfoFromItem(response.getCommonInfo());
            // commonInfo is never null because the converter always returns a new object, but a
            // notification whose widget key is empty is dropped without a log line.
            if (notify != null && !TextUtils.isEmpty(commonInfo.getWidgetKey())) {
                LogUtils.d(TAG, "notifyWidgetStart: operator:" + notify.getOperatorId() + "; widget id:" + commonInfo.getSceneId());

                WidgetInfoVo widgetInfoVo = new WidgetInfoVo();
                widgetInfoVo.setOwnerId(notify.getOperatorId());
                widgetInfoVo.setWidgetKey(commonInfo.getWidgetKey());

                WidgetFullObject object = new WidgetFullObject();
                object.setWidgetCommonInfo(commonInfo);
                object.setWidgetInfoVo(widgetInfoVo);

                // 1: widget begin
                ProxyFactory.getInstance().getUINotifyForWidgetProxy().notify(1, object);
            }
        }
    }

    @Override
    public void notifyWidgetEnd(PacketBase.WidgetNotify response) {
        LogUtils.d(TAG, "notifyWidgetEnd");

        if (response == null || !response.hasExtension(PacketWidget.widgetEndNtf)) {
            LogUtils.d(TAG, "notifyWidgetEnd response result is null");
        } else {
            PacketWidget.WidgetEndNtf notify = response.getExtension(PacketWidget.widgetEndNtf);
            WidgetCommonInfo commonInfo = convertCommonInfoFromItem(response.getCommonInfo());
            if (notify != null) {
                LogUtils.d(TAG, "notifyWidgetEnd: operator:" + notify.getOperatorId() + "; widget id:" + commonInfo.getSceneId());
                // 2: widget end
                ProxyFactory.getInstance().getUINotifyForWidgetProxy().notify(2, commonInfo);
            }
        }
    }

    @Override
    public void notifyWidgetUserOffline(PacketBase.WidgetNotify response) {
        LogUtils.d(TAG, "notifyWidgetUserOffline");

        if (response == null || !response.hasExtension(PacketWidget.widgetUserOfflineNtf)) {
            LogUtils.d(TAG, "notifyWidgetUserOffline response result is null");
        } else {
            PacketWidget.WidgetUserOfflineNtf notify = response.getExtension(PacketWidget.widgetUserOfflineNtf);
            WidgetCommonInfo commonInfo = convertCommonInfoFromItem(response.getCommonInfo());
            if (notify != null) {
                LogUtils.d(TAG, "notifyWidgetUserOffline: json data:" + notify.getData() + "; widget id:" + commonInfo.getSceneId());
                WidgetUserLeaveVo userLeaveVo = new WidgetUserLeaveVo();
                userLeaveVo.setWidgetCommonInfo(commonInfo);
                userLeaveVo.setUserId(notify.getUserid());
                userLeaveVo.setJsonData(notify.getData());

                // 4: another user went offline
                ProxyFactory.getInstance().getUINotifyForWidgetProxy().notify(4, userLeaveVo);
            }
        }
    }

    @Override
    public void notifyWidgetReceiveData(PacketBase.WidgetNotify response) {
        LogUtils.d(TAG, "notifyWidgetReceiveData");

        if (response == null || !response.hasExtension(PacketWidget.widgetDataBroadcastNtf)) {
            LogUtils.d(TAG, "notifyWidgetReceiveData response result is null");
        } else {
            PacketWidget.WidgetDataBroadcastNtf notify = response.getExtension(PacketWidget.widgetDataBroadcastNtf);
            WidgetCommonInfo commonInfo = convertCommonInfoFromItem(response.getCommonInfo());
            if (notify != null) {
                LogUtils.d(TAG, "notifyWidgetReceiveData: widget info:" + commonInfo.getSceneId() + "; json data:" + notify.getData());
                WidgetBroadcastData broadcastData = new WidgetBroadcastData();
                broadcastData.setWidgetCommonInfo(commonInfo);
                broadcastData.setJsonData(notify.getData());

                // 3: broadcast data
                ProxyFactory.getInstance().getUINotifyForWidgetProxy().notify(3, broadcastData);
            }
        }
    }

    /**
     * Builds the protobuf common item from app data. The widget key is set only when non-empty
     * because protobuf string setters reject null. A null commonInfo gives an item with all
     * defaults.
     */
    private PacketBase.WidgetCommonItem convertCommonItemFromInfo(WidgetCommonInfo commonInfo) {
        PacketBase.WidgetCommonItem.Builder builder = PacketBase.WidgetCommonItem.newBuilder();
        if (commonInfo != null) {
            if (!TextUtils.isEmpty(commonInfo.getWidgetKey())) {
                builder.setWidgetKey(commonInfo.getWidgetKey());
            }
            builder.setBusinessType(commonInfo.getBusinessType());
            builder.setSceneId(commonInfo.getSceneId());
            builder.setSceneType(commonInfo.getSceneType());
        }
        return builder.build();
    }

    /**
     * Always returns a new WidgetCommonInfo; a null item leaves every field at its default rather
     * than returning null.
     */
    private WidgetCommonInfo convertCommonInfoFromItem(PacketBase.WidgetCommonItem commonItem) {
        WidgetCommonInfo commonInfo = new WidgetCommonInfo();
        if (commonItem != null) {
            commonInfo.setWidgetKey(commonItem.getWidgetKey());
            commonInfo.setBusinessType(commonItem.getBusinessType());
            commonInfo.setSceneId(commonItem.getSceneId());
            commonInfo.setSceneType(commonItem.getSceneType());
        }
        return commonInfo;
    }

    /**
     * Maps each protobuf widget entry to a WidgetInfoVo that holds only the owner id and widget
     * key, keeping list order; a null list gives an empty result.
     */
    private List<WidgetInfoVo> convertWidgetInfos(List<PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> widgetInfos) {
        List<WidgetInfoVo> infoVoList = new ArrayList<>();
        if (widgetInfos != null) {
            for (PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo widgetInfo : widgetInfos) {
                WidgetInfoVo vo = new WidgetInfoVo();
                vo.setOwnerId(widgetInfo.getOwnerId());
                vo.setWidgetKey(widgetInfo.getWidgetKey());
                infoVoList.add(vo);
            }
        }
        return infoVoList;
    }
}
