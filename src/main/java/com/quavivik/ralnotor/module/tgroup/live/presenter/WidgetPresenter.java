/*
 * Loads the widgets for a group scene and relays widget notifications to the event bus as
 * WidgetEvent posts. It also keeps a map of widget fragments by widget key for the UI. loadWidgets
 * asks the widget proxy for the logged-in user's widget list and posts one OPEN_REQUEST event per
 * widget, then registers four notify callbacks. unRegister removes those callbacks and empties the
 * fragment map.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetBroadcastData;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetFullObject;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetInfoVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserLeaveVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.module.tgroup.live.model.WidgetEvent;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.presenter.EventBusPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetPresenter extends EventBusPresenter {
    private static final String TAG = WidgetPresenter.class.getSimpleName();
    /**
     * Both constants go into every WidgetCommonInfo built here, for the list request and for each
     * widget's event.
     */
    private static final int WIDGET_CC_BUSINESS_TYPE = 1;//RalnoTor
    private static final int WIDGET_GROUP_SCENE_TYPE = 1;//Group
    /**
     * Changed only through putWidget, removeWidget and clear; putting a key twice keeps the later
     * fragment.
     */
    private Map<String, WidgetFragment> widgetMap = new HashMap<>();

    /**
     * registerListener runs right after the request is issued, not in its callback, so listeners
     * are added even if the request fails. A null list posts nothing, and a failure is only
     * logged.
     */
    public void loadWidgets(final int sceneId) {
        LogUtils.d(TAG, "loadWidgets");

        final WidgetCommonInfo widgetCommonInfo = new WidgetCommonInfo();
        widgetCommonInfo.setBusinessType(WIDGET_CC_BUSINESS_TYPE);
        widgetCommonInfo.setSceneType(WIDGET_GROUP_SCENE_TYPE);
        widgetCommonInfo.setSceneId(sceneId);

        ProxyFactory.getInstance().getTGroupWidgetProxy().sendUserWidgetsListRequest(widgetCommonInfo, CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<List<WidgetInfoVo>>() {
            @Override
            public void onSuccess(List<WidgetInfoVo> list) {
                LogUtils.d(TAG, "sendUserWidgetsListRequest success");

                if (list != null) {
                    for (WidgetInfoVo temp : list) {
                        LogUtils.d(TAG, "post widget start event.");

                        WidgetFullObject object = new WidgetFullObject();
                        object.setWidgetInfoVo(temp);
                        // A fresh info object per widget, rather than the request's shared one,
                        // lets each event carry its own widget key.
                        WidgetCommonInfo itemCommonInfo = new WidgetCommonInfo();
                        itemCommonInfo.setBusinessType(WIDGET_CC_BUSINESS_TYPE);
                        itemCommonInfo.setSceneType(WIDGET_GROUP_SCENE_TYPE);
                        itemCommonInfo.setSceneId(sceneId);
                        itemCommonInfo.setWidgetKey(temp.getWidgetKey());
                        object.setWidgetCommonInfo(itemCommonInfo);
                        // Uses the same event code 1 as widgetOpenCallBack; only the OPEN_REQUEST
                        // type tells the two apart.
                        WidgetEvent event = new WidgetEvent(1, object);
                        event.setType(WidgetEvent.TYPE.OPEN_REQUEST);
                        postEvent(event);
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                LogUtils.d(TAG, "sendUserWidgetsListRequest failure");
            }

        });
        registerListener();
    }

    /**
     * Ids 1 to 4 map to open, end, data broadcast and user leave; unRegisterListener must remove
     * the same id and callback pairs.
     */
    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().addUINotify(1, widgetOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().addUINotify(3, widgetReceiveDataBroadcastCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().addUINotify(4, widgetUserLeaveCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().addUINotify(2, widgetEndCallBack);

    }

    private void unRegisterListener() {
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().removeUINotify(1, widgetOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().removeUINotify(3, widgetReceiveDataBroadcastCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().removeUINotify(4, widgetUserLeaveCallBack);
        ProxyFactory.getInstance().getUINotifyForWidgetProxy().removeUINotify(2, widgetEndCallBack);
    }

    /**
     * Server-side open notification; a null payload is dropped, otherwise event 1 is posted with
     * type OPEN_NOTIFY.
     */
    private NotifyCallBack<WidgetFullObject> widgetOpenCallBack = new NotifyCallBack<WidgetFullObject>() {
        @Override
        public void onNotify(WidgetFullObject data) {
            LogUtils.d(TAG, "widgetOpenCallBack");
            if (data != null) {
                WidgetEvent event = new WidgetEvent(1, data);
                event.setType(WidgetEvent.TYPE.OPEN_NOTIFY);
                postEvent(event);
            }
        }
    };


    /**
     * Posts event 3 with the broadcast data and no type set.
     */
    private NotifyCallBack<WidgetBroadcastData> widgetReceiveDataBroadcastCallBack = new NotifyCallBack<WidgetBroadcastData>() {
        @Override
        public void onNotify(WidgetBroadcastData data) {
            LogUtils.d(TAG, "widgetReceiveDataBroadcastCallBack");
            if (data != null) {
                postEvent(new WidgetEvent(3, data));
            }
        }
    };
    /**
     * Posts event 4 with the leave payload and no type set.
     */
    private NotifyCallBack<WidgetUserLeaveVo> widgetUserLeaveCallBack = new NotifyCallBack<WidgetUserLeaveVo>() {
        @Override
        public void onNotify(WidgetUserLeaveVo data) {
            LogUtils.d(TAG, "widgetReceiveDataBroadcastCallBack");
            if (data != null) {
                postEvent(new WidgetEvent(4, data));
            }
        }
    };
    /**
     * Posts event 2 marked CLOSE_NOTIFY; a null payload is dropped.
     */
    private NotifyCallBack<WidgetCommonInfo> widgetEndCallBack = new NotifyCallBack<WidgetCommonInfo>() {
        @Override
        public void onNotify(WidgetCommonInfo data) {
            LogUtils.d(TAG, "widgetEndCallBack");
            if (data != null) {
                WidgetEvent event = new WidgetEvent(2, data);
                event.setType(WidgetEvent.TYPE.CLOSE_NOTIFY);
                postEvent(event);
            }
        }
    };

    public void putWidget(String widgetKey, WidgetFragment fragment) {
        widgetMap.put(widgetKey, fragment);
    }

    public void removeWidget(String widgetKey) {
        widgetMap.remove(widgetKey);
    }

    public void clear() {
        widgetMap.clear();
    }

    /**
     * The returned list follows HashMap iteration order, not insertion order.
     */
    public List<WidgetFragment> getWidgetMap() {
        // HashMap.values() is not a List, so copy it
        return new ArrayList<>(widgetMap.values());
    }

    /**
     * Removes the notify callbacks before emptying the map, then lets the base class unregister.
     */
    @Override
    public void unRegister(Object object) {
        unRegisterListener();
        clear();
        super.unRegister(object);
    }
}
