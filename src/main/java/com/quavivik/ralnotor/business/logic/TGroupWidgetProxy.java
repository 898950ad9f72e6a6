/*
 * Declares widget list and data-broadcast requests keyed by WidgetCommonInfo, plus four handlers
 * for WidgetNotify pushes.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetInfoVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

import java.util.List;

public interface TGroupWidgetProxy {

    /**
     * touid is a long user id; the widgets come back as a List of WidgetInfoVo.
     */
    void sendUserWidgetsListRequest(WidgetCommonInfo info, long touid, ProxyCallBack<List<WidgetInfoVo>> callback);

    void sendDataBroadcastRequest(WidgetCommonInfo info, String data, ProxyCallBack<String> callback);

    /**
     * Widget handlers take PacketBase.WidgetNotify rather than the TGroupNotify used by the group
     * proxies.
     */
    void notifyWidgetStart(final PacketBase.WidgetNotify notify);

    void notifyWidgetEnd(final PacketBase.WidgetNotify notify);

    void notifyWidgetUserOffline(final PacketBase.WidgetNotify notify);

    void notifyWidgetReceiveData(final PacketBase.WidgetNotify notify);
}
