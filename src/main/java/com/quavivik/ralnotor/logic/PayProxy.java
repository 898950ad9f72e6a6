/*
 * Declares payment requests that return nothing and deliver an HJPayConfigVO, or an OrderVO for a
 * given type, pageindex and pageSize, through a ProxyCallBack.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.pay.HJPayConfigVO;
import com.quavivik.ralnotor.model.pay.OrderVO;

public interface PayProxy {

    public void getAlipayInfo(ProxyCallBack<HJPayConfigVO> callBack);

    public void getMyOrders(String userId,int type,int pageindex,int pageSize,ProxyCallBack<OrderVO> callBack);

}
