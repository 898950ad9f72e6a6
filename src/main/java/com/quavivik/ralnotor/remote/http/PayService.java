package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.pay.HJPayConfigVO;
import com.quavivik.ralnotor.model.pay.OrderVO;

/**
 * 支付相关网络请求
 */
public interface PayService {
	/**
	 * 获取支付宝等支付方式的信息
	 * @param callback
	 */
	public void getAlipayInfo(ServiceCallBack<HJPayConfigVO> callback);
	
	/**
	 *  获取我的订单列表
	 * @param accessToken
	 * @param page
	 * @param pageSize
	 * @param userId
	 * @param callback
	 */
	public void getMyOrders(String accessToken, int page, int pageSize, int userId, ServiceCallBack<OrderVO> callback);
}
