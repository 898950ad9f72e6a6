/*
 * Declares live-sale requests, a sales-detail query, a click report and three raw-packet sale push
 * handlers; each request answers through ProxyCallBack.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.logic.object.SalesInfo;
import com.quavivik.ralnotor.business.sales.object.SalesDetailVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

public interface TGroupSaleProxy {

    /**
     * Requests sale info for one group by int id, whereas querySalesDetail is keyed by a topic
     * string and a long goods id.
     */
    void requestLiveSaleInfo(int groupId, ProxyCallBack<SalesInfo> callback);

    // 查询售卖信息
    void querySalesDetail(String thirdTopic, long goodsId, ProxyCallBack<SalesDetailVo> callback);

    // 在售卖视图点击请求通知信息
    void saleClickNotice(String groupWebToken, long userId, long goodsId, int clickType, int source, ProxyCallBack<Boolean> callback);

    // 礼包发放
    void notifyStartLiveSaleInfo(final PacketBase.TGroupNotify notify);

    // 礼包售卖
    void notifyLiveSaleInfo(final PacketBase.TGroupNotify notify);

    // 礼包停售
    void notifyStopLiveSaleInfo(final PacketBase.TGroupNotify notify);
}
