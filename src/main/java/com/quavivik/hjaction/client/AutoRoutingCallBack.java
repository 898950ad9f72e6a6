package com.quavivik.hjaction.client;

import java.net.InetAddress;

/**
 * 路由测试结果回调
 */
public interface AutoRoutingCallBack
{
	/**
	 * ACTION values match the typeNum passed to onResult.
	 */
	public static final int ACTION_DNS      = 0x01;
	public static final int ACTION_PING     = 0x02;
	
	/**
	 * Each STATUS number pairs with the STATUS string value of the same name.
	 */
	public static final int STATUS_OK       = 0x01;
	public static final int STATUS_ERROR    = 0x02;
	public static final int STATUS_TIMEOUT  = 0x03;
	
	public static final String STATUS_OK_VALUE      = "ok";
	public static final String STATUS_ERROR_VALUE   = "error";
	public static final String STATUS_TIMEOUT_VALUE = "timeout";
	
	/**
	 * 单个服务器的路由测试结果回调方法
	 * 
	 * @param typeNum		操作类型 1=dns，2=ping
	 * @param type 			操作类型 dns/ping
	 * @param ip 			服务器IP
	 * @param port 			服务器端口
	 * @param status 		状态 ok/error/timeout
	 * @param delay  		时延毫秒
	 */
	void onResult(int typeNum, String type, InetAddress ip, int port, String status, long delay);
	/**
	 * 最优服务器的聚合回调方法
	 * @param ip 		服务器IP
	 * @param delay 	时延毫秒
	 * @param port		服务器端口
	 */
	void onBestAP(InetAddress ip, long delay, short port);
}
