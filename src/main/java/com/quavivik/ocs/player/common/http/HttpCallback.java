package com.quavivik.ocs.player.common.http;

/**
 * Both callbacks are empty, so subclasses override only the ones they need.
 */
public class HttpCallback<T> {
	/**
	 * 网络请求结果回调
	 * 
	 * @param response 网络结果
	 * @return void
	 */
	public void onSuccess(HttpResponse<T> response) {
	}
	
	/**
	 * 网络请求错误回调
	 * 
	 * @param code 错误码
	 * @param msg 错误描述
	 * @return void
	 */
	public void onFailure(int code, String msg) {
	}
}
